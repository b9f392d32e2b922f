/*
 * Shows one list of guests for an audio live room, either the waiting list or the connecting list
 * as chosen by the "audio_manage_type" argument, and lets the user act on each row. restoreState
 * reads the arguments, maps the role to two flags and attaches the activity-scoped AudioViewModel
 * so that queue, request-state and waiting updates each trigger a fresh guest-list fetch.
 * initViews binds the adapter and pull-to-refresh, and initListeners starts the first fetch with
 * the spinner shown. Each row action shows a loading state and calls a view-model method keyed by
 * liveId and the guest uid. On success it dismisses loading and reloads the list.
 */
package com.lorbevia.mangostar.ui.audio.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.AudioGuest;
import com.lorbevia.mangostar.data.model.AudioGuestList;
import com.lorbevia.mangostar.data.model.PartyRequestState;
import com.lorbevia.mangostar.data.model.User;
import com.lorbevia.mangostar.data.model.manager.UserManager;
import com.lorbevia.mangostar.databinding.FragmentAudioManageBinding;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.ui.audio.adapter.AudioManageAdapter;
import com.lorbevia.mangostar.ui.base.LazyFragment;
import com.lorbevia.mangostar.ui.widget.EmptyView;
import com.lorbevia.mangostar.util.DensityUtils;
import com.lorbevia.mangostar.util.ToastUtils;
import com.lorbevia.mangostar.vm.AudioViewModel;

import java.util.List;

public class AudioManageFragment extends LazyFragment {

    private FragmentActivity activity;
    private FragmentAudioManageBinding binding;
    private AudioManageAdapter adapter;
    private AudioViewModel audioViewModel;

    /**
     * 0 selects the waiting list and 1 selects the connecting list; any other value leaves every
     * fetched list empty on screen.
     */
    private int manageType;
    private EmptyView emptyView;

    /**
     * Room id sent with every view-model call; it is 0 when the arguments lack it.
     */
    private long liveId;

    private int role = 0;
    private boolean isModerator = false;
    private boolean isListener = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_audio_manage;
    }

    @Override
    protected void restoreState(@Nullable Bundle savedInstanceState) {
        activity = getActivity();
        if (getArguments() != null) {
            manageType = getArguments().getInt("audio_manage_type");
            liveId = getArguments().getLong("audio_live_id", 0);
            role = getArguments().getInt("audio_role");
        }

        // Values other than 0, 1 and 2 match no case and leave both flags at their initial false.
        switch (role) {
            case 2:
                isModerator = true;
                isListener = false;
                break;
            case 1:
                isModerator = false;
                isListener = true;
                break;
            case 0:
                isModerator = false;
                isListener = false;
                break;
        }
        if (activity != null) {
            // Scoping to the activity returns the same AudioViewModel instance to other fragments
            // of that activity, so their changes reach these observers.
            audioViewModel = new ViewModelProvider(activity).get(AudioViewModel.class);
            // The payloads of all three streams are ignored; any update just refetches the whole
            // guest list for liveId.
            audioViewModel.queueLiveData.observe(this, this::onQueueChanged);
            audioViewModel.partyRequestState.observe(this, this::onStateChanged);
            audioViewModel.waitingLiveData.observe(this, this::onWaitingChanged);
        }

        // The adapter gets a single flag that is true for a moderator (role 2) or a listener (role
        // 1).
        adapter = new AudioManageAdapter(manageType, isModerator || isListener);
        // A blank 72dp footer leaves room below the last row.
        View footer = new View(activity);
        footer.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dpToPx(72)
        ));
        adapter.addFooterView(footer);
    }

    @Override
    protected void initViews(View view) {
        binding = FragmentAudioManageBinding.bind(view);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        adapter.bindToRecyclerView(binding.recyclerView);
        adapter.setOnItemChildClickListener(this::onItemChildClick);

        binding.refreshLayout.setOnRefreshListener(this::reloadGuests);

        // The empty view is attached to the adapter only when a fetch yields no guests for this
        // list type.
        emptyView = new EmptyView(activity);
        emptyView.setImage(0);
        emptyView.setRefreshVisible(false);
        setupEmptyLayout(emptyView);
    }

    @Override
    protected void initListeners() {
        // The spinner is turned on here and turned off in onGuestListLoaded whether the fetch
        // succeeds or fails.
        binding.refreshLayout.setRefreshing(true);
        loadGuestList();
    }

    private void setupEmptyLayout(LinearLayoutCompat layout) {
        layout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        layout.setGravity(Gravity.CENTER);
    }

    private void reloadGuests() {
        loadGuestList();
    }

    private void onWaitingChanged(List<AudioGuest> audioGuests) {
        reloadGuests();
    }

    private void onStateChanged(PartyRequestState partyRequestState) {
        reloadGuests();
    }

    private void onQueueChanged(List<AudioGuest> audioGuests) {
        reloadGuests();
    }

    private void loadGuestList() {
        // Each reload observes the LiveData that getGuestList returns for liveId, with this
        // fragment as lifecycle owner; results arrive in onGuestListLoaded.
        audioViewModel.getGuestList(liveId).observe(this, this::onGuestListLoaded);
    }

    private void onGuestListLoaded(ApiResult<AudioGuestList> result) {
        binding.refreshLayout.setRefreshing(false);
        if (result.isSuccess()) {
            AudioGuestList audioGuestList = result.getData();
            // The mode from the response is given to the adapter before the rows are replaced, so
            // the new rows are drawn with it.
            adapter.setMode(audioGuestList.getMode());

            List<AudioGuest> guests = null;
            // For example, manageType 1 with 3 connecting guests shows those 3 rows, even when the
            // waiting list is non-empty.
            if (manageType == 0) {
                guests = audioGuestList.getWaiting();
            } else if (manageType == 1) {
                guests = audioGuestList.getConnecting();
            }
            if (guests != null && !guests.isEmpty()) {
                adapter.setNewData(guests);
                adapter.disableLoadMoreIfNotFullPage();
            } else {
                // The empty view is set before the data is cleared so the adapter has it to show
                // for the null list.
                adapter.setEmptyView(emptyView);
                adapter.setNewData(null);
            }
        } else {
            // On failure a toast appears only when rows are already shown; an empty list stays
            // empty without a message.
            if (!adapter.getData().isEmpty()) {
                ToastUtils.showShortToast(activity, result.getMessage());
            }
        }
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        AudioGuest audioGuest = (AudioGuest) adapter.getData().get(position);
        User user = UserManager.getInstance().getUser();
        // The guest row is read by position from the adapter that raised the click.
        boolean isSelf = audioGuest.getUid() == user.getUid();
        switch (view.getId()) {
            case R.id.audio_manage_mic:
                updateMicState(audioGuest.getUid());
                break;
            case R.id.audio_manage_remove:
                // Tapping remove on the current user's own row loads the invite list instead of
                // removing anyone.
                if (isCurrentUser(audioGuest.getUid())) {
                    loadInviteList();
                } else {
                    removeGuest(audioGuest.getUid());
                }
                break;
            case R.id.audio_manage_speak:
                // The clicked view's selected state is passed through as the speak flag.
                setGuestMic(audioGuest.getUid(), view.isSelected());
                break;
            // Both ban ids run the same ban call.
            case R.id.audio_manage_ban:
            case R.id.audio_manage_ban_text:
                banGuest(audioGuest.getUid());
                break;
            default:
                break;
        }
    }

    private void setGuestMic(long uid, boolean speak) {
        showLoading();
        audioViewModel.setGuestMic(liveId, speak, uid).observe(this, this::onMicEnabledResult);
    }

    /**
     * The five result handlers share this shape: dismissLoading is called only on success, and a
     * failure hands the message with false to showResult.
     */
    private void onMicEnabledResult(ApiResult result) {
        if (result.isSuccess()) {
            dismissLoading();
            reloadGuests();
        } else {
            showResult(result.getMessage(), result.isSuccess());
        }
    }

    private void banGuest(long uid) {
        showLoading();
        audioViewModel.banGuest(liveId, uid).observe(this, this::onBanResult);
    }

    private void onBanResult(ApiResult result) {
        if (result.isSuccess()) {
            dismissLoading();
            reloadGuests();
        } else {
            showResult(result.getMessage(), result.isSuccess());
        }
    }

    private void removeGuest(long uid) {
        showLoading();
        audioViewModel.removeGuest(liveId, uid).observe(this, this::onRemoveResult);
    }

    private void onRemoveResult(ApiResult result) {
        if (result.isSuccess()) {
            dismissLoading();
            reloadGuests();
        } else {
            showResult(result.getMessage(), result.isSuccess());
        }
    }

    private void updateMicState(long uid) {
        showLoading();
        audioViewModel.updateMicState(liveId, uid).observe(this, this::onMicResult);
    }

    private void onMicResult(ApiResult result) {
        if (result.isSuccess()) {
            dismissLoading();
            reloadGuests();
        } else {
            showResult(result.getMessage(), result.isSuccess());
        }
    }

    private void loadInviteList() {
        showLoading();
        audioViewModel.loadInviteList(liveId).observe(this, this::onInviteResult);
    }

    private void onInviteResult(ApiResult result) {
        if (result.isSuccess()) {
            dismissLoading();
            reloadGuests();
        } else {
            showResult(result.getMessage(), result.isSuccess());
        }
    }

    /**
     * 判断是不是本人的uid
     *
     * @param uid 用户id
     * @return 是或不是
     */
    private boolean isCurrentUser(long uid) {
        User user = UserManager.getInstance().getUser();
        // With no logged-in user this returns false, so the remove action falls through to
        // removeGuest.
        return user != null && uid == user.getUid();
    }

    /**
     * Packs the three values under the keys that restoreState reads back.
     */
    public static AudioManageFragment newInstance(int type, long liveId, int role) {
        Bundle bundle = new Bundle();
        bundle.putInt("audio_manage_type", type);
        bundle.putLong("audio_live_id", liveId);
        bundle.putInt("audio_role", role);
        AudioManageFragment fragment = new AudioManageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

}
