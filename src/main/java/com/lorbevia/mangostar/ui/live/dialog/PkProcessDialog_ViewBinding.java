/*
 * Connects a PkProcessDialog to its inflated layout. The constructor finds seven views by id,
 * writes them into the dialog's fields and routes clicks on the left and right action views to the
 * dialog's onClick. unbind clears all of this and may run only once.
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

import com.lorbevia.mangostar.R;

public class PkProcessDialog_ViewBinding implements Unbinder {
    private PkProcessDialog target;

    private View leftActionView;

    private View rightActionView;

    @UiThread
    public PkProcessDialog_ViewBinding(PkProcessDialog target, View source) {
        this.target = target;

        View view;
        // Each lookup throws IllegalStateException naming the field if the id is absent or the
        // view is another class, so a mismatched layout fails at bind time.
        target.mSelfAvatarIv = Utils.findRequiredViewAsType(source, R.id.self_avatar_iv, "field 'mSelfAvatarIv'", AppCompatImageView.class);
        target.mOpponentAvatarIv = Utils.findRequiredViewAsType(source, R.id.opponent_avatar_iv, "field 'mOpponentAvatarIv'", AppCompatImageView.class);
        target.mSelfNameTv = Utils.findRequiredViewAsType(source, R.id.self_name_tv, "field 'mSelfNameTv'", AppCompatTextView.class);
        target.mOpponentNameTv = Utils.findRequiredViewAsType(source, R.id.opponent_name_tv, "field 'mOpponentNameTv'", AppCompatTextView.class);
        target.mTipsTv = Utils.findRequiredViewAsType(source, R.id.tips_tv, "field 'mTipsTv'", AppCompatTextView.class);
        // The action views are first found as plain Views, so the same reference can be cast into
        // the field, kept for unbind and given a listener.
        view = Utils.findRequiredView(source, R.id.left_action_tv, "field 'mLeftActionTv' and method 'onClick'");
        target.mLeftActionTv = Utils.castView(view, R.id.left_action_tv, "field 'mLeftActionTv'", AppCompatTextView.class);
        leftActionView = view;
        // The debouncing listener drops a tap that comes too soon after the previous one, so a
        // fast double tap reaches onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.right_action_tv, "field 'mRightActionTv' and method 'onClick'");
        target.mRightActionTv = Utils.castView(view, R.id.right_action_tv, "field 'mRightActionTv'", AppCompatTextView.class);
        rightActionView = view;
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
        PkProcessDialog target = this.target;
        // A second unbind throws instead of doing nothing.
        if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
        this.target = null;

        target.mSelfAvatarIv = null;
        target.mOpponentAvatarIv = null;
        target.mSelfNameTv = null;
        target.mOpponentNameTv = null;
        target.mTipsTv = null;
        target.mLeftActionTv = null;
        target.mRightActionTv = null;

        // Listeners are removed before the references go, so these views no longer call into the
        // dialog.
        leftActionView.setOnClickListener(null);
        leftActionView = null;
        rightActionView.setOnClickListener(null);
        rightActionView = null;
    }
}
