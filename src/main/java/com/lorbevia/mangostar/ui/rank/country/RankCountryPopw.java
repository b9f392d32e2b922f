/*
 * Popup that lists country heads in a wrapping flex layout and reports the one tapped. The
 * constructor only stores the list, so init must be called next to inflate the content, attach the
 * adapter and load that list before the popup is shown. A tap marks exactly the tapped row as
 * selected in the adapter's data, then passes that same list and the chosen head to the listener
 * and closes the popup.
 */
package com.lorbevia.mangostar.ui.rank.country;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.lorbevia.mangostar.data.model.AreaHead;
import com.lorbevia.mangostar.databinding.PopwRankCountryBinding;
import com.lorbevia.mangostar.ui.home.adapter.HotCountryAdapter;

import java.util.List;

public class RankCountryPopw extends PopupWindow {
    private PopwRankCountryBinding binding;
    private HotCountryAdapter adapter;
    private List<AreaHead> headList;
    private OnCountrySelectedListener listener;

    /**
     * The list is kept as given and handed to the adapter in init, so selection flags set on a tap
     * land on these head objects.
     */
    public RankCountryPopw(Context mContext, List<AreaHead> areaHeadList) {
        super(mContext);
        this.headList = areaHeadList;
    }

    public void init(Context mContext) {
        binding = PopwRankCountryBinding.inflate(LayoutInflater.from(mContext), null, false);
        setContentView(binding.getRoot());
        // 设置PopupWindow是否能获取焦点
        setFocusable(true);
        // 设置PopupWindow是否能响应点击事件
        setTouchable(true);
        // 设置PopupWindow是否能响应外部点击事件
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        adapter = new HotCountryAdapter();
        binding.countryList.setLayoutManager(new FlexboxLayoutManager(mContext));
        adapter.bindToRecyclerView(binding.countryList);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the outer adapter field through RankCountryPopw.this, because the callback
                // parameter of the same name shadows it.
                List<AreaHead> allHeads = RankCountryPopw.this.adapter.getData();
                // For 4 heads and a tap at position 2, heads 0, 1 and 3 end up unselected and head
                // 2 selected.
                for (int i = 0; i < allHeads.size(); i++) {
                    AreaHead areaHead = allHeads.get(i);
                    areaHead.setSelected(i == position);
                }
                AreaHead areaHead = allHeads.get(position);
                // Without a listener the selection flags still change but the popup stays open.
                if (areaHead != null && listener != null) {
                    listener.onCountrySelected(allHeads, areaHead);
                    dismiss();
                }
            }
        });
        adapter.setNewData(headList);
    }

    public void setOnCountrySelectedListener(OnCountrySelectedListener listener) {
        this.listener = listener;
    }

    public interface OnCountrySelectedListener {
        void onCountrySelected(List<AreaHead> data, AreaHead selectedHead);
    }
}
