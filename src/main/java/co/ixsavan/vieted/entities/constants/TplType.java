/*
 * Maps template type strings to constants by exact match. INLINE corresponds to "typing", and a
 * null or unknown name gives null.
 */
package co.ixsavan.vieted.entities.constants;

public enum TplType {

  INLINE("typing"),
  SELECT("select");

  public final String typeText;

  TplType(String typeText) {
    this.typeText = typeText;
  }

  public static TplType getType(String name) {
    if (name == null) {
      return null;
    }

    for (TplType type : TplType.values()) {
      if (name.equals(type.typeText)) {
        return type;
      }
    }

    return null;
  }

}
