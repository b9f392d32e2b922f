/*
 * Connects UserInfoEditActivity to its layout. The constructor looks up each required view under
 * the given source and stores the photo slots, avatar image and text views into the activity's
 * fields. It attaches debounced click listeners that all route to the activity's single
 * onViewClicked(View). Views that only carry a click handler are kept in this class's private
 * fields so unbind can detach them. The constructor must run before the activity touches any bound
 * field, and unbind may be called only once: a second call throws, and afterwards the activity's
 * fields are null and no listener remains on these views.
 */
package com.lorbevia.mangostar.ui.me.info.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbevia.mangostar.R;

public class UserInfoEditActivity_ViewBinding implements Unbinder {
  /**
   * The activity that receives the bound views. unbind sets it to null, which is how a second
   * unbind call is detected.
   */
  private UserInfoEditActivity target;

  /**
   * Each of these View fields keeps a view that was given a click listener, only so unbind can
   * clear that listener; no other member here reads them.
   */
  private View photoImg1View;

  private View photoImg2View;

  private View photoImg3View;

  private View photoImg4View;

  private View photoImg5View;

  private View backView;

  private View avatarItemView;

  private View nameItemView;

  private View countryItemView;

  private View birthdayItemView;

  private View bioItemView;

  private View genderItemView;

  @UiThread
  public UserInfoEditActivity_ViewBinding(final UserInfoEditActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, and the description string names
    // the field and method in that error. The same view is then cast for the activity's field and
    // reused for the listener.
    view = Utils.findRequiredView(source, R.id.user_info_img1, "field 'photoImg1' and method 'onViewClicked'");
    target.photoImg1 = Utils.castView(view, R.id.user_info_img1, "field 'photoImg1'", AppCompatImageView.class);
    photoImg1View = view;
    // DebouncingOnClickListener ignores further debounced clicks, on this or any other bound view,
    // until a re-enable posted to the main thread runs. A fast double tap therefore reaches
    // onViewClicked once, and the activity tells the views apart by v's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_info_img2, "field 'photoImg2' and method 'onViewClicked'");
    target.photoImg2 = Utils.castView(view, R.id.user_info_img2, "field 'photoImg2'", AppCompatImageView.class);
    photoImg2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_info_img3, "field 'photoImg3' and method 'onViewClicked'");
    target.photoImg3 = Utils.castView(view, R.id.user_info_img3, "field 'photoImg3'", AppCompatImageView.class);
    photoImg3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_info_img4, "field 'photoImg4' and method 'onViewClicked'");
    target.photoImg4 = Utils.castView(view, R.id.user_info_img4, "field 'photoImg4'", AppCompatImageView.class);
    photoImg4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_info_img5, "field 'photoImg5' and method 'onViewClicked'");
    target.photoImg5 = Utils.castView(view, R.id.user_info_img5, "field 'photoImg5'", AppCompatImageView.class);
    photoImg5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These display views get no listener, so they are only assigned to the activity and need no
    // field here; findRequiredViewAsType does the lookup and cast in one step.
    target.headImg = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'headImg'", AppCompatImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameTv'", AppCompatTextView.class);
    target.genderTv = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'genderTv'", AppCompatTextView.class);
    target.countryTv = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'countryTv'", AppCompatTextView.class);
    target.birthdayTv = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'birthdayTv'", AppCompatTextView.class);
    target.bioTv = Utils.findRequiredViewAsType(source, R.id.tv_bio, "field 'bioTv'", AppCompatTextView.class);
    // From here on the views are click targets only. The description names just the method, and
    // the activity gets no field for them.
    view = Utils.findRequiredView(source, R.id.lv_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_edit_avatar, "method 'onViewClicked'");
    avatarItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_name, "method 'onViewClicked'");
    nameItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_edit_country, "method 'onViewClicked'");
    countryItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_birthday, "method 'onViewClicked'");
    birthdayItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_bio, "method 'onViewClicked'");
    bioItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_edit_gender, "method 'onViewClicked'");
    genderItemView = view;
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
    // Copying target to a local before nulling the field lets the rest of the method clear the
    // activity's fields while the binding already reads as cleared.
    UserInfoEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the view tree, so using them after
    // unbind fails with a NullPointerException instead of acting on stale views.
    target.photoImg1 = null;
    target.photoImg2 = null;
    target.photoImg3 = null;
    target.photoImg4 = null;
    target.photoImg5 = null;
    target.headImg = null;
    target.nameTv = null;
    target.genderTv = null;
    target.countryTv = null;
    target.birthdayTv = null;
    target.bioTv = null;

    // Each listener is removed before its view is dropped. The anonymous listeners capture the
    // activity, so a view that outlives the binding would otherwise keep the activity reachable.
    photoImg1View.setOnClickListener(null);
    photoImg1View = null;
    photoImg2View.setOnClickListener(null);
    photoImg2View = null;
    photoImg3View.setOnClickListener(null);
    photoImg3View = null;
    photoImg4View.setOnClickListener(null);
    photoImg4View = null;
    photoImg5View.setOnClickListener(null);
    photoImg5View = null;
    genderItemView.setOnClickListener(null);
    genderItemView = null;
    backView.setOnClickListener(null);
    backView = null;
    avatarItemView.setOnClickListener(null);
    avatarItemView = null;
    nameItemView.setOnClickListener(null);
    nameItemView = null;
    countryItemView.setOnClickListener(null);
    countryItemView = null;
    birthdayItemView.setOnClickListener(null);
    birthdayItemView = null;
    bioItemView.setOnClickListener(null);
    bioItemView = null;
  }
}
