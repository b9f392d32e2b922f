/*
 * Lists the user's past feedback entries with pull-to-refresh and load-more, and opens a
 * full-screen preview when a feedback image or reply image in a row is tapped. All loading goes
 * through loadList, which requests a page from MiscViewModel at the current offset and passes the
 * reply to handleListResult. That method hands data to showList and failures to handleError. page
 * and offset hold the shared paging state: refresh resets them, loadMore advances them, and
 * handleError adjusts page after a failure.
 */
package com.lorbevia.mangostar.ui.me.setting.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.FeedbackRecord;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.ui.base.BaseActivity;
import com.lorbevia.mangostar.ui.me.setting.adapter.FeedbackRecordAdapter;
import com.lorbevia.mangostar.ui.msg.activity.PhotoPreviewActivity;
import com.lorbevia.mangostar.ui.widget.EmptyView;
import com.lorbevia.mangostar.ui.widget.LinearItemDecoration;
import com.lorbevia.mangostar.ui.widget.NetErrorView;
import com.lorbevia.mangostar.util.DensityUtils;
import com.lorbevia.mangostar.util.ToastUtils;
import com.lorbevia.mangostar.vm.MiscViewModel;

import java.util.List;

public class FeedbackRecordActivity extends BaseActivity {

    @BindView(R.id.refresh_sl)
    SwipeRefreshLayout mRefreshSl;
    @BindView(R.id.record_rv)
    RecyclerView mRecordRv;

    private FeedbackRecordAdapter recordAdapter;

    private MiscViewModel miscViewModel;
    private NetErrorView netErrorView;
    private EmptyView emptyView;

    /**
     * page is the index of the last requested page. In loadMore, offset is derived from it as page
     * times pageSize, and it is sent with each request.
     */
    private int page;
    private int offset;
    private int pageSize = 30;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback_record;
    }

    /**
     * Builds the intent that opens this screen; it carries no extras.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, FeedbackRecordActivity.class);
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        recordAdapter = new FeedbackRecordAdapter();
        recordAdapter.setOnLoadMoreListener(this::loadMore, mRecordRv);
        recordAdapter.setOnItemChildClickListener(this::onItemChildClick);
        miscViewModel = new ViewModelProvider(this).get(MiscViewModel.class);
    }

    @Override
    protected void loadData() {
        // The first load goes straight to loadList without resetting page and offset, which start
        // at zero.
        mRefreshSl.setRefreshing(true);
        loadList(true);
    }

    @Override
    protected void initListeners() {
        ButterKnife.bind(this);
        // The item decoration is given 15dp, converted to pixels, and a transparent colour.
        int decorationPadding = DensityUtils.dpToPx(15);
        int decorationColor = getResources().getColor(R.color.transparent);
        mRecordRv.addItemDecoration(new LinearItemDecoration(this,
                LinearLayout.VERTICAL, decorationPadding, decorationColor));
        mRecordRv.setLayoutManager(new LinearLayoutManager(this));
        recordAdapter.bindToRecyclerView(mRecordRv);
        mRefreshSl.setOnRefreshListener(this::refresh);

        netErrorView = new NetErrorView(this);
        centerView(netErrorView);
        netErrorView.setOnRefreshListener(this::onNetErrorRefresh);

        emptyView = new EmptyView(this);
        centerView(emptyView);
        emptyView.setOnRefreshListener(this::onEmptyRefresh);
    }

    @OnClick(R.id.record_back_iv)
    public void onBackClick(View v) {
        finish();
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        FeedbackRecord feedbackRecord = recordAdapter.getItem(position);
        // getItem returns null for a position outside the data, and then the tap is ignored.
        if (feedbackRecord == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.mFeedbackImageIv:
                // Each image view opens its own image in the preview: the user's attachment or the
                // reply's.
                startActivity(PhotoPreviewActivity.createIntent(this, feedbackRecord.getFeedbackImg()));
                break;
            case R.id.mReplyImageIv:
                startActivity(PhotoPreviewActivity.createIntent(this, feedbackRecord.getReplyImg()));
                break;
            default:
                break;
        }
    }


    private void onEmptyRefresh(View v) {
        mRefreshSl.setRefreshing(true);
        refresh();
    }


    private void onNetErrorRefresh(View v) {
        mRefreshSl.setRefreshing(true);
        refresh();
    }

    private void refresh() {
        page = 0;
        offset = 0;
        loadList(true);
    }

    private void loadMore() {
        page++;
        // The offset comes from the page number, not from the rows on screen: page 1 requests from
        // 30 and page 2 from 60.
        offset = page * pageSize;
        loadList(false);
    }

    private void centerView(LinearLayoutCompat view) {
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        view.setGravity(Gravity.CENTER);
    }


    private void loadList(boolean isRefresh) {
        miscViewModel.getFeedbackRecords(offset, pageSize)
                .observe(this, result -> onListCallback(isRefresh, result));
    }

    private void onListCallback(boolean isRefresh, ApiResult<List<FeedbackRecord>> result) {
        handleListResult(isRefresh, result);
    }

    private void handleListResult(boolean isRefresh, ApiResult<List<FeedbackRecord>> result) {
        mRefreshSl.setRefreshing(false);
        if (result.isSuccess()) {
            List<FeedbackRecord> list = result.getData();
            showList(isRefresh, list);
        } else {
            handleError(isRefresh, result.getMessage());
        }
    }

    private void showList(boolean isRefresh, List<FeedbackRecord> list) {
        if (isRefresh) {
            // On refresh, a null or empty reply shows the empty view. Otherwise the data replaces
            // the list, and load-more is turned off if the rows don't fill the screen.
            if (list == null || list.isEmpty()) {
                recordAdapter.setEmptyView(emptyView);
                recordAdapter.setNewData(null);
            } else {
                recordAdapter.setNewData(list);
                recordAdapter.disableLoadMoreIfNotFullPage();
            }
        } else {
            // On load-more, new rows are appended and the footer is reset; an empty reply marks
            // the end with loadMoreEnd.
            if (list != null && !list.isEmpty()) {
                recordAdapter.addData(list);
                recordAdapter.loadMoreComplete();
            } else {
                recordAdapter.loadMoreEnd();
            }
        }
    }

    private void handleError(boolean isRefresh, String message) {
        if (isRefresh) {
            // With nothing on screen, the error view replaces the list. With rows still shown,
            // they are kept and only a toast reports the failure.
            if (recordAdapter.getData().isEmpty()) {
                recordAdapter.setEmptyView(netErrorView);
                recordAdapter.setNewData(null);
            } else {
                // page is set to the last page the shown rows reach. For example, with 45 rows,
                // (45 - 1) / 30 gives 1, so the next loadMore asks for page 2 at offset 60.
                page = (recordAdapter.getData().size() - 1) / pageSize;
                ToastUtils.showShortToast(this, message);
            }
        } else {
            // A failed load-more rolls page back by one so the retry requests the same offset.
            page--;
            recordAdapter.loadMoreFail();
        }
    }
}
