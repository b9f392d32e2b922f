/*
 * Binds one pending family application per row: the applicant's name, the application date as
 * year.month.day, the avatar, and the level and VIP icons. Taps on agree, reject and the avatar
 * are registered as child clicks, so the host handles the actual approval or rejection.
 */
package com.lorbevia.mangostar.ui.family.manage.adapter;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.AuditUser;
import com.lorbevia.mangostar.loader.image.ImageLoader;
import com.lorbevia.mangostar.util.ImageLoadHelper;
import com.lorbevia.mangostar.util.TimeUtils;

public class FamilyApplyAdapter extends BaseQuickAdapter<AuditUser, BaseViewHolder> {

    public FamilyApplyAdapter() {
        super(R.layout.item_familyapply);
    }


    @Override
    protected void convert(@NonNull BaseViewHolder helper, AuditUser item) {
        AppCompatImageView iv_avatar = helper.getView(R.id.iv_famApp_avatar);
        AppCompatImageView iv_level = helper.getView(R.id.iv_famApp_level);
        AppCompatImageView iv_viplevel = helper.getView(R.id.iv_famApp_vip);

        helper.setText(R.id.tv_famApp_user, item.getUserBase().getName());
        // Only the calendar date is shown, because the pattern drops the time of day from the
        // apply time.
        helper.setText(R.id.tv_famApp_time, TimeUtils.formatDate(item.getApplyTime(), "yyyy.MM.dd"));
        ImageLoadHelper.Companion.getInstance().loadAvatar(mContext, item.getUserBase().getAvatar(), iv_avatar);
        //level
        new ImageLoader.Builder(mContext).build().loadImage(item.getUserBase().getLevelIcon(), iv_level);
        //vip
        new ImageLoader.Builder(mContext).build().loadImage(item.getUserBase().getVipLevelIcon(), iv_viplevel);

        // Every row registers the same three ids, so the handler tells rows apart by the position
        // it receives.
        helper.addOnClickListener(R.id.tv_agree);
        helper.addOnClickListener(R.id.tv_reject);
        helper.addOnClickListener(R.id.iv_famApp_avatar);
    }
}
