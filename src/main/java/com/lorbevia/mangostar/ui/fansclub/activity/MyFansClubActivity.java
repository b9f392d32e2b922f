/*
 * Shows one fans club, picked by the id in the intent, and pages its members 20 at a time through
 * a ListPager that calls loadMembers. The club header can be filled from two sources: the
 * club-info request sent on every refresh, or the club info carried inside a member page, which is
 * used only while no club is held yet. The club field filled this way also controls the menu: taps
 * do nothing until it is set, and after that its isOwner picks manage type 1 or 2. Rename and quit
 * go through the view model; a successful rename reloads the page, and a successful quit shows its
 * message with a delay.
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
import com.lorbevia.mangostar.data.model.ClubMember;
import com.lorbevia.mangostar.data.model.Fans;
import com.lorbevia.mangostar.data.model.FansClub;
import com.lorbevia.mangostar.databinding.ActivityMyFansClubBinding;
import com.lorbevia.mangostar.loader.image.ImageLoader;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.ui.base.BaseActivity;
import com.lorbevia.mangostar.ui.base.ListPager;
import com.lorbevia.mangostar.ui.fansclub.adapter.FansMemberAdapter;
import com.lorbevia.mangostar.ui.fansclub.dialog.FansClubManageDialog;
import com.lorbevia.mangostar.ui.me.info.activity.UserInfoActivity;
import com.lorbevia.mangostar.ui.widget.ConfirmDialog;
import com.lorbevia.mangostar.util.NumberFormatUtil;
import com.lorbevia.mangostar.vm.FansClubViewModel;

/**
 * One fans club: its head, name, nameplate, rank, value and member count, and its members page by
 * page. The menu lets the owner rename the club (manage type 1) and a member leave it (manage type
 * 2).
 */
public class MyFansClubActivity extends BaseActivity {

    private static final String KEY_CLUB_ID = "fans_club_id";

    private ActivityMyFansClubBinding binding;
    private FansClubViewModel viewModel;
    private FansMemberAdapter adapter;
    private ListPager<Fans> pager;

    /**
     * Set to 0 when the intent has no id; every request then goes out with 0.
     */
    private long clubId;
    /**
     * Null until one of the two sources answers; the menu and the rename prompt both read it.
     */
    private FansClub club;

    /**
     * A member page starts at page index times this, so page index 1 starts at 20.
     */
    private final int pageSize = 20;

    public static Intent newIntent(Context context, long clubId) {
        Intent intent = new Intent(context, MyFansClubActivity.class);
        intent.putExtra(KEY_CLUB_ID, clubId);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        binding = ActivityMyFansClubBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Read before any request, because loadMembers sends it with every call.
        clubId = getIntent().getLongExtra(KEY_CLUB_ID, 0L);
        viewModel = new ViewModelProvider(this).get(FansClubViewModel.class);
        adapter = new FansMemberAdapter();
    }

    @Override
    protected void initListeners() {
        pager = new ListPager<>(this, binding.recyclerView, binding.refreshLayout, adapter, this::loadMembers, this::showToast);
        adapter.setOnItemChildClickListener(this::onMemberChildClick);
        binding.ivBack.setOnClickListener(v -> finish());
        binding.ivMore.setOnClickListener(this::onMoreClick);
    }

    @Override
    protected void loadData() {
        binding.refreshLayout.setRefreshing(true);
        pager.reload();
    }

    /**
     * Called by the pager; on a refresh it also fetches the club info again, so the header shows
     * changes such as a new name.
     */
    private void loadMembers(boolean refresh) {
        if (refresh) {
            viewModel.loadMyFansClubInfo(clubId).observe(this, this::onClubLoaded);
        }
        // This call takes the count before the offset, the reverse of the club list's order; page
        // index 1 sends 20 then 20.
        viewModel.loadFans(clubId, pageSize, pager.getPageIndex() * pageSize).observe(this, result -> onMembersLoaded(refresh, result));
    }

    private void onClubLoaded(ApiResult<FansClub> result) {
        // Only a successful answer with data replaces the club, so a failed refresh leaves the old
        // header in place.
        if (result.isSuccess() && result.getData() != null) {
            club = result.getData();
            bindClub();
        }
    }

    /**
     * Needs club to be non-null; both callers set it just before the call.
     */
    private void bindClub() {
        binding.tvName.setText(club.getName());
        binding.tvNameplate.setText(club.getNameplate());
        binding.tvRank.setText(String.valueOf(club.getRank()));
        binding.tvValue.setText(NumberFormatUtil.formatCount(club.getValue()));
        binding.tvMemberCount.setText(String.valueOf(club.getMembers()));
        new ImageLoader.Builder(this).asAvatar().build().loadImage(club.getHead(), binding.ivHead);
    }

    private void onMembersLoaded(boolean refresh, ApiResult<ClubMember> result) {
        ClubMember data = result.getData();
        // The info carried in the page fills the header only while club is null, so it never
        // replaces a club that onClubLoaded has already set.
        if (result.isSuccess() && club == null && data != null && data.getFansGroupInfo() != null) {
            club = data.getFansGroupInfo();
            bindClub();
        }
        // When the data is missing, the pager gets a null list together with the result and the
        // refresh flag.
        pager.onLoaded(refresh, result, data == null ? null : data.getMembers());
    }

    private void onMemberChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Any child click on a member row opens that member's profile by uuid.
        Fans fans = this.adapter.getItem(position);
        if (fans != null) {
            startActivity(UserInfoActivity.newIntent(this, fans.getUuid()));
        }
    }

    private void onMoreClick(View view) {
        // Until a club is known the tap does nothing, because the manage type depends on isOwner.
        if (club == null) {
            return;
        }
        // All three listeners are set for either type; the type passed to the dialog decides what
        // it shows.
        FansClubManageDialog dialog = FansClubManageDialog.newInstance(club.isOwner() ? 1 : 2);
        // First (owner): rename; second: close; third (member): leave the club.
        dialog.setFirstClickListener(v -> {
            dialog.dismissAllowingStateLoss();
            showRenameDialog();
        });
        dialog.setSecondClickListener(v -> dialog.dismissAllowingStateLoss());
        dialog.setThirdClickListener(v -> {
            dialog.dismissAllowingStateLoss();
            confirmQuit();
        });
        dialog.show(getSupportFragmentManager(), "fans_club_manage");
    }

    private void showRenameDialog() {
        EditText input = new EditText(this);
        input.setHint(R.string.fans_club_name_hint);
        input.setSingleLine(true);
        // The current name is filled in; club is non-null here, since the menu only opens when it
        // is.
        input.setText(club.getName());
        new AlertDialog.Builder(this)
                .setTitle(R.string.fans_club_rename)
                .setView(input)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.confirm, (d, which) -> rename(input.getText().toString().trim()))
                .show();
    }

    private void rename(String name) {
        // An empty name after the trim sends nothing.
        if (TextUtils.isEmpty(name)) {
            return;
        }
        showLoading();
        viewModel.editClub(clubId, "", name).observe(this, this::onEdited);
    }

    private void onEdited(ApiResult result) {
        if (result.isSuccess()) {
            dismissLoading();
            // The reload also fetches the club info again, which shows the new name in the header.
            pager.reload();
        } else {
            showResult(result.getMessage(), false);
        }
    }

    private void confirmQuit() {
        ConfirmDialog dialog = ConfirmDialog.newInstance(true);
        dialog.setMessage(getString(R.string.fans_club_quit_confirm));
        dialog.setCancelClickListener(v -> dialog.dismissAllowingStateLoss());
        dialog.setOkClickListener(v -> {
            dialog.dismissAllowingStateLoss();
            quit();
        });
        dialog.show(getSupportFragmentManager(), "fans_club_quit");
    }

    private void quit() {
        showLoading();
        viewModel.quitClub(clubId).observe(this, this::onQuit);
    }

    private void onQuit(ApiResult result) {
        if (result.isSuccess()) {
            showResultDelayed(result.getMessage(), true, true);
        } else {
            showResult(result.getMessage(), false);
        }
    }
}
