/*
 * Stand-in for Facebook's sign-in SDK (no file of the project names the real one, and the sign-in service is not
 * rebuilt). It has only what login2.WebLoginView calls: a login that hands back the player's Facebook id, e-mail and
 * access token, and the hook for the sign-in screen's result. It answers as when the user backs out of Facebook's
 * sign-in: every login ends at once as cancelled, and no screen result carries a login.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    /** What a login ends with. */
    public interface Callback {
        void onSuccess(String userId, String email, String accessToken);

        void onCancel();

        void onError(String message);
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void logIn(Activity activity, Callback callback) {
        callback.onCancel();
    }

    /** Whether the screen result was the sign-in's (then the callback has heard its end). */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data, Callback callback) {
        return false;
    }
}
