/*
 * Binds user search results, each showing a short id, nickname, gender icon, avatar with headwear,
 * level and VIP icons, an animated live marker and a follow button. The follow button is hidden on
 * the signed-in user's own row and otherwise reflects the follow relation stored on the anchor.
 * Clicks on the follow container and on the button itself go to the adapter's child-click
 * listener.
 */
package com.lorbevia.mangostar.ui.home.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.opensource.svgaplayer.SVGAImageView;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.ViewExtensionsKt;
import com.lorbevia.mangostar.data.model.Anchor;
import com.lorbevia.mangostar.data.model.Gender;
import com.lorbevia.mangostar.data.model.Live;
import com.lorbevia.mangostar.data.model.Relation;
import com.lorbevia.mangostar.data.model.User;
import com.lorbevia.mangostar.data.model.UserBase;
import com.lorbevia.mangostar.data.model.manager.UserManager;
import com.lorbevia.mangostar.loader.image.ImageLoader2;
import com.lorbevia.mangostar.ui.widget.AvatarView2;

import java.util.Locale;

public class SearchAdapter extends BaseQuickAdapter<Anchor, BaseViewHolder> {

	public SearchAdapter() {
		super(R.layout.item_search);
	}

	@Override
	protected void convert(@NonNull BaseViewHolder helper, Anchor item) {
		AvatarView2 avatarView = helper.getView(R.id.avatar);
		AppCompatImageView sex = helper.getView(R.id.gender_icon);				//性别
		AppCompatImageView level = helper.getView(R.id.level);
		AppCompatTextView btnFollow = helper.getView(R.id.follow);
		SVGAImageView live_image = helper.getView(R.id.follow_liveing);
		ImageView vip = helper.getView(R.id.vip);

		helper.addOnClickListener(R.id.follow_container
				, R.id.follow);
		Live live = item.getLive();
		// With no live, the marker is hidden and its animation stopped so a recycled row does not
		// keep playing. Otherwise the shared view extension loads the live animation into it.
		if (live == null) {
			live_image.setVisibility(View.GONE);
			live_image.stopAnimation();
		} else {
			ViewExtensionsKt.loadLiveSvga(live_image, live);
		}
		UserBase userBase = item.getUserBase();
		// The short id is placed into the short_id format string under Locale.ENGLISH rather than
		// the device locale.
		helper.setText(R.id.shortId, String.format(Locale.ENGLISH, mContext.getString(R.string.short_id), userBase.getShortId()));
		helper.setText(R.id.nickname, userBase.getName());

		String userSex = userBase.getGender();
		// The gender string is compared against the enum constant names. Any other value,
		// including null, hides the icon.
		if (Gender.male.name().equals(userSex)) {
			sex.setVisibility(View.VISIBLE);
			sex.setImageResource(R.drawable.ic_male);
		} else if (Gender.female.name().equals(userSex)) {
			sex.setVisibility(View.VISIBLE);
			sex.setImageResource(R.drawable.ic_female);
		} else {
			sex.setVisibility(View.GONE);
		}
		avatarView.updateAvatar(userBase.getAvatar(), userBase.getHeadwear());
		ImageLoader2.loadImage(mContext, userBase.getLevelIcon(), level);
		String vipIcon = userBase.getVipLevelIcon();
		// The VIP icon is shown and loaded only when its URL is non-empty.
		if (TextUtils.isEmpty(vipIcon)) {
			vip.setVisibility(View.GONE);
		} else {
			vip.setVisibility(View.VISIBLE);
			ImageLoader2.loadImage(mContext, vipIcon, vip);
		}

		User user = UserManager.getInstance().getUser();
		// On the user's own row the button is made INVISIBLE rather than GONE, so it keeps its
		// space and the row layout does not shift.
		if (user != null && userBase.getUid() == user.getUid()) {
			btnFollow.setVisibility(View.INVISIBLE);
		} else {
			btnFollow.setVisibility(View.VISIBLE);
			Relation relation = item.getRelation();
			// A missing relation counts as not followed. A followed user's button is disabled and
			// shows the unfollow string, while any other user's button stays enabled with the
			// follow string.
			boolean isFollowed = relation != null && relation.follow();
			btnFollow.setEnabled(!isFollowed);
			btnFollow.setText(isFollowed ? R.string.unfollow : R.string.follow);
		}
	}
}
