/*
 * Fills BlacklistActivity's two @BindView fields from the layout and hooks the back icon to
 * onBackClick through a debouncing listener. unbind() nulls those fields, removes the listener and
 * clears the target, and it may run only once.
 */
package com.lorbevia.mangostar.ui.me.setting.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbevia.mangostar.R;

public class BlacklistActivity_ViewBinding implements Unbinder {
  private BlacklistActivity target;

  private View backView;

  @UiThread
  public BlacklistActivity_ViewBinding(final BlacklistActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view found is not of the given
    // class.
    target.blacklistRv = Utils.findRequiredViewAsType(source, R.id.blacklist_rv, "field 'blacklistRv'", RecyclerView.class);
    target.blacklistRefresh = Utils.findRequiredViewAsType(source, R.id.blacklist_refresh, "field 'blacklistRefresh'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.title_back_iv, "method 'onBackClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local before the field is cleared, so its view fields can still be
    // nulled after this.target becomes null.
    BlacklistActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.blacklistRv = null;
    target.blacklistRefresh = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
