/*
 * Binds anchors into live-stream cards showing the cover, title, audience count, frame overlay, PK
 * icon, nick, a corner badge and a country flag. The badge is chosen by priority: the live's cover
 * label image if it has one, otherwise a rank text from the user's rank tag, otherwise the live's
 * first tag. Each card also carries a select panel. Its select, hide and cancel listeners keep one
 * anchor at a time marked, using the inherited selectedPosition index together with each anchor's
 * own selected flag.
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

public class LiveAdapter extends BaseLiveAdapter {

	public LiveAdapter() {
		super(R.layout.item_live);
	}

	@Override
	protected void convert(@NonNull BaseViewHolder helper, Anchor item) {
		ImageView cover_label = helper.getView(R.id.cover_label);
		AppCompatTextView tvTag = helper.getView(R.id.value);
		AppCompatTextView tvRank = helper.getView(R.id.rank_value);
		AppCompatImageView tvPK = helper.getView(R.id.icon_pk);
		AppCompatTextView tvPopularity = helper.getView(R.id.cover_right_text);
		AppCompatTextView title_txt = helper.getView(R.id.tv_live_title);
		LinearLayoutCompat selectPanel = helper.getView(R.id.live_select_panel);
		AppCompatImageView selectImage = helper.getView(R.id.btn_select);
		FrameLayout hideFrameLayout = helper.getView(R.id.hide_frame_layout);
		FrameLayout cancelFrameLayout = helper.getView(R.id.cancel_frame_layout);
		ImageView frameImage = helper.getView(R.id.live_frame);


		AppCompatImageView countryView = helper.getView(R.id.live_flag);
		Live live = item.getLive();

		// Without a live, only the rank, tag and PK views are hidden here. Title, count, cover and
		// frame are not touched in this case.
		if (live == null) {
			tvRank.setVisibility(View.GONE);
			tvTag.setVisibility(View.GONE);
			tvPK.setVisibility(View.GONE);
		} else {
			title_txt.setText(live.getTitle());
			tvPopularity.setText(NumberFormatUtil.formatCount(live.getAudienceCount()));

			ImageLoadHelper.Companion.getInstance().loadCover(mContext, live.getCover(), (ImageView) helper.getView(R.id.cover));

			// The frame overlay is loaded only for a non-empty URL, and the same emptiness test
			// decides its visibility just below.
			if (!TextUtils.isEmpty(live.getFrameUrl())) {
				new ImageLoader.Builder(mContext)
						.build()
						.loadImage(live.getFrameUrl(), frameImage);
			}

			frameImage.setVisibility(TextUtils.isEmpty(live.getFrameUrl()) ? View.GONE : View.VISIBLE);

			tvPK.setVisibility(live.inPk() ? View.VISIBLE : View.GONE);
		}

		UserBase userBase = item.getUserBase();
		if (userBase != null) {
			helper.setText(R.id.nick, userBase.getName());
			RankTag rankTag = userBase.getRankTag();
			// The cover label comes from the live, so a null live is handled like an empty label
			// URL and the rank-or-tag path is taken instead.
			String coverLabelUrl = live == null ? null : live.getCoverLabelUrl();
			if (!TextUtils.isEmpty(coverLabelUrl)) {
				cover_label.setVisibility(View.VISIBLE);
				tvTag.setVisibility(View.GONE);
				tvRank.setVisibility(View.GONE);
				new ImageLoader.Builder(mContext)
						.build()
						.loadImage(coverLabelUrl, cover_label);
			} else {
				cover_label.setVisibility(View.GONE);
				if (rankTag == null) {
					tvRank.setVisibility(View.GONE);
					List<String> tags = live == null ? null : live.getTags();
					if (tags != null && !tags.isEmpty()) {
						tvTag.setVisibility(View.VISIBLE);
						tvTag.setText(tags.get(0));
					} else {
						tvTag.setVisibility(View.GONE);
					}
				} else {
					tvTag.setVisibility(View.GONE);
					tvRank.setVisibility(View.VISIBLE);
					int rank = rankTag.getRank();
					RankPeriod rankPeriod = rankTag.getPeriod();
					// The rank number is formatted under Locale.ENGLISH rather than the device
					// locale. For example, a weekly rank of 3 is passed into the rank_weekly_desc
					// string with 3.
					if (rankPeriod == RankPeriod.DAILY) {
						tvRank.setText(String.format(Locale.ENGLISH, mContext.getString(R.string.rank_daily_desc), rank));
					} else if (rankPeriod == RankPeriod.WEEKLY) {
						tvRank.setText(String.format(Locale.ENGLISH, mContext.getString(R.string.rank_weekly_desc), rank));
					} else if (rankPeriod == RankPeriod.MONTHLY) {
						tvRank.setText(String.format(Locale.ENGLISH, mContext.getString(R.string.rank_monthly_desc), rank));
					}
				}
			}
			// The flag view is shown only when the repository finds a country for the user's
			// country value; otherwise it is hidden.
			CountryRepo countryRepo = new CountryRepo();
			Country country = countryRepo.getCountry(userBase.getCountry());
			if (country != null) {
				countryView.setVisibility(View.VISIBLE);
				countryView.setImageResource(country.getFlag());
			} else {
				countryView.setVisibility(View.GONE);
			}
		}

		// The item's index in the data list is looked up once at bind time and captured by the
		// select listener below.
		int position = getData().indexOf(item);

		// Panel visibility is restored from the anchor's flag on every bind because row views are
		// recycled between items.
		selectPanel.setVisibility(item.selected() ? View.VISIBLE : View.GONE);
		selectImage.setOnClickListener(view -> selectAnchor(selectPanel, position, item, view));
		hideFrameLayout.setOnClickListener(view -> hideSelectedPanel(selectPanel, item, view));
		cancelFrameLayout.setOnClickListener(view -> hidePanelAndDeselect(selectPanel, item, view));
		// Taps on the like button are routed to the adapter's child-click listener rather than
		// being handled in this class.
		helper.addOnClickListener(R.id.like_button);
	}

	/**
	 * Marks this anchor as the single selection. If a different, in-range anchor was selected
	 * before, its flag is cleared and its panel is hidden when its row is currently laid out. The
	 * view lookup adds the header count because view positions include header rows; with one
	 * header, data index 2 is view position 3. A row that is not on screen yields null and picks
	 * up the cleared flag on its next bind.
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
	 * Hides this panel and clears both the stored index and this anchor's flag. The cancel handler
	 * below performs the same three steps.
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
