/*
 * Binds anchors into a reduced live card that shows only the title and cover, plus the same select
 * panel used by the main live list. The select, hide and cancel listeners keep one anchor at a
 * time marked, using the inherited selectedPosition index together with each anchor's selected
 * flag. The flag is read back on every bind to restore the panel on recycled rows.
 */
package com.lorbevia.mangostar.ui.home.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.Anchor;
import com.lorbevia.mangostar.data.model.Live;
import com.lorbevia.mangostar.util.ImageLoadHelper;

public class LiveNewAdapter extends BaseLiveAdapter {

    public LiveNewAdapter() {
        super(R.layout.item_live_new);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Anchor item) {
        AppCompatTextView tvTitle = helper.getView(R.id.tv_live_title);
        LinearLayoutCompat selectPanel = helper.getView(R.id.live_select_panel);
        AppCompatImageView selectImage = helper.getView(R.id.btn_select);
        FrameLayout hideFrameLayout = helper.getView(R.id.hide_frame_layout);
        FrameLayout cancelFrameLayout = helper.getView(R.id.cancel_frame_layout);

        Live live = item.getLive();
        // Title and cover are set only when the anchor has a live.
        if (live != null) {
            tvTitle.setText(live.getTitle());
            ImageLoadHelper.Companion.getInstance().loadCover(mContext, live.getCover(), (ImageView) helper.getView(R.id.cover));
        }

        // This is the index in the data list without header rows, captured at bind time for the
        // select listener.
        int position = getData().indexOf(item);

        selectPanel.setVisibility(item.selected() ? View.VISIBLE : View.GONE);
        selectImage.setOnClickListener(view -> selectAnchor(selectPanel, position, item, view));
        hideFrameLayout.setOnClickListener(view -> hideSelectedPanel(selectPanel, item, view));
        cancelFrameLayout.setOnClickListener(view -> hidePanelAndDeselect(selectPanel, item, view));
        helper.addOnClickListener(R.id.like_button);
    }

    /**
     * Follows the same single-selection steps as the main live list. It clears the old anchor's
     * flag and hides that anchor's panel if its row is laid out, at view position header count
     * plus data index. It then records this index and sets this anchor's flag.
     */
    private void selectAnchor(LinearLayoutCompat selectPanel, int position, Anchor anchor, View view) {
        selectPanel.setVisibility(View.VISIBLE);
        if (selectedPosition > -1 && selectedPosition != position && selectedPosition < getData().size()) {
            Anchor lastSelected = getData().get(selectedPosition);
            lastSelected.setSelected(false);

            int headerViewCount = getHeaderLayoutCount();
            View view1 = getViewByPosition(headerViewCount + selectedPosition, R.id.live_select_panel);
            if (view1 != null) {
                view1.setVisibility(View.GONE);
            }
        }

        selectedPosition = position;
        anchor.setSelected(true);
    }

    /**
     * Hiding and cancelling both reset the stored index to -1 and clear this anchor's flag, so the
     * panel stays closed when the row is bound again.
     */
    private void hideSelectedPanel(LinearLayoutCompat selectPanel, Anchor anchor, View view) {
        selectPanel.setVisibility(View.GONE);
        selectedPosition = -1;
        anchor.setSelected(false);
    }

    private void hidePanelAndDeselect(LinearLayoutCompat selectPanel, Anchor anchor, View view) {
        selectPanel.setVisibility(View.GONE);
        selectedPosition = -1;
        anchor.setSelected(false);
    }
}
