/*
 * Binds area heads into chips whose layout depends on how many icon URLs an item carries. No icons
 * shows a text label, exactly one shows a single round icon beside the name, and two or more fill
 * a cluster of up to six round icons. Each cluster bind first resets every slot to hidden with the
 * placeholder drawable, so a recycled view keeps no icons from a previous item. The selected flag
 * on each AreaHead drives the selected state of the chip views, and getSelectedHead scans the
 * adapter data for that flag.
 */
package com.lorbevia.mangostar.ui.home.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.AreaHead;
import com.lorbevia.mangostar.databinding.ItemHotCountryBinding;
import com.lorbevia.mangostar.loader.image.ImageLoader;

import java.util.List;

public class HotCountryAdapter extends BaseQuickAdapter<AreaHead, HotCountryAdapter.HotAreaViewHolder> {

    public HotCountryAdapter() {
        super(R.layout.item_hot_country);
    }

    /**
     * Creates the view binding once per item view, so convert reaches child views through typed
     * fields instead of id lookups on every bind.
     */
    public static class HotAreaViewHolder extends BaseViewHolder {

    	private final ItemHotCountryBinding binding;

        public HotAreaViewHolder(View itemView) {
            super(itemView);
            binding = ItemHotCountryBinding.bind(itemView);
        }
    }
    
    /**
     * Resets one cluster slot by hiding its frame and putting the loading placeholder back into
     * its image, so no icon from an earlier bind stays in the view.
     */
    private void hideWithPlaceholder(FrameLayout frameLayout, AppCompatImageView imageView) {
    	frameLayout.setVisibility(View.GONE);
    	imageView.setImageResource(R.drawable.ic_loading_live_head);
    }

    @Override
    protected void convert(@NonNull HotAreaViewHolder holder, AreaHead item) {
        // Copies the item's selected flag onto the root and both text views, so any selected-state
        // resources in the layout can follow it.
        holder.binding.getRoot().setSelected(item.isSelected());
        holder.binding.nameText.setSelected(item.isSelected());
        holder.binding.countText.setSelected(item.isSelected());

        List<String> icons = item.getIcon();
        if (icons == null || icons.isEmpty()) {
            holder.binding.listLayout.setVisibility(View.GONE);
            holder.binding.container.setVisibility(View.GONE);
            holder.binding.countText.setVisibility(View.VISIBLE);
            // Only items labelled "hot" that also have an empty name fall back to the fixed string
            // resource. Every other iconless item shows its own name, even when that name is
            // empty.
            if (item.getLabel().equals("hot") && TextUtils.isEmpty(item.getName())) {
                holder.binding.countText.setText(R.string.live_area_hot);
            } else {
                holder.binding.countText.setText(item.getName());
            }
        } else if (icons.size() > 1) {
            holder.binding.listLayout.setVisibility(View.GONE);
            holder.binding.container.setVisibility(View.VISIBLE);
            holder.binding.countText.setVisibility(View.GONE);
            // All six slots are cleared before the loop so that slots past the icon count stay
            // hidden. For example, three icons show frameOne, frameFive and frameSeven and leave
            // the other three hidden with the placeholder.
            hideWithPlaceholder(holder.binding.frameOne, holder.binding.imageOne);
            hideWithPlaceholder(holder.binding.frameFive, holder.binding.imageFive);
            hideWithPlaceholder(holder.binding.frameSeven, holder.binding.imageSeven);
            hideWithPlaceholder(holder.binding.frameThree, holder.binding.imageThree);
            hideWithPlaceholder(holder.binding.frameTwo, holder.binding.imageTwo);
            hideWithPlaceholder(holder.binding.frameSix, holder.binding.imageSix);
            // Icon indices map to slots in the fixed order One, Five, Seven, Three, Two, Six.
            // Icons at index six or above have no slot and are not shown.
            for (int i = 0; i < icons.size(); i ++) {
                String icon = icons.get(i);
                if (i == 0) {
                    holder.binding.frameOne.setVisibility(View.VISIBLE);
                    loadIcon(icon, holder.binding.imageOne);
                } else if (i == 1) {
                    holder.binding.frameFive.setVisibility(View.VISIBLE);
                    loadIcon(icon, holder.binding.imageFive);
                } else if (i == 2) {
                    holder.binding.frameSeven.setVisibility(View.VISIBLE);
                    loadIcon(icon, holder.binding.imageSeven);
                } else if (i == 3) {
                    holder.binding.frameThree.setVisibility(View.VISIBLE);
                    loadIcon(icon, holder.binding.imageThree);
                } else if (i == 4) {
                    holder.binding.frameTwo.setVisibility(View.VISIBLE);
                    loadIcon(icon, holder.binding.imageTwo);
                } else if (i == 5) {
                    holder.binding.frameSix.setVisibility(View.VISIBLE);
                    loadIcon(icon, holder.binding.imageSix);
                }
            }
        } else {
            // Exactly one icon: the single-icon row shows it in imageFour next to the item's name,
            // and the cluster and plain label are hidden.
            holder.binding.listLayout.setVisibility(View.VISIBLE);
            holder.binding.container.setVisibility(View.GONE);
            holder.binding.countText.setVisibility(View.GONE);
            loadIcon(icons.get(0), holder.binding.imageFour);
            holder.binding.nameText.setText(item.getName());
        }
    }

    /**
     * Loads a URL as a circle-cropped image, showing the loading drawable both while the load is
     * pending and when it fails.
     */
    public void loadIcon(String icon, AppCompatImageView imageView) {
        ImageLoader.Builder builder = new ImageLoader.Builder(mContext);
        builder.placeholder(R.drawable.ic_loading_live_head);
        builder.error(R.drawable.ic_loading_live_head);
        builder.circleCrop();
        builder.build().loadImage(icon, imageView);
    }

    /**
     * Returns the last item in the data whose selected flag is set, or null when none is. The loop
     * does not stop at the first match, so when several items are flagged the later one wins.
     */
    public AreaHead getSelectedHead() {
        AreaHead selectedItem = null;
        List<AreaHead> allItems = getData();
        for (int i = 0; i < allItems.size(); i ++) {
            AreaHead item = allItems.get(i);
            if (item.isSelected()) {
                selectedItem = item;
            }
        }
        return selectedItem;
    }
}
