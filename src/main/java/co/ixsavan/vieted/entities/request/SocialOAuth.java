/*
 * Holds a login value and an OAuth token for a social sign-in request, with two string constants
 * naming services. The constructor stores both values as given, and getters read them back.
 */
package co.ixsavan.vieted.entities.request;

public class SocialOAuth {

    public static final String FACEBOOK = "facebook";
    public static final String GOOGLE = "google";

    public String login;
    public String oauth_token;

    public SocialOAuth(String login, String oauth_token) {
        this.login = login;
        this.oauth_token = oauth_token;
    }

    public String getLogin() {
        return login;
    }

    public String getOauth_token() {
        return oauth_token;
    }
}
