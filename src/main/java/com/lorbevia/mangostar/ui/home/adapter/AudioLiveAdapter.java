/*
 * Binds one audio live-room card per Anchor. Each card shows a title, audience count, cover and
 * frame, and a PK badge. It also shows up to five party seat avatars and a top label that is a
 * cover image, a rank tag or the first live tag. A country flag and a per-item option panel
 * complete the card. View holders are reused, so changeable views are reset or set again on every
 * bind. The option panel follows each Anchor's selected flag and the selectedPosition inherited
 * from BaseLiveAdapter, and opening one panel closes the one tracked before.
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

import com.chad.library.adapter.base.BaseViewHolder;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.Anchor;
import com.lorbevia.mangostar.data.model.Country;
import com.lorbevia.mangostar.data.model.Live;
import com.lorbevia.mangostar.data.model.RankPeriod;
import com.lorbevia.mangostar.data.model.RankTag;
import com.lorbevia.mangostar.data.model.UserBase;
import com.lorbevia.mangostar.data.repository.CountryRepo;
import com.lorbevia.mangostar.loader.image.ImageLoader;
import com.lorbevia.mangostar.util.ImageLoadHelper;
import com.lorbevia.mangostar.util.NumberFormatUtil;

import java.util.List;
import java.util.Locale;

public class AudioLiveAdapter extends BaseLiveAdapter {

    public AudioLiveAdapter() {
        super(R.layout.item_live_audio);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Anchor item) {
        AppCompatImageView coverIv = helper.getView(R.id.cover_label_iv);
        AppCompatTextView titleTv = helper.getView(R.id.live_tag_tv);
        AppCompatTextView rankTagTv = helper.getView(R.id.rank_tag_tv);
        AppCompatImageView pkIv = helper.getView(R.id.pk_id);
        AppCompatTextView audienceTv = helper.getView(R.id.audience_tv);
        LinearLayoutCompat areaPanelView = helper.getView(R.id.area_panel);
        AppCompatImageView selectIconImage = helper.getView(R.id.select_icon_iv);
        FrameLayout openIconImage1 = helper.getView(R.id.open_icon_fl_1);
        FrameLayout openIconImage2 = helper.getView(R.id.open_icon_fl_2);
        ImageView coverIv2 = helper.getView(R.id.live_border);
        AppCompatImageView country = helper.getView(R.id.country_icon_iv);
        FrameLayout flSeat1 = helper.getView(R.id.fl_seat_1);
        FrameLayout flSeat2 = helper.getView(R.id.fl_seat_2);
        FrameLayout flSeat3 = helper.getView(R.id.fl_seat_3);
        FrameLayout flSeat4 = helper.getView(R.id.fl_seat_4);
        FrameLayout flSeat5 = helper.getView(R.id.fl_seat_5);
        AppCompatImageView ivSeat1 = helper.getView(R.id.iv_seat_1);
        AppCompatImageView ivSeat2 = helper.getView(R.id.iv_seat_2);
        AppCompatImageView ivSeat3 = helper.getView(R.id.iv_seat_3);
        AppCompatImageView ivSeat4 = helper.getView(R.id.iv_seat_4);
        AppCompatImageView ivSeat5 = helper.getView(R.id.iv_seat_5);
        Live live = item.getLive();
        // Without a Live, the tag label and PK badge are hidden here. The rank tag is hidden too,
        // though the UserBase branch below may show it again.
        if (live == null) {
            rankTagTv.setVisibility(View.GONE);
            titleTv.setVisibility(View.GONE);
            pkIv.setVisibility(View.GONE);
        } else {
            // An empty title falls back to live_room_title formatted with the user's name. With no
            // UserBase, the title view is left as it was.
            if (TextUtils.isEmpty(live.getTitle())) {
                UserBase userBase = item.getUserBase();
                if (userBase != null) {
                    String title = String.format(mContext.getString(R.string.live_room_title), userBase.getName());
                    helper.setText(R.id.live_title_tv, title);
                }
            } else {
                helper.setText(R.id.live_title_tv, live.getTitle());
            }
            audienceTv.setText(NumberFormatUtil.formatCount(live.getAudienceCount()));
            ImageLoadHelper.Companion.getInstance().loadCover(mContext, live.getCover(), (ImageView) helper.getView(R.id.live_cover_iv));
            // The frame image is loaded only when a URL exists, and the same test decides the
            // frame's visibility.
            if (!TextUtils.isEmpty(live.getFrameUrl())) {
                new ImageLoader.Builder(mContext)
                        .build()
                        .loadImage(live.getFrameUrl(), coverIv2);
            }

            coverIv2.setVisibility(TextUtils.isEmpty(live.getFrameUrl())
                    ? View.GONE : View.VISIBLE);
            pkIv.setVisibility(live.inPk() ? View.VISIBLE : View.GONE);

            // All five seats are reset first so a reused holder shows no stale seats. Then one
            // seat is shown per URL, so three URLs show seats 1 to 3, and URLs past the fifth are
            // ignored.
            resetPartyImage(flSeat1, ivSeat1);
            resetPartyImage(flSeat2, ivSeat2);
            resetPartyImage(flSeat3, ivSeat3);
            resetPartyImage(flSeat4, ivSeat4);
            resetPartyImage(flSeat5, ivSeat5);
            List<String> imgUrls = live.getPartyImg();
            if (imgUrls != null && !imgUrls.isEmpty()) {
                String imgLink;
                for (int i = 0; i < imgUrls.size(); i++) {
                    imgLink = imgUrls.get(i);
                    if (i == 0) {
                        flSeat1.setVisibility(View.VISIBLE);
                        loadPartyImg(imgLink, ivSeat1);
                    } else if (i == 1) {
                        flSeat2.setVisibility(View.VISIBLE);
                        loadPartyImg(imgLink, ivSeat2);
                    } else if (i == 2) {
                        flSeat3.setVisibility(View.VISIBLE);
                        loadPartyImg(imgLink, ivSeat3);
                    } else if (i == 3) {
                        flSeat4.setVisibility(View.VISIBLE);
                        loadPartyImg(imgLink, ivSeat4);
                    } else if (i == 4) {
                        flSeat5.setVisibility(View.VISIBLE);
                        loadPartyImg(imgLink, ivSeat5);
                    }
                }
            }
        }
        // The flag is cleared first and set again only when the country lookup finds an entry.
        country.setImageDrawable(null);
        UserBase userBase = item.getUserBase();
        if (userBase != null) {
            RankTag rankTag = userBase.getRankTag();
            // The label follows a fixed order. A cover label URL wins and hides both text labels.
            // Otherwise a rank tag shows with its period text, and failing that the first live tag
            // is shown if there is one.
            String url = live == null ? null : live.getCoverLabelUrl();
            if (TextUtils.isEmpty(url)) {
                coverIv.setVisibility(View.GONE);
                if (rankTag == null) {
                    rankTagTv.setVisibility(View.GONE);
                    List<String> tags = live == null ? null : live.getTags();
                    if (tags != null && !tags.isEmpty()) {
                        titleTv.setVisibility(View.VISIBLE);
                        titleTv.setText(tags.get(0));
                    } else {
                        titleTv.setVisibility(View.GONE);
                    }
                } else {
                    titleTv.setVisibility(View.GONE);
                    rankTagTv.setVisibility(View.VISIBLE);
                    int iRank = rankTag.getRank();
                    RankPeriod period = rankTag.getPeriod();
                    if (period == RankPeriod.DAILY) {
                        // Locale.ENGLISH keeps the rank number in Western digits whatever the
                        // device locale.
                        rankTagTv.setText(String.format(Locale.ENGLISH, mContext.getString(R.string.rank_pref_daily), iRank));
                    } else if (period == RankPeriod.WEEKLY) {
                        rankTagTv.setText(String.format(Locale.ENGLISH, mContext.getString(R.string.rank_pref_weekly), iRank));
                    } else if (period == RankPeriod.MONTHLY) {
                        rankTagTv.setText(String.format(Locale.ENGLISH, mContext.getString(R.string.rank_pref_monthly), iRank));
                    }
                }
                // The flag is looked up only when no cover label is shown.
                CountryRepo countryRepo = new CountryRepo();
                Country c = countryRepo.getCountry(userBase.getCountry());
                if (c != null) {
                    country.setImageResource(c.getFlag());
                }
            } else {
                coverIv.setVisibility(View.VISIBLE);
                titleTv.setVisibility(View.GONE);
                rankTagTv.setVisibility(View.GONE);
                new ImageLoader.Builder(mContext)
                        .build()
                        .loadImage(url, coverIv);
            }
        }

        // pos is the item's index in the data list, not its RecyclerView position; onSelectItem
        // adds the header count when it needs a view.
        int pos = getData().indexOf(item);
        boolean isSelected = item.selected();
        areaPanelView.setVisibility(isSelected ? View.VISIBLE : View.GONE);
        // select_icon_iv opens the panel, and either open icon closes it and clears the selection.
        selectIconImage.setOnClickListener(v -> onSelectItem(areaPanelView, pos, item, v));
        openIconImage1.setOnClickListener(v -> hidePanelAndDeselectAlt(areaPanelView, item, v));
        openIconImage2.setOnClickListener(v -> hidePanelAndDeselect(areaPanelView, item, v));
        // Clicks on live_enter_area are delivered to the adapter's item-child click listener.
        helper.addOnClickListener(R.id.live_enter_area);
    }

    private void onSelectItem(LinearLayoutCompat areaPanelView, int pos, Anchor item, View v) {
        areaPanelView.setVisibility(View.VISIBLE);
        // Only one item keeps its panel open: close the one selected before.
        if (selectedPosition > -1 && selectedPosition != pos && selectedPosition < getData().size()) {
            Anchor anchor = getData().get(selectedPosition);
            anchor.setSelected(false);

            // Stored positions are data indices, so the header count is added; selectedPosition 2
            // with one header becomes RecyclerView position 3. The old panel is hidden directly
            // only if its view is bound right now, and otherwise its cleared selected flag hides
            // it on the next bind.
            int recyclerPosition = selectedPosition + getHeaderLayoutCount();
            View previousPanel = getViewByPosition(recyclerPosition, R.id.area_panel);
            if (previousPanel != null) {
                previousPanel.setVisibility(View.GONE);
            }
        }

        selectedPosition = pos;
        item.setSelected(true);
    }

    private void hidePanelAndDeselect(LinearLayoutCompat areaPanelView, Anchor item, View v) {
        areaPanelView.setVisibility(View.GONE);
        // -1 means no item has its panel open.
        selectedPosition = -1;
        item.setSelected(false);
    }

    private void hidePanelAndDeselectAlt(LinearLayoutCompat areaPanelView, Anchor item, View v) {
        areaPanelView.setVisibility(View.GONE);
        selectedPosition = -1;
        item.setSelected(false);
    }

    /**
     * Hides the seat and restores the placeholder, so a reused holder shows no old avatar before
     * the new one loads.
     */
    private void resetPartyImage(FrameLayout flSeat, AppCompatImageView imageView){
        flSeat.setVisibility(View.GONE);
        imageView.setImageResource(R.drawable.bg_seat_0);
    }

    private void loadPartyImg(String url, AppCompatImageView ivSeat1){
        ImageLoadHelper.Companion.getInstance().loadAvatar(mContext, url, ivSeat1);
    }
}
