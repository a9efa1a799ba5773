/*
 * Sign-in request holding a login name and password. The constructor presets submit and remember
 * to "1", and getters and setters expose every field for reading or changing afterwards.
 */
package co.ixsavan.vieted.entities.request;

public class SignIn {

    public String lName;
    public String pass;
    public String submit;
    public String remember;

    public SignIn(String lName, String pass) {
        this.lName = lName;
        this.pass = pass;
        // Both flags start at "1" for every instance; setSubmit and setRemember are the methods
        // that change them.
        this.submit = "1";
        this.remember = "1";
    }

    public String getPass() {
        return pass;
    }

    public String getRemember() {
        return remember;
    }

    public String getSubmit() {
        return submit;
    }

    public String getlName() {
        return lName;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public void setRemember(String remember) {
        this.remember = remember;
    }

    public void setSubmit(String submit) {
        this.submit = submit;
    }

    public void setlName(String lName) {
        this.lName = lName;
    }
}
