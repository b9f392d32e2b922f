/*
 * A list of clans shown through ListPager, 20 per page, with the search keyword held in a field.
 * Each request sends the page index itself, not a row offset, together with the current keyword. A
 * search replaces the keyword and restarts from page 0. Later load-mores keep that keyword until
 * the next search. Pager messages are shown as short toasts.
 */
package com.lorbevia.mangostar.ui.family.manage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorbevia.mangostar.data.model.Family;
import com.lorbevia.mangostar.databinding.ActivityFamilyListBinding;
import com.lorbevia.mangostar.ui.base.BaseActivity;
import com.lorbevia.mangostar.ui.base.ListPager;
import com.lorbevia.mangostar.ui.family.MyFamilyActivity;
import com.lorbevia.mangostar.ui.family.manage.adapter.FamilyListAdapter;
import com.lorbevia.mangostar.util.KeyboardUtil;
import com.lorbevia.mangostar.util.ToastUtils;
import com.lorbevia.mangostar.vm.FamilyViewModel;

/**
 * Clans to join, page by page, optionally filtered by a keyword. A tap opens that clan's page,
 * where the user can join it.
 */
public class FamilyListActivity extends BaseActivity {

    private ActivityFamilyListBinding binding;
    private FamilyViewModel viewModel;
    private FamilyListAdapter adapter;
    private ListPager<Family> pager;

    private final int pageSize = 20;
    /**
     * Starts empty, changes only when the user searches, and is sent with every page request.
     */
    private String keyWords = "";

    public static Intent createIntent(Context context) {
        return new Intent(context, FamilyListActivity.class);
    }

    @Override
    protected int getLayoutId() {
        // The content view comes from the view binding set in initViews.
        return 0;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        binding = ActivityFamilyListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        viewModel = new ViewModelProvider(this).get(FamilyViewModel.class);
        adapter = new FamilyListAdapter();
    }

    @Override
    protected void initListeners() {
        pager = new ListPager<>(this, binding.recyclerView, binding.refreshLayout, adapter, this::loadFamilies,
                message -> ToastUtils.showShortToast(this, message));
        adapter.setOnItemClickListener(this::onFamilyClick);
        binding.ivBack.setOnClickListener(v -> finish());
        binding.tvSearch.setOnClickListener(this::onSearchClick);
    }

    @Override
    protected void loadData() {
        // The spinner is shown here because reload() does not show it.
        binding.refreshLayout.setRefreshing(true);
        pager.reload();
    }

    private void onSearchClick(View view) {
        KeyboardUtil.hideKeyboard(this, binding.etSearch);
        // Trimmed, so a search made only of spaces sends an empty keyword.
        keyWords = binding.etSearch.getText() == null ? "" : binding.etSearch.getText().toString().trim();
        // Restarts at page 0 so the new keyword's results replace the old list instead of being
        // appended to it.
        binding.refreshLayout.setRefreshing(true);
        pager.reload();
    }

    private void loadFamilies(boolean refresh) {
        // The page index is sent as it is, with no offset. For example, index 2 asks for the third
        // page of 20.
        viewModel.fetchFamilies(pager.getPageIndex(), pageSize, keyWords)
                .observe(this, result -> pager.onLoaded(refresh, result, result.getData()));
    }

    private void onFamilyClick(BaseQuickAdapter adapter, View view, int position) {
        Family family = this.adapter.getItem(position);
        if (family != null) {
            // Taps on rows that have no clan are ignored.
            startActivity(MyFamilyActivity.createJoinIntent(this, 0, family.getClanId()));
        }
    }
}
