/*
 * Shows a music list in one of two modes chosen by the "play_list_type" argument: 0 lists locally
 * stored favorites from FavoriteAudioRepo, and 1 pages popular tracks from AudioMusicViewModel
 * with pull-to-refresh and load-more. Both adapters are built in restoreState, but initViews binds
 * only the one for the mode, and initListeners runs the first load. Tapping a row converts the
 * whole list to Music items and hands them to MusicPlayerManager with the tapped position. The
 * shared MediaStateLiveData redraws the bound list on each player state change, and a close button
 * forwards to the Callback2 the host sets.
 */
package com.lorbevia.mangostar.ui.audio.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.Favorite;
import com.lorbevia.mangostar.data.model.Music;
import com.lorbevia.mangostar.data.model.Popular;
import com.lorbevia.mangostar.data.repository.FavoriteAudioRepo;
import com.lorbevia.mangostar.databinding.FragmentPlayListBinding;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.service.Media.MediaStateLiveData;
import com.lorbevia.mangostar.service.Media.MusicPlayerManager;
import com.lorbevia.mangostar.ui.audio.adapter.FavoriteAdapter;
import com.lorbevia.mangostar.ui.audio.adapter.PopularAdapter;
import com.lorbevia.mangostar.ui.base.LazyFragment;
import com.lorbevia.mangostar.ui.widget.EmptyView;
import com.lorbevia.mangostar.vm.AudioMusicViewModel;

import java.util.ArrayList;
import java.util.List;

public class PlayListFragment extends LazyFragment {

    private FragmentPlayListBinding binding;
    private FavoriteAdapter favoriteAdapter;
    private PopularAdapter popularAdapter;

    private int listType;

    /**
     * Page size for the popular list; reloadFirstPage sets it back to 100.
     */
    private int pageSize = 100;
    private int pageIndex;
    /**
     * Request offset, derived as pageIndex * pageSize; for example the third page (index 2) asks
     * from offset 200.
     */
    private int offset;

    private AudioMusicViewModel musicViewModel;
    protected EmptyView emptyView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_play_list;
    }

    @Override
    protected void restoreState(@Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            listType = getArguments().getInt("play_list_type");
        }
        musicViewModel = new ViewModelProvider(this).get(AudioMusicViewModel.class);
        // Every player state change redraws the rows of the current list.
        MediaStateLiveData.getInstance().observe(this, this::onPlayStateChanged);
        initFavoriteAdapter();
        initPopularAdapter();
    }

    @Override
    protected void initViews(View view) {
        binding = FragmentPlayListBinding.bind(view);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Favorites get no pull-to-refresh; popular gets refresh and load-more; any other type
        // binds no adapter.
        if (listType == 0) {
            favoriteAdapter.bindToRecyclerView(binding.recyclerView);
            binding.refreshLayout.setEnabled(false);
        } else if (listType == 1) {
            popularAdapter.bindToRecyclerView(binding.recyclerView);
            binding.refreshLayout.setOnRefreshListener(this::reloadFirstPage);
            popularAdapter.setOnLoadMoreListener(this::loadNextPage, binding.recyclerView);
        }
        // Only the popular list uses this view, when its first page comes back empty; favorites
        // use binding.container instead.
        emptyView = new EmptyView(getContext());
        emptyView.setImage(0);
        emptyView.setRefreshVisible(false);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        emptyView.setGravity(Gravity.CENTER);
        binding.tvClose.setOnClickListener(this::onCloseClick);
    }

    @Override
    protected void initListeners() {
        loadByType();
    }

    private void loadByType() {
        if (listType == 0) {
            loadFavorites();
        } else if (listType == 1) {
            reloadFirstPage();
        }
    }

    public static PlayListFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("play_list_type", type);
        PlayListFragment fragment = new PlayListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void reloadFirstPage() {
        pageIndex = 0;
        pageSize = 100;
        offset = 0;
        loadMusic(true);
    }

    /**
     * The page index is advanced before the request, for example from 0 to 1 with offset 100; a
     * failed load steps it back.
     */
    private void loadNextPage() {
        pageIndex++;
        offset = pageIndex * pageSize;
        loadMusic(false);
    }

    public void loadFavorites() {
        // This method is public, so it returns until the view exists.
        if (binding == null) return;
        // Popular mode never shows favorites, even when this public method is called from outside.
        if (listType == 1) return;
        FavoriteAudioRepo favoriteAudioRepo = new FavoriteAudioRepo();
        List<Favorite> data = favoriteAudioRepo.loadAll();
        // With no favorites the placeholder container replaces the list, and the adapter keeps its
        // old data.
        if (data == null || data.isEmpty()) {
            binding.recyclerView.setVisibility(View.GONE);
            binding.container.setVisibility(View.VISIBLE);
        } else {
            binding.recyclerView.setVisibility(View.VISIBLE);
            binding.container.setVisibility(View.GONE);
            // While single loop is on, the player's current playlist is left as it is; otherwise
            // it is replaced with the converted favorites.
            if (!MusicPlayerManager.getInstance().isSingleLoop()) {
                List<Music> items = toMusicList(data);
                MusicPlayerManager.getInstance().setPlayList(items, 0);
            }
            favoriteAdapter.setNewData(data);
        }
    }

    private void loadMusic(boolean init) {
        // The spinner also shows during load-more, and onPopularResult turns it off on both
        // outcomes.
        binding.refreshLayout.setRefreshing(true);
        musicViewModel.loadPopular(offset, pageSize)
                .observe(PlayListFragment.this, result -> onPopularLoaded(init, result));
    }

    private void initFavoriteAdapter() {
        favoriteAdapter = new FavoriteAdapter();
        favoriteAdapter.setOnItemClickListener((adapter, view, position) ->
                onFavoriteItemClick(adapter, view, position)
        );
    }

    private void onFavoriteItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The whole favorites list is passed with the tapped index so playback starts at that row,
        // and that row is redrawn.
        List<Music> dataSet = toMusicList(adapter.getData());
        MusicPlayerManager.getInstance().startPlaylist(dataSet, 0, position);
        favoriteAdapter.notifyItemChanged(position);
    }

    /**
     * 把收藏列表转换成播放用的音乐列表
     *
     * @param data 数据
     * @return 音乐列表
     */
    private List<Music> toMusicList(List<Favorite> data) {
        // Favorites become file-backed items with an empty URL, while popular rows below become
        // URL-backed items with an empty file.
        List<Music> items = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            Favorite voice = data.get(i);
            Music music = new Music();
            music.setTitle(voice.getTitle());
            music.setArtist(voice.getArtist());
            music.setFile(voice.getFile());
            music.setUrl("");
            items.add(music);
        }
        return items;
    }

    private void initPopularAdapter() {
        popularAdapter = new PopularAdapter();
        popularAdapter.setOnItemClickListener((adapter, view, position) -> {
            List<Popular> data = adapter.getData();
            List<Music> items = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                Popular popular = data.get(i);
                Music music = new Music();
                music.setTitle(popular.getName());
                music.setArtist(popular.getUserName());
                music.setFile("");
                music.setUrl(popular.getMusicUrl());
                items.add(music);
            }
            // Popular tracks are started with 1, where favorites use 0.
            MusicPlayerManager.getInstance().startPlaylist(items, 1, position);
        });
    }

    private void onPopularLoaded(boolean init, ApiResult result) {
        onPopularResult(result, init);
    }

    private void onPopularResult(ApiResult<List<Popular>> result, boolean init) {
        binding.refreshLayout.setRefreshing(false);
        if (result.isSuccess()) {
            List<Popular> data = result.getData();
            // On a first page an empty result clears the rows and shows the empty view, while a
            // non-empty result replaces the rows and stops load-more if the page does not fill the
            // screen.
            if (init) {
                if (data == null || data.isEmpty()) {
                    popularAdapter.setNewData(null);
                    popularAdapter.setEmptyView(emptyView);
                } else {
                    popularAdapter.setNewData(data);
                    popularAdapter.disableLoadMoreIfNotFullPage();
                }
            } else {
                // On later pages an empty result ends load-more, and a non-empty result is
                // appended.
                if (data == null || data.isEmpty()) {
                    popularAdapter.loadMoreEnd();
                } else {
                    popularAdapter.addData(data);
                    popularAdapter.loadMoreComplete();
                }
            }
        } else {
            if (init) {
                // A failed refresh recomputes the index from the rows held: 250 rows with a page
                // size of 100 give (249) / 100 = 2, and 0 rows give -1 / 100 = 0 under Java's
                // truncating division; offset is left unchanged.
                pageIndex = (popularAdapter.getData().size() - 1) / pageSize;
                if (popularAdapter.getData().isEmpty()) {
                    popularAdapter.setNewData(null);
                }
            } else {
                // The increment from loadNextPage is undone, and loadMoreFail lets the user retry
                // the same page.
                pageIndex--;
                popularAdapter.loadMoreFail();
            }
        }
    }

    /**
     * The state value is ignored; the whole bound list is redrawn.
     */
    private void onPlayStateChanged(Integer integer) {
        if (listType == 0) {
            favoriteAdapter.notifyDataSetChanged();
        } else if (listType == 1) {
            popularAdapter.notifyDataSetChanged();
        }
    }

    private void onCloseClick(View view) {
        // Without a callback set, the close tap does nothing.
        if (callback != null) {
            callback.onAction();
        }
    }

    private Callback2 callback;

    public void setCallback(Callback2 callback) {
        this.callback = callback;
    }

    public interface Callback2 {
        void onAction();
    }

}
