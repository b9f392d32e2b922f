/*
 * Shows live-income records in a list, with a today/total tab strip and pull-to-refresh. Choosing
 * a tab or refreshing calls UserViewModel.loadIncome with a daily flag and dataType. The observed
 * ApiResult fills the list, shows an empty placeholder, or shows a network-error placeholder or a
 * toast. Each successful LiveIncome also goes to the optional listener, before the list changes.
 * The code needs restoreState to run first, because initViews binds the adapter it creates. It
 * needs initViews before initListeners, because the first load uses refreshView. tabIndex carries
 * the chosen tab across reloads.
 */
package com.lorbevia.mangostar.ui.me.account.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.LiveIncome;
import com.lorbevia.mangostar.data.model.LiveIncomeRecord;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.ui.base.LazyFragment;
import com.lorbevia.mangostar.ui.me.account.adapter.LiveRevenueAdapter;
import com.lorbevia.mangostar.ui.widget.EmptyView;
import com.lorbevia.mangostar.ui.widget.NetErrorView;
import com.lorbevia.mangostar.util.ToastUtils;
import com.lorbevia.mangostar.vm.UserViewModel;

import java.util.ArrayList;
import java.util.List;

public class LiveRevenueFragment extends LazyFragment {
    /**
     * Filled by LiveRevenueFragment_ViewBinding when ButterKnife.bind runs in initViews, and set
     * to null again in onDestroyView.
     */
    @BindView(R.id.duration_coin_tv)
    AppCompatTextView durationCoinTv;
    @BindView(R.id.valid_remark_tv)
    AppCompatTextView validRemarkTv;
    @BindView(R.id.valid_time_tv)
    AppCompatTextView validTimeTv;
    @BindView(R.id.time_stl)
    SlidingTabLayout timeStl;
    @BindView(R.id.invisible_vp)
    ViewPager2 invisibleVp;
    @BindView(R.id.record_rv)
    RecyclerView recordRv;
    @BindView(R.id.refresh_view)
    SwipeRefreshLayout refreshView;

    /**
     * Receives every successful LiveIncome, whichever tab asked for it.
     */
    public interface OnRevenueLoadedListener {
        void onLoaded(LiveIncome liveIncome);
    }

    /**
     * Stays 1 unless the two-argument constructor replaces it, directly or through the arguments.
     */
    private int dataType = 1;
    /**
     * 0 means today and 1 means total. It starts at 0, so the first load asks for daily data, and
     * later reloads repeat the last tab chosen.
     */
    private int tabIndex;
    /**
     * Null until initViews binds the views.
     */
    private Unbinder unbinder;
    /**
     * Taken in restoreState and used for the layout manager, the placeholders and toasts.
     */
    private Context context;
    private LiveRevenueAdapter adapter;
    private EmptyView emptyView;
    private NetErrorView netErrorView;
    private UserViewModel userViewModel;

    /**
     * Null when built with the no-argument constructor outside the revenue tab. Results then
     * appear only in the list.
     */
    private OnRevenueLoadedListener listener;

    /**
     * With this constructor, dataType comes only from the arguments, or stays 1, and the listener
     * can come from a parent RevenueTagFragment.
     */
    public LiveRevenueFragment() {

    }

    public LiveRevenueFragment(OnRevenueLoadedListener listener, int dataType) {
        this.listener = listener;
        this.dataType = dataType;
        // Kept in the arguments too, so a page the system re-creates loads the same records.
        Bundle args = new Bundle();
        args.putInt("data_type", dataType);
        setArguments(args);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live_time_record;
    }


    @Override
    public void onDestroyView() {
        // Unbinding nulls every bound view after the view is gone. The null check covers a view
        // destroyed before initViews ran.
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    protected void restoreState(@Nullable Bundle savedInstanceState) {
        context = getContext();
        adapter = new LiveRevenueAdapter();
        if (getArguments() != null) {
            // A missing key gives 1, the same as the field's default.
            dataType = getArguments().getInt("data_type", 1);
        }
        // A page re-created by the system takes its listener back from the revenue tab.
        if (listener == null && getParentFragment() instanceof RevenueTagFragment) {
            listener = ((RevenueTagFragment) getParentFragment()).incomeListener;
        }
        // Scoped to this fragment, so each page instance has its own UserViewModel.
        userViewModel = new ViewModelProvider(this).get(UserViewModel.class);
    }

    @Override
    protected void initViews(View view) {
        // Must run before any bound field is touched below.
        unbinder = ButterKnife.bind(this, view);
        durationCoinTv.setText(getString(R.string.earn_diamond));
        validRemarkTv.setText(getString(R.string.valid_today));
        // The revenue page hides the valid-time column, which LiveTimeFragment shows.
        validTimeTv.setVisibility(View.GONE);
        initTabs();

        recordRv.setLayoutManager(new LinearLayoutManager(context));
        // Sets the adapter on the list and keeps the RecyclerView, which setEmptyView(View) needs
        // later.
        adapter.bindToRecyclerView(recordRv);

        // Pull-to-refresh reloads whichever tab tabIndex holds.
        refreshView.setOnRefreshListener(this::reload);

        // Both placeholders are built once and swapped in as the adapter's empty view when needed.
        // Each has its own retry that reloads.
        netErrorView = new NetErrorView(context);
        setupPlaceholder(netErrorView);
        netErrorView.setOnRefreshListener(this::onNetErrorRefresh);

        emptyView = new EmptyView(context);
        setupPlaceholder(emptyView);
        emptyView.setOnRefreshListener(this::onEmptyRefresh);
    }

    @Override
    protected void initListeners() {
        // The first load: tabIndex is still 0, so it asks for daily data.
        reload();
    }

    private void loadRecords(boolean isDaily) {
        // The spinner turns on before the request, and handleResult turns it off on success and on
        // failure.
        refreshView.setRefreshing(true);
        // Each call adds an observer with this fragment as lifecycle owner, so results are
        // delivered only while the fragment is active.
        userViewModel.loadIncome(isDaily, dataType).observe(this, this::handleResult);
    }

    private void handleResult(ApiResult<LiveIncome> result) {
        refreshView.setRefreshing(false);

        // Success goes to showIncome, and any other result goes to showError with the result's
        // message.
        if (result.isSuccess()) {
            LiveIncome data = result.getData();
            showIncome(data);
        } else {
            showError(result.getMessage());
        }
    }

    private void showIncome(LiveIncome time) {
        // The listener sees the data before the list is updated.
        if (listener != null) {
            listener.onLoaded(time);
        }
        List<LiveIncomeRecord> liveIncomeRecordList = time.getLiveIncomeRecordList();
        // A null or empty record list sets the empty placeholder and clears the rows so the
        // placeholder shows.
        if (liveIncomeRecordList == null || liveIncomeRecordList.isEmpty()) {
            adapter.setEmptyView(emptyView);
            adapter.setNewData(null);
        } else {
            adapter.setNewData(liveIncomeRecordList);
        }
    }

    private void showError(String msg) {
        // With no rows shown, the error becomes the network placeholder with its retry. If rows
        // are already shown, say five from an earlier load, they stay and only a toast appears.
        if (adapter.getData().isEmpty()) {
            adapter.setEmptyView(netErrorView);
            adapter.setNewData(null);
        } else {
            ToastUtils.showShortToast(context, msg);
        }
    }

    private void initTabs() {
        // Tab order matches tabIndex: 0 is today and 1 is total.
        String[] titles = {getString(R.string.today), getString(R.string.total)
        };
        // Blank pages: the pager only drives the tab strip
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new Fragment());
        fragments.add(new Fragment());
        // Uses the child fragment manager because the pager lives inside this fragment.
        FragmentStateAdapter pagerAdapter = new FragmentStateAdapter(getChildFragmentManager(), getLifecycle()) {

            @NonNull
            @Override
            public Fragment createFragment(int position) {
                return fragments.get(position);
            }

            @Override
            public int getItemCount() {
                return fragments.size();
            }
        };
        invisibleVp.setAdapter(pagerAdapter);
        timeStl.setViewPager(invisibleVp, titles);
        timeStl.setOnTabSelectListener(new OnTabSelectListener() {

            @Override
            public void onTabSelect(int position) {
                // Position 0 (today) sets tabIndex 0 and loads with isDaily true. Position 1
                // (total) sets 1 and loads with false. Any other position is ignored.
                if (position == 0) {
                    tabIndex = 0;
                    loadRecords(true);
                } else if (position == 1) {
                    tabIndex = 1;
                    loadRecords(false);
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    private void onNetErrorRefresh(@NonNull View v) {
        reload();
    }

    private void onEmptyRefresh(@NonNull View v) {
        reload();
    }

    private void reload() {
        // tabIndex 0 gives true (today), and 1 gives false (total).
        loadRecords(tabIndex == 0);
    }

    /**
     * Placeholders fill the list area and center their content.
     */
    private void setupPlaceholder(@NonNull LinearLayoutCompat layout) {
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        layout.setGravity(Gravity.CENTER);
    }
}
