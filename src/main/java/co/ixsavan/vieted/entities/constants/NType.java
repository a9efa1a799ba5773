/*
 * Converts node type strings such as "vocabset" into constants and back. getNType and toString are
 * inverses over the nine listed strings. For example, getNType("sco").toString() returns "sco".
 */
package co.ixsavan.vieted.entities.constants;

public enum NType {
  EXERCISE, SYLLABUS, SCO, VOCABSET, VOCAB, QUESTION, TEXT, VIDEO, SURVEY;

  public static final String TEXT_EXERCISE = "exercise";
  public static final String TEXT_SYLLABUS = "syllabus";
  public static final String TEXT_SCO = "sco";
  public static final String TEXT_VOCAB_SET = "vocabset";
  public static final String TEXT_VOCAB = "vocab";
  public static final String TEXT_QUESTION = "question";
  public static final String TEXT_TEXT = "text";
  public static final String TEXT_VIDEO = "video";
  public static final String TEXT_SURVEY = "survey";

  public static NType getNType(String type) {

    // Each test calls equals on the constant string, so a null type falls through every branch and
    // returns null rather than throwing. Matching is case-sensitive, so "Video" also returns null.
    if (TEXT_EXERCISE.equals(type)) {
      return EXERCISE;
    } else if (TEXT_SYLLABUS.equals(type)) {
      return SYLLABUS;
    } else if (TEXT_SCO.equals(type)) {
      return SCO;
    } else if (TEXT_VOCAB_SET.equals(type)) {
      return VOCABSET;
    } else if (TEXT_VOCAB.equals(type)) {
      return VOCAB;
    } else if (TEXT_QUESTION.equals(type)) {
      return QUESTION;
    } else if (TEXT_TEXT.equals(type)) {
      return TEXT;
    } else if (TEXT_VIDEO.equals(type)) {
      return VIDEO;
    } else if (TEXT_SURVEY.equals(type)) {
      return SURVEY;
    } else {
      return null;
    }
  }

  @Override
  public String toString() {
    if (this == EXERCISE) {
      return TEXT_EXERCISE;
    } else if (this == SYLLABUS) {
      return TEXT_SYLLABUS;
    } else if (this == SCO) {
      return TEXT_SCO;
    } else if (this == VOCABSET) {
      return TEXT_VOCAB_SET;
    } else if (this == VOCAB) {
      return TEXT_VOCAB;
    } else if (this == QUESTION) {
      return TEXT_QUESTION;
    } else if (this == TEXT) {
      return TEXT_TEXT;
    } else if (this == VIDEO) {
      return TEXT_VIDEO;
    } else if (this == SURVEY) {
      return TEXT_SURVEY;
    } else {
      // All nine constants have a branch above, so this fallback text is returned only for a
      // constant added without one.
      return "Not valid Ntype";
    }
  }
}
