/*
 * Connects SettingActivity's @BindView fields and @OnClick method to the inflated views. The
 * constructor looks up each required view, assigns three of them to the activity's fields, and
 * gives eight a DebouncingOnClickListener that forwards to onViewClicked. The clickable views stay
 * in fields so unbind can detach their listeners. unbind clears the activity's fields and
 * listeners in one pass and may run only once.
 */
package com.lorbevia.mangostar.ui.me.setting.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbevia.mangostar.R;

/**
 * Binds SettingActivity's version and language views and routes every row to onViewClicked.
 * Created by ButterKnife.bind and released by unbind.
 */
public class SettingActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a second unbind is detected.
     */
    private SettingActivity target;

    /**
     * Held only so unbind can remove this view's listener.
     */
    private View titleBackIvView;
    private View settingBlacklistRlView;
    private View settingFeedbackRlView;
    private View settingAboutRlView;
    private View settingLanguageRlView;
    private View settingVersionRlView;
    private View settingDeleteAccountRlView;
    private View settingLogoutTvView;

    @UiThread
    public SettingActivity_ViewBinding(final SettingActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing from the layout or has another type.
        // The string names the field in that error.
        target.mVersionTv = Utils.findRequiredViewAsType(source, R.id.setting_version_tv, "field 'mVersionTv'", AppCompatTextView.class);
        target.mVersionDot = Utils.findRequiredViewAsType(source, R.id.setting_version_dot, "field 'mVersionDot'", View.class);
        target.mLanguageTv = Utils.findRequiredViewAsType(source, R.id.setting_language_tv, "field 'mLanguageTv'", AppCompatTextView.class);
        // All eight clickable views share one local variable, and each is copied into its own
        // field before the next lookup.
        view = Utils.findRequiredView(source, R.id.title_back_iv, "method 'onViewClicked'");
        titleBackIvView = view;
        // DebouncingOnClickListener ignores a second click that comes before the next frame, which
        // keeps a double tap from opening a screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The clicked view is passed on, so onViewClicked can switch on its id.
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_blacklist_rl, "method 'onViewClicked'");
        settingBlacklistRlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_feedback_rl, "method 'onViewClicked'");
        settingFeedbackRlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_about_rl, "method 'onViewClicked'");
        settingAboutRlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_language_rl, "method 'onViewClicked'");
        settingLanguageRlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_version_rl, "method 'onViewClicked'");
        settingVersionRlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_delete_account_rl, "method 'onViewClicked'");
        settingDeleteAccountRlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_logout_tv, "method 'onViewClicked'");
        settingLogoutTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The local keeps the activity reachable after the field is cleared below.
        SettingActivity target = this.target;
        // A second unbind fails here, before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mVersionTv = null;
        target.mVersionDot = null;
        target.mLanguageTv = null;

        // Each listener is removed before its view field is cleared, so the views no longer hold
        // the anonymous listeners that refer to the activity.
        titleBackIvView.setOnClickListener(null);
        titleBackIvView = null;
        settingBlacklistRlView.setOnClickListener(null);
        settingBlacklistRlView = null;
        settingFeedbackRlView.setOnClickListener(null);
        settingFeedbackRlView = null;
        settingAboutRlView.setOnClickListener(null);
        settingAboutRlView = null;
        settingLanguageRlView.setOnClickListener(null);
        settingLanguageRlView = null;
        settingVersionRlView.setOnClickListener(null);
        settingVersionRlView = null;
        settingDeleteAccountRlView.setOnClickListener(null);
        settingDeleteAccountRlView = null;
        settingLogoutTvView.setOnClickListener(null);
        settingLogoutTvView = null;
    }
}
