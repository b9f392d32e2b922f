package com.lorbevia.mangostar.ui.live.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorbevia.mangostar.data.model.PkRecord;
import com.lorbevia.mangostar.data.model.UserBase;
import com.lorbevia.mangostar.util.ImageLoadHelper;

/**
 * PK history rows: names, scores and avatars for both sides, plus result markers.
 */
public class PkRecordAdapter extends BaseQuickAdapter<PkRecord, BaseViewHolder> {

  public PkRecordAdapter() {
    super(2131493264);
  }

  private void loadAvatars(@NonNull BaseViewHolder helper, UserBase self, UserBase opponent) {
    ImageLoadHelper.Companion.getInstance().loadAvatar(mContext, self.getAvatar(),
        (ImageView) helper.getView(2131297492));
    ImageLoadHelper.Companion.getInstance().loadAvatar(mContext, opponent.getAvatar(),
        (ImageView) helper.getView(2131297490));
  }

  /**
   * The two loss helpers are mirror images: each shows one marker and hides the other.
   */
  private void showSelfLoses(@NonNull BaseViewHolder helper) {
    helper.setGone(2131297493, false);
    helper.setGone(2131297491, true);
    helper.setImageResource(2131297491, 2131166537);
  }

  private void showOpponentLoses(@NonNull BaseViewHolder helper) {
    helper.setGone(2131297491, false);
    helper.setGone(2131297493, true);
    helper.setImageResource(2131297493, 2131166537);
  }

  /**
   * Both markers get the same draw image and are made visible, since a recycled row may have
   * hidden one.
   */
  private void showDraw(@NonNull BaseViewHolder helper) {
    helper.setVisible(2131297493, true);
    helper.setVisible(2131297491, true);
    helper.setImageResource(2131297493, 2131166078);
    helper.setImageResource(2131297491, 2131166078);
  }

  @Override
  protected void convert(@NonNull BaseViewHolder helper, PkRecord item) {
    UserBase self = item.getSelf();
    UserBase opponent = item.getOpponent();
    long selfScore = item.getSelfScore();
    long opponentScore = item.getOpponentScore();

    helper.setText(2131297497, self.getName());
    helper.setText(2131297495, opponent.getName());
    // One template formats both scores.
    String value = mContext.getString(2131821376);
    helper.setText(2131297496, String.format(value, item.getSelfScore()));
    helper.setText(2131297494, String.format(value, item.getOpponentScore()));

    // A give-up decides the result before scores. Self is checked first, so if both sides gave up
    // it shows as a self loss.
    if (item.selfGiveup()) {
      showSelfLoses(helper);
    } else if (item.opponentGiveup()) {
      showOpponentLoses(helper);
    } else if (selfScore > opponentScore) {
      showOpponentLoses(helper);
    } else if (selfScore < opponentScore) {
      showSelfLoses(helper);
    } else {
      // Equal scores with no give-up count as a draw.
      showDraw(helper);
    }

    loadAvatars(helper, self, opponent);
  }
}
