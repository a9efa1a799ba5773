/*
 * Holds a title and a type string as public fields, set once in the constructor.
 */
package co.ixsavan.vieted.screens.home.lotus;

public class CourseEmpty {

    public String title;
    public String type;

    public CourseEmpty(String title, String type) {
        this.title = title;
        this.type = type;
    }

}
