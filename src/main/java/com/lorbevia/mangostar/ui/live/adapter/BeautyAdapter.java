/*
 * Shows one labelled seek bar per EffectParam, with the param value times 100 as the progress.
 * Changes the user drags are written back into the item and passed to the activity-scoped
 * BeautyViewModel.
 */
package com.lorbevia.mangostar.ui.live.adapter;

import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tt.beauty.entity.EffectParam;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.vm.BeautyViewModel;

public class BeautyAdapter extends BaseQuickAdapter<EffectParam, BaseViewHolder> {

    private BeautyViewModel viewModel;

    public BeautyAdapter(FragmentActivity activity) {
        super(R.layout.item_beauty);
        // A ViewModelProvider keyed on the activity returns the instance shared by other
        // components of the same activity.
        viewModel = new ViewModelProvider(activity).get(BeautyViewModel.class);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, EffectParam item) {
        helper.setText(R.id.beauty_kind, item.getKind());
        SeekBar seekBar = helper.getView(R.id.live_room_beauty_filter_item_seek_bar);
        // Multiplying by 100 maps 0.35 to progress 35. The int cast truncates, so 0.357 also
        // becomes 35.
        seekBar.setProgress((int) (item.getValue() * 100));
        // A new listener replaces the one from the previous binding, so a recycled bar updates
        // only its current item.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Changes that did not come from the user are ignored, so programmatic progress
                // updates never write back into the item or the view model.
                if (fromUser) {
                    // Mutates the bound item in place before handing it to selectBeauty, so the
                    // list and the view model see the same object.
                    item.setValue(progress / 100f);
                    viewModel.selectBeauty(item);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }
}
