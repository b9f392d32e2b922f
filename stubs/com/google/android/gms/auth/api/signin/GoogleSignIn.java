// Stand-in for Google Sign-In (com.google.android.gms:play-services-auth): GoogleSignIn. No Google
// account is reached. The result intent given to getSignedInAccountFromIntent decides the outcome:
// with a String extra "idToken" (put there by a test or a sign-in screen stand-in) the task succeeds
// with an account carrying that id token; with an int extra "statusCode" instead (a failed sign-in,
// e.g. 7 for a network error) it fails with that status; without either (including a null intent,
// as when the sign-in screen is backed out of) it fails with status 12501, sign-in canceled.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {

    private static final int SIGN_IN_CANCELLED = 12501;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String idToken = data == null ? null : data.getStringExtra("idToken");
        if (idToken == null) {
            int status = data == null ? SIGN_IN_CANCELLED : data.getIntExtra("statusCode", SIGN_IN_CANCELLED);
            return Tasks.forException(new ApiException(new Status(status)));
        }
        return Tasks.forResult(new GoogleSignInAccount(idToken));
    }
}
