// Stand-in for Google Sign-In (com.google.android.gms:play-services-auth): GoogleSignInClient. The
// sign-in intent is an ordinary Intent with action com.google.android.gms.auth.GOOGLE_SIGN_IN aimed at
// the app's own package, so a sign-in screen stand-in declared for that action (or a test) can answer
// it; see GoogleSignIn.getSignedInAccountFromIntent for the extras the answer carries.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {

    private final Context context;

    GoogleSignInClient(Context context) {
        this.context = context;
    }

    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN")
                .setPackage(context.getPackageName());
    }

    /**
     * No account is kept, so there is nothing to sign out of: the task succeeds.
     */
    public Task<Void> signOut() {
        return Tasks.forResult(null);
    }
}
