/*
 * Wires ContactActivity's tab layout, pager and back button from a root view, and undoes this in
 * unbind. Back clicks pass through a DebouncingOnClickListener to onViewClicked.
 */
package com.lorbevia.mangostar.ui.me.info.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.lorbevia.mangostar.R;

public class ContactActivity_ViewBinding implements Unbinder {
  private ContactActivity target;

  /**
   * Held so unbind can remove the click listener it set.
   */
  private View backView;

  @UiThread
  public ContactActivity_ViewBinding(final ContactActivity target, View source) {
    this.target = target;

    View view;
    // The description string is used in the error raised when the id is missing or the view has
    // another type.
    target.contactSlTab = Utils.findRequiredViewAsType(source, R.id.contact_sl_tab, "field 'contactSlTab'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager2.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactActivity target = this.target;
    // unbind works once; a second call finds target cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contactSlTab = null;
    target.viewPager = null;

    // Removing the listener drops the anonymous listener's reference to the activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
