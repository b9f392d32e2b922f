/*
 * Fills both views of a PubTextViewHolder, the bg_ll container and the text_tv PubTextView, from
 * the row view, and nulls both on unbind; the stored target is what lets unbind run a single time.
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
 * Looks up the fields of PubTextViewHolder by view id. unbind may run only once.
 */
public class PubTextViewHolder_ViewBinding implements Unbinder {
  private PubTextViewHolder target;

  @UiThread
  public PubTextViewHolder_ViewBinding(PubTextViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent or of the wrong class, so both views must exist in
    // the row layout.
    target.bgLl = Utils.findRequiredViewAsType(source, R.id.bg_ll, "field 'bgLl'", LinearLayoutCompat.class);
    target.textTv = Utils.findRequiredViewAsType(source, R.id.text_tv, "field 'textTv'", PubTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PubTextViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Both fields are released so the holder keeps no reference to the detached views.
    target.bgLl = null;
    target.textTv = null;
  }
}
