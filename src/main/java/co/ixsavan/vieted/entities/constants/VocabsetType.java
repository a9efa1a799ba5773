/*
 * Lists vocabulary set exercise modes as plain constants, with no string or numeric mapping unlike
 * the other type enums here.
 */
package co.ixsavan.vieted.entities.constants;

public enum VocabsetType {
  LISTEN_SELECT_PICTURE,
  LISTEN_SELECT_VNAME, LISTEN_SELECT_NAME,
  SPEAKING, READING_NAME_SELECT_PICTURE, READING_NAME_SELECT_VNAME,
  TRANSLATE_PICTURE_SELECT_NAME, TRANSLATE_VNAME_SELECT_NAME
  , FLASH_CARD, SPELLING_VNAME_INPUT_NAME,
  SPELLING_AUDIO_INPUT_NAME, SPELLING_NAME_INPUT_VNAME;
}
