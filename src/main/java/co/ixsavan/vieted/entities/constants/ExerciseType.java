/*
 * Maps exercise type strings to constants. getType matches typeText exactly, so "exam" gives EXAM,
 * and a null or unknown name gives null.
 */
package co.ixsavan.vieted.entities.constants;

public enum ExerciseType {

  DICTATION("dictation"), ROLEPLAY("roleplay"), QUESTION("question"), EXAM("exam"), SURVEY("survey");

  public final String typeText;

  ExerciseType(String typeText) {
    this.typeText = typeText;
  }

  public static ExerciseType getType(String name) {
    if (name == null) {
      return null;
    }

    for (ExerciseType type : ExerciseType.values()) {
      if (name.equals(type.typeText)) {
        return type;
      }
    }

    return null;
  }
}
