/*
 * Sets PubSuperMangoTipsHolder.tipsTv from the row view's tips_tv at construction and resets it to
 * null on unbind, with the target field telling whether unbind has already run.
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
 * Looks up the fields of PubSuperMangoTipsHolder by view id. unbind may run only once.
 */
public class PubSuperMangoTipsHolder_ViewBinding implements Unbinder {
  private PubSuperMangoTipsHolder target;

  @UiThread
  public PubSuperMangoTipsHolder_ViewBinding(PubSuperMangoTipsHolder target, View source) {
    this.target = target;

    // Fails with an exception if tips_tv is missing or is not an AppCompatTextView, naming
    // 'tipsTv' in the message.
    target.tipsTv = Utils.findRequiredViewAsType(source, R.id.tips_tv, "field 'tipsTv'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PubSuperMangoTipsHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field, so a repeated call trips the null check.
    this.target = null;

    target.tipsTv = null;
  }
}
