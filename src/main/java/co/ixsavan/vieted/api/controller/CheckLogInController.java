/*
 * Restores a signed-in session for HomeActivity using state saved in AppPrefers and
 * SessionManager. checkLogIn decides between a social OAuth login and a plain sign-in built from
 * the saved user. A successful plain sign-in chains into a stat request, and the replies end by
 * asking the activity to refresh its left menu. Each request object is handed to DestroyUtils
 * before its field is replaced, and destroy releases all three and clears the activity reference.
 * The activity is held through a WeakReference, so this controller alone does not keep it
 * reachable.
 */
package co.ixsavan.vieted.api.controller;

import android.app.Activity;

import co.ixsavan.vieted.activities.HomeActivity;
import co.ixsavan.vieted.api.dfe.DfeGetStat;
import co.ixsavan.vieted.api.dfe.DfeSignIn;
import co.ixsavan.vieted.api.dfe.DfeSocialOAuth;
import co.ixsavan.vieted.api.dfev2.OnResponseListener;
import co.ixsavan.vieted.entities.User;
import co.ixsavan.vieted.entities.constants.ErrorType;
import co.ixsavan.vieted.entities.request.SignIn;
import co.ixsavan.vieted.entities.request.SocialOAuth;
import co.ixsavan.vieted.entities.response.GetStatResponse;
import co.ixsavan.vieted.entities.response.SignInResponse;
import co.ixsavan.vieted.entities.response.SocialOAuthResponse;
import co.ixsavan.vieted.utils.AppPrefers;
import co.ixsavan.vieted.utils.DestroyUtils;
import co.ixsavan.vieted.utils.SessionManager;

import java.lang.ref.WeakReference;

public class CheckLogInController {

    /**
     * Cleared by destroy; every callback casts its referent back to HomeActivity, which matches
     * the only type the constructor accepts.
     */
    public WeakReference<Activity> mActivityWeakReference;
    /**
     * Each of these three fields holds the latest request of its kind, is replaced on each new
     * call and is released together with the others in destroy.
     */
    public DfeSignIn dfeSignIn;
    public DfeSocialOAuth dfeSocialOAuth;
    public DfeGetStat mDfeGetStat;

    public CheckLogInController(HomeActivity activity) {
        this.mActivityWeakReference = new WeakReference<>(activity);
    }

    private void getUserStat() {
        // The previous stat request goes to DestroyUtils before the field is overwritten, so a
        // repeated call never leaves two stat requests owned here.
        DestroyUtils.INSTANCE.destroyDfe(mDfeGetStat);
        mDfeGetStat = new DfeGetStat();
        mDfeGetStat.addOnResponseListener(new OnResponseListener<GetStatResponse>() {
            @Override
            public void onResponseSuccess(GetStatResponse object) {
                ((HomeActivity) mActivityWeakReference.get()).updateMenuLeft();
            }

            @Override
            public void onResponseError(ErrorType errorType) {
                ((HomeActivity) mActivityWeakReference.get()).updateMenuLeft();
            }
        });
        mDfeGetStat.startRequest();
    }

    /**
     * Runs only when a saved user exists: with none it returns after releasing any old request, so
     * no request starts and the menu is not refreshed.
     */
    private void logIn() {
        if (dfeSignIn != null) {
            DestroyUtils.INSTANCE.destroyDfe(dfeSignIn);
        }
        User dataUserSaved = AppPrefers.Companion.getInstance().getDataUserSaved();
        if(dataUserSaved == null){
            return;
        }

        // The saved user is put into the session before the request starts, so the session already
        // holds user data while the sign-in is pending.
        SessionManager.getInstance().setUserData(dataUserSaved);
        dfeSignIn = new DfeSignIn(
                new SignIn("", "")
        );
        dfeSignIn.addOnResponseListener(new OnResponseListener<SignInResponse>() {
            @Override
            public void onResponseSuccess(SignInResponse object) {
                // On success the menu refresh waits for the stat reply instead of happening here,
                // so the menu is redrawn once with the fetched stats.
                getUserStat();
            }

            @Override
            public void onResponseError(ErrorType errorType) {
                ((HomeActivity) mActivityWeakReference.get()).updateMenuLeft();
            }
        });
        dfeSignIn.startRequest();
    }


    /**
     * Does nothing when AppPrefers holds no SocialOAuth, and only then is the previous social
     * request kept.
     */
    private void logInSocial() {
        SocialOAuth socialOAuth = AppPrefers.Companion.getInstance().getSocialOAuth();
        if (socialOAuth != null) {
            if (dfeSocialOAuth != null) {
                DestroyUtils.INSTANCE.destroyDfe(dfeSocialOAuth);
            }
            dfeSocialOAuth = new DfeSocialOAuth(socialOAuth);
            dfeSocialOAuth.addOnResponseListener(new OnResponseListener<SocialOAuthResponse>() {
                @Override
                public void onResponseSuccess(SocialOAuthResponse object) {
                    ((HomeActivity) mActivityWeakReference.get()).updateMenuLeft();
                }

                @Override
                public void onResponseError(ErrorType errorType) {

                }
            });
            dfeSocialOAuth.startRequest();
        }
    }

    /**
     * A user already in the session always leads to a plain sign-in. Without one, the saved
     * signed-in flag must be set, and the social flag then picks the path: isSignIn true with
     * isSocialSignIn true runs logInSocial. With isSignIn false, no request starts.
     */
    public void checkLogIn() {
        if (SessionManager.getInstance().getUserData() == null) {

            if (AppPrefers.Companion.getInstance().isSignIn()) {
                if(AppPrefers.Companion.getInstance().isSocialSignIn())
                    logInSocial();
                else
                    logIn();
            }
        } else {
            logIn();
        }
    }

    /**
     * Releases all three requests in one call, then clears the weak reference so the activity is
     * no longer reachable from this controller.
     */
    public void destroy() {
        DestroyUtils.INSTANCE.destroyDfe(dfeSignIn
                , dfeSocialOAuth
                , mDfeGetStat
        );
        mActivityWeakReference.clear();
    }
}
