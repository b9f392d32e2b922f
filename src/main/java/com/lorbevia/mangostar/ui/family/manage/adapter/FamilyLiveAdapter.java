/*
 * Shows family live anchors as cover-and-name rows, each with an options bar opened by its
 * selection icon. The open row's index is kept in selectedPosition, inherited from
 * BaseLiveAdapter, and each Anchor also carries a selected flag. convert reads that flag to
 * restore the bar on recycled rows. Opening one row closes the previously opened row, and the
 * clear and close buttons both hide the bar and reset the selection.
 */
package com.lorbevia.mangostar.ui.family.manage.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.Anchor;
import com.lorbevia.mangostar.data.model.UserBase;
import com.lorbevia.mangostar.ui.home.adapter.BaseLiveAdapter;
import com.lorbevia.mangostar.util.ImageLoadHelper;

public class FamilyLiveAdapter extends BaseLiveAdapter {

    public FamilyLiveAdapter() {
        super(R.layout.ativity_family_location_room);
    }

    /**
     * 选择主播
     */
    private void selectAnchor(LinearLayoutCompat layoutCompat, int position, Anchor anchor, View view) {
        layoutCompat.setVisibility(View.VISIBLE);
        // The old row is only cleared when the index names a different row that still exists.
        // Tapping the open row again keeps it open, and an index left over after the list shrank
        // is skipped.
        if (selectedPosition > -1 && selectedPosition != position && selectedPosition < getData().size()) {
            getData().get(selectedPosition).setSelected(false);
            // Adapter positions include header views, hence the offset. The view is null when that
            // row is off screen; its cleared flag then hides the bar when the row is next bound.
            View lastOptions = getViewByPosition(getHeaderLayoutCount() + selectedPosition, R.id.rl_options);
            if (lastOptions != null) {
                lastOptions.setVisibility(View.GONE);
            }
        }
        selectedPosition = position;
        anchor.setSelected(true);
    }

    /**
     * 清屏
     */
    private void clearSelection(LinearLayoutCompat layoutCompat, Anchor anchor, View view) {
        layoutCompat.setVisibility(View.GONE);
        selectedPosition = -1;
        anchor.setSelected(false);

    }

    /**
     * 关闭底部选项
     */
    private void dismissSelection(LinearLayoutCompat layoutCompat, Anchor anchor, View view) {
        layoutCompat.setVisibility(View.GONE);
        selectedPosition = -1;
        anchor.setSelected(false);

    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Anchor item) {
        LinearLayoutCompat mLayoutCompat = helper.getView(R.id.rl_options);
        ImageView mIvClick = helper.getView(R.id.iv_object_sel);
        FrameLayout mRlClear = helper.getView(R.id.iv_clear_screen);
        FrameLayout mRlClose = helper.getView(R.id.iv_close);
        ImageView mIvCover = helper.getView(R.id.iv_object_cover);
        ImageLoadHelper.Companion.getInstance().loadCover(mContext, item.getLive().getCover(), mIvCover);
        UserBase userBase = item.getUserBase();
        if (userBase != null) {
            helper.setText(R.id.tv_object_name, userBase.getName());
        }


        // Captured at bind time through indexOf, so the click handlers use the index the item had
        // when this row was last bound.
        int position = getData().indexOf(item);
        mLayoutCompat.setVisibility(item.selected() ? View.VISIBLE : View.GONE);
        mIvClick.setOnClickListener((view) -> {
            selectAnchor(mLayoutCompat, position, item, view);
        });
        mRlClear.setOnClickListener((view) -> {
            clearSelection(mLayoutCompat, item, view);
        });

        mRlClose.setOnClickListener((view) -> {
            dismissSelection(mLayoutCompat, item, view);
        });
        helper.addOnClickListener(R.id.iv_location);
    }
}
