/*
 * Sign-up request carrying name, password and mail, with submit fixed at "1" by the constructor.
 * There are no setters, so the values come from the constructor, though the public fields can
 * still be assigned directly.
 */
package co.ixsavan.vieted.entities.request;

public class SignUp {

    public String name;
    public String pass;
    public String mail;
    public String submit;

    public SignUp(String name, String pass, String mail) {
        this.name = name;
        this.pass = pass;
        this.mail = mail;
        this.submit = "1";
    }

    public String getMail() {
        return mail;
    }

    public String getName() {
        return name;
    }

    public String getPass() {
        return pass;
    }

    public String getSubmit() {
        return submit;
    }
}
