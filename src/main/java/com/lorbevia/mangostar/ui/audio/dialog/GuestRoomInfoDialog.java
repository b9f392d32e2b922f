/*
 * Shows a bottom panel about a live audio room: cover, title or a host-name fallback, short ID, a
 * follow toggle, the notice text and the avatars of the top three daily gift senders. Everything
 * comes from one Anchor argument, which onCreate splits into live, user and relation. onCreateView
 * binds what the Anchor holds. onViewCreated starts two view-model requests whose LiveData results
 * fill in the notice and the contributor avatars, and onActivityCreated docks the window at full
 * width. Follow and unfollow go through RelationViewModel, change the shared relation and post an
 * AmountEvent on the default EventBus.
 */
package com.lorbevia.mangostar.ui.audio.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.Anchor;
import com.lorbevia.mangostar.data.model.Contribution;
import com.lorbevia.mangostar.data.model.GiftRank;
import com.lorbevia.mangostar.data.model.Live;
import com.lorbevia.mangostar.data.model.RankPeriod;
import com.lorbevia.mangostar.data.model.Relation;
import com.lorbevia.mangostar.data.model.RoomInfo;
import com.lorbevia.mangostar.data.model.UserBase;
import com.lorbevia.mangostar.databinding.DialogGuestRoomInfoBinding;
import com.lorbevia.mangostar.event.AmountEvent;
import com.lorbevia.mangostar.loader.image.ImageLoader;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.network.api.request.ResultCode;
import com.lorbevia.mangostar.ui.base.BaseDialog;
import com.lorbevia.mangostar.ui.me.info.activity.ContributionActivity;
import com.lorbevia.mangostar.ui.widget.ConfirmDialog;
import com.lorbevia.mangostar.util.ImageLoadHelper;
import com.lorbevia.mangostar.util.ToastUtils;
import com.lorbevia.mangostar.vm.AudioViewModel;
import com.lorbevia.mangostar.vm.GiftViewModel;
import com.lorbevia.mangostar.vm.RelationViewModel;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.Locale;

public class GuestRoomInfoDialog extends BaseDialog {

    private Context context;
    private GiftViewModel giftViewModel;
    /**
     * Set in onCreate, which takes live, user and relation from it. bindRoomInfo, loadRoomInfo and
     * loadGiftRanking read live and user without null checks, so the Anchor must carry both.
     */
    private Anchor anchor;
    private Live live;
    private UserBase user;
    /**
     * Current follow state. The result handlers change it in place after a successful request, and
     * updateFollowButton reads it to draw the button.
     */
    private Relation relation;
    private AudioViewModel audioViewModel;
    /**
     * Called from the close row. This dialog does not dismiss itself there, so closing is up to
     * the listener.
     */
    private OnCloseListener closeListener;
    private DialogGuestRoomInfoBinding binding;
    private RelationViewModel relationViewModel;

    public interface OnCloseListener {
        void onClose();
    }

    public void setCloseListener(OnCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts here, after onCreateView has set binding, because both result handlers
        // write into the binding.
        initData();
    }

    private void initData() {
        loadRoomInfo();
        loadGiftRanking();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // MATCH_PARENT width, WRAP_CONTENT height and bottom gravity give a full-width panel
            // that sits at the bottom of the screen.
            window.setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        Bundle bundle = getArguments();
        if (bundle != null) {
            Anchor parcelable = bundle.getParcelable("room_info_data");
            anchor = parcelable;
            if (parcelable != null) {
                live = parcelable.getLive();
                user = anchor.getUserBase();
                relation = anchor.getRelation();
            }
        }
        // A DialogFragment style must be set before the dialog is created, so it is set here in
        // onCreate.
        setStyle(STYLE_NO_TITLE, R.style.Dialog_BottomPanel);
        audioViewModel = new ViewModelProvider(this).get(AudioViewModel.class);
        giftViewModel = new ViewModelProvider(this).get(GiftViewModel.class);
        relationViewModel = new ViewModelProvider(this).get(RelationViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DialogGuestRoomInfoBinding.inflate(LayoutInflater.from(context), null, false);
        initViews();
        return binding.getRoot();
    }

    private void initViews() {
        bindRoomInfo();

        binding.row2.setOnClickListener(this::onCloseClick);
        binding.llRoomNo.setOnClickListener(this::onContributionClick);
        binding.tvRoomName.setOnClickListener(this::onFollowClick);
    }

    private void onCloseClick(View view) {
        if (closeListener != null) {
            closeListener.onClose();
        }
    }

    private void onContributionClick(View view) {
        if (anchor != null) {
            UserBase userBase = anchor.getUserBase();
            if (userBase != null) {
                // Opens the contribution screen for the host uid and closes this panel. With no
                // Anchor or no user the tap is ignored.
                Intent intent = ContributionActivity.createIntent(context, userBase.getUid());
                startActivity(intent);
                dismissAllowingStateLoss();
            }
        }
    }

    private void onFollowClick(View view) {
        // With no relation the tap does nothing. Following needs no check, but unfollowing first
        // asks the server through checkUnfollow whether a confirmation is needed.
        if (relation != null) {
            if (relation.follow()) {
                checkUnfollow();
            } else {
                sendFollowRequest();
            }
        }
    }

    private void onFollowResult(ApiResult result) {
        // On success the local relation becomes following, the button is redrawn and an
        // AmountEvent with true and the host uid goes to other subscribers. On failure the server
        // message is shown as a toast and the state stays as it was.
        if (result.isSuccess()) {
            relation.setFollow(true);
            updateFollowButton();
            EventBus.getDefault().post(new AmountEvent(true, user.getUid()));
        } else {
            ToastUtils.showShortToast(getContext(), result.getMessage());
        }
    }

    private void onFollowTipsResult(ApiResult result) {
        // S_OK means unfollow goes ahead at once, and S_TIPS carries a message to confirm first.
        // Any other code leaves the follow state unchanged and shows nothing.
        ResultCode resultCode = result.getCode();
        if (resultCode == ResultCode.S_OK) {
            sendUnfollowRequest();
        } else if (resultCode == ResultCode.S_TIPS) {
            showTipsDialog(result.getMessage());
        }
    }

    private void onUnfollowConfirmed(ConfirmDialog confirmDialog, View view) {
        // The request goes out before the confirm dialog closes; its result arrives later in
        // onUnfollowResult.
        sendUnfollowRequest();
        confirmDialog.dismiss();
    }

    private void onUnfollowResult(ApiResult result) {
        // Same as onFollowResult with false: the relation becomes not-following and the posted
        // AmountEvent carries false.
        if (result.isSuccess()) {
            relation.setFollow(false);
            updateFollowButton();
            EventBus.getDefault().post(new AmountEvent(false, user.getUid()));
        } else {
            ToastUtils.showShortToast(getContext(), result.getMessage());
        }
    }

    private void showTipsDialog(String tips) {
        ConfirmDialog confirmDialog = ConfirmDialog.newInstance(true);
        confirmDialog.setMessage(tips);
        confirmDialog.setOkClickListener(view -> onUnfollowConfirmed(confirmDialog, view));
        confirmDialog.setCancelClickListener(view -> confirmDialog.dismiss());
        // Shown through the child fragment manager, so the confirm dialog is tied to this dialog's
        // lifecycle.
        confirmDialog.show(getChildFragmentManager(), "reminder_dialog");
    }

    private void sendFollowRequest() {
        if (user != null) {
            relationViewModel.updateFollow(true, user.getUid()).observe(this, this::onFollowResult);
        }
    }

    private void checkUnfollow() {
        if (user != null) {
            relationViewModel.checkBehavior("unfollow", user.getUid()).observe(this, this::onFollowTipsResult);
        }
    }

    private void sendUnfollowRequest() {
        if (user != null) {
            relationViewModel.updateFollow(false, user.getUid()).observe(this, this::onUnfollowResult);
        }
    }

    private void bindRoomInfo() {
        ImageLoader.Builder builder = new ImageLoader.Builder(context);
        builder.placeholder(R.drawable.bg_room_cover_placeholder);
        builder.cornerRadius(16);
        builder.roundCorners();
        ImageLoader loader = builder.build();
        loader.loadImage(ImageLoadHelper.Companion.getInstance().coverUrlOrDefault(live.getCover()), binding.ivRoomNo);

        // An empty or null title falls back to the host-name format built from the Anchor's user.
        // If that user is also missing, roomName keeps its layout text.
        if (TextUtils.isEmpty(live.getTitle())) {
            if (anchor != null) {
                UserBase userBase = anchor.getUserBase();
                if (userBase != null) {
                    binding.roomName.setText(String.format(getString(R.string.guest_room_host_format),
                            userBase.getName()));
                }
            }
        } else {
            binding.roomName.setText(live.getTitle());
        }

        String tmp = getString(R.string.id_format);
        // Formats the host's short ID with Locale.ENGLISH, so number formatting does not follow
        // the device locale.
        String roomNo = String.format(Locale.ENGLISH, tmp, user.getShortId());
        binding.roomNo.setText(roomNo);

        updateFollowButton();
    }

    private void updateFollowButton() {
        if (relation != null) {
            boolean follow = relation.follow();
            // Following shows a button dimmed to 0.32 alpha with the following label. Not
            // following gives full opacity and the follow label.
            binding.tvRoomName.setAlpha(follow ? 0.32f : 1f);
            binding.tvRoomName.setText(follow ? R.string.following : R.string.follow);
        }
    }

    /*
     * 获取公告内容
     */
    private void loadRoomInfo() {
        // The host uid is the room key here, and the returned notice text goes into tvRoomNumber.
        audioViewModel.loadRoomInfo(user.getUid()).observe(this, this::onRoomInfoLoaded);
    }

    private void onRoomInfoLoaded(ApiResult<RoomInfo> result) {
        if (result.isSuccess()) {
            RoomInfo info = result.getData();
            if (info != null) {
                binding.tvRoomNumber.setText(info.getNotify());
            }
        }
    }

    /*
     * 前三贡献榜
     */
    private void loadGiftRanking() {
        String[] country = {"Indonesia",};
        // The country is fixed to the only element of the array, and the ranking is asked for the
        // DAILY period.
        giftViewModel.loadReceivedGiftRanks(country[0], user.getUid(), RankPeriod.DAILY, 0, 3)
                .observe(this, this::onGiftRankLoaded);
    }

    private void onGiftRankLoaded(ApiResult<List<GiftRank>> result) {
        if (result.isSuccess()) {
            List<GiftRank> list = result.getData();
            // A successful but empty list leaves the three avatar views unchanged. Entries are
            // placed by position into first, second and third, and anything after index 2 is
            // skipped, so a list of five fills three slots.
            if (!list.isEmpty()) {
                Contribution contribution = new Contribution();
                for (int i = 0; i < list.size(); i++) {
                    UserBase user = list.get(i).getUser();
                    if (i == 0) {
                        contribution.setFirstUser(user);
                    } else if (i == 1) {
                        contribution.setSecondUser(user);
                    } else if (i == 2) {
                        contribution.setThirdUser(user);
                    }
                }
                bindTopContributors(contribution);
            }
        }
    }

    private void bindTopContributors(Contribution contribution) {
        if (contribution != null) {
            UserBase firstUser = contribution.getFirstUser();
            UserBase secondUser = contribution.getSecondUser();
            UserBase thirdUser = contribution.getThirdUser();
            // A load call is made for every slot, with an empty avatar string when that rank has
            // no user. With two ranked users, the third view still gets a load call.
            ImageLoadHelper.Companion.getInstance().loadAvatar(context, (firstUser != null) ? firstUser.getAvatar() : "", binding.ivRoomName);
            ImageLoadHelper.Companion.getInstance().loadAvatar(context, (secondUser != null) ? secondUser.getAvatar() : "", binding.ivRoomNumber);
            ImageLoadHelper.Companion.getInstance().loadAvatar(context, (thirdUser != null) ? thirdUser.getAvatar() : "", binding.ivRoomType);
        }
    }
}
