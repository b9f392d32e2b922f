/*
 * Binds each clan task row: its title, reward text, an optional completed count and one action
 * button, all chosen by the task's type string. Sign-in and watch tasks dim and disable the button
 * once the completion count equals the limit. Invitation and gift tasks share styleRewardButton
 * and stay tappable. Button taps go to the adapter's child click listener, so the host screen
 * decides what each task does.
 */
package com.lorbevia.mangostar.ui.family.manage.adapter;

import android.graphics.Color;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.ClanTask;
import com.lorbevia.mangostar.util.NumberFormatUtil;

import java.util.Locale;

public class ClanTaskAdapter extends BaseQuickAdapter<ClanTask, BaseViewHolder> {


    public ClanTaskAdapter() {
        super(R.layout.item_family_task);
    }


    /**
     * Shared button look for invitation and gift tasks. Any completion shows the received text in
     * a muted colour, otherwise the go text in dark colour. The button is also made enabled and
     * fully opaque.
     */
    private void styleRewardButton(BaseViewHolder helper, ClanTask item) {
        // Opacity and enabled state are reset here because a recycled view may still carry the
        // dimmed, disabled state of a sign-in or watch row that had reached its limit.
        helper.setAlpha(R.id.tv_get, 1.0f);
        helper.setEnabled(R.id.tv_get, true);
        helper.setText(R.id.tv_get, item.getComplateCount() > 0 ? mContext.getString(R.string.family_too_received) : mContext.getString(R.string.go));
        helper.setBackgroundRes(R.id.tv_get, R.drawable.shape_f3e258_radius11);
        helper.setTextColor(R.id.tv_get, item.getComplateCount() > 0 ? Color.parseColor("#C4BBD3") : mContext.getResources().getColor(R.color.color_32292B));
    }


    @Override
    protected void convert(@NonNull BaseViewHolder helper, ClanTask item) {
        AppCompatTextView mTvTitle = helper.getView(R.id.tv_title);
        // The start drawable is the limit icon only when isHasLimited() is false; otherwise the
        // start slot is cleared, which also removes an icon left on a recycled row.
        mTvTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(item.isHasLimited() ? 0 : R.drawable.ic_limite, 0, 0, 0);
        // Built on every bind but shown only by invitation and gift rows. The pattern places the
        // received text and x%s inside parentheses, so a count of 3 ends in x3, after the number
        // has passed through NumberFormatUtil.
        String countStr = String.format("(" + mContext.getString(R.string.family_too_received) + " x%s)", NumberFormatUtil.formatCount(item.getComplateCount()));
        boolean reach = false;
        // Reach holds only on exact equality. With a limit of 1 and a count of 1, the sign and
        // watch buttons drop to 30% opacity and are disabled; a count above the limit does not
        // count as reached.
        if (item.getLimit() == item.getComplateCount()) {
            reach = true;
        }
        // Cleared first because rows are recycled and only the invitation and gift cases write a
        // count.
        helper.setText(R.id.tv_count, "");
        switch (item.getType()) {
            case "C_SIGN":
                mTvTitle.setText(mContext.getString(R.string.family_sign_once_visit));
                helper.setText(R.id.tv_get, item.isLightUp() ? mContext.getString(R.string.sing_in) : mContext.getString(R.string.family_too_received));
                helper.setAlpha(R.id.tv_get, reach ? 0.3f : 1.0f);
                helper.setEnabled(R.id.tv_get, !reach);
                helper.setText(R.id.tv_reward, String.format(Locale.ENGLISH, "+%d", item.getCombatPower()));
                helper.setBackgroundRes(R.id.tv_get, R.drawable.shape_yellow_ff8c2b_radius11);
                helper.setTextColor(R.id.tv_get, mContext.getResources().getColor(R.color.color_FF732D));
                break;
            case "C_WATCH":
                mTvTitle.setText(mContext.getString(R.string.family_task_live));
                // Either reaching the limit or a lit-up task switches the watch button to the
                // received text with the orange background and text colour; otherwise it shows the
                // go style.
                helper.setText(R.id.tv_get, (reach || item.isLightUp()) ? mContext.getString(R.string.family_too_received) : mContext.getString(R.string.go));
                helper.setText(R.id.tv_reward, String.format(Locale.ENGLISH, "+%d", item.getCombatPower()));
                helper.setBackgroundRes(R.id.tv_get, (reach || item.isLightUp()) ? R.drawable.shape_yellow_ff8c2b_radius11 : R.drawable.shape_f3e258_radius11);
                helper.setAlpha(R.id.tv_get, reach ? 0.3f : 1.0f);
                helper.setEnabled(R.id.tv_get, !reach);
                helper.setTextColor(R.id.tv_get, (reach || item.isLightUp()) ? mContext.getResources().getColor(R.color.color_FF732D) : mContext.getResources().getColor(R.color.color_32292B));
                break;
            case "C_INVITATION":
                mTvTitle.setText(mContext.getString(R.string.family_invite_member));
                helper.setText(R.id.tv_reward, String.format(Locale.ENGLISH, "+%d/ " + mContext.getString(R.string.every), item.getCombatPower()));
                helper.setText(R.id.tv_count, item.getComplateCount() == 0 ? "" : countStr);
                styleRewardButton(helper, item);
                break;
            case "C_SEND_GIFT":
                mTvTitle.setText(mContext.getString(R.string.family_send_gift));
                helper.setText(R.id.tv_reward, String.format(Locale.ENGLISH, "+%d/ " + mContext.getString(R.string.credit_over), item.getCombatPower()));
                helper.setText(R.id.tv_count, item.getComplateCount() == 0 ? "" : countStr);
                styleRewardButton(helper, item);
                break;
        }
        helper.addOnClickListener(R.id.tv_get);
    }
}
