/*
 * Fills each conversation-list row from a ChatListInfo. BaseQuickAdapter inflates item_msg for
 * each row and calls convert on every bind. convert sets the avatar, the name with gender icon,
 * the preview text, the first label image and the unread badge. Each part is set or hidden on
 * every call, because recycled rows keep whatever the previous item left in them.
 */
package com.lorbevia.mangostar.ui.msg.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.ViewExtensionsKt;
import com.lorbevia.mangostar.data.model.ChatListInfo;
import com.lorbevia.mangostar.loader.image.ImageLoader2;
import com.lorbevia.mangostar.util.ImageLoadHelper;

import java.util.List;
import java.util.Locale;

/**
 * Conversation list rows: avatar, name with gender icon, first label (level icon), the last message
 * text and the unread badge. Counts above 99 show as "99+".
 */
public class MsgAdapter extends BaseQuickAdapter<ChatListInfo, BaseViewHolder> {

    public MsgAdapter() {
        super(R.layout.item_msg);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ChatListInfo item) {
        ImageLoadHelper.Companion.getInstance().loadAvatar(mContext, item.getAvatar(),
                (ImageView) helper.getView(R.id.iv_avatar));

        AppCompatTextView nameTv = helper.getView(R.id.tv_name);
        nameTv.setText(item.getName());
        // Rows are recycled, so an unknown gender clears the icon a previous row left.
        nameTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, ViewExtensionsKt.getGenderIconRes(item.getGender()), 0);

        // A null preview becomes an empty string, so a recycled row never keeps another
        // conversation's text.
        helper.setText(R.id.tv_content, item.getTextInList() == null ? "" : item.getTextInList());

        AppCompatImageView labelIv = helper.getView(R.id.iv_label);
        List<String> labels = item.getLabels();
        // Only the first label is shown. It is hidden when the list is null or empty or its first
        // entry is empty; setGone(id, false) sets GONE and true sets VISIBLE.
        if (labels == null || labels.isEmpty() || TextUtils.isEmpty(labels.get(0))) {
            helper.setGone(R.id.iv_label, false);
        } else {
            helper.setGone(R.id.iv_label, true);
            ImageLoader2.loadImage(mContext, labels.get(0), labelIv);
        }

        int unread = item.getUnreadCount();
        if (unread > 0) {
            helper.setGone(R.id.tv_unread, true);
            // Counts above 99 are capped, e.g. 5 shows "5" and 100 shows "99+". Locale.ENGLISH
            // keeps ASCII digits whatever the device locale is.
            helper.setText(R.id.tv_unread, unread > 99 ? "99+" : String.format(Locale.ENGLISH, "%d", unread));
        } else {
            // Zero or a negative count hides the badge completely rather than showing "0".
            helper.setGone(R.id.tv_unread, false);
        }
    }
}
