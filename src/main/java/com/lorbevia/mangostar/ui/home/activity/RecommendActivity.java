/*
 * Shows recommended anchors in a three-column grid with every one preselected, and lets the user
 * follow the chosen ones before moving on to the main screen. loadData fetches the list, and
 * onAnchorsLoaded marks each item selected and enables the follow button. onFollowClick sends the
 * follow request, and its result leads to openMain. openMain finishes this screen and the back key
 * is ignored, so leaving goes through the two buttons.
 */
package com.lorbevia.mangostar.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.Checkin;
import com.lorbevia.mangostar.data.model.RecommendAnchor;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.ui.MainActivity;
import com.lorbevia.mangostar.ui.base.BaseActivity;
import com.lorbevia.mangostar.ui.home.adapter.HostRecommendAdapter;
import com.lorbevia.mangostar.util.DensityUtils;
import com.lorbevia.mangostar.util.LevelResources;
import com.lorbevia.mangostar.util.ToastUtils;
import com.lorbevia.mangostar.vm.AnchorViewModel;
import com.lorbevia.mangostar.vm.RelationViewModel;

import java.util.List;

/**
 * description: 推荐主播页
 */
public class RecommendActivity extends BaseActivity {

    @BindView(R.id.rv_rec_host)
    RecyclerView rvRecHost;
    @BindView(R.id.tv_rec_follow)
    AppCompatTextView tvRecFollow;

    private Unbinder unbinder;
    private Checkin checkin;

    private AnchorViewModel anchorViewModel;
    private RelationViewModel relationViewModel;
    private HostRecommendAdapter adapter;

    /**
     * NEW_TASK together with CLEAR_TASK removes the activities already in the task, so this screen
     * starts as the only one in it.
     */
    public static Intent createIntent(Context context, Checkin checkin) {
        Intent intent = new Intent(context, RecommendActivity.class);
        intent.putExtra("checkin", checkin);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // Kept so it can be passed on to MainActivity when no anchor is followed.
        checkin = getIntent().getParcelableExtra("checkin");
        anchorViewModel = new ViewModelProvider(this).get(AnchorViewModel.class);
        relationViewModel = new ViewModelProvider(this).get(RelationViewModel.class);
    }

    @Override
    protected void loadData() {
        loadRecommend();
    }

    @Override
    protected void initListeners() {
        // The returned unbinder is kept so onDestroy can release the bindings.
        unbinder = ButterKnife.bind(this);

        // Stays disabled until the anchors load, so a follow cannot be sent for an empty list.
        tvRecFollow.setEnabled(false);
        rvRecHost.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new HostRecommendAdapter();
        adapter.bindToRecyclerView(rvRecHost);

        // Adds 96 dp of empty space after the last row of the grid.
        View view = new View(this);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , DensityUtils.dpToPx(96)));
        adapter.addFooterView(view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recommend;
    }

    private void loadRecommend() {
        anchorViewModel.getRecommendAnchors(0, 9).observe(this, this::onAnchorsLoaded);
    }

    private void onAnchorsLoaded(ApiResult<List<RecommendAnchor>> result) {
        if (result.isSuccess()) {
            // Every anchor starts selected, so tapping follow without changes follows all of them.
            for (int i = 0; i < result.getData().size(); i++) {
                result.getData().get(i).setSelect(true);
            }
            adapter.setNewData(result.getData());
            tvRecFollow.setEnabled(true);
        } else {
            ToastUtils.showShortToast(this, result.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the views bound in initListeners. unbind throws on a second call, and it is
        // called only here.
        unbinder.unbind();
    }

    @OnClick({R.id.rec_go_main, R.id.tv_rec_follow})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rec_go_main:
                openMain(0);
                break;
            case R.id.tv_rec_follow:
                onFollowClick();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // 不响应后退键
    }

    private void openMain(long uid) {
        // A uid of 0 picks the check-in intent carrying checkin, and any other uid opens
        // MainActivity with the recommend intent for that anchor.
        Intent intent = uid == 0 ? MainActivity.createCheckinIntent(this, checkin)
                : MainActivity.createRecommendIntent(this, true, uid);
        startActivity(intent);
        finish();
    }

    private void onFollowClick() {
        // With no anchor selected, no request is sent and the main screen opens through the
        // check-in intent.
        List<Long> targetUids = adapter.getSelectedUids();
        if (targetUids.isEmpty()) {
            openMain(0);
        } else {
            showLoading();
            relationViewModel.followAnchors(targetUids, true)
                    .observe(this, result -> onFollowResult(targetUids, result));
        }
    }

    private void onFollowResult(List<Long> targetUids, ApiResult result) {
        if (result.isSuccess()) {
            dismissLoading();
            ToastUtils.showShortToast(this, result.getMessage());
            // One of the followed uids is picked at random and passed on to MainActivity.
            openMain(LevelResources.INSTANCE.pickRandom(targetUids));
        } else {
            // On failure the screen stays open with the message shown and the follow button still
            // enabled.
            showResult(result.getMessage(), false);
        }
    }
}
