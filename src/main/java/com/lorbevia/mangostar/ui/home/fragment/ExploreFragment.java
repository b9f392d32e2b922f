package com.lorbevia.mangostar.ui.home.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.ui.base.BaseFragment;
import com.lorbevia.mangostar.ui.rank.fragment.RankFragment;

/**
 * The Explore tab of the main screen: the rank charts (RankFragment) for the hot area whose name
 * the main screen passes in. A later name replaces the charts with ones for that area.
 */
public class ExploreFragment extends BaseFragment {

    private static final String KEY_SEARCH_NAME = "search_name";
    private static final String TAG_RANK = "rankFragment";

    private String searchName;

    public static ExploreFragment newInstance(String searchName) {
        Bundle args = new Bundle();
        args.putString(KEY_SEARCH_NAME, searchName);
        ExploreFragment fragment = new ExploreFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public String getSearchName() {
        return searchName;
    }

    /**
     * Keeps the name for the charts; when the charts are already shown for another name they are
     * rebuilt for this one.
     */
    public void setSearchName(String searchName) {
        boolean changed = !TextUtils.equals(this.searchName, searchName);
        this.searchName = searchName;
        if (getArguments() != null) {
            getArguments().putString(KEY_SEARCH_NAME, searchName);
        }
        if (changed && isAdded() && getView() != null) {
            showRank();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_explore;
    }

    @Override
    protected void restoreState(@Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            searchName = getArguments().getString(KEY_SEARCH_NAME);
        }
    }

    @Override
    protected void initViews(View rootView) {
        // A recreated fragment keeps the charts the manager restored.
        if (getChildFragmentManager().findFragmentByTag(TAG_RANK) == null) {
            showRank();
        }
    }

    @Override
    protected void initListeners() {
    }

    private void showRank() {
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fl_container, RankFragment.newInstance(0, searchName), TAG_RANK)
                .commitAllowingStateLoss();
    }
}
