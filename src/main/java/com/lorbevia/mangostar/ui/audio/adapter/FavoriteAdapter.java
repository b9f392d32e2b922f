package com.lorbevia.mangostar.ui.audio.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.Favorite;
import com.lorbevia.mangostar.data.model.Music;
import com.lorbevia.mangostar.service.Media.MusicPlayerManager;

/**
 * Locally saved songs in PlayListFragment (type 0). The song now playing is marked; it is matched
 * the way PlayListFragment builds the play list, from title, artist and file.
 */
public class FavoriteAdapter extends BaseQuickAdapter<Favorite, BaseViewHolder> {

    public FavoriteAdapter() {
        super(R.layout.item_music);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Favorite item) {
        helper.setText(R.id.tv_music_title, item.getTitle());
        helper.setText(R.id.tv_music_artist, item.getArtist());
        Music music = new Music();
        music.setTitle(item.getTitle());
        music.setArtist(item.getArtist());
        music.setFile(item.getFile());
        music.setUrl("");
        boolean playing = MusicPlayerManager.getInstance().isCurrentMusic(music);
        helper.setGone(R.id.iv_music_playing, playing);
        helper.getView(R.id.tv_music_title).setSelected(playing);
    }
}
