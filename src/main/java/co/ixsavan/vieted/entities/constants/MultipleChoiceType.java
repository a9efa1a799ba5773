/*
 * Maps multiple-choice layout keys to constants by exact match on typeText, returning null for
 * null or unrecognized keys.
 */
package co.ixsavan.vieted.entities.constants;

public enum MultipleChoiceType {

  /**
   * The mc_ and mmc_ families mirror each other, with the same four answer layouts (text, avatar,
   * avatar with text, text with audio) under each prefix.
   */
  MC_ANSWER_TEXT("mc_answer_text"), MC_ANSWER_AVATAR("mc_answer_avatar"),
  MC_ANSWER_AVATAR_TEXT("mc_answer_avatar_text"), MC_ANSWERS_TEXT_AUDIO("mc_answers_text_audio"),
  MMC_ANSWER_TEXT("mmc_answer_text"), MMC_ANSWER_AVATAR("mmc_answer_avatar"),
  MMC_ANSWER_AVATAR_TEXT("mmc_answer_avatar_text"), MMC_ANSWERS_TEXT_AUDIO("mmc_answers_text_audio");

  public final String typeText;

  MultipleChoiceType(String typeText) {
    this.typeText = typeText;
  }

  public static MultipleChoiceType getType(String name) {
    if (name == null) {
      return null;
    }

    for (MultipleChoiceType type : MultipleChoiceType.values()) {
      if (name.equals(type.typeText)) {
        return type;
      }
    }

    return null;
  }
}
