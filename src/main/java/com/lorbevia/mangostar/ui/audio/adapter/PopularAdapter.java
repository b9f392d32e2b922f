package com.lorbevia.mangostar.ui.audio.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.Music;
import com.lorbevia.mangostar.data.model.Popular;
import com.lorbevia.mangostar.service.Media.MusicPlayerManager;

/**
 * The server's popular songs in PlayListFragment (type 1). The song now playing is marked; it is
 * matched the way PlayListFragment builds the play list, from name, user name and URL.
 */
public class PopularAdapter extends BaseQuickAdapter<Popular, BaseViewHolder> {

    public PopularAdapter() {
        super(R.layout.item_music);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Popular item) {
        helper.setText(R.id.tv_music_title, item.getName());
        helper.setText(R.id.tv_music_artist, item.getUserName());
        Music music = new Music();
        music.setTitle(item.getName());
        music.setArtist(item.getUserName());
        music.setFile("");
        music.setUrl(item.getMusicUrl());
        boolean playing = MusicPlayerManager.getInstance().isCurrentMusic(music);
        helper.setGone(R.id.iv_music_playing, playing);
        helper.getView(R.id.tv_music_title).setSelected(playing);
    }
}
