// Stand-in for the Facebook SDK's com.facebook.login.LoginManager (facebook-login). There is no
// Facebook app or web login here, so a login is cancelled and no token is made. Only a test can
// make the next login succeed, through setNextLoginTokenForTests.
package com.facebook.login;

import android.app.Activity;

import com.facebook.AccessToken;

import java.util.Collection;

public class LoginManager {

    private static LoginManager instance;

    /** Tests only: the token the next logIn completes with; null means the login is cancelled. */
    private static String nextLoginTokenForTests;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /** Tests only: makes the next logIn complete with this token instead of being cancelled. */
    public static void setNextLoginTokenForTests(String token) {
        nextLoginTokenForTests = token;
    }

    public void logIn(Activity activity, Collection<String> permissions) {
        String token = nextLoginTokenForTests;
        nextLoginTokenForTests = null;
        if (token != null) {
            AccessToken.setCurrentAccessToken(new AccessToken(token));
        }
        // Otherwise the login is cancelled: no token, and no callback is registered by the app.
    }
}
