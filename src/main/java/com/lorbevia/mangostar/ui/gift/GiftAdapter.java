/*
 * Shows each gift as a grid cell with its name, price, count, optional tag image and icon, and
 * sends taps on the icon or the combo view to handleGiftClick. A tap first reports the position
 * and gift to the registered listener. Then, if combo is shown and selection is enabled, it
 * dismisses the combo of the previously selected cell, stores this cell's combo under its position
 * and triggers it. Partial refreshes arrive through convertPayloads. handleGiftClick calls the
 * listener with no null check, so setListener is needed before any tap.
 */
package com.lorbevia.mangostar.ui.gift;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.Gift;
import com.lorbevia.mangostar.loader.image.ImageLoader;
import com.lorbevia.mangostar.ui.widget.comboview.ComboView;

import java.util.List;

public class GiftAdapter extends BaseQuickAdapter<Gift, BaseViewHolder> {

  /**
   * Keyed by adapter layout position and filled only in handleGiftClick, so a "delete" or "stop"
   * payload does nothing for a cell that was never tapped while selection was enabled.
   */
  private SparseArray<ComboView> comboViews;
  private OnGiftActionListener listener;
  /**
   * -1 means nothing is selected yet; comboViews.get(-1) returns null, so the first tap has no old
   * combo to dismiss.
   */
  private int selectedPosition = -1;
  private boolean showCombo;
  private boolean selectionEnabled;

  public GiftAdapter(boolean showCombo) {
    super(R.layout.item_gift);
    this.showCombo = showCombo;
    this.comboViews = new SparseArray<>();
  }

  @Override protected void convert(@NonNull BaseViewHolder helper, Gift item) {
    AppCompatImageView ivLabel = helper.getView(R.id.iv_label);
    AppCompatTextView tvCount = helper.getView(R.id.tv_count);
    AppCompatImageView ivIcon = helper.getView(R.id.iv_icon);
    ComboView comboView = helper.getView(R.id.combo_view);
    // Resets the combo on every full bind because recycled holders can still carry the combo state
    // of another gift.
    comboView.forceHide();
    helper.setText(R.id.tv_name, item.getName());
    helper.setText(R.id.tv_price, String.valueOf(item.getPrice()));
    updateCount(tvCount, item.getCount());
    if (TextUtils.isEmpty(item.getTag())) {
      ivLabel.setVisibility(View.GONE);
    } else {
      ivLabel.setVisibility(View.VISIBLE);

      new ImageLoader.Builder(mContext).build().loadImage(item.getTag(), ivLabel);
    }

    ImageLoader.Builder builder = new ImageLoader.Builder(mContext);
    builder.placeholder(R.drawable.placeholder_gift);
    builder.error(R.drawable.placeholder_gift);
    builder.build().loadImage(item.getIconUrl(), ivIcon);
    // The position is captured at bind time and closed over by both click lambdas below.
    int position = helper.getLayoutPosition();
    ivIcon.setOnClickListener(v -> onIconClick(comboView, position, v));
    comboView.setOnClickListener(v -> onComboClick(comboView, position, v));
    comboView.setOnComboListener(new ComboView.ComboListener() {
      @Override public void onComboStarted() {
      }

      @Override public void onComboFinished() {
        if (listener != null) {
          listener.onComboFinished();
        }
      }
    });
  }

  @Override protected void convertPayloads(@NonNull BaseViewHolder helper, Gift item,
      @NonNull List<Object> payloads) {
    // Only the first payload is examined, and only String and Long payloads are acted on.
    Object o = payloads.get(0);
    if (o instanceof String) {
      String action = (String) o;
      int position = helper.getLayoutPosition();
      switch (action) {
        case "delete":
          // delete combo view
          ComboView comboView = comboViews.get(position);
          if (comboView != null) {
            comboView.dismiss();
          }
          break;

        case "stop":
          // force hide combo view
          ComboView comboView1 = comboViews.get(position);
          if (comboView1 != null) {
            comboView1.forceHide();
          }
          break;
      }
    } else if (o instanceof Long) {
      // For example, notifyItemChanged(pos, 4L) stores 4 on the item and shows "4"; a value of
      // zero or less hides the count.
      long count = (long) o;
      item.setCount(count);
      AppCompatTextView tvCount = helper.getView(R.id.tv_count);
      updateCount(tvCount, count);
    }
  }

  private void onIconClick(ComboView comboView, int position, View v) {
    handleGiftClick(comboView, position);
  }

  private void onComboClick(ComboView comboView, int position, View v) {
    handleGiftClick(comboView, position);
  }

  private void handleGiftClick(ComboView comboView, int position) {
    // The listener runs before selectionEnabled is read, so a setSelectionEnabled call made inside
    // the listener decides whether this same tap triggers the combo.
    listener.onGiftSelected(position, getItem(position));
    if (!showCombo) {
      comboView.setVisibility(View.GONE);
      return;
    }
    if (selectionEnabled) {
      // dismiss the combo of the previously selected gift
      if (selectedPosition != position) {
        ComboView oldComboView = comboViews.get(selectedPosition);
        if (oldComboView != null) {
          oldComboView.dismiss();
        }
      }
      selectedPosition = position;
      comboViews.put(position, comboView);
      comboView.trigger();
    }
  }

  /**
   * Hides the count label for zero or negative counts.
   */
  @SuppressLint("SetTextI18n") private void updateCount(AppCompatTextView tvCount, long count) {
    if (count > 0) {
      tvCount.setVisibility(View.VISIBLE);
      tvCount.setText(String.valueOf(count));
    } else {
      tvCount.setVisibility(View.GONE);
    }
  }

  public void setListener(OnGiftActionListener listener) {
    this.listener = listener;
  }

  public void setSelectionEnabled(boolean selectionEnabled) {
    this.selectionEnabled = selectionEnabled;
  }

  public interface OnGiftActionListener {
    void onGiftSelected(int position, Gift gift);

    void onComboFinished();
  }
}
