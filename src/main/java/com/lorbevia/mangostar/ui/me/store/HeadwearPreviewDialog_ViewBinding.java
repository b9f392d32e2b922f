/*
 * Links HeadwearPreviewDialog's four annotated view fields and its OK handler to views in the
 * inflated layout, and undoes that link on unbind. A missing view or a view of the wrong type
 * makes the constructor throw at once.
 */
package com.lorbevia.mangostar.ui.me.store;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.ui.widget.AvatarView;

public class HeadwearPreviewDialog_ViewBinding implements Unbinder {
    private HeadwearPreviewDialog target;

    private View okView;

    @UiThread
    public HeadwearPreviewDialog_ViewBinding(final HeadwearPreviewDialog target, View source) {
        this.target = target;

        View view;
        // The field mAvatarAv is filled from the view with ID mHeadwearAvatarAv, so renaming
        // either side means changing this line.
        target.mAvatarAv = Utils.findRequiredViewAsType(source, R.id.mHeadwearAvatarAv, "field 'mAvatarAv'", AvatarView.class);
        target.mShoulderLl = Utils.findRequiredViewAsType(source, R.id.mShoulderLl, "field 'mShoulderLl'", LinearLayoutCompat.class);
        target.mLeftShoulderIv = Utils.findRequiredViewAsType(source, R.id.mLeftShoulderIv, "field 'mLeftShoulderIv'", AppCompatImageView.class);
        target.mRightShoulderIv = Utils.findRequiredViewAsType(source, R.id.mRightShoulderIv, "field 'mRightShoulderIv'", AppCompatImageView.class);
        view = Utils.findRequiredView(source, R.id.mHeadwearOkTv, "method 'onClick'");
        okView = view;
        // Debouncing ignores a tap that follows too closely on the previous one, so dismissal is
        // not requested twice.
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
        HeadwearPreviewDialog target = this.target;
        // Unbinding twice throws, because the cleared target marks this binding as already used.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Dropping the view references and the click listener lets the dialog and its views be
        // collected separately once the view is destroyed.
        target.mAvatarAv = null;
        target.mShoulderLl = null;
        target.mLeftShoulderIv = null;
        target.mRightShoulderIv = null;

        okView.setOnClickListener(null);
        okView = null;
    }
}
