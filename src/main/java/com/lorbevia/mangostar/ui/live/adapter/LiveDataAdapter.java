/*
 * Fills each row of a finished-live summary list with a name and a score, through a view-binding
 * holder. The adapter builds holders of LiveDataViewHolder, so the binding is ready before convert
 * runs.
 */
package com.lorbevia.mangostar.ui.live.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.LiveFinishData;
import com.lorbevia.mangostar.databinding.ItemLiveDataBinding;

public class LiveDataAdapter extends BaseQuickAdapter<LiveFinishData, LiveDataAdapter.LiveDataViewHolder> {

  public LiveDataAdapter() {
    super(R.layout.item_live_data);
  }

  @Override
  protected void convert(@NonNull LiveDataAdapter.LiveDataViewHolder holder, LiveFinishData item) {
    //昵称
    holder.binding.nameTv.setText(item.getName());
    //收益
    holder.binding.scoreTv.setText(String.valueOf(item.getScore()));
  }

  public static class LiveDataViewHolder extends BaseViewHolder {

    private final ItemLiveDataBinding binding;

    public LiveDataViewHolder(View itemView) {
      super(itemView);
      // Binds the row layout once per holder, so convert reaches its views without repeated
      // lookups.
      this.binding = ItemLiveDataBinding.bind(itemView);
    }
  }
}
