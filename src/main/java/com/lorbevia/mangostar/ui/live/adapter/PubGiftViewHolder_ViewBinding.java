/*
 * The constructor finds each view of the holder by id in source and assigns it to the holder's
 * field. unbind clears those fields and the target.
 */
package com.lorbevia.mangostar.ui.live.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.ui.widget.PubTextView;

/**
 * Looks up the fields of PubGiftViewHolder by view id. unbind may run only once.
 */
public class PubGiftViewHolder_ViewBinding implements Unbinder {
  private PubGiftViewHolder target;

  @UiThread
  public PubGiftViewHolder_ViewBinding(PubGiftViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // field name goes into that error message.
    target.bgLl = Utils.findRequiredViewAsType(source, R.id.bg_ll, "field 'bgLl'", LinearLayoutCompat.class);
    target.textTv = Utils.findRequiredViewAsType(source, R.id.text_tv, "field 'textTv'", PubTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PubGiftViewHolder target = this.target;
    // target is null only after an earlier unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, which makes any later unbind call throw.
    this.target = null;

    target.bgLl = null;
    target.textTv = null;
  }
}
