/*
 * Looks up the notify holder's text view by id when constructed. unbind releases it and can
 * succeed only once.
 */
package com.lorbevia.mangostar.ui.live.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.ui.widget.PubTextView;

/**
 * Looks up the fields of PubNotifyViewHolder by view id. unbind may run only once.
 */
public class PubNotifyViewHolder_ViewBinding implements Unbinder {
  private PubNotifyViewHolder target;

  @UiThread
  public PubNotifyViewHolder_ViewBinding(PubNotifyViewHolder target, View source) {
    this.target = target;

    // A missing text_tv, or one that is not a PubTextView, makes this throw naming the field
    // textTv.
    target.textTv = Utils.findRequiredViewAsType(source, R.id.text_tv, "field 'textTv'", PubTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PubNotifyViewHolder target = this.target;
    // Second unbind calls reach this check with target already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTv = null;
  }
}
