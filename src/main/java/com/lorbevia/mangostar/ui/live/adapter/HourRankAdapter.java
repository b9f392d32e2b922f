/*
 * Binds each row of an hourly gift ranking: its position, a tip line, the gap to the row above,
 * the anchor's name and avatar, and a live animation. The rank comes from the holder's position
 * rather than from the item, so rows must be bound in list order. The first row shows a top tip
 * and no gap. Each later row reads the previous item's count from mData to work out how far behind
 * it is.
 */
package com.lorbevia.mangostar.ui.live.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorbevia.mangostar.R;
import com.opensource.svgaplayer.SVGAImageView;
import com.lorbevia.mangostar.ViewExtensionsKt;
import com.lorbevia.mangostar.data.model.GiftRank;
import com.lorbevia.mangostar.data.model.UserBase;
import com.lorbevia.mangostar.data.model.manager.ActivityManager;
import com.lorbevia.mangostar.ui.live.activity.LivePushActivity2;
import com.lorbevia.mangostar.ui.widget.AvatarView2;
import com.lorbevia.mangostar.util.NumberFormatUtil;

public class HourRankAdapter extends BaseQuickAdapter<GiftRank, BaseViewHolder> {

  /**
   * Read once when the adapter is built, so it never changes even if the push screen later starts
   * or stops; while it is true, no row plays the live animation.
   */
  private final boolean livePushRunning;

  public HourRankAdapter() {
    super(R.layout.item_rank_hour);

    // Asks the app's activity tracker whether LivePushActivity2 is running, matching it by class
    // name.
    livePushRunning =
        ActivityManager.getInstance().isRunning(LivePushActivity2.class.getName());
  }

  @Override
  protected void convert(@NonNull BaseViewHolder helper, GiftRank item) {
    //序号
    TextView rankTv = (AppCompatTextView) helper.getView(R.id.hour_rank_rank);
    //昵称
    TextView nameTv = (AppCompatTextView) helper.getView(R.id.hour_rank_name);
    //文案
    AppCompatTextView tipTv = (AppCompatTextView) helper.getView(R.id.hour_rank_tip);
    //收益
    TextView countTv = (AppCompatTextView) helper.getView(R.id.hour_rank_count);
    //头像
    AvatarView2 avatarView = helper.getView(R.id.hour_rank_avatar);
    //开播动效
    SVGAImageView svgaImageView = helper.getView(R.id.hour_rank_svga);
    //点击
    helper.addOnClickListener(R.id.headerImg);

    // The layout position is zero-based, so the text shown is one higher: position 0 shows "1".
    int rank = helper.getLayoutPosition();
    rankTv.setText(String.valueOf(rank + 1));

    // The top row has no one above it, so the count view is hidden rather than showing a gap.
    if (rank == 0) {
      tipTv.setText(R.string.hour_rank_top_tip);
      tipTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_hour_rank_top, 0, 0, 0);
      countTv.setVisibility(View.GONE);
    } else {
      tipTv.setText(R.string.hour_rank_behind_tip);
      // Clears the drawable the top row set, because a recycled holder may still carry the top
      // icon.
      tipTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
      //上一名收益 - 当前收益 = 距上一名差距

      long sub = mData.get(rank - 1).getCount() - item.getCount();
      // The gap is the previous count minus this count: 1500 and 1200 give 300. mData.get(rank -
      // 1) assumes the layout position equals the data index, so any row placed before the first
      // item would shift the lookup.
      countTv.setVisibility(View.VISIBLE);
      countTv.setText(NumberFormatUtil.formatCount(sub));
    }

    // getUser() is dereferenced without a check, so every GiftRank must carry a user.
    UserBase anchor = item.getUser();
    //昵称
    nameTv.setText(anchor.getName());
    //头像
    avatarView.updateAvatar(anchor.getAvatar(), anchor.getHeadwear());

    // The animation plays only when the push screen was not running at construction and the item
    // has a live session. In every other case the view is hidden and its animation stopped, so a
    // recycled holder does not keep playing.
    if (!livePushRunning && item.getLive() != null) {
      ViewExtensionsKt.loadLiveSvga(svgaImageView, item.getLive());
    } else {
      svgaImageView.setVisibility(View.GONE);
      svgaImageView.stopAnimation();
    }
  }
}
