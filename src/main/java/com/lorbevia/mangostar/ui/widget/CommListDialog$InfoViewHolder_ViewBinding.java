/*
 * ButterKnife binding for the list dialog's row holder. The constructor finds the required
 * content_tv view in the row by id and assigns it to the holder, and fails if it is missing or of
 * another type. unbind clears the target before the field, so a second unbind throws instead of
 * running twice.
 */
package com.lorbevia.mangostar.ui.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorbevia.mangostar.R;

public class CommListDialog$InfoViewHolder_ViewBinding implements Unbinder {
  private CommListDialog.InfoViewHolder target;

  @UiThread
  public CommListDialog$InfoViewHolder_ViewBinding(CommListDialog.InfoViewHolder target,
      View source) {
    this.target = target;

    target.contentTv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'contentTv'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommListDialog.InfoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentTv = null;
  }
}
