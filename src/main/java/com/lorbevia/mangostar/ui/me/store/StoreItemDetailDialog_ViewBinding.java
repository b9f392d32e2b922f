/*
 * Connects a StoreItemDetailDialog to its inflated view. The constructor looks up seven views by
 * resource id and stores them in the dialog's fields, then attaches debouncing click listeners to
 * the action text and the close icon. unbind undoes this once: it nulls the dialog's fields and
 * detaches both listeners, so the dialog no longer holds on to the view tree. unbind must follow
 * the constructor and may run only one time.
 */
package com.lorbevia.mangostar.ui.me.store;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbevia.mangostar.R;

/**
 * Binds the item detail dialog's views by ID and routes the action and close clicks to
 * onActionClick. findRequiredView throws if a view is missing or has another type.
 */
public class StoreItemDetailDialog_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, so a null value marks the bindings as already cleared.
     */
    private StoreItemDetailDialog target;

    /**
     * Kept only so unbind can remove their listeners; the dialog itself has no field for the close
     * icon.
     */
    private View actionView;
    private View closeView;

    @UiThread
    public StoreItemDetailDialog_ViewBinding(final StoreItemDetailDialog target, View source) {
        this.target = target;

        View view;
        target.mIconIv = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIconIv'", AppCompatImageView.class);
        target.mNameTv = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mNameTv'", AppCompatTextView.class);
        target.mSpecialIdTv = Utils.findRequiredViewAsType(source, R.id.tv_special_id, "field 'mSpecialIdTv'", AppCompatTextView.class);
        target.mPriceFl = Utils.findRequiredViewAsType(source, R.id.fl_price, "field 'mPriceFl'", FrameLayout.class);
        target.mPriceRv = Utils.findRequiredViewAsType(source, R.id.rv_price, "field 'mPriceRv'", RecyclerView.class);
        target.mDescTv = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mDescTv'", AppCompatTextView.class);
        // One view is both the mActionTv field and a click source, so it is looked up once and
        // then cast.
        view = Utils.findRequiredView(source, R.id.tv_action, "field 'mActionTv' and method 'onActionClick'");
        target.mActionTv = Utils.castView(view, R.id.tv_action, "field 'mActionTv'", AppCompatTextView.class);
        actionView = view;
        // The debouncing listener drops rapid repeated clicks, so a double tap does not run
        // onActionClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onActionClick(v);
            }
        });
        // The close icon goes to the same handler as the action text; the clicked view is passed,
        // so the two sources stay distinguishable by id.
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'onActionClick'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onActionClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        StoreItemDetailDialog target = this.target;
        // A second unbind throws here, because the first one already nulled target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mIconIv = null;
        target.mNameTv = null;
        target.mSpecialIdTv = null;
        target.mPriceFl = null;
        target.mPriceRv = null;
        target.mDescTv = null;
        target.mActionTv = null;

        // Removing the listeners matters because both anonymous listeners capture the dialog and
        // would otherwise keep it reachable from the views.
        actionView.setOnClickListener(null);
        actionView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
