/*
 * Connects MsgFragment to its layout by looking up four views by id, each of which is required,
 * and routes debounced clicks on the notification tip to onOpenNotification. unbind reverses this
 * by clearing the fields and detaching the listener.
 */
package com.lorbevia.mangostar.ui.msg;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbevia.mangostar.R;

public class MsgFragment_ViewBinding implements Unbinder {
  private MsgFragment target;

  /**
   * Kept so unbind can remove the click listener from the same view.
   */
  private View notificationView;

  @UiThread
  public MsgFragment_ViewBinding(final MsgFragment target, View source) {
    this.target = target;

    View view;
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.at_title, "field 'mTitleTv'", AppCompatTextView.class);
    target.mMsgRv = Utils.findRequiredViewAsType(source, R.id.rv_chat_list, "field 'mMsgRv'", RecyclerView.class);
    target.mReconnectTv = Utils.findRequiredViewAsType(source, R.id.tv_reconnect, "field 'mReconnectTv'", AppCompatTextView.class);
    // A single lookup serves both the field and the click handler.
    view = Utils.findRequiredView(source, R.id.tv_open_notification, "field 'mNotificationNotOpenTv' and method 'onOpenNotification'");
    target.mNotificationNotOpenTv = Utils.castView(view, R.id.tv_open_notification, "field 'mNotificationNotOpenTv'", AppCompatTextView.class);
    notificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOpenNotification();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MsgFragment target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mMsgRv = null;
    target.mReconnectTv = null;
    target.mNotificationNotOpenTv = null;

    notificationView.setOnClickListener(null);
    notificationView = null;
  }
}
