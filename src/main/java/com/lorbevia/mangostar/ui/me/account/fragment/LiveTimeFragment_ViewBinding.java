/*
 * Finds and casts the bound views of a LiveTimeFragment inside its inflated view, and clears them
 * on unbind. A missing id or a view of the wrong type makes findRequiredViewAsType throw, naming
 * the field. unbind clears the target before nulling the fields, so a repeated call throws
 * IllegalStateException.
 */
package com.lorbevia.mangostar.ui.me.account.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.lorbevia.mangostar.R;

public class LiveTimeFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null on the first unbind, which lets a second call be detected.
   */
  private LiveTimeFragment target;

  @UiThread
  public LiveTimeFragment_ViewBinding(LiveTimeFragment target, View source) {
    this.target = target;

    // The quoted name is only used in the lookup's error message.
    target.recordRv = Utils.findRequiredViewAsType(source, R.id.record_rv, "field 'recordRv'", RecyclerView.class);
    target.refreshView = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'refreshView'", SwipeRefreshLayout.class);
    target.timeStl = Utils.findRequiredViewAsType(source, R.id.time_stl, "field 'timeStl'", SlidingTabLayout.class);
    target.invisibleVp = Utils.findRequiredViewAsType(source, R.id.invisible_vp, "field 'invisibleVp'", ViewPager2.class);
    target.validTimeTv = Utils.findRequiredViewAsType(source, R.id.valid_time_tv, "field 'validTimeTv'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveTimeFragment target = this.target;
    // A repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the five fields set in the constructor.
    target.recordRv = null;
    target.refreshView = null;
    target.timeStl = null;
    target.invisibleVp = null;
    target.validTimeTv = null;
  }
}
