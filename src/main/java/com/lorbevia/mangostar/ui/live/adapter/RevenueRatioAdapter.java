package com.lorbevia.mangostar.ui.live.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.AudioRevenue;
import com.lorbevia.mangostar.databinding.ItemAudioRevenueRatioBinding;

import java.util.Locale;

/**
 * The revenue shares offered in AudioRevenueRatioDialog, four to a row. Each shows its percentage
 * and whether it is the chosen one; a tap on it reaches the child click listener.
 */
public class RevenueRatioAdapter extends BaseQuickAdapter<AudioRevenue, RevenueRatioAdapter.RatioViewHolder> {

    public RevenueRatioAdapter() {
        super(R.layout.item_audio_revenue_ratio);
    }

    @Override
    protected void convert(@NonNull RatioViewHolder helper, AudioRevenue item) {
        helper.binding.checkbox.setText(String.format(Locale.ENGLISH, "%d%%", item.getRatio()));
        helper.binding.checkbox.setChecked(item.isChecked());
        helper.addOnClickListener(R.id.checkbox);
    }

    public static class RatioViewHolder extends BaseViewHolder {
        private final ItemAudioRevenueRatioBinding binding;

        public RatioViewHolder(View itemView) {
            super(itemView);
            binding = ItemAudioRevenueRatioBinding.bind(itemView);
        }
    }
}
