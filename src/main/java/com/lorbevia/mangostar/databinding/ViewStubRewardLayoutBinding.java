/*
 * Satisfies ViewBinding for a layout rooted in RewardLayout: getRoot hands back the rootView
 * field, typed as RewardLayout so callers need no cast.
 */
package com.lorbevia.mangostar.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.ui.widget.rewardlayout2.RewardLayout;

public final class ViewStubRewardLayoutBinding implements ViewBinding {
  @NonNull
  private RewardLayout rootView;

  @Override
  @NonNull
  public RewardLayout getRoot() {
    return rootView;
  }
}
