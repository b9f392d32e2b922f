/*
 * Lists stickers with an icon, a state badge and a selection background. Modes 0 and 1 use a
 * bundled icon resource and no badge. Other modes load the sticker path through ImageLoader and
 * show a badge for mode 2 (download icon) or mode 4 (rotating progress icon). Selection and state
 * changes are redrawn through partial notifications carrying PAYLOAD_CHOOSE or PAYLOAD_STATE,
 * which convertPayloads handles so only that part of a row is rebound. onDownloadProgress matches
 * stickers whose id equals an event URL, then moves them to mode 3 on event state 2 or back to
 * mode 2 on event state 3.
 */
package com.lorbevia.mangostar.ui.live.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.en.download.event.DownloadEvent;
import com.tt.beauty.entity.Sticker;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.loader.image.ImageLoader;

import java.util.List;

public class EffectAdapter extends BaseQuickAdapter<Sticker, BaseViewHolder> {

    /**
     * Sent as notifyItemChanged payloads and matched with equals in convertPayloads.
     */
    public static String PAYLOAD_CHOOSE = "choose";
    public static String PAYLOAD_STATE = "state";

    /**
     * -1 means nothing is selected. Otherwise it is an index into getData().
     */
    private int selectedIndex = -1;

    public EffectAdapter(@Nullable List<Sticker> data) {
        super(R.layout.item_rv_effect, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Sticker item) {
        AppCompatImageView imageView = helper.getView(R.id.image);
        // Modes 0 and 1 draw a resource id. Every other mode loads getPath from the image loader.
        if (item.getMode() == 1 || item.getMode() == 0) {
            imageView.setImageResource(item.getIconRes());
        } else {
            new ImageLoader.Builder(mContext).build().loadImage(item.getPath(), imageView);
        }

        updateState(helper, item);
        updateSelection(helper, item);
        helper.addOnClickListener(R.id.item_root);
    }

    /**
     * The animation is cleared first, so a recycled view that showed the spinning mode 4 badge
     * stops before another state is drawn.
     */
    private void updateState(BaseViewHolder helper, Sticker item) {
        AppCompatImageView imageView = helper.getView(R.id.state);
        imageView.clearAnimation();
        if (item.getMode() == 1 || item.getMode() == 0) {
            imageView.setVisibility(View.INVISIBLE);
            return;
        }
        // Mode 3 hides the badge. Unknown modes leave the badge image and visibility as they were.
        switch (item.getMode()) {
            case 2:
                imageView.setImageResource(R.drawable.ic_download);
                imageView.setVisibility(View.VISIBLE);
                break;
            case 3:
                imageView.setVisibility(View.INVISIBLE);
                break;
            case 4:
                imageView.setImageResource(R.drawable.ic_progress);
                Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.rotate_anim);
                imageView.startAnimation(animation);
                imageView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    private void updateSelection(BaseViewHolder helper, Sticker item) {
        // indexOf uses Sticker.equals and returns the first match, or -1 if the item is absent.
        int position = getData().indexOf(item);
        ConstraintLayout rootLayout = helper.getView(R.id.item_root);
        // Position 0 is never highlighted, even when it is the selected index.
        if (selectedIndex == position && selectedIndex != 0) {
            rootLayout.setBackgroundResource(R.drawable.effect_select_background);
        } else {
            rootLayout.setBackgroundResource(0);
        }
    }

    @Override
    protected void convertPayloads(@NonNull BaseViewHolder helper, Sticker item, @NonNull List<Object> payloads) {
        // An empty payload list returns without rebinding. Only the first payload is read, and
        // unknown payloads are ignored.
        if (payloads.isEmpty()) return;
        Object object = payloads.get(0);
        if (object instanceof String) {
            if (object.equals(PAYLOAD_CHOOSE)) {
                updateSelection(helper, item);
            } else if (object.equals(PAYLOAD_STATE)) {
                updateState(helper, item);
            }
        }
    }

    public void addEffects(List<Sticker> stickers, Sticker selected) {
        // Appends to the existing data rather than replacing it. selectedIndex becomes -1 if
        // selected is null or not in the list, and the whole list is redrawn.
        getData().addAll(stickers);
        selectedIndex = getData().indexOf(selected);
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int selectedIndex) {
        // Re-selecting the same index does nothing. Otherwise the old row (if there is one) and
        // the new row are rebound with PAYLOAD_CHOOSE. For example, moving from 2 to 5 redraws
        // only rows 2 and 5.
        if (this.selectedIndex == selectedIndex) return;
        if (this.selectedIndex >= 0) {
            notifyItemChanged(this.selectedIndex, PAYLOAD_CHOOSE);
        }
        this.selectedIndex = selectedIndex;
        notifyItemChanged(this.selectedIndex, PAYLOAD_CHOOSE);
    }

    public void onDownloadProgress(DownloadEvent event) {
        String url = event.getUrl();
        // Mode 1 stickers are skipped, and every other sticker whose id equals the URL is updated,
        // including duplicates. On state 2 the id is replaced with the file path, so later events
        // for that URL no longer match the sticker.
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).getMode() == 1) continue;
            if (TextUtils.equals(getData().get(i).getId(), url)) {
                if (event.getState() == 2) {
                    getData().get(i).setMode(3);
                    getData().get(i).setId(event.getFilePath());
                    notifyItemChanged(i, PAYLOAD_STATE);
                } else if (event.getState() == 3) {
                    getData().get(i).setMode(2);
                    notifyItemChanged(i, PAYLOAD_STATE);
                }
            }
        }
    }
}
