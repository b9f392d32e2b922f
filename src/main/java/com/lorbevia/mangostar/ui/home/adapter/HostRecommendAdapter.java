/*
 * Shows recommended anchors with avatar, name and checkbox. Tapping a row's frame toggles that
 * item's select flag, and getSelectedUids collects the uids of every selected item on request.
 */
package com.lorbevia.mangostar.ui.home.adapter;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.RecommendAnchor;
import com.lorbevia.mangostar.util.ImageLoadHelper;

import java.util.ArrayList;

public class HostRecommendAdapter extends BaseQuickAdapter<RecommendAnchor, BaseViewHolder> {

    public HostRecommendAdapter() {
        super(R.layout.layout_recommend_list_item);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, RecommendAnchor item) {
        AppCompatTextView nameTv = helper.getView(R.id.level_name_tv);
        AppCompatImageView coverIv = helper.getView(R.id.user_avatar_iv);
        FrameLayout flSelectHost = helper.getView(R.id.fl_select_host);
        ImageLoadHelper.Companion.getInstance().loadAvatar(mContext, item.getUserBase().getAvatar(), coverIv);
        nameTv.setText(item.getUserBase().getName());

        // The checkbox is set from the model on every bind, so a reused holder shows its current
        // item's state. A tap flips the model first and then mirrors it to the checkbox.
        helper.setChecked(R.id.checkbox, item.isSelect());
        flSelectHost.setOnClickListener(v -> {
            item.setSelect(!item.isSelect());
            helper.setChecked(R.id.checkbox, item.isSelect());
        });
    }

    /**
     * Returns the uids in list order, or an empty list when nothing is selected.
     */
    public ArrayList<Long> getSelectedUids(){
        ArrayList<Long> selectUids = new ArrayList<>();
        for (int i=0; i<getData().size(); i++){
            RecommendAnchor item = getData().get(i);
            if (item.isSelect()){
                selectUids.add(item.getUserBase().getUid());
            }
        }

        return selectUids;
    }
}
