/*
 * Binds rows of a PK contribution list through a view-binding holder: name, score, avatar, level
 * and VIP icons, rank number and a trophy for the top three. The adapter builds
 * ContributionViewHolder, so convert can read the binding directly. getUser() is dereferenced for
 * every field, so each item must carry a user.
 */
package com.lorbevia.mangostar.ui.live.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.PkContribution;
import com.lorbevia.mangostar.databinding.ItemPkContributionBinding;
import com.lorbevia.mangostar.loader.image.ImageLoader;
import com.lorbevia.mangostar.util.ImageLoadHelper;

public class PkContributionAdapter extends BaseQuickAdapter<PkContribution, PkContributionAdapter.ContributionViewHolder> {

  public PkContributionAdapter() {
    super(R.layout.item_pk_contribution);
  }

  @Override
  protected void convert(@NonNull ContributionViewHolder helper, PkContribution item) {
    //昵称
    helper.binding.nameTv.setText(item.getUser().getName());
    //收益
    helper.binding.scoreTv.setText(String.valueOf(item.getScore()));
    //头像
    ImageLoadHelper.Companion.getInstance().loadAvatar(mContext, item.getUser().getAvatar(), helper.binding.avatarIv);
    //用户等级
    new ImageLoader.Builder(mContext).build().loadImage(item.getUser().getLevelIcon(), helper.binding.levelIv);
    //VIP
    new ImageLoader.Builder(mContext).build().loadImage(item.getUser().getVipLevelIcon(), helper.binding.vipIv);
    //序号
    helper.binding.rankTv.setText(String.valueOf(item.getRank()));

    //设置前三名奖杯图标
    int rank = item.getRank();
    // Ranks 1 to 3 get a trophy image. Every other rank sets resource 0, which clears any trophy
    // left on a recycled holder.
    switch (rank) {
      case 1: {
        helper.binding.rankIv.setImageResource(R.drawable.ic_rank_1);
        break;
      }
      case 2: {
        helper.binding.rankIv.setImageResource(R.drawable.ic_rank_2);
        break;
      }
      case 3: {
        helper.binding.rankIv.setImageResource(R.drawable.ic_rank_3);
        break;
      }
      default: {
        helper.binding.rankIv.setImageResource(0);
      }
    }

    // Taps on the avatar reach the adapter's child-click callback.
    helper.addOnClickListener(R.id.img_avatar);
  }

  public static class ContributionViewHolder extends BaseViewHolder {

    private final ItemPkContributionBinding binding;

    public ContributionViewHolder(View itemView) {
      super(itemView);
      // Binds the row layout once per holder so convert can use the binding's fields directly.
      this.binding = ItemPkContributionBinding.bind(itemView);
    }
  }
}
