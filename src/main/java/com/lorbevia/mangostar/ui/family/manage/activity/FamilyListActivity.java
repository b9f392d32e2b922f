package com.lorbevia.mangostar.ui.family.manage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorbevia.mangostar.data.model.Family;
import com.lorbevia.mangostar.databinding.ActivityFamilyListBinding;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.ui.base.BaseActivity;
import com.lorbevia.mangostar.ui.family.MyFamilyActivity;
import com.lorbevia.mangostar.ui.family.manage.adapter.FamilyListAdapter;
import com.lorbevia.mangostar.ui.widget.EmptyView;
import com.lorbevia.mangostar.ui.widget.NetErrorView;
import com.lorbevia.mangostar.util.KeyboardUtil;
import com.lorbevia.mangostar.util.ToastUtils;
import com.lorbevia.mangostar.vm.FamilyViewModel;

import java.util.List;

/**
 * Clans to join, page by page, optionally filtered by a keyword. A tap opens that clan's page,
 * where the user can join it.
 */
public class FamilyListActivity extends BaseActivity {

    private ActivityFamilyListBinding binding;
    private FamilyViewModel viewModel;
    private FamilyListAdapter adapter;
    private EmptyView emptyView;
    private NetErrorView errorView;

    private final int pageSize = 20;
    private int pageIndex;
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
        emptyView = new EmptyView(this);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        emptyView.setRefreshVisible(false);
        errorView = new NetErrorView(this);
        errorView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void initListeners() {
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter.bindToRecyclerView(binding.recyclerView);
        adapter.setOnLoadMoreListener(this::loadNextPage, binding.recyclerView);
        adapter.setOnItemClickListener(this::onFamilyClick);
        binding.refreshLayout.setOnRefreshListener(this::reload);
        errorView.setOnRefreshListener(v -> reload());
        binding.ivBack.setOnClickListener(v -> finish());
        binding.tvSearch.setOnClickListener(this::onSearchClick);
    }

    @Override
    protected void loadData() {
        binding.refreshLayout.setRefreshing(true);
        reload();
    }

    private void onSearchClick(View view) {
        KeyboardUtil.hideKeyboard(this, binding.etSearch);
        keyWords = binding.etSearch.getText() == null ? "" : binding.etSearch.getText().toString().trim();
        binding.refreshLayout.setRefreshing(true);
        reload();
    }

    private void reload() {
        pageIndex = 0;
        loadFamilies(true);
    }

    private void loadNextPage() {
        pageIndex++;
        loadFamilies(false);
    }

    private void loadFamilies(boolean refresh) {
        viewModel.fetchFamilies(pageIndex, pageSize, keyWords).observe(this, result -> onFamiliesLoaded(refresh, result));
    }

    private void onFamiliesLoaded(boolean refresh, ApiResult<List<Family>> result) {
        binding.refreshLayout.setRefreshing(false);
        List<Family> families = result.getData();
        if (result.isSuccess()) {
            if (refresh) {
                if (families == null || families.isEmpty()) {
                    adapter.setNewData(null);
                    adapter.setEmptyView(emptyView);
                } else {
                    adapter.setNewData(families);
                    adapter.disableLoadMoreIfNotFullPage();
                }
            } else if (families == null || families.isEmpty()) {
                adapter.loadMoreEnd();
            } else {
                adapter.addData(families);
                adapter.loadMoreComplete();
            }
        } else if (refresh) {
            if (adapter.getData().isEmpty()) {
                adapter.setEmptyView(errorView);
            } else if (!TextUtils.isEmpty(result.getMessage())) {
                ToastUtils.showShortToast(this, result.getMessage());
            }
        } else {
            pageIndex--;
            adapter.loadMoreFail();
        }
    }

    private void onFamilyClick(BaseQuickAdapter adapter, View view, int position) {
        Family family = this.adapter.getItem(position);
        if (family != null) {
            startActivity(MyFamilyActivity.createJoinIntent(this, 0, family.getClanId()));
        }
    }
}
