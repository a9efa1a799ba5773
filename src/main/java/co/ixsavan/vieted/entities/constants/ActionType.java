/*
 * Maps action and learning-state keywords to enum constants and back. instanceOf turns a lowercase
 * string such as "del" into DELETE, and toString returns that same string. The two are therefore
 * inverses over the eight listed values.
 */
package co.ixsavan.vieted.entities.constants;

public enum ActionType {

  GET, DELETE, ADD,
  ENROLL, LEARNING, COMPLETED,
  PUBLIC, COMPULSORY;

  public static final String VALUE_GET = "get";
  public static final String VALUE_DELETE = "del";
  public static final String VALUE_ADD = "add";

  public static final String VALUE_ENROLL = "enrol";
  public static final String VALUE_PUBLIC = "public";
  public static final String VALUE_COMPLETED = "completed";
  public static final String VALUE_LEARNING = "learning";
  public static final String VALUE_COMPULSORY = "compulsory";

  /**
   * Lay ve trang thai tuong ung voi string type.
   *
   * @param type {@code String}.
   * @return {@code ActionType} Neu khong tim thay thi return null.
   */
  public static ActionType instanceOf(String type) {

    // Switching on a String first calls its hashCode, so a null type throws NullPointerException
    // instead of reaching the null default. Any unlisted string, such as "delete", returns null.
    switch (type) {
      case VALUE_GET:
        return GET;
      case VALUE_DELETE:
        return DELETE;
      case VALUE_ADD:
        return ADD;
      case VALUE_ENROLL:
        return ENROLL;
      case VALUE_PUBLIC:
        return PUBLIC;
      case VALUE_COMPLETED:
        return COMPLETED;
      case VALUE_LEARNING:
        return LEARNING;
      case VALUE_COMPULSORY:
        return COMPULSORY;
      default:
        return null;
    }
  }

  @Override
  public String toString() {
    // Every constant has a case, so the trailing null is reached only by a constant added without
    // one.
    switch (this) {
      case GET:
        return VALUE_GET;
      case DELETE:
        return VALUE_DELETE;
      case ADD:
        return VALUE_ADD;

      case ENROLL:
        return VALUE_ENROLL;
      case PUBLIC:
        return VALUE_PUBLIC;
      case COMPLETED:
        return VALUE_COMPLETED;
      case LEARNING:
        return VALUE_LEARNING;
      case COMPULSORY:
        return VALUE_COMPULSORY;

    }
    return null;
  }
}
