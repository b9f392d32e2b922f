/*
 * Binds rows of PK opponents: name with a gender icon, PK count, wins, win rate, formatted ID,
 * country and avatar. A click listener on the invite view passes taps to the adapter's child-click
 * handler. The win rate is derived here from the times and wins fields rather than read from the
 * item.
 */
package com.lorbevia.mangostar.ui.live.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.Gender;
import com.lorbevia.mangostar.data.model.PkGrade;
import com.lorbevia.mangostar.data.model.UserBase;
import com.lorbevia.mangostar.util.ImageLoadHelper;

import java.util.Locale;

public class PkAnchorAdapter extends BaseQuickAdapter<PkGrade, BaseViewHolder> {

  public PkAnchorAdapter() {
    super(R.layout.item_pk_anchor);
  }

  @Override
  protected void convert(@NonNull BaseViewHolder helper, PkGrade item) {
    AppCompatTextView nameTv = (AppCompatTextView) helper.getView(R.id.pk_anchor_name);
    TextView timesTv = (AppCompatTextView) helper.getView(R.id.pk_anchor_times);
    TextView winTv = (AppCompatTextView) helper.getView(R.id.pk_anchor_wins);
    TextView rateTv = (AppCompatTextView) helper.getView(R.id.pk_anchor_rate);
    // Registers the invite button with BaseQuickAdapter's child-click callback. The owner handles
    // taps there by position.
    helper.addOnClickListener(R.id.pk_anchor_invite);

    UserBase anchor = item.getUser();
    long times = item.getTimes();
    long win = item.getWins();
    int rate;
    // When the PK count is zero or negative, all three figures show as 0. This avoids dividing by
    // zero.
    if (times <= 0) {
      times = 0;
      win = 0;
      rate = 0;
    } else {
      // Integer division rounds down: 7 wins in 9 PKs gives 700 / 9 = 77, shown as "77%".
      rate = (int) ((win * 100) / times);
    }

    rateTv.setText(rate + "%");
    nameTv.setText(anchor.getName());
    timesTv.setText(String.valueOf(times));
    winTv.setText(String.valueOf(win));
    String gender = anchor.getGender();
    // The gender string is compared with the Gender enum names. Any other value, including null,
    // clears the drawable so a recycled row drops its old icon.
    if (Gender.male.name().equals(gender)) {
      nameTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_gender_male, 0);
    } else if (Gender.female.name().equals(gender)) {
      nameTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_gender_female, 0);
    } else {
      nameTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    String callId =
        String.format(Locale.ENGLISH, mContext.getString(R.string.id_format), anchor.getShortId());
    helper.setText(R.id.pk_anchor_id, callId);
    helper.setText(R.id.pk_anchor_country, anchor.getCountry());
    ImageLoadHelper.Companion.getInstance().loadAvatar(mContext, anchor.getAvatar(),
        (ImageView) helper.getView(R.id.pk_anchor_avatar));
  }
}
