/*
 * Connects the six share buttons of ShareDialog's layout to its onViewClicked handler. No fields
 * on the dialog are filled, so the binding keeps only the button references it needs for the click
 * listeners. The constructor needs the already inflated layout. unbind detaches all six listeners
 * and can be called only once per instance.
 */
package com.lorbevia.mangostar.ui.live.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbevia.mangostar.R;

public class ShareDialog_ViewBinding implements Unbinder {
    /**
     * Null after unbind; a second unbind sees null and throws.
     */
    private ShareDialog target;

    /**
     * One reference per button, kept only so unbind can detach its listener.
     */
    private View lineView;
    private View instagramView;
    private View whatsappView;
    private View facebookView;
    private View twitterView;
    private View copyLinkView;

    @UiThread
    public ShareDialog_ViewBinding(final ShareDialog target, View source) {
        this.target = target;

        View view;
        // Each lookup fails with an error naming onViewClicked when the id is missing from the
        // layout.
        view = Utils.findRequiredView(source, R.id.tv_share_facebook, "method 'onViewClicked'");
        facebookView = view;
        // Debouncing drops clicks that follow one another too closely, so a fast double tap does
        // not share twice before the dialog closes.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_share_instagram, "method 'onViewClicked'");
        instagramView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_share_twitter, "method 'onViewClicked'");
        twitterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_share_line, "method 'onViewClicked'");
        lineView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_whatsapp, "method 'onViewClicked'");
        whatsappView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_copy_link, "method 'onViewClicked'");
        copyLinkView = view;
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
        // The local copy lets the field be cleared before the listeners are detached.
        ShareDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // There are no dialog fields to clear here, only listeners.
        this.target = null;


        // Clearing the listeners stops the buttons from calling into the dialog after its view is
        // destroyed.
        facebookView.setOnClickListener(null);
        facebookView = null;
        instagramView.setOnClickListener(null);
        instagramView = null;
        twitterView.setOnClickListener(null);
        twitterView = null;
        lineView.setOnClickListener(null);
        lineView = null;
        whatsappView.setOnClickListener(null);
        whatsappView = null;
        copyLinkView.setOnClickListener(null);
        copyLinkView = null;
    }
}
