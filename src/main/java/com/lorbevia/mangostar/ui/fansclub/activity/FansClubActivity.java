/*
 * Lists the fans clubs the user has joined, 20 per page, through a ListPager that calls loadClubs
 * for each page and gets each answer back through its onLoaded. Every refresh also asks for the
 * user's own club and stores the answer in ownClub. The settings dialog reads that field each time
 * it opens, to decide whether the create button shows and where the second button leads. A created
 * club comes from a name prompt through the view model; on success the list reloads, which also
 * fetches the own club again.
 */
package com.lorbevia.mangostar.ui.fansclub.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.ClubBaseInfo;
import com.lorbevia.mangostar.databinding.ActivityFansClubBinding;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.ui.base.BaseActivity;
import com.lorbevia.mangostar.ui.base.ListPager;
import com.lorbevia.mangostar.ui.fansclub.adapter.FansClubAdapter;
import com.lorbevia.mangostar.ui.fansclub.dialog.FansClubSettingDialog;
import com.lorbevia.mangostar.vm.FansClubViewModel;

/**
 * The fans clubs the user has joined, page by page; a tap opens that club. The settings menu
 * creates the user's own club when there is none, opens it when there is, and leads to the
 * choice of nameplate to show.
 */
public class FansClubActivity extends BaseActivity {

    private ActivityFansClubBinding binding;
    private FansClubViewModel viewModel;
    private FansClubAdapter adapter;
    /**
     * Made in initListeners because it needs the binding and adapter from initViews; loadData then
     * relies on it already existing.
     */
    private ListPager<ClubBaseInfo> pager;

    /**
     * The user's own club, or null while none is known.
     */
    private ClubBaseInfo ownClub;

    /**
     * The offset sent for a page is the page index times this size, so page index 2 asks from
     * offset 40.
     */
    private final int pageSize = 20;

    public static Intent newIntent(Context context) {
        return new Intent(context, FansClubActivity.class);
    }

    @Override
    protected int getLayoutId() {
        // The content view is set from the view binding in initViews instead of from a layout id.
        return 0;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        binding = ActivityFansClubBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        viewModel = new ViewModelProvider(this).get(FansClubViewModel.class);
        adapter = new FansClubAdapter();
    }

    @Override
    protected void initListeners() {
        pager = new ListPager<>(this, binding.recyclerView, binding.refreshLayout, adapter, this::loadClubs, this::showToast);
        adapter.setOnItemClickListener(this::onClubClick);
        binding.ivBack.setOnClickListener(v -> finish());
        binding.ivMore.setOnClickListener(this::onMoreClick);
    }

    @Override
    protected void loadData() {
        // The spinner is turned on here because this first load starts from code, not from a pull
        // by the user.
        binding.refreshLayout.setRefreshing(true);
        pager.reload();
    }

    /**
     * Called by the pager with its refresh flag; a refresh also fetches the own club again, so the
     * settings menu follows a club that was just created.
     */
    private void loadClubs(boolean refresh) {
        if (refresh) {
            viewModel.loadMyFansClubBasicInfo().observe(this, this::onOwnClubLoaded);
        }
        // Arguments go as offset then count, for example 20 and 20 for page index 1; the refresh
        // flag goes back to the pager with the result.
        viewModel.loadMyFansClubBasicInfoList(pager.getPageIndex() * pageSize, pageSize)
                .observe(this, result -> pager.onLoaded(refresh, result, result.getData()));
    }

    private void onOwnClubLoaded(ApiResult<ClubBaseInfo> result) {
        ClubBaseInfo club = result.getData();
        // The club counts as the user's own only if the call succeeded and its fansGroupId is not
        // 0; a failure or an id of 0 sets ownClub to null, and the menu then offers creation.
        ownClub = result.isSuccess() && club != null && club.getFansGroupId() != 0 ? club : null;
    }

    private void onClubClick(BaseQuickAdapter adapter, View view, int position) {
        // Uses the field adapter, because the untyped callback parameter of the same name hides
        // it.
        ClubBaseInfo club = this.adapter.getItem(position);
        if (club != null) {
            startActivity(MyFansClubActivity.newIntent(this, club.getFansGroupId()));
        }
    }

    private void onMoreClick(View view) {
        // A new dialog is built on each tap, so the visibility of its first button follows the
        // current ownClub.
        FansClubSettingDialog dialog = FansClubSettingDialog.newInstance();
        // First: create a club (only without one); second: my club; third: nameplates.
        dialog.setFirstButtonVisible(ownClub == null);
        dialog.setFirstClickListener(v -> {
            dialog.dismissAllowingStateLoss();
            showCreateDialog();
        });
        dialog.setSecondClickListener(v -> {
            dialog.dismissAllowingStateLoss();
            if (ownClub != null) {
                startActivity(MyFansClubActivity.newIntent(this, ownClub.getFansGroupId()));
            } else {
                showCreateDialog();
            }
        });
        dialog.setThirdClickListener(v -> {
            dialog.dismissAllowingStateLoss();
            startActivity(NameplateDisplayActivity.newIntent(this));
        });
        dialog.show(getSupportFragmentManager(), "fans_club_setting");
    }

    private void showCreateDialog() {
        EditText input = new EditText(this);
        input.setHint(R.string.fans_club_name_hint);
        input.setSingleLine(true);
        // The positive button passes the trimmed text to createClub; cancel just closes the
        // prompt.
        new AlertDialog.Builder(this)
                .setTitle(R.string.fans_club_create)
                .setView(input)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.confirm, (d, which) -> createClub(input.getText().toString().trim()))
                .show();
    }

    private void createClub(String name) {
        // A name that is empty or only spaces is empty after the trim, so nothing is sent and no
        // loading shows.
        if (TextUtils.isEmpty(name)) {
            return;
        }
        showLoading();
        viewModel.createClub(name, "").observe(this, this::onClubCreated);
    }

    private void onClubCreated(ApiResult result) {
        // On success the reload also fetches the own club again, so the next menu hides the create
        // button; on failure the server message is shown.
        if (result.isSuccess()) {
            dismissLoading();
            pager.reload();
        } else {
            showResult(result.getMessage(), false);
        }
    }
}
