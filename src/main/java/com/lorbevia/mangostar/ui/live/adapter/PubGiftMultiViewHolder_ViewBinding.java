/*
 * Fills the background and text views of a PubGiftMultiViewHolder by ID, and nulls them on unbind.
 * Each lookup throws if the ID is missing or the view has the wrong type. A second unbind throws.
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

public class PubGiftMultiViewHolder_ViewBinding implements Unbinder {
  private PubGiftMultiViewHolder target;

  @UiThread
  public PubGiftMultiViewHolder_ViewBinding(PubGiftMultiViewHolder target, View source) {
    this.target = target;

    // Binding fails at once if the layout lacks these IDs or uses other view types.
    target.bgLl = Utils.findRequiredViewAsType(source, R.id.pub_gift_multi_view_holder_bg_ll, "field 'bgLl'", LinearLayoutCompat.class);
    target.textTv = Utils.findRequiredViewAsType(source, R.id.pub_gift_multi_view_holder_text_tv, "field 'textTv'", PubTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PubGiftMultiViewHolder target = this.target;
    // A null target means unbind already ran, so the call is refused.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the holder's view references.
    target.bgLl = null;
    target.textTv = null;
  }
}
