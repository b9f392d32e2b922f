/*
 * Assigns the VIP tip holder's text view from source by id; unbind nulls the target first, then
 * the field, so a repeated unbind throws.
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
 * Looks up the fields of PubOpenVipTipsHolder by view id. unbind may run only once.
 */
public class PubOpenVipTipsHolder_ViewBinding implements Unbinder {
  private PubOpenVipTipsHolder target;

  @UiThread
  public PubOpenVipTipsHolder_ViewBinding(PubOpenVipTipsHolder target, View source) {
    this.target = target;

    // Requires tips_tv to exist and be an AppCompatTextView, or throws with the field name.
    target.tipsTv = Utils.findRequiredViewAsType(source, R.id.tips_tv, "field 'tipsTv'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PubOpenVipTipsHolder target = this.target;
    // target becomes null only in the line below, so this rejects a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tipsTv = null;
  }
}
