/*
 * Maps media type strings to constants by exact, case-sensitive match on typeText. getType returns
 * null for a null or unknown name.
 */
package co.ixsavan.vieted.entities.constants;

public enum VideoType {

  VIDEO("video"), TEXT("text"), PDF("pdf"), IMAGE("image");

  public final String typeText;

  VideoType(String typeText) {
    this.typeText = typeText;
  }

  public static VideoType getType(String name) {
    if (name == null) {
      return null;
    }

    for (VideoType type : VideoType.values()) {
      if (name.equals(type.typeText)) {
        return type;
      }
    }

    return null;
  }
}
