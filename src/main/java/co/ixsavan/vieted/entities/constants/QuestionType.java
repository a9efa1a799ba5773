/*
 * Translates integer question type codes to constants and back. The codes are not ordinal
 * positions: END_STICKY is -1, OPEN_ENDED is 9 and SURVEY is 100, so ordinal() does not give the
 * code.
 */
package co.ixsavan.vieted.entities.constants;

public enum QuestionType {
  INTRODUCTION, INLINE, MULTIPLE_CHOICE, REORDER, MATCHING_PAIR, PARENT_QUESTION, END_STICKY, SURVEY, OPEN_ENDED;

  public static final int INTEGER_END_STICKY = -1;
  public static final int INTEGER_INTRODUCTION = 0;
  public static final int INTEGER_INLINE = 1;
  public static final int INTEGER_MULTIPLE_CHOICE = 2;
  public static final int INTEGER_REORDER = 3;
  public static final int INTEGER_MATCHING_PAIR = 4;
  public static final int INTEGER_PARENT_QUESTION = 5;
  public static final int INTEGER_SURVEY = 100;
  public static final int INTEGER_OPEN_ENDED = 9;

  public static QuestionType getQuestionType(int type) {

    // An integer with no constant, such as 6, returns null. For example, 100 returns SURVEY, and
    // toNumber(SURVEY) gives 100 back.
    if (type == INTEGER_INTRODUCTION) {
      return INTRODUCTION;
    } else if (type == INTEGER_INLINE) {
      return INLINE;
    } else if (type == INTEGER_MULTIPLE_CHOICE) {
      return MULTIPLE_CHOICE;
    } else if (type == INTEGER_REORDER) {
      return REORDER;
    } else if (type == INTEGER_MATCHING_PAIR) {
      return MATCHING_PAIR;
    } else if (type == INTEGER_PARENT_QUESTION) {
      return PARENT_QUESTION;
    } else if (type == INTEGER_END_STICKY) {
      return END_STICKY;
    } else if (type == INTEGER_SURVEY) {
      return SURVEY;
    } else if (type == INTEGER_OPEN_ENDED) {
      return OPEN_ENDED;
    } else {
      return null;
    }
  }

  public static int toNumber(QuestionType questionType) {

    // A null questionType throws NullPointerException at the switch. Every constant has a case, so
    // -2 comes back only for a constant added without one. getQuestionType maps -2 to no constant.
    switch (questionType) {
      case INTRODUCTION:
        return INTEGER_INTRODUCTION;
      case INLINE:
        return INTEGER_INLINE;
      case MULTIPLE_CHOICE:
        return INTEGER_MULTIPLE_CHOICE;
      case REORDER:
        return INTEGER_REORDER;
      case MATCHING_PAIR:
        return INTEGER_MATCHING_PAIR;
      case PARENT_QUESTION:
        return INTEGER_PARENT_QUESTION;
      case END_STICKY:
        return INTEGER_END_STICKY;
      case SURVEY:
        return INTEGER_SURVEY;
      case OPEN_ENDED:
        return INTEGER_OPEN_ENDED;
      default:
        return -2;
    }

  }
}
