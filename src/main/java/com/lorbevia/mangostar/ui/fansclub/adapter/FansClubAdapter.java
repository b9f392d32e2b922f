/*
 * Binds fan-club entries to list rows, each with a group name, member name, level, avatar and a
 * level badge whose background image is fetched separately. Glide downloads the badge image to a
 * file, which is decoded to a bitmap and set as the level label's background. A per-bind token
 * stops the image from being applied to a row that was rebound in the meantime.
 */
package com.lorbevia.mangostar.ui.fansclub.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.ClubBaseInfo;
import com.lorbevia.mangostar.databinding.ItemFansClubNameplateBinding;
import com.lorbevia.mangostar.util.ImageLoadHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class FansClubAdapter extends BaseQuickAdapter<ClubBaseInfo, FansClubAdapter.ClubViewHolder> {

    public FansClubAdapter() {
        super(R.layout.item_fans_club_nameplate);
    }

    @Override
    protected void convert(ClubViewHolder holder, ClubBaseInfo item) {
        holder.binding.tvGroupName.setText(item.getFansGroupName());
        holder.binding.tvName.setText(item.getName());
        holder.binding.tvLevel.setText(String.valueOf(item.getLev()));
        ImageLoadHelper.Companion.getInstance().loadAvatar(mContext, item.getHead(), holder.binding.ivHead);
        // A fresh token on every bind marks which bind owns the label; it is compared by identity
        // when the download finishes.
        final Object bindToken = new Object();
        holder.binding.tvLevel.setTag(bindToken);
        Glide.with(mContext)
                .downloadOnly()
                .load(item.getLevBgUrl()).into(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(@NonNull File file, @Nullable Transition<? super File> transition) {
                // The holder was reused for another item before this download completed, so
                // applying the image here would show the wrong badge.
                if (holder.binding.tvLevel.getTag() != bindToken) {
                    return;
                }
                // The stream is closed in finally whether or not decoding succeeds. A missing file
                // is only logged and leaves the background unchanged.
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(file);
                    Bitmap bitmap = BitmapFactory.decodeStream(fis);
                    holder.binding.tvLevel.setBackground(new BitmapDrawable(mContext.getResources(), bitmap));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

    }

    public static class ClubViewHolder extends BaseViewHolder {
        private final ItemFansClubNameplateBinding binding;

        public ClubViewHolder(View itemView) {
            super(itemView);
            binding = ItemFansClubNameplateBinding.bind(itemView);
        }
    }
}
