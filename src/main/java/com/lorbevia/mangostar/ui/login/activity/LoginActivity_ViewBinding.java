/*
 * ButterKnife binder for LoginActivity. The constructor finds each required view in the source
 * view, assigns it to the activity's fields, and attaches a debouncing click listener to each
 * clickable view that forwards to the activity's onClick. unbind, reached from the activity's
 * onDestroy through the stored Unbinder, clears those fields and listeners, and it can succeed
 * only once.
 */
package com.lorbevia.mangostar.ui.login.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.opensource.svgaplayer.SVGAImageView;
import com.lorbevia.mangostar.R;

public class LoginActivity_ViewBinding implements Unbinder {
    /**
     * Non-null until unbind runs. unbind uses it to detect a second call.
     */
    private LoginActivity target;

    /**
     * Clickable views are kept so unbind can remove their listeners. For agreement and privacy
     * these references are the only bindings, since the activity has no fields for them.
     */
    private View facebookView;
    private View googleView;
    private View hmsView;
    private View phoneView;
    private View agreementView;
    private View reviewView;
    private View privacyView;

    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        // The animation view is bound as a field only, with no click handler.
        target.mLoginSiv = Utils.findRequiredViewAsType(source, R.id.login_siv, "field 'mLoginSiv'", SVGAImageView.class);
        view = Utils.findRequiredView(source, R.id.facebook_tv, "field 'mFacebookTv' and method 'onClick'");
        target.mFacebookTv = Utils.castView(view, R.id.facebook_tv, "field 'mFacebookTv'", AppCompatTextView.class);
        facebookView = view;
        // The listener ignores clicks that arrive before its posted reset runs, then passes the
        // view to onClick, which branches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.google_tv, "field 'mGoogleTv' and method 'onClick'");
        target.mGoogleTv = Utils.castView(view, R.id.google_tv, "field 'mGoogleTv'", AppCompatTextView.class);
        googleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mGmsLl = Utils.findRequiredViewAsType(source, R.id.gms_ll, "field 'mGmsLl'", LinearLayoutCompat.class);
        view = Utils.findRequiredView(source, R.id.phone_tv, "field 'mPhoneTv' and method 'onClick'");
        target.mPhoneTv = Utils.castView(view, R.id.phone_tv, "field 'mPhoneTv'", AppCompatTextView.class);
        phoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // hms_ll is both the container that the activity toggles by channel and a click target.
        view = Utils.findRequiredView(source, R.id.hms_ll, "field 'mHmsLl' and method 'onClick'");
        target.mHmsLl = Utils.castView(view, R.id.hms_ll, "field 'mHmsLl'", LinearLayoutCompat.class);
        hmsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.review_tv, "field 'mReviewTv' and method 'onClick'");
        target.mReviewTv = Utils.castView(view, R.id.review_tv, "field 'mReviewTv'", AppCompatTextView.class);
        reviewView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The agreement and privacy links are bound for clicks only, as the activity declares no
        // fields for them.
        view = Utils.findRequiredView(source, R.id.agreement_tv, "method 'onClick'");
        agreementView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.privacy_tv, "method 'onClick'");
        privacyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind finds target null and throws IllegalStateException.
        LoginActivity loginActivity = target;
        if (loginActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        // Nulls every view field in the activity so it no longer holds the view tree.
        loginActivity.mLoginSiv = null;
        loginActivity.mFacebookTv = null;
        loginActivity.mGoogleTv = null;
        loginActivity.mGmsLl = null;
        loginActivity.mPhoneTv = null;
        loginActivity.mHmsLl = null;
        loginActivity.mReviewTv = null;

        // Each listener is detached before the view reference is dropped, so no click reaches the
        // activity after unbinding.
        facebookView.setOnClickListener(null);
        facebookView = null;
        googleView.setOnClickListener(null);
        googleView = null;
        phoneView.setOnClickListener(null);
        phoneView = null;
        hmsView.setOnClickListener(null);
        hmsView = null;
        reviewView.setOnClickListener(null);
        reviewView = null;
        agreementView.setOnClickListener(null);
        agreementView = null;
        privacyView.setOnClickListener(null);
        privacyView = null;
    }
}
