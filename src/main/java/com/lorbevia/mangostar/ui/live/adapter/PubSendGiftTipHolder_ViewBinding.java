/*
 * Finds the gift tip holder's tips_tv in source and stores it in the holder's field. unbind nulls
 * both the field and the target, and only the first unbind succeeds.
 */
package com.lorbevia.mangostar.ui.live.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorbevia.mangostar.R;

/**
 * Looks up the fields of PubSendGiftTipHolder by view id. unbind may run only once.
 */
public class PubSendGiftTipHolder_ViewBinding implements Unbinder {
  private PubSendGiftTipHolder target;

  @UiThread
  public PubSendGiftTipHolder_ViewBinding(PubSendGiftTipHolder target, View source) {
    this.target = target;

    // Throws if tips_tv is absent or not an AppCompatTextView.
    target.tipsTv = Utils.findRequiredViewAsType(source, R.id.tips_tv, "field 'tipsTv'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PubSendGiftTipHolder target = this.target;
    // Throws on a second unbind, since the first one left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tipsTv = null;
  }
}
