/*
 * Links CarPreviewDialog's annotated view fields and its OK handler to views in the inflated
 * layout, and undoes that link on unbind. Each lookup throws at once if the layout lacks the view
 * or the view has a different type.
 */
package com.lorbevia.mangostar.ui.me.store;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.ui.widget.Mp4GiftSingleView;
import com.lorbevia.mangostar.ui.widget.SuperCarView;
import com.lorbevia.mangostar.ui.widget.VipLiveEntryAnim;

public class CarPreviewDialog_ViewBinding implements Unbinder {
    private CarPreviewDialog target;

    private View okView;

    @UiThread
    public CarPreviewDialog_ViewBinding(final CarPreviewDialog target, View source) {
        this.target = target;

        View view;
        target.mPainCarPreview = Utils.findRequiredViewAsType(source, R.id.mPainCarPreview, "field 'mPainCarPreview'", VipLiveEntryAnim.class);
        target.mSuperCarPreview = Utils.findRequiredViewAsType(source, R.id.mSuperCarPreview, "field 'mSuperCarPreview'", SuperCarView.class);
        target.mMp4SuperCarPreview = Utils.findRequiredViewAsType(source, R.id.mMp4SuperCarPreview, "field 'mMp4SuperCarPreview'", Mp4GiftSingleView.class);
        view = Utils.findRequiredView(source, R.id.mOkTv, "method 'onOkClick'");
        okView = view;
        // The debouncing listener ignores taps that follow too closely on the previous one, so a
        // double tap does not call onOkClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onOkClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CarPreviewDialog target = this.target;
        // A second unbind is an error; the cleared target marks this binding as already used.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the fields and removing the click listener means neither the dialog nor its
        // views keep the other reachable after the view is destroyed.
        target.mPainCarPreview = null;
        target.mSuperCarPreview = null;
        target.mMp4SuperCarPreview = null;

        okView.setOnClickListener(null);
        okView = null;
    }
}
