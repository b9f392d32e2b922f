/*
 * Shows a bottom sheet with a paged list of records that can be pulled to refresh, fetched through
 * PropsViewModel by offset and page size. A refresh on open, pull or retry resets paging and
 * replaces the list. The adapter's load-more listener asks for the next page, which is appended.
 * Both paths end in onRecordsLoaded, which fills, appends, ends loading, or shows an empty layout
 * or retry view. It also adjusts pageIndex when a load fails. pageIndex, offset and pageSize are
 * the state shared between these steps.
 */
package com.lorbevia.mangostar.ui.live.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.BlindboxRecord;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.ui.base.BaseDialog;
import com.lorbevia.mangostar.ui.live.adapter.SuperMangoRecordAdapter;
import com.lorbevia.mangostar.ui.widget.NetErrorView;
import com.lorbevia.mangostar.util.DensityUtils;
import com.lorbevia.mangostar.util.ToastUtils;
import com.lorbevia.mangostar.vm.PropsViewModel;

import java.util.List;

/**
 * Record dialog for super mango.
 */
public class SuperMangoRecordDialog extends BaseDialog {
    @BindView(R.id.sl_refresh)
    SwipeRefreshLayout mRefreshSl;
    @BindView(R.id.rv_record)
    RecyclerView mRecordRv;

    private Unbinder unbinder;
    private Context context;
    private NetErrorView netErrorView;
    private SuperMangoRecordAdapter recordAdapter;
    private PropsViewModel propsViewModel;
    /**
     * Zero-based index of the page last requested. loadNextPage derives offset from it.
     */
    private int pageIndex;
    private int pageSize = 30;
    private int offset;

    public static SuperMangoRecordDialog newInstance() {
        return new SuperMangoRecordDialog();
    }

    /**
     * Handles clicks on the close views.
     *
     * @param view The clicked view.
     */
    @OnClick({R.id.tv_record_close, R.id.iv_record_close})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_record_close:
            case R.id.tv_record_close:
                // Both close views only dismiss.
                dismissAllowingStateLoss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        recordAdapter = new SuperMangoRecordAdapter();
        recordAdapter.setOnLoadMoreListener(this::loadNextPage, mRecordRv);
        propsViewModel = new ViewModelProvider(this).get(PropsViewModel.class);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View view = View.inflate(context, R.layout.dialog_super_mango_record, null);
        unbinder = ButterKnife.bind(this, view);
        Dialog dialog = new Dialog(context, R.style.BottomDialog);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // Full width with a fixed height of 440 dp, pinned to the bottom.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(440));
        window.setGravity(Gravity.BOTTOM);
        initViews();
        startRefresh();
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    private void initViews() {
        mRefreshSl.setOnRefreshListener(this::resetAndLoad);
        mRecordRv.setLayoutManager(new LinearLayoutManager(context));
        recordAdapter.bindToRecyclerView(mRecordRv);
        netErrorView = new NetErrorView(context);
        netErrorView.setOnRefreshListener(this::onRetry);
    }

    private void onRetry(View view) {
        // Shows the spinner by hand, because a retry does not come from a swipe.
        mRefreshSl.setRefreshing(true);
        resetAndLoad();
    }

    private void startRefresh() {
        mRefreshSl.setRefreshing(true);
        resetAndLoad();
    }

    private void loadNextPage() {
        // Example: pageIndex 0 becomes 1 and offset becomes 1 * 30 = 30, so the request starts at
        // record 30.
        pageIndex += 1;
        offset = pageIndex * pageSize;
        fetchRecords(false);
    }

    private void resetAndLoad() {
        pageIndex = 0;
        offset = 0;
        // pageSize also goes back to 30, its starting value.
        pageSize = 30;
        fetchRecords(true);
    }

    private void fetchRecords(boolean refresh) {
        // The lambda captures the refresh flag, so the handler knows whether to replace or append.
        propsViewModel.getBlindboxRecords(offset, pageSize).observe(this, (result) -> onRecordsResult(refresh, result));
    }

    /**
     * Passes the raw result on as a typed list result through an unchecked conversion.
     */
    private void onRecordsResult(boolean refresh, ApiResult result) {
        onRecordsLoaded(refresh, result);
    }

    private void onRecordsLoaded(boolean refresh, ApiResult<List<BlindboxRecord>> result) {
        // The spinner stops on every outcome, load-more results included.
        mRefreshSl.setRefreshing(false);
        if (result.isSuccess()) {
            List<BlindboxRecord> list = result.getData();
            if (refresh) {
                if (list == null || list.isEmpty()) {
                    recordAdapter.setEmptyView(R.layout.layout_no_box_record, mRecordRv);
                    recordAdapter.setNewData(null);
                } else {
                    recordAdapter.setNewData(list);
                    recordAdapter.disableLoadMoreIfNotFullPage();
                }
            } else {
                if (list == null || list.isEmpty()) {
                    // An empty later page tells the adapter loading has ended, so it stops asking
                    // for more pages.
                    recordAdapter.loadMoreEnd();
                } else {
                    recordAdapter.addData(list);
                    recordAdapter.loadMoreComplete();
                }
            }
        } else {
            if (refresh) {
                // If a refresh fails with nothing listed, the retry view is shown. Otherwise the
                // old list stays and a toast shows the message.
                if (recordAdapter.getData().isEmpty()) {
                    recordAdapter.setEmptyView(netErrorView);
                    recordAdapter.setNewData(null);
                } else {
                    // Example: 45 listed records with page size 30 give (45 - 1) / 30 = 1, the
                    // index of the page holding the last record.
                    pageIndex = (recordAdapter.getData().size() - 1) / pageSize;
                    ToastUtils.showShortToast(context, result.getMessage());
                }
            } else {
                // Undoes the increment from loadNextPage, so a retry asks for the same page.
                // Example: 2 drops back to 1, and the next load goes to 2 with offset 60 again.
                pageIndex--;
                recordAdapter.loadMoreFail();
            }
        }
    }
}
