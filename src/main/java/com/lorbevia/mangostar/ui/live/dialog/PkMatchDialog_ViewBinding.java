/*
 * Connects a PkMatchDialog to its inflated layout. The constructor finds six views by id, stores
 * them in the dialog's fields and sends clicks on the cancel and retry views to the dialog's
 * onClick. unbind undoes all of this, and it may run only once.
 */
package com.lorbevia.mangostar.ui.live.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.opensource.svgaplayer.SVGAImageView;
import com.lorbevia.mangostar.R;

public class PkMatchDialog_ViewBinding implements Unbinder {
    private PkMatchDialog target;

    private View cancelView;

    private View retryView;

    @UiThread
    public PkMatchDialog_ViewBinding(PkMatchDialog target, View source) {
        this.target = target;

        View view;
        // Each lookup throws IllegalStateException naming the field when the id is missing or the
        // view has another type. A layout mismatch therefore fails as soon as the dialog binds.
        target.mMatchSiv = Utils.findRequiredViewAsType(source, R.id.match_siv, "field 'mMatchSiv'", SVGAImageView.class);
        target.mEmptyIv = Utils.findRequiredViewAsType(source, R.id.empty_iv, "field 'mEmptyIv'", AppCompatImageView.class);
        target.mAvatarIv = Utils.findRequiredViewAsType(source, R.id.avatar_iv, "field 'mAvatarIv'", AppCompatImageView.class);
        target.mTipsTv = Utils.findRequiredViewAsType(source, R.id.match_tips_tv, "field 'mTipsTv'", AppCompatTextView.class);
        view = Utils.findRequiredView(source, R.id.cancel_tv, "field 'mCancelTv' and method 'onClick'");
        target.mCancelTv = Utils.castView(view, R.id.cancel_tv, "field 'mCancelTv'", AppCompatTextView.class);
        // Kept only so unbind can remove the listener.
        cancelView = view;
        // The debouncing listener drops a tap that follows the previous one too quickly, so a fast
        // double tap reaches onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.retry_tv, "field 'mRetryTv' and method 'onClick'");
        target.mRetryTv = Utils.castView(view, R.id.retry_tv, "field 'mRetryTv'", AppCompatTextView.class);
        retryView = view;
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
        PkMatchDialog target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
        this.target = null;

        target.mMatchSiv = null;
        target.mEmptyIv = null;
        target.mAvatarIv = null;
        target.mTipsTv = null;
        target.mCancelTv = null;
        target.mRetryTv = null;

        // Listeners are removed before the references are dropped, so these views stop calling
        // into the dialog.
        cancelView.setOnClickListener(null);
        cancelView = null;
        retryView.setOnClickListener(null);
        retryView = null;
    }
}
