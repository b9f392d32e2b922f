/*
 * Connects FeedbackActivity's layout to it. contentEt and feedbackImg are filled from the views,
 * and five views get debouncing click listeners that all forward to onViewClicked with the tapped
 * view. unbind() reverses all of this, only once: it nulls the activity's fields, removes each
 * listener and drops the view references.
 */
package com.lorbevia.mangostar.ui.me.setting.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbevia.mangostar.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  private View backView;

  private View feedbackImgView;

  private View submitView;

  private View editLayoutView;

  private View recordView;

  @UiThread
  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    View view;
    target.contentEt = Utils.findRequiredViewAsType(source, R.id.content_et, "field 'contentEt'", AppCompatEditText.class);
    // The image view is both a bound field and a click target. It is looked up once, cast for the
    // field, and kept as the raw view for the listener.
    view = Utils.findRequiredView(source, R.id.feedback_img_layout, "field 'feedbackImg' and method 'onViewClicked'");
    // castView throws if the view found is not an AppCompatImageView.
    target.feedbackImg = Utils.castView(view, R.id.feedback_img_layout, "field 'feedbackImg'", AppCompatImageView.class);
    feedbackImgView = view;
    // Debouncing drops a tap that arrives before the previous one has been handled. This guards
    // submit and the pick dialog against quick double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_back_iv, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.submit_btn, "method 'onViewClicked'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_layout, "method 'onViewClicked'");
    editLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_record, "method 'onViewClicked'");
    recordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackActivity target = this.target;
    // The null check makes a second unbind() fail loudly instead of touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentEt = null;
    target.feedbackImg = null;

    // Each listener is removed before its reference is dropped, so the views no longer call back
    // into the activity.
    feedbackImgView.setOnClickListener(null);
    feedbackImgView = null;
    backView.setOnClickListener(null);
    backView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    editLayoutView.setOnClickListener(null);
    editLayoutView = null;
    recordView.setOnClickListener(null);
    recordView = null;
  }
}
