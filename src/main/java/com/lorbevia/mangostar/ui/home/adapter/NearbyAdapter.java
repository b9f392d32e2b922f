/*
 * Binds anchors into two card layouts chosen by item type: type 0 uses the standard live card and
 * type 1 a nearby card that shows distance. The select panel, frame overlay and like-button wiring
 * are bound before the type check, so both layouts must contain those view ids. One anchor at a
 * time is marked through the public selectedPosition index and each anchor's selected flag. remove
 * keeps that index on the same anchor after the list shrinks.
 */
package com.lorbevia.mangostar.ui.home.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.Anchor;
import com.lorbevia.mangostar.data.model.Live;
import com.lorbevia.mangostar.data.model.UserBase;
import com.lorbevia.mangostar.loader.image.ImageLoader;
import com.lorbevia.mangostar.util.ImageLoadHelper;
import com.lorbevia.mangostar.util.NumberFormatUtil;

import java.util.List;

public class NearbyAdapter extends BaseMultiItemQuickAdapter<Anchor, BaseViewHolder> {

    /**
     * Holds the data index of the anchor whose panel is open, or -1 when none is. Header rows are
     * not counted in this index.
     */
    public int selectedPosition = -1;

    /**
     * Registers a layout for item types 0 and 1; convert binds only these two types.
     */
    public NearbyAdapter(List<Anchor> data) {
        super(data);
        addItemType(0, R.layout.item_live);
        addItemType(1, R.layout.item_live_nearby);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Anchor item) {
        LinearLayoutCompat selectPanel = helper.getView(R.id.live_select_panel);
        AppCompatImageView selectImage = helper.getView(R.id.btn_select);
        FrameLayout hideFrameLayout = helper.getView(R.id.hide_frame_layout);
        FrameLayout cancelFrameLayout = helper.getView(R.id.cancel_frame_layout);

        // The frame overlay is looked up before the type check because both branches below load
        // and toggle it.
        ImageView frameImage = helper.getView(R.id.live_frame);
        // The data index is captured at bind time and used by the select listener.
        int position = getData().indexOf(item);
        selectPanel.setVisibility(item.selected() ? View.VISIBLE : View.GONE);
        selectImage.setOnClickListener(view -> selectAnchor(selectPanel, position, item, view));
        hideFrameLayout.setOnClickListener(view -> hideSelectedPanel(selectPanel, item, view));
        cancelFrameLayout.setOnClickListener(view -> hidePanelAndDeselect(selectPanel, item, view));
        helper.addOnClickListener(R.id.like_button);

        // In the standard card the badge is the cover label image when one is present, otherwise
        // the live's first tag. Unlike the main live list, this branch has no rank text or country
        // flag.
        if (item.getItemType() == 0) {
            ImageView cover_label = helper.getView(R.id.cover_label);
            AppCompatTextView tvTag = helper.getView(R.id.value);
            AppCompatImageView tvPK = helper.getView(R.id.icon_pk);
            AppCompatTextView tvPopularity = helper.getView(R.id.cover_right_text);
            AppCompatTextView title_txt = helper.getView(R.id.tv_live_title);

            Live live = item.getLive();
            // Without a live, only the tag and PK views are hidden.
            if (live == null) {
                tvTag.setVisibility(View.GONE);
                tvPK.setVisibility(View.GONE);
            } else {
                title_txt.setText(live.getTitle());
                tvPopularity.setText(NumberFormatUtil.formatCount(live.getAudienceCount()));

                ImageLoadHelper.Companion.getInstance().loadCover(mContext, live.getCover(), (ImageView) helper.getView(R.id.cover));

                String coverLabelUrl = live.getCoverLabelUrl();
                List<String> tags = live.getTags();
                if (!TextUtils.isEmpty(coverLabelUrl)) {
                    cover_label.setVisibility(View.VISIBLE);
                    tvTag.setVisibility(View.GONE);
                    new ImageLoader.Builder(mContext)
                            .build()
                            .loadImage(coverLabelUrl, cover_label);
                } else {
                    cover_label.setVisibility(View.GONE);
                    if (tags != null && !tags.isEmpty()) {
                        tvTag.setVisibility(View.VISIBLE);
                        tvTag.setText(tags.get(0));
                    } else {
                        tvTag.setVisibility(View.GONE);
                    }
                }

                tvPK.setVisibility(live.inPk() ? View.VISIBLE : View.GONE);
                if (!TextUtils.isEmpty(live.getFrameUrl())) {
                    new ImageLoader.Builder(mContext)
                            .build()
                            .loadImage(live.getFrameUrl(), frameImage);
                }

                frameImage.setVisibility(TextUtils.isEmpty(live.getFrameUrl()) ? View.GONE : View.VISIBLE);
            }

            UserBase userBase = item.getUserBase();
            if (userBase != null) {
                helper.setText(R.id.nick, userBase.getName());
            }
        } else if (item.getItemType() == 1) {
            Live live = item.getLive();
            if (live != null) {
                helper.setText(R.id.distance, live.getDistance());

                ImageLoadHelper.Companion.getInstance().loadCover(mContext, live.getCover(), (ImageView) helper.getView(R.id.cover));

                if (!TextUtils.isEmpty(live.getFrameUrl())) {
                    new ImageLoader.Builder(mContext)
                            .build()
                            .loadImage(live.getFrameUrl(), frameImage);
                }

                frameImage.setVisibility(TextUtils.isEmpty(live.getFrameUrl()) ? View.GONE : View.VISIBLE);
            }

            UserBase userBase = item.getUserBase();
            if (userBase != null) {
                helper.setText(R.id.nick, userBase.getName());
            }
        }

    }

    /**
     * Removal shifts the indices of later items, so the stored index is looked up again from the
     * selected anchor instead of left pointing at a different anchor.
     */
    @Override
    public void remove(int position) {
        // The selected anchor is captured before removal. For example, with the anchor at index 3
        // selected, removing index 1 shifts it to index 2, and the lookup after removal stores 2.
        Anchor selected = selectedPosition > -1 && selectedPosition < getData().size() ? getData().get(selectedPosition) : null;
        super.remove(position);
        selectedPosition = selected == null ? -1 : getData().indexOf(selected);
    }

    /**
     * Makes this anchor the only selection. It clears the previous anchor's flag and hides that
     * anchor's panel when its row is laid out, at view position header count plus data index. It
     * then stores this index and sets this anchor's flag.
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
     * Hiding and cancelling both close the panel, reset the index to -1 and clear this anchor's
     * flag.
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
