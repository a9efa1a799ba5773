/*
 * Request body for a password reset: holds the given mail and a submit value fixed at "1", read
 * back through getters.
 */
package co.ixsavan.vieted.entities.request;

public class ResetPassword {

    public String mail;
    public String submit = "1";

    public ResetPassword(String mail) {
        this.mail = mail;
    }

    public String getMail() {
        return mail;
    }

    public String getSubmit() {
        return submit;
    }
}
