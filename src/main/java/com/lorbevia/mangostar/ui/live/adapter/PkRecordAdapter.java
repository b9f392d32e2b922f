/*
 * Binds rows of past PK results: each side's name, score and avatar, plus result badges. convert
 * picks exactly one of three badge helpers. A give-up decides the result first, then the scores
 * decide it, and equal scores count as a draw. Each helper sets both result views, so a recycled
 * row never keeps badges from its old item.
 */
package com.lorbevia.mangostar.ui.live.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.PkRecord;
import com.lorbevia.mangostar.data.model.UserBase;
import com.lorbevia.mangostar.util.ImageLoadHelper;

public class PkRecordAdapter extends BaseQuickAdapter<PkRecord, BaseViewHolder> {

  public PkRecordAdapter() {
    super(R.layout.item_pk_record);
  }

  /**
   * Both users are dereferenced, so a record needs both self and opponent present.
   */
  private void loadAvatars(@NonNull BaseViewHolder helper, UserBase self, UserBase opponent) {
    ImageLoadHelper.Companion.getInstance().loadAvatar(mContext, self.getAvatar(),
        (ImageView) helper.getView(R.id.pk_record_self_avatar));
    ImageLoadHelper.Companion.getInstance().loadAvatar(mContext, opponent.getAvatar(),
        (ImageView) helper.getView(R.id.pk_record_opponent_avatar));
  }

  /**
   * Sets the visibility of both result views and puts the lose icon on the opponent's view.
   */
  private void showSelfLoses(@NonNull BaseViewHolder helper) {
    helper.setGone(R.id.pk_record_self_result, false);
    helper.setGone(R.id.pk_record_opponent_result, true);
    helper.setImageResource(R.id.pk_record_opponent_result, R.drawable.ic_pk_lose);
  }

  /**
   * Mirrors showSelfLoses: the visibility is set the other way round, and the lose icon goes on
   * the self view.
   */
  private void showOpponentLoses(@NonNull BaseViewHolder helper) {
    helper.setGone(R.id.pk_record_opponent_result, false);
    helper.setGone(R.id.pk_record_self_result, true);
    helper.setImageResource(R.id.pk_record_self_result, R.drawable.ic_pk_lose);
  }

  /**
   * Shows both badges with the draw icon. It uses setVisible, so it also undoes the GONE state a
   * previous bind may have left on either view.
   */
  private void showDraw(@NonNull BaseViewHolder helper) {
    helper.setVisible(R.id.pk_record_self_result, true);
    helper.setVisible(R.id.pk_record_opponent_result, true);
    helper.setImageResource(R.id.pk_record_self_result, R.drawable.ic_pk_draw);
    helper.setImageResource(R.id.pk_record_opponent_result, R.drawable.ic_pk_draw);
  }

  @Override
  protected void convert(@NonNull BaseViewHolder helper, PkRecord item) {
    UserBase self = item.getSelf();
    UserBase opponent = item.getOpponent();
    long selfScore = item.getSelfScore();
    long opponentScore = item.getOpponentScore();

    helper.setText(R.id.pk_record_self_name, self.getName());
    helper.setText(R.id.pk_record_opponent_name, opponent.getName());
    // The same format string is used for both scores, so both sides are shown the same way.
    String value = mContext.getString(R.string.pk_score_format);
    helper.setText(R.id.pk_record_self_score, String.format(value, item.getSelfScore()));
    helper.setText(R.id.pk_record_opponent_score, String.format(value, item.getOpponentScore()));

    // A give-up takes priority over the scores: a side that gave up loses even if it scored
    // higher. For example, selfGiveup with scores 500 to 100 still calls showSelfLoses.
    if (item.selfGiveup()) {
      showSelfLoses(helper);
    } else if (item.opponentGiveup()) {
      showOpponentLoses(helper);
    } else if (selfScore > opponentScore) {
      showOpponentLoses(helper);
    } else if (selfScore < opponentScore) {
      showSelfLoses(helper);
    } else {
      // Reached only when neither side gave up and the two scores are equal.
      showDraw(helper);
    }

    loadAvatars(helper, self, opponent);
  }
}
