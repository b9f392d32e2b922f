/*
 * Wires a PkRecordDialog to its inflated layout: the constructor looks up the refresh layout and
 * the record list into the dialog's fields, and routes debounced clicks on the close button to
 * onCloseClick, while unbind releases all of it. Construction must come first; after one unbind
 * the target is null, so a second call throws IllegalStateException.
 */
package com.lorbevia.mangostar.ui.live.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbevia.mangostar.R;

public class PkRecordDialog_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and unbind; unbind relies on its null state to detect a
     * repeated call.
     */
    private PkRecordDialog target;

    private View closeButton;

    @UiThread
    public PkRecordDialog_ViewBinding(PkRecordDialog target, View source) {
        this.target = target;

        target.mRefreshSl = Utils.findRequiredViewAsType(source, R.id.refresh_sl, "field 'mRefreshSl'", SwipeRefreshLayout.class);
        target.mRecordRv = Utils.findRequiredViewAsType(source, R.id.record_rv, "field 'mRecordRv'", RecyclerView.class);
        // Required lookup: if the layout lacks this id, binding fails here instead of leaving a
        // null view.
        closeButton = Utils.findRequiredView(source, R.id.button_close, "method 'onCloseClick'");
        closeButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCloseClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PkRecordDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            target.mRefreshSl = null;
            target.mRecordRv = null;

            closeButton.setOnClickListener(null);
            closeButton = null;
        }
    }
}
