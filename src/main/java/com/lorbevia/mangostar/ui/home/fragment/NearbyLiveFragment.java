/*
 * Shows the home tab's nearby live list, and the locationMode field drives it. Without location
 * permission, or after a failed fix, the grid shows hot anchors (page 0, size 10) under a status
 * header. With permission, it loads anchors near a stored fix that is at most two hours old, or it
 * starts LocationService to get a new fix. initData picks the starting mode and lazyLoad and
 * loadData branch on it. onRequestPermissionsResult, onActivityResult, the tip dialog callback and
 * the main-thread EventBus handler onLocationEvent move the mode between states. One header view
 * serves every state, and it is added only when the adapter has no header.
 */
package com.lorbevia.mangostar.ui.home.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.analytics.AnalyticsManager;
import com.lorbevia.mangostar.analytics.UiEvent;
import com.lorbevia.mangostar.data.model.Anchor;
import com.lorbevia.mangostar.data.repository.LocationRepo;
import com.lorbevia.mangostar.event.HiddenEvent;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.service.lbs.LocationInfo;
import com.lorbevia.mangostar.service.lbs.LocationService;
import com.lorbevia.mangostar.ui.home.adapter.NearbyAdapter;
import com.lorbevia.mangostar.ui.home.dialog.LocationTipDialog;
import com.lorbevia.mangostar.util.ClickGuard;
import com.lorbevia.mangostar.util.PermissionUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页「附近」直播列表
 *
 * <p>未授权定位时展示热门主播列表，定位成功后按位置展示附近主播</p>
 */
public class NearbyLiveFragment extends BaseLiveFragment {

    // ==================== 常量 ====================

    /** 请求定位授权 */
    private static final String[] PERMISSION_LOCATION = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ?
            new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION} :
            new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    /** 检查授权 */
    private static final String[] PERMISSION_CHECK = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ?
            new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION} :
            new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    /** 请求码，定位 */
    private static final int REQ_CODE_LOCATION = 210;

    /** 请求码，跳转位置设置 */
    private static final int REQ_CODE_LOCATION_SETTINGS = 2;

    /** 过期时长，2 小时 */
    private static final long EXPIRED_PERIOD = 2 * 3600 * 1000L;

    /** 定位模式，未授权 */
    private static final int MODE_NO_PERMISSION = 1;

    /** 定位模式，已授权 */
    private static final int MODE_PERMISSION_GRANTED = 2;

    /** 定位模式，定位成功 */
    private static final int MODE_LOCATED = 3;

    /** 定位模式，定位失败 */
    private static final int MODE_LOCATION_FAILED = 4;

    // ==================== 视图 ====================

    /** 列表头部，展示定位状态提示 */
    private View headerView;

    /** 加载进度条 */
    private ProgressBar progressBar;

    /** 热门列表提示，有数据时显示 */
    private AppCompatTextView emptyText;

    /** 加载状态提示 */
    private AppCompatTextView statusText;

    /** 重新获取按钮 */
    private AppCompatTextView retryButton;

    // ==================== 属性 ====================

    /** 定位信息 */
    private LocationInfo locationInfo;

    /** 定位数据仓库 */
    private LocationRepo locationRepo;

    /** 定位模式 */
    private int locationMode;

    public static NearbyLiveFragment newInstance() {
        return new NearbyLiveFragment();
    }

    /**
     * Creates the repo before any state method needs it. Below Android 6.0 (API 23) location
     * permission needs no runtime grant, so the mode starts as MODE_PERMISSION_GRANTED; on newer
     * versions the mode depends on whether PERMISSION_CHECK is already held.
     */
    @Override
    protected void initData(@Nullable Bundle bundle) {
        super.initData(bundle);
        locationRepo = new LocationRepo();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionUtils.hasPermissions(getContext(), PERMISSION_CHECK)) {
                locationMode = MODE_PERMISSION_GRANTED;
            } else {
                locationMode = MODE_NO_PERMISSION;
            }
        } else {
            locationMode = MODE_PERMISSION_GRANTED;
        }
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        initHeaderViews();
    }

    /**
     * Branches on locationMode the same way loadData does, but the hot-list paths also turn on the
     * refresh spinner, and the no-permission path may open the tip dialog instead of loading.
     */
    @Override
    protected void lazyLoad() {
        if (!shouldLazyLoad()) {
            return;
        }
        markLoaded();
        switch (locationMode) {
            case MODE_PERMISSION_GRANTED:
            case MODE_LOCATED:
                // isLocationCacheValid reads this field, so the stored fix must be reread before
                // the check.
                locationInfo = locationRepo.getLocationInfo();
                // Example: a fix stamped at 10:00 stays usable through 12:00, which is the
                // timestamp plus 7,200,000 ms. After that a new fix is requested instead of
                // loading the list.
                if (!isLocationCacheValid()) {
                    showLocatingState();
                } else {
                    refresh();
                }
                break;
            case MODE_LOCATION_FAILED:
                showPermissionDeniedState();
                mRefreshSl.setRefreshing(true);
                loadNearbyAnchors();
                break;
            case MODE_NO_PERMISSION:
                // Uses a fresh LocationRepo here. When its showLocationDialog() returns true,
                // hideLocationDialog() is called before the tip dialog opens, and no list is
                // loaded until the dialog's answer reaches onLocationTipResult.
                LocationRepo locationRepo = new LocationRepo();
                if (locationRepo.showLocationDialog()) {
                    locationRepo.hideLocationDialog();
                    showLocationTipDialog();
                } else {
                    showLocationOffState();
                    mRefreshSl.setRefreshing(true);
                    loadNearbyAnchors();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only the located branch uses the refresh flag and paging. The failed and no-permission
     * branches always reload the same single hot-anchor page.
     */
    @Override
    protected void loadData(boolean refresh) {
        switch (locationMode) {
            case MODE_PERMISSION_GRANTED:
            case MODE_LOCATED:
                locationInfo = locationRepo.getLocationInfo();
                if (isLocationCacheValid()) {
                    loadAnchorsByLocation(refresh);
                } else {
                    // An expired fix leaves the current list in place and starts a new fix; the
                    // next load then comes from onLocationEvent.
                    showLocatingState();
                }
                break;
            case MODE_LOCATION_FAILED:
                showPermissionDeniedState();
                loadNearbyAnchors();
                break;
            case MODE_NO_PERMISSION:
                showLocationOffState();
                loadNearbyAnchors();
                break;
            default:
                break;
        }
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        return new NearbyAdapter(null);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Two-column grid of anchor cards.
        return new GridLayoutManager(mContext, 2);
    }

    @Override
    protected List<Anchor> getAnchorList() {
        return mAdapter.getData();
    }

    /**
     * Ignores rapid repeated taps and positions without an item, then enters the room and logs the
     * entry event.
     */
    @Override
    protected void onItemClick(View view, int position) {
        if (ClickGuard.isFastDoubleClick(view)) {
            return;
        }
        Anchor anchor = (Anchor) mAdapter.getItem(position);
        if (anchor == null) {
            return;
        }
        enterLiveRoom(position, 17);
        AnalyticsManager.getInstance().trackEvent(UiEvent.ENTRY_ROOM_FOLLOW);
    }

    /**
     * Handles the result without looking at requestCode. A full grant switches to
     * MODE_PERMISSION_GRANTED and starts locating. Any denial switches to MODE_NO_PERMISSION and
     * loads the hot list only if the adapter is empty, so anchors already on screen stay.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (PermissionUtils.isAllGranted(grantResults)) {
            locationMode = MODE_PERMISSION_GRANTED;
            showLocatingState();
            return;
        }
        locationMode = MODE_NO_PERMISSION;
        if (mAdapter.getData().isEmpty()) {
            showLocationOffState();
            loadNearbyAnchors();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the system location settings restarts locating only if the GPS provider
        // is now enabled; resultCode is not consulted.
        if (requestCode == REQ_CODE_LOCATION_SETTINGS && isGpsEnabled()) {
            showLocatingState();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 定位结果事件
     *
     * @param event 定位结果事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocationEvent(HiddenEvent event) {
        // A true isHidden() is handled as a successful fix: the mode becomes MODE_LOCATED and the
        // stored fix is reread before refresh(). False marks the fix as failed and falls back to
        // the hot list with the spinner on.
        if (event.isHidden()) {
            locationMode = MODE_LOCATED;
            locationInfo = locationRepo.getLocationInfo();
            refresh();
        } else {
            locationMode = MODE_LOCATION_FAILED;
            mRefreshSl.setRefreshing(true);
            showPermissionDeniedState();
            loadNearbyAnchors();
        }
    }

    /**
     * 列表头部视图初始化
     */
    private void initHeaderViews() {
        // Inflated without a parent so it can be handed to the adapter as a header; every state
        // reuses this same instance.
        headerView = LayoutInflater.from(mContext).inflate(R.layout.layout_location_permission_header, null);
        /* 加载进度条 */
        progressBar = headerView.findViewById(R.id.progress_bar);
        /* 热门列表提示 */
        emptyText = headerView.findViewById(R.id.empty_text);
        /* 加载状态提示 */
        statusText = headerView.findViewById(R.id.status_text);
        /* 重新获取按钮 */
        retryButton = headerView.findViewById(R.id.retry_button);
        // What the button does depends on locationMode at the moment of the click (see
        // onRetryClick).
        retryButton.setOnClickListener(this::onRetryClick);
    }

    /**
     * 是否启用 GPS 定位
     */
    private boolean isGpsEnabled() {
        LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        // Checks only the GPS provider, so a device with only network location enabled counts as
        // off.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * 是否有效的定位信息
     */
    private boolean isLocationCacheValid() {
        // The bound is inclusive: the fix is valid while now ≤ timestamp + 2 h. locationInfo must
        // already be assigned from the repo.
        return System.currentTimeMillis() <= (locationInfo.getTimestamp() + EXPIRED_PERIOD);
    }

    /**
     * 加载热门主播
     */
    private void loadNearbyAnchors() {
        // Requests page 0 with size 10 regardless of mPage and mPageSize, and sends the result to
        // onNearbyResult.
        mViewModel.getHotAnchors(0, 10).observe(this, this::onNearbyResult);
    }

    /**
     * 加载附近直播
     */
    private void loadAnchorsByLocation(boolean refresh) {
        // Without a stored fix, the request is sent with latitude 0 and longitude 0.
        double latitude = 0;
        double longitude = 0;
        if (locationInfo != null) {
            latitude = locationInfo.getLatitude();
            longitude = locationInfo.getLongitude();
        }
        // Uses the base class paging fields. The refresh flag is captured so the handler knows
        // whether to replace the list or append to it.
        mViewModel.getNearbyAnchors(mPage, mPageSize, latitude, longitude)
                .observe(this, result -> handleLocationAnchors(refresh, result));
    }

    /**
     * 展示定位中状态并启动定位服务
     */
    private void showLocatingState() {
        progressBar.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.GONE);
        statusText.setText(R.string.request_location);
        // Keeps the shared header from being added twice.
        if (mAdapter.getHeaderLayoutCount() == 0) {
            mAdapter.addHeaderView(headerView);
        }
        Context context = mContext;
        // Starts the location service on every call. The header stays in its progress look until a
        // later state method rewrites it.
        context.startService(LocationService.createStartIntent(context));
    }

    /**
     * 未授权定位时的提示状态
     */
    private void showLocationOffState() {
        // Header text for MODE_NO_PERMISSION; the button, labelled "open", leads to the permission
        // request. This method does not attach the header itself; onNearbyResult adds it when the
        // hot list loads.
        progressBar.setVisibility(View.GONE);
        statusText.setText(R.string.request_location_off);
        retryButton.setVisibility(View.VISIBLE);
        retryButton.setText(R.string.open);
    }

    /**
     * 定位失败时的提示状态
     */
    private void showPermissionDeniedState() {
        // Header text for MODE_LOCATION_FAILED; in that mode the button opens the system location
        // settings.
        progressBar.setVisibility(View.GONE);
        statusText.setText(R.string.request_location_forbidden);
        retryButton.setVisibility(View.VISIBLE);
        retryButton.setText(R.string.retry_location);
    }

    /**
     * 展示定位提示框
     */
    private void showLocationTipDialog() {
        LocationTipDialog dialog = LocationTipDialog.newInstance();
        // The dialog reference is captured so the callback can dismiss it.
        dialog.setOnResultListener(result -> onLocationTipResult(dialog, result));
        dialog.show(getChildFragmentManager(), "locationTipDialog");
    }

    // ==================== 接口响应 ====================

    /**
     * 热门主播列表加载结果
     */
    private void onNearbyResult(ApiResult<List<Anchor>> result) {
        // Shows the hot list under the header. emptyText, the hot-list hint, is visible only when
        // there are items. loadMoreEnd stops paging because this list is a single page.
        mRefreshSl.setRefreshing(false);
        if (result.isSuccess()) {
            if (mAdapter.getHeaderLayoutCount() == 0) {
                mAdapter.addHeaderView(headerView);
            }
            List<Anchor> data = result.getData();
            if (data == null || data.isEmpty()) {
                emptyText.setVisibility(View.GONE);
                // A null or empty result clears the grid but keeps the header, so the status text
                // and button stay visible.
                mAdapter.setNewData(null);
                return;
            }
            emptyText.setVisibility(View.VISIBLE);
            mAdapter.setNewData(data);
            mAdapter.loadMoreEnd();
            return;
        }
        // On failure the grid is cleared and no header is added; a header that is already attached
        // stays.
        emptyText.setVisibility(View.GONE);
        mAdapter.setNewData(null);
    }

    /**
     * 位置直播列表加载结果
     */
    private void handleLocationAnchors(boolean refresh, ApiResult<List<Anchor>> result) {
        mRefreshSl.setRefreshing(false);
        if (result.isSuccess()) {
            List<Anchor> data = result.getData();
            // A refresh that returns nearby anchors removes the status header and replaces the
            // grid. disableLoadMoreIfNotFullPage turns paging off when the first page does not
            // fill the view.
            if (refresh) {
                // 有附近主播
                if (data != null && !data.isEmpty()) {
                    mAdapter.removeHeaderView(headerView);
                    mAdapter.setNewData(data);
                    mAdapter.disableLoadMoreIfNotFullPage();
                    return;
                }
                // 无附近主播
                progressBar.setVisibility(View.GONE);
                // No nearby anchors: the header says so, and its button (labelled follow_someone)
                // calls refresh() while in MODE_LOCATED. The hot list is then loaded to fill the
                // grid.
                statusText.setText(R.string.no_nearby_anchor);
                retryButton.setVisibility(View.VISIBLE);
                retryButton.setText(R.string.follow_someone);
                if (mAdapter.getHeaderLayoutCount() == 0) {
                    mAdapter.addHeaderView(headerView);
                }
                loadNearbyAnchors();
            } else {
                if (data != null && !data.isEmpty()) {
                    // Each new page is passed, together with the current list, to removeDuplicates
                    // before being appended; an empty page ends paging.
                    removeDuplicates(mAdapter.getData(), data);
                    mAdapter.addData(data);
                    mAdapter.loadMoreComplete();
                } else {
                    mAdapter.loadMoreEnd();
                }
            }
        } else {
            // Hands the refresh flag and the server message to the base class's showLoadError.
            showLoadError(refresh, result.getMessage());
        }
    }

    // ==================== 事件监听 ====================

    /**
     * 重新获取按钮点击监听
     */
    private void onRetryClick(View view) {
        // MODE_PERMISSION_GRANTED falls through to default, so a tap while locating does nothing.
        switch (locationMode) {
            case MODE_NO_PERMISSION:
                // The answer comes back through onRequestPermissionsResult.
                PermissionUtils.requestPermissions(this, PERMISSION_LOCATION, REQ_CODE_LOCATION);
                break;
            case MODE_LOCATED:
                refresh();
                break;
            case MODE_LOCATION_FAILED:
                // 跳转系统位置设置
                startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQ_CODE_LOCATION_SETTINGS);
                break;
            default:
                break;
        }
    }

    /**
     * 定位提示对话框回调
     *
     * @param dialog 定位提示对话框
     * @param result true 为「GPS 定位开启」，false 为「加载附近热门主播」
     */
    private void onLocationTipResult(LocationTipDialog dialog, boolean result) {
        // Dismisses with state loss allowed, so the callback still works if the fragment state was
        // already saved.
        dialog.dismissAllowingStateLoss();
        if (result) {
            // Always requests coarse and fine location, the same set as PERMISSION_LOCATION.
            String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
            // If the permissions are already held, the system prompt is skipped and locating
            // starts at once; locationMode is not changed here.
            if (PermissionUtils.hasPermissions(getContext(), permissions)) {
                showLocatingState();
            } else {
                PermissionUtils.requestPermissions(this, permissions, REQ_CODE_LOCATION);
            }
        } else {
            // Declining keeps MODE_NO_PERMISSION and shows the hot list under the off-state
            // header.
            mRefreshSl.setRefreshing(true);
            showLocationOffState();
            loadNearbyAnchors();
        }
    }
}
