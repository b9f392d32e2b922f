/*
 * Wires the jump row's text_tv, cast to PubTextView, into PubTextJumpViewHolder.textTv at
 * construction and drops that reference on unbind; a null target marks the binding as already
 * cleared.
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
 * Looks up the fields of PubTextJumpViewHolder by view id. unbind may run only once.
 */
public class PubTextJumpViewHolder_ViewBinding implements Unbinder {
  private PubTextJumpViewHolder target;

  @UiThread
  public PubTextJumpViewHolder_ViewBinding(PubTextJumpViewHolder target, View source) {
    this.target = target;

    // The cast is checked: a text_tv of another view class, or none at all, raises an exception
    // naming 'textTv'.
    target.textTv = Utils.findRequiredViewAsType(source, R.id.text_tv, "field 'textTv'", PubTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PubTextJumpViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // After this the binder holds no target, so calling unbind again throws.
    this.target = null;

    target.textTv = null;
  }
}
