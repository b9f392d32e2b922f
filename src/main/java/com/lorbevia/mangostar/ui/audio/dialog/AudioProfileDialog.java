/*
 * Shows a bottom-sheet profile card for one user in an audio party room, and lets the viewer
 * follow, chat with, report, mute, forbid or kick that user, or move them on or off a seat.
 * onCreate calls init first: it reads the arguments, registers on EventBus and observes an
 * AudioViewModel that is shared with the host activity. onCreateDialog then inflates the binding,
 * wires the clicks and starts the async profile load, and bindUserInfo spreads the result over the
 * views. Which controls show depends on whether the target is the viewer, whether the viewer is
 * room admin or owner, and whether the target sits in the shared seat list. Later seat and mute
 * changes re-run updateActionButtons and refreshFollowState.
 */
package com.lorbevia.mangostar.ui.audio.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.analytics.AnalyticsManager;
import com.lorbevia.mangostar.analytics.UiEvent;
import com.lorbevia.mangostar.data.model.ChatUser;
import com.lorbevia.mangostar.data.model.Family;
import com.lorbevia.mangostar.data.model.FansClub;
import com.lorbevia.mangostar.data.model.Gender;
import com.lorbevia.mangostar.data.model.LiveUserInfo;
import com.lorbevia.mangostar.data.model.PartySeat;
import com.lorbevia.mangostar.data.model.RankPeriod;
import com.lorbevia.mangostar.data.model.RankTag;
import com.lorbevia.mangostar.data.model.Relation;
import com.lorbevia.mangostar.data.model.User;
import com.lorbevia.mangostar.data.model.UserBase;
import com.lorbevia.mangostar.data.model.UserDetail;
import com.lorbevia.mangostar.data.model.manager.BaseUrlManager;
import com.lorbevia.mangostar.data.model.manager.UserManager;
import com.lorbevia.mangostar.databinding.DialogAudioProfileBinding;
import com.lorbevia.mangostar.event.AmountEvent;
import com.lorbevia.mangostar.event.FlaggedEvent;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.loader.image.ImageLoader;
import com.lorbevia.mangostar.ui.PageRouter;
import com.lorbevia.mangostar.ui.base.BaseDialog;
import com.lorbevia.mangostar.ui.family.MyFamilyActivity;
import com.lorbevia.mangostar.ui.family.rank.activity.FamilyRankActivity;
import com.lorbevia.mangostar.ui.live.dialog.ReportDialog;
import com.lorbevia.mangostar.ui.live.popw.ProfileSettingPopw;
import com.lorbevia.mangostar.ui.me.info.activity.UserInfoActivity;
import com.lorbevia.mangostar.ui.msg.dialog.ChatDialog;
import com.lorbevia.mangostar.ui.webview.WebViewActivity;
import com.lorbevia.mangostar.ui.widget.ToastDialog;
import com.lorbevia.mangostar.ui.widget.medalview.ProfileMedalAdapter;
import com.lorbevia.mangostar.util.BitmapDrawableUtils;
import com.lorbevia.mangostar.util.ClipboardUtils;
import com.lorbevia.mangostar.util.DensityUtils;
import com.lorbevia.mangostar.util.DisplayUtils;
import com.lorbevia.mangostar.util.LevelResources;
import com.lorbevia.mangostar.util.NumberFormatUtil;
import com.lorbevia.mangostar.util.ToastUtils;
import com.lorbevia.mangostar.vm.AudioViewModel;
import com.lorbevia.mangostar.vm.LiveUserViewModel;
import com.lorbevia.mangostar.vm.RelationViewModel;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AudioProfileDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Room id, read from the "live_id" argument and passed to every room-scoped request: load,
     * forbid, mute, kick and chat.
     */
    private long liveId;
    /**
     * Uid of the user whose card this is. It is compared with the signed-in user's uid to decide
     * the self case, and with seat occupants to decide the on-seat case.
     */
    private long targetUid;
    // 进入本房间的身份：房管
    private boolean isAdminRole = false;
    // user_role 为 2 时为 true
    private boolean isOwnerRole = false;
    private AudioViewModel audioModel;
    private LiveUserViewModel liveUserModel;
    private RelationViewModel relationModel;
    private DialogAudioProfileBinding bindLiveProfile;
    private Context context;
    private FragmentActivity activity;
    /**
     * Permission flags and blacklist state from the loaded profile, handed to ProfileSettingPopw
     * when it opens. isBlacklist is also overwritten by FlaggedEvent, so a popup opened later sees
     * the newer value.
     */
    private boolean canAdmin, canKick, canForbid, isBlacklist;
    private ProfileMedalAdapter medalAdapter;
    /**
     * Stays null until the profile load succeeds. Click handlers that need it return early or do
     * nothing before then.
     */
    private UserBase userBase;

    /**
     * Host callback for the image_view_14 button, called with the loaded user just before the
     * dialog dismisses.
     */
    public interface ProfileActionListener {
        void onAction(UserBase userBase);
    }

    private ProfileActionListener actionListener;

    /**
     * Host callback for the seat button: onClick calls kickFromSeat when the target is on a seat
     * and inviteToSeat otherwise, then dismisses.
     */
    public interface SeatActionListener {
        void inviteToSeat(UserBase userBase);

        void kickFromSeat(UserBase userBase);
    }

    private SeatActionListener seatListener;

    public void setActionListener(ProfileActionListener listener) {
        actionListener = listener;
    }

    public void setSeatListener(SeatActionListener listener) {
        seatListener = listener;
    }

    /**
     * 是否是自己
     */
    private boolean isSelf() {
        // Reads the signed-in user from UserManager on every call, so the answer follows the
        // current session rather than a value cached at creation.
        return UserManager.getInstance().getUser().getUid() == targetUid;
    }

    /**
     * 目标是否在麦上
     */
    private boolean isUserOnSeat() {
        // Scans the seat list from the activity-scoped model, so the answer matches what the room
        // screen shows. A null or empty list, or seats with no user, give false.
        List<PartySeat> partySeats = audioModel.partySeats.getValue();
        if (partySeats != null && partySeats.size() != 0) {
            for (int i = 0; i < partySeats.size(); i++) {
                if (partySeats.get(i).getUser() != null) {
                    if (partySeats.get(i).getUser().getUid() == targetUid) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * 获取目标是否静音
     */
    private boolean isUserSeatMuted() {
        // Returns the mute flag of the first seat whose occupant matches targetUid. A null list,
        // or a target on no seat, reads as not muted.
        List<PartySeat> partySeats = audioModel.partySeats.getValue();
        if (partySeats == null) {
            return false;
        }
        for (int i = 0; i < partySeats.size(); i++) {
            if (partySeats.get(i).getUser() != null) {
                if (partySeats.get(i).getUser().getUid() == targetUid) {
                    return partySeats.get(i).isMute();
                }
            }
        }
        return false;
    }

    /**
     * Packs the arguments that init reads back under the same keys. role 2 makes the viewer the
     * owner, and any other value leaves isOwnerRole false. For example, newInstance(id, uid, true,
     * 1) gives an admin who is not the owner.
     */
    public static AudioProfileDialog newInstance(long liveId, long targetUid,
                                                 boolean admin, int role) {
        Bundle bundle = new Bundle();
        bundle.putLong("live_id", liveId);
        bundle.putLong("tid", targetUid);
        bundle.putBoolean("user_admin_role", admin);
        bundle.putInt("user_role", role);
        AudioProfileDialog dialog = new AudioProfileDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity must be set before init, because the AudioViewModel is obtained from the
        // activity's ViewModelProvider.
        activity = getActivity();
        init();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // context is set in init, which runs in onCreate, so it is ready by the time the dialog is
        // built.
        bindLiveProfile = DialogAudioProfileBinding.inflate(LayoutInflater.from(context), null, false);
        Dialog dialog = new Dialog(context, R.style.Dialog_BottomPanel);
        dialog.setContentView(bindLiveProfile.getRoot());
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        // Full width and content height, anchored to the bottom, so the card slides up from the
        // screen edge.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        bindLiveProfile.recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        medalAdapter = new ProfileMedalAdapter();
        // The adapter must exist before bindListeners, which sets its item click listener, and
        // before bindMedals fills it.
        medalAdapter.bindToRecyclerView(bindLiveProfile.recyclerView);
        bindListeners();
        // Starts the async profile load last, once every view and listener is in place.
        refreshProfile();
        return dialog;
    }
    private void init(){
        // Registers for FlaggedEvent. The matching unregister is in onDestroyView.
        EventBus.getDefault().register(this);
        context = this.getContext();
        Bundle args = getArguments();
        if (args != null) {
            liveId = args.getLong("live_id");
            targetUid = args.getLong("tid");
            isAdminRole = args.getBoolean("user_admin_role", false);
            int role = args.getInt("user_role", 0);
            // Only role 2 sets isOwnerRole. Roles 0 and 1, and any unexpected value, leave it
            // false, which is also the field's default.
            switch (role) {
                case 0:
                    isOwnerRole = false;
                    break;
                case 1:
                    isOwnerRole = false;
                    break;
                case 2:
                    isOwnerRole = true;
                    break;
            }
        }
        // These two models are scoped to this dialog, so their requests live and die with it.
        liveUserModel = new ViewModelProvider(this).get(LiveUserViewModel.class);
        relationModel = new ViewModelProvider(this).get(RelationViewModel.class);
        // Activity-scoped, so seats, mute flags and partyAction are the same instances the room
        // screen uses and writes.
        audioModel = new ViewModelProvider(activity).get(AudioViewModel.class);
        // LiveData delivers to these observers only once the dialog is started, which is after
        // onCreateDialog has built the binding they touch.
        audioModel.partySeats.observe(this, partySeats -> {
            // 座位发生变化
            onSeatsChanged(partySeats);
        });
        audioModel.seatMuted.observe(this, aBoolean -> {
            onAdminStateChanged(aBoolean);
        });
        audioModel.micMuted.observe(this, aBoolean -> {
            // 静音状态发生变化
            onMuteStateChanged(aBoolean);
        });
    }

    /**
     * Sets which seat controls show. The self case shows linearLayout only to a non-owner who is
     * on a seat. The admin case shows one of linearLayout and textView4, chosen by whether the
     * target is seated. A viewer who is neither self nor admin leaves both views as the layout had
     * them.
     */
    private void updateActionButtons() {
        boolean onSeat = isUserOnSeat();
        if (isSelf()) {
            // 是自己：isOwnerRole 或不在麦上时隐藏，否则显示
            bindLiveProfile.linearLayout.setVisibility((isOwnerRole || !onSeat) ? View.GONE : View.VISIBLE);
        } else if (isAdminRole) {
            if (isOwnerRole) {
                bindLiveProfile.linearLayout.setVisibility(View.GONE);
                bindLiveProfile.textView4.setVisibility(View.GONE);
            } else {
                // 对方在麦上，显示抱下麦按钮
                bindLiveProfile.linearLayout.setVisibility(onSeat ? View.VISIBLE : View.GONE);
                // 对方不在麦上时显示
                bindLiveProfile.textView4.setVisibility(onSeat ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * Drives the selected state of imageView7. For the viewer's own card it is selected when
     * either the seat or the microphone is muted in the shared model. For an admin it mirrors the
     * target's seat mute, and only while the target is seated. Otherwise it is left unchanged.
     */
    private void refreshFollowState() {
        if (isSelf()) {
            bindLiveProfile.imageView7.setSelected(audioModel.seatMuted.getValue() || audioModel.micMuted.getValue());
        } else if (isAdminRole) {
            if (isUserOnSeat()) {
                bindLiveProfile.imageView7.setSelected(isUserSeatMuted());
            }
        }
    }


    private void loadUserInfo() {
        // The returned LiveData is observed with this dialog as owner, so the result reaches
        // onUserInfoLoaded only while the dialog is started.
        liveUserModel.loadUserInfo(liveId, targetUid)
                .observe(this, this::onUserInfoLoaded);
    }

    private void forbidUser(long forbiddenUid) {
        audioModel.forbid(liveId, forbiddenUid)
                .observe(this, this::onForbidResult);
    }

    private void setUserMuted(long mutedUid, boolean isSelected) {
        // isSelected is passed as the state the caller currently sees. The click handler passes
        // imageView7's selected state.
        audioModel.setMute(liveId, isSelected, mutedUid).observe(this, this::onSetMuteResult);
    }

    private void kickUser(long kickedUid) {
        audioModel.kick(liveId, kickedUid)
                .observe(this, this::onKickResult);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (bindLiveProfile != null) {
            bindLiveProfile = null;
        }
    }

    private void bindListeners() {
        boolean self = isSelf();
        // Self-dependent visibility is applied before the profile arrives, so controls that make
        // no sense on one's own card never flash on screen.
        bindLiveProfile.constraintLayout.setVisibility(self ? View.GONE : View.VISIBLE);
        bindLiveProfile.imageView16.setVisibility(self ? View.INVISIBLE : View.VISIBLE);
        bindLiveProfile.imageView15.setVisibility(self ? View.INVISIBLE : View.VISIBLE);

        // Mute button. The branches are ordered so that a seat mute set by an admin outranks the
        // viewer's own microphone toggle.
        bindLiveProfile.imageView7.setOnClickListener(v -> {
            if (isSelf()) {
                // 处理自己的情况
                if (audioModel.seatMuted.getValue()) {
                    if (isAdminRole) {
                        setUserMuted(targetUid, bindLiveProfile.imageView7.isSelected());
                        dismissAllowingStateLoss();
                    } else {
                        showToast(getString(R.string.admin_muted_you));
                    }
                } else {
                    // Writes the inverse of the current selection straight into the shared
                    // micMuted flag, with no request. The room screen and this dialog's own
                    // observer both react to it.
                    boolean bound = !bindLiveProfile.imageView7.isSelected();
                    audioModel.micMuted.setValue(bound);
                    dismissAllowingStateLoss();
                }
            } else {
                // A non-admin tapping another user's mute button gets no action and no dismissal.
                if (isAdminRole) {
                    setUserMuted(targetUid, bindLiveProfile.imageView7.isSelected());
                    dismissAllowingStateLoss();
                }
            }
        });

        bindLiveProfile.imageView4.setOnClickListener(v -> {
            if (isSelf()) {
                // The viewer's own card posts -3 to the shared partyAction for the host activity
                // to handle, instead of sending a request from here.
                audioModel.partyAction.setValue(-3);
                dismissAllowingStateLoss();
            } else {
                // The dialog dismisses even when the viewer is not an admin and nothing was sent.
                if (isAdminRole) {
                    forbidUser(targetUid);
                }
                dismissAllowingStateLoss();
            }
        });
        bindLiveProfile.textView4.setOnClickListener(v -> {
            if (isAdminRole) {
                kickUser(targetUid);
            }
            dismissAllowingStateLoss();
        });
        // self is captured when the listener is bound. The viewer's own medal page gets uid, token
        // and app name appended, while another user's page gets only the uid.
        medalAdapter.setOnItemClickListener((adapter, view, position) -> {
            String medalUrl;
            String medalTitle;
            if (self) {
                String token = UserManager.getInstance().getUser().getToken();
                medalUrl = PageRouter.appendUidTokenAppName(BaseUrlManager.getBaseUrl() +
                        "/h5/medals/index.html", targetUid, token);
                medalTitle = getString(R.string.my_medal);
            } else {
                medalUrl = PageRouter.appendUidParam(BaseUrlManager.getBaseUrl() + "/h5/medals/other.html",
                        targetUid);
                medalTitle = getString(R.string.others_medal);
            }
            startActivity(WebViewActivity.newIntent(context, medalUrl, medalTitle));
        });
        bindLiveProfile.frameLayout.setOnClickListener(v -> {
            // A tap before the profile loads does nothing, because the clan id is unknown until
            // then.
            if (userBase == null) {
                return;
            }
            // A clan id of 0 is treated as no clan, so the tap opens the clan rank page. Otherwise
            // it opens that clan's join screen.
            if (userBase.getClanId() != 0) {
                startActivity(MyFamilyActivity.createJoinIntent(context, 0, userBase.getClanId()));
            } else {
                openClanRank();
            }
        });
        // Sizing here runs before the shoulder images load into these views.
        adjustAvatarSize();


        bindLiveProfile.uidView.setOnClickListener(this);
        bindLiveProfile.ivAvatar.setOnClickListener(this);
        bindLiveProfile.imageView16.setOnClickListener(this);
        bindLiveProfile.imageView15.setOnClickListener(this);
        bindLiveProfile.imageView2.setOnClickListener(this);
        bindLiveProfile.imageView14.setOnClickListener(this);
        bindLiveProfile.imageView3.setOnClickListener(this);
        bindLiveProfile.imageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id for the views bound to this listener at the end of bindListeners.
        switch (v.getId()) {
            case R.id.image_view_3: {
                openChat();
                AnalyticsManager.getInstance().trackEvent(UiEvent.LIVE_ROOM_PROFILE_CHAT);
            }
            break;
            case R.id.image_view_2: {
                followUser();
                AnalyticsManager.getInstance().trackEvent(UiEvent.LIVE_ROOM_PROFILE_FOLLOW);
            }
            break;
            case R.id.imageView: {
                // 房间上下麦
                if (seatListener != null && userBase != null) {
                    // Seat state is read at tap time, so a seat change after the card opened still
                    // picks the right action.
                    if (isUserOnSeat()) {
                        seatListener.kickFromSeat(userBase);
                    } else {
                        seatListener.inviteToSeat(userBase);
                    }
                    dismissAllowingStateLoss();
                }
            }
            break;
            case R.id.uid_view: {
                if (userBase != null) {
                    // Copies the short id rather than the uid, and only after the profile has
                    // loaded.
                    ClipboardUtils.copyText(context, "mangoId", String.valueOf(userBase.getShortId()));
                    ToastUtils.showShortToast(context, R.string.copy_success);
                }
            }
            break;
            case R.id.iv_avatar: {
                // Dismisses first and then starts the activity. startActivity still works because
                // the fragment stays attached until the dismissal is carried out.
                dismissAllowingStateLoss();
                openUserInfo();
            }
            break;
            case R.id.image_view_14: {
                if (actionListener != null && userBase != null) {
                    actionListener.onAction(userBase);
                    dismissAllowingStateLoss();
                }
            }
            break;
            case R.id.image_view_15: {
                openReport();
                AnalyticsManager.getInstance().trackEvent(UiEvent.LIVE_ROOM_PROFILE_REPORT);
            }
            break;
            case R.id.image_view_16: {
                showSettingPopup();
                AnalyticsManager.getInstance().trackEvent(UiEvent.LIVE_ROOM_PROFILE_MANAGE);
            }
            break;
            default:
                break;
        }
    }

    /**
     * Receives the data from a successful load. userBase is stored before the bind* helpers run,
     * since they all read the field rather than a parameter.
     */
    private void bindUserInfo(LiveUserInfo liveUserInfo) {
        canAdmin = liveUserInfo.hasAdminPermission();
        canKick = liveUserInfo.hasKickPermission();
        canForbid = liveUserInfo.hasForbidPermission();
        userBase = liveUserInfo.getUserBase();
        UserDetail userDetail = liveUserInfo.getUserDetail();
        Relation relation = liveUserInfo.getRelation();
        isBlacklist = relation != null && relation.black();
        String hostLevel = liveUserInfo.getHostLevel();
        // With no host level, the level icon counts as absent. Otherwise getLevelIcon maps the
        // level to a drawable id, and 0 means no icon, so the fallback view is used.
        if (TextUtils.isEmpty(hostLevel)) {
            handleHostTypeVisibility(liveUserInfo.getHostType(), false);
        } else {
            int anchorLevels = LevelResources.INSTANCE.getLevelIcon(hostLevel);
            bindLiveProfile.imageView5.setImageResource(anchorLevels);
            handleHostTypeVisibility(liveUserInfo.getHostType(), anchorLevels != 0);
        }
        bindLiveProfile.tvName.setText(userBase.getName());
        bindLiveProfile.uidView.setUid(userBase);
        bindLiveProfile.textView6.setText(NumberFormatUtil.formatCount(liveUserInfo.getFansCount()));
        bindLiveProfile.textView7.setText(NumberFormatUtil.formatCount(liveUserInfo.getFollowCount()));
        bindLiveProfile.textView3.setVisibility(TextUtils.isEmpty(userBase.getCountry()) ?View.GONE : View.VISIBLE);
        bindLiveProfile.textView3.setText(userBase.getCountry());
        // Reads the bio without a null check, so it depends on the load returning a detail object.
        String bio = userDetail.getBio();
        if (TextUtils.isEmpty(bio)) {
            bindLiveProfile.tvIntro.setText(R.string.bio_empty);
        } else {
            bindLiveProfile.tvIntro.setText(bio);
        }
        // An existing follow relation hides the follow button and also marks it followed through
        // setFollowEnabled.
        boolean followBack = relation != null && relation.follow();
        boolean self = isSelf();
        // 自己或已关注，隐藏关注按钮
        bindLiveProfile.imageView2.setVisibility(self || followBack ? View.GONE : View.VISIBLE);
        bindLiveProfile.constraintLayout.setVisibility(self ? View.GONE : View.VISIBLE);

        // Applies the same seat-control rules as updateActionButtons, so the card is right as soon
        // as the profile arrives even if no seat update follows.
        if (isSelf()) {
            bindLiveProfile.linearLayout.setVisibility((isOwnerRole || !isUserOnSeat()) ? View.GONE : View.VISIBLE);
        } else if (isAdminRole) {
            if (isOwnerRole) {
                bindLiveProfile.linearLayout.setVisibility(View.GONE);
                bindLiveProfile.textView4.setVisibility(View.GONE);
            } else {
                bindLiveProfile.linearLayout.setVisibility(isUserOnSeat() ? View.VISIBLE : View.GONE);
                bindLiveProfile.textView4.setVisibility(isUserOnSeat() ? View.GONE : View.VISIBLE);
            }
        }
        setFollowEnabled(followBack);
        bindGender();
        bindLevelIcons();
        bindAvatars();
        bindMedals();
        bindFansAndClan(liveUserInfo);
        bindRankTag();
    }

    /**
     * Decides among three views from the host type. Types 1 and 3 show imageView5 when a level
     * icon exists and imageView6 otherwise, types 2 and 3 add imageView8, and type 0 hides all
     * three. Example: type 3 with an icon shows imageView5 and imageView8. Any other type leaves
     * the views unchanged.
     */
    private void handleHostTypeVisibility(int hostType, boolean isShow) {
        switch (hostType) {
            case 0:
                bindLiveProfile.imageView5.setVisibility(View.GONE);
                bindLiveProfile.imageView6.setVisibility(View.GONE);
                bindLiveProfile.imageView8.setVisibility(View.GONE);
                break;
            case 1:
                bindLiveProfile.imageView5.setVisibility(isShow ?View.VISIBLE : View.GONE);
                bindLiveProfile.imageView6.setVisibility(isShow ?View.GONE : View.VISIBLE);
                bindLiveProfile.imageView8.setVisibility( View.GONE);
                break;
            case 2:
                bindLiveProfile.imageView5.setVisibility( View.GONE);
                bindLiveProfile.imageView6.setVisibility( View.GONE);
                bindLiveProfile.imageView8.setVisibility( View.VISIBLE);
                break;
            case 3:
                bindLiveProfile.imageView5.setVisibility(isShow ? View.VISIBLE : View.GONE);
                bindLiveProfile.imageView6.setVisibility(isShow ? View.GONE : View.VISIBLE);
                bindLiveProfile.imageView8.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * A followed state disables the button, so it cannot send a second follow request.
     */
    private void setFollowEnabled(boolean followed) {
        bindLiveProfile.imageView2.setEnabled(!followed);
        bindLiveProfile.imageView2.setSelected(followed);
    }

    private void followUser() {
        // Passes true to updateFollow, so this path only ever follows.
        relationModel.updateFollow(true, targetUid).observe(this, this::onBlockResult);
    }

    /**
     * 举报用户
     */
    private void openReport() {
        // Shown with the child fragment manager, so the report dialog is tied to this dialog's
        // lifecycle.
        ReportDialog.newInstance(targetUid).show(getChildFragmentManager(), "reportDialog");
    }

    /**
     * 打开用户信息
     */
    private void openUserInfo() {
        startActivity(UserInfoActivity.newIntent(getContext(), targetUid));
    }

    /**
     * 打开聊天
     */
    private void openChat() {
        // Needs the loaded profile to build the chat user, so a tap before loading does nothing.
        if (userBase == null) {
            return;
        }
        ChatUser chatUser = new ChatUser();
        chatUser.setId(userBase.getUid());
        chatUser.setName(userBase.getName());
        chatUser.setAvatar(userBase.getAvatar());
        chatUser.setGender(userBase.getGender());
        // Wraps the single level icon URL in a one-element list as the chat labels.
        chatUser.setLabels(Arrays.asList(userBase.getLevelIcon()));
        ChatDialog.newInstance(liveId, chatUser)
                .show(getChildFragmentManager(), "chatDetailMsgDialog");
    }

    private void openClanRank() {
        Context context = this.context;
        User user = UserManager.getInstance().getUser();
        // The clan rank page is built with the signed-in viewer's uid and token, not the target's.
        // No user in UserManager means no page opens.
        if (user != null) {
            long uid = user.getUid();
            String token = user.getToken();
            String url = PageRouter.appendUidAndToken(BaseUrlManager.getH5BaseUrl() + "/clan/index.html",
                    uid, token);
            startActivity(FamilyRankActivity.newIntent(context, url));
        }
    }

    /**
     * Sizes imageView10 and imageView12 to half of the screen width minus 15dp, at a 180:56
     * aspect. Example: a 1080px screen at density 3 gives (1080 - 45) / 2 = 517px wide and 517 *
     * 56 / 180 = 160px high, using integer division.
     */
    private void adjustAvatarSize() {
        int screenWidth = DisplayUtils.getScreenWidth(context);
        int avatarWidth = (screenWidth - DensityUtils.dpToPx(15)) / 2;
        int avatarHeight = avatarWidth * 56 / 180;

        ViewGroup.LayoutParams layoutParams1 = bindLiveProfile.imageView10.getLayoutParams();
        layoutParams1.width = avatarWidth;
        layoutParams1.height = avatarHeight;
        // requestLayout is needed because changing the LayoutParams object in place does not
        // trigger a new layout.
        bindLiveProfile.imageView10.requestLayout();

        ViewGroup.LayoutParams layoutParams2 = bindLiveProfile.imageView12.getLayoutParams();
        layoutParams2.width = avatarWidth;
        layoutParams2.height = avatarHeight;
        bindLiveProfile.imageView12.requestLayout();
    }

    private void showSettingPopup() {
        // Passes the permission and blacklist flags from the last profile load, or false for each
        // if the profile has not loaded yet.
        ProfileSettingPopw settingPopw = new ProfileSettingPopw(getActivity(), canAdmin, canKick, canForbid, isBlacklist);
        settingPopw.setRoomId(liveId);
        settingPopw.setUserId(targetUid);
        int yOffset = DensityUtils.dpToPx(12);
        int direction = context.getResources().getConfiguration().getLayoutDirection();
        boolean isRtl = direction == View.LAYOUT_DIRECTION_RTL;
        // In right-to-left layouts the popup is shifted left by the anchor's width, so it lines up
        // with the anchor's other edge.
        int xOffset = isRtl ? -bindLiveProfile.imageView16.getWidth() : 0;
        // The negative y offset of 12dp pulls the drop-down up so it overlaps the bottom of the
        // anchor.
        settingPopw.showAsDropDown(bindLiveProfile.imageView16, xOffset, -yOffset);
    }

    /**
     * MAIN_ORDERED queues delivery on the main thread even when the event is posted from the main
     * thread, so the flag changes after the poster's current work finishes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBlack(FlaggedEvent event) {
        isBlacklist = event.isFlagged();
    }

    private void bindFansAndClan(LiveUserInfo liveUserInfo) {
        Family userClan = liveUserInfo.getClanInfo();
        FansClub fansClub = liveUserInfo.getUserBase().getFansGroup();
        // textView2 is hidden when there is no fans club. With no clan, textView keeps whatever
        // text the layout gave it.
        bindLiveProfile.textView2.setVisibility(fansClub == null ? View.GONE : View.VISIBLE);
        if (userClan != null) {
            bindClanName(userClan);
        }
        if (fansClub != null) {
            bindFansClub(fansClub);
        }
    }

    private void bindFansClub(FansClub fansClub) {
        // With no nameplate image, a bundled default bitmap becomes the background. Either way the
        // nameplate text is drawn on top.
        if (TextUtils.isEmpty(fansClub.getNameplateUrl())) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.bg_fans_nameplate_default);
            bindLiveProfile.textView2.setBackground(BitmapDrawableUtils.toDrawable(context, bitmap));
            bindLiveProfile.textView2.setText(fansClub.getNameplate());
        } else {
            //显示一张图片
            new ImageLoader.Builder(activity)
                    .build()
                    .loadBackground(fansClub.getNameplateUrl(), bindLiveProfile.textView2);
            bindLiveProfile.textView2.setText(fansClub.getNameplate());
        }
    }

    private void bindClanName(Family userClan) {
        bindLiveProfile.textView.setText(userClan.getName());
    }

    /**
     * The tag is visible whenever one exists. A period other than the three handled keeps the tag
     * visible with its text unchanged.
     */
    private void bindRankTag() {
        RankTag rankTag = userBase.getRankTag();
        if (rankTag == null) {
            bindLiveProfile.rankTagView.setVisibility(View.GONE);
        } else {
            bindLiveProfile.rankTagView.setVisibility(View.VISIBLE);
            int rank = rankTag.getRank();
            RankPeriod period = rankTag.getPeriod();
            if (period == RankPeriod.DAILY) {
                // Locale.ENGLISH keeps the rank digits Western even under locales with other
                // numerals.
                bindLiveProfile.rankTagView.setText(String.format(Locale.ENGLISH, context.getString(R.string.rank_tag_daily), rank));
            } else if (period == RankPeriod.WEEKLY) {
                bindLiveProfile.rankTagView.setText(String.format(Locale.ENGLISH, context.getString(R.string.rank_tag_weekly), rank));
            } else if (period == RankPeriod.MONTHLY) {
                bindLiveProfile.rankTagView.setText(String.format(Locale.ENGLISH, context.getString(R.string.rank_tag_monthly), rank));
            }
        }
    }

    private void bindMedals() {
        List<String> medals = userBase.getMedals();
        // A null or empty medal list hides the strip, so the adapter keeps its old data.
        if (medals == null || medals.isEmpty()) {
            bindLiveProfile.recyclerView.setVisibility(View.GONE);
        } else {
            bindLiveProfile.recyclerView.setVisibility(View.VISIBLE);
            medalAdapter.setNewData(medals);
        }
    }

    private void bindAvatars() {
        bindLiveProfile.ivAvatar.setAvatar(userBase.getAvatar(), userBase.getHeadwear());
        String leftShoulder = userBase.getLeftShoulder();
        String rightShoulder = userBase.getRightShoulder();
        // Shoulder images need both sides. INVISIBLE keeps their row's space, so the layout below
        // does not shift.
        if (TextUtils.isEmpty(leftShoulder) || TextUtils.isEmpty(rightShoulder)) {
            bindLiveProfile.linearLayout2.setVisibility(View.INVISIBLE);
        } else {
            bindLiveProfile.linearLayout2.setVisibility(View.VISIBLE);
            new ImageLoader.Builder(getContext())
                    .build()
                    .loadImage(leftShoulder, bindLiveProfile.imageView10);
            new ImageLoader.Builder(getContext())
                    .build()
                    .loadImage(rightShoulder, bindLiveProfile.imageView12);
        }
    }

    private void bindLevelIcons() {
        // The base level icon is always requested. The VIP icon is optional and hidden when its
        // URL is empty.
        new ImageLoader.Builder(context)
                .build()
                .loadImage(userBase.getLevelIcon(), bindLiveProfile.imageView11);
        String vipLevelIcon = userBase.getVipLevelIcon();
        if (TextUtils.isEmpty(vipLevelIcon)) {
            bindLiveProfile.imageView13.setVisibility(View.GONE);
        } else {
            bindLiveProfile.imageView13.setVisibility(View.VISIBLE);
            new ImageLoader.Builder(context)
                    .build()
                    .loadImage(vipLevelIcon, bindLiveProfile.imageView13);
        }
    }

    private void bindGender() {
        String gender = userBase.getGender();
        // Compares against the enum constant names, so a null or unknown gender string hides the
        // icon.
        if (Gender.male.name().equals(gender)) {
            bindLiveProfile.imageView9.setVisibility(View.VISIBLE);
            bindLiveProfile.imageView9.setImageResource(R.drawable.ic_gender_male);
        } else if (Gender.female.name().equals(gender)) {
            bindLiveProfile.imageView9.setVisibility(View.VISIBLE);
            bindLiveProfile.imageView9.setImageResource(R.drawable.ic_gender_female);
        } else {
            bindLiveProfile.imageView9.setVisibility(View.GONE);
        }
    }

    /**
     * The profile arrives asynchronously, while the mute state is read at once from the shared
     * model. refreshFollowState can therefore act before the profile binds.
     */
    private void refreshProfile() {
        loadUserInfo();
        refreshFollowState();
    }

    /**
     * 先移除已显示的提示，再显示新的提示
     */
    private void showToast(String message) {
        // A toast dialog that is already shown is removed first. The commit runs synchronously, so
        // the tag is free before the new dialog is added under it.
        FragmentManager fragmentManager = getChildFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag("ToastDialog");
        if (fragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(fragment);
            transaction.commitNowAllowingStateLoss();
        }
        ToastDialog toastDialog = ToastDialog.newInstance(message);
        toastDialog.show(getChildFragmentManager(), "ToastDialog");
    }

    private void onUserInfoLoaded(ApiResult<LiveUserInfo> apiResult) {
        // On failure only a short toast appears, and the card keeps its layout defaults.
        if (apiResult.isSuccess()) {
            bindUserInfo(apiResult.getData());
        } else {
            ToastUtils.showShortToast(getActivity(), apiResult.getMessage());
        }
    }

    private void onKickResult(ApiResult<Object> result) {
        if (result.isSuccess()) {
            // The server message is shown on success and on failure alike.
            showToast(result.getMessage());
        } else {
            showToast(result.getMessage());
        }
    }

    private void onForbidResult(ApiResult<Object> result) {
        if (result.isSuccess()) {
            // On success the view switches straight to the not-on-seat controls without waiting
            // for a seat update.
            bindLiveProfile.linearLayout.setVisibility(View.GONE);
            bindLiveProfile.textView4.setVisibility(View.VISIBLE);
        } else {
            showToast(result.getMessage());
        }
    }

    private void onSetMuteResult(ApiResult<Object> result) {
        if (result.isSuccess()) {
            // On success the button state is re-read from the shared model rather than from the
            // result.
            refreshFollowState();
        } else {
            showToast(result.getMessage());
        }
    }

    /**
     * Handles the follow result. On success the button locks and an AmountEvent carrying targetUid
     * is posted for other screens. The server message is toasted in both cases.
     */
    private void onBlockResult(ApiResult<Integer> result) {
        if (result.isSuccess()) {
            // 关注成功
            setFollowEnabled(true);
            EventBus.getDefault().post(new AmountEvent(true, targetUid));
        }

        ToastUtils.showShortToast(getContext(), result.getMessage());
    }

    /**
     * The list argument is ignored, because updateActionButtons re-reads the same value from the
     * model.
     */
    private void onSeatsChanged(List<PartySeat> list) {
        updateActionButtons();
    }

    /**
     * Fired by the seatMuted observer, so a seat mute change updates imageView7.
     */
    private void onAdminStateChanged(Boolean aBoolean) {
        refreshFollowState();
    }

    /**
     * Fired by the micMuted observer, including the change this dialog writes itself when the
     * viewer toggles their own microphone.
     */
    private void onMuteStateChanged(Boolean aBoolean) {
        refreshFollowState();
    }
}
