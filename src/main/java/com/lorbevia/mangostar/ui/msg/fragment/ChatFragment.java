/*
 * Runs a one-to-one chat screen with one peer ChatUser. It loads stored history page by page into
 * a reversed list and sends text, image and gift messages. Text and images are published through
 * AppInitializer.publishMessage, and each returned key maps to its ChatInfo row in pendingSends
 * until a MessageSendEvent marks it SUCCEED or FAILED. Sending is gated by canChat, which combines
 * a ban flag with a minimum level from AppConfs; the flag is refreshed from the user, the profile
 * load, a forbid check and ActiveEvent. restoreState builds the adapter, view models and
 * observers, initViews binds and configures the views, and initListeners loads the first page.
 */
package com.lorbevia.mangostar.ui.msg.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.lorbevia.im.service.client.event.MessageSendEvent;
import com.lorbevia.mangostar.analytics.AnalyticsManager;
import com.lorbevia.mangostar.analytics.UiEvent;
import com.lorbevia.mangostar.data.im.payload.PayloadType;
import com.lorbevia.mangostar.data.im.payload.chat.ChatSendBody;
import com.lorbevia.mangostar.data.model.AppConfs;
import com.lorbevia.mangostar.data.model.ChatInfo;
import com.lorbevia.mangostar.data.model.ChatMsg;
import com.lorbevia.mangostar.data.model.ChatUser;
import com.lorbevia.mangostar.data.model.Emoji;
import com.lorbevia.mangostar.data.model.Gift;
import com.lorbevia.mangostar.data.model.IMState;
import com.lorbevia.mangostar.data.model.InviteMsg;
import com.lorbevia.mangostar.data.model.RickForbid;
import com.lorbevia.mangostar.data.model.SimpleUserInfo;
import com.lorbevia.mangostar.data.model.User;
import com.lorbevia.mangostar.data.model.UserBase;
import com.lorbevia.mangostar.data.model.manager.IMStateLiveData;
import com.lorbevia.mangostar.data.model.manager.RickChat;
import com.lorbevia.mangostar.data.model.manager.UserManager;
import com.lorbevia.mangostar.data.repository.AppConfsRepo;
import com.lorbevia.mangostar.data.repository.RickRepo;
import com.lorbevia.mangostar.event.ActiveEvent;
import com.lorbevia.mangostar.event.ChatInfoEvent;
import com.lorbevia.mangostar.event.GiftTagEvent;
import com.lorbevia.mangostar.event.MessageEvent;
import com.lorbevia.mangostar.event.TitleEvent;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.core.im.AppInitializer;
import com.lorbevia.mangostar.core.im.chat.session.ChatSessionKey;
import com.lorbevia.mangostar.ui.PageRouter;
import com.lorbevia.mangostar.ui.base.BaseFragment;
import com.lorbevia.mangostar.ui.gift.GiftDialog;
import com.lorbevia.mangostar.ui.live.dialog.LiveRemindDialog;
import com.lorbevia.mangostar.ui.me.info.activity.UserInfoActivity;
import com.lorbevia.mangostar.ui.msg.MsgFlags;
import com.lorbevia.mangostar.ui.msg.activity.PhotoPreviewActivity;
import com.lorbevia.mangostar.ui.msg.adapter.ChatAdapter;
import com.lorbevia.mangostar.ui.msg.dialog.ChatMoreDialog;
import com.lorbevia.mangostar.ui.widget.LinearItemDecoration;
import com.lorbevia.mangostar.ui.widget.emojiview.EmojiView;
import com.lorbevia.mangostar.util.DensityUtils;
import com.lorbevia.mangostar.util.ImagePicker;
import com.lorbevia.mangostar.util.KeyboardHeightWatcher;
import com.lorbevia.mangostar.util.KeyboardUtil;
import com.lorbevia.mangostar.util.MsgWarnUtil;
import com.lorbevia.mangostar.util.ToastUtils;
import com.lorbevia.mangostar.vm.ChatViewModel;
import com.lorbevia.mangostar.vm.FileUploadViewModel;
import com.lorbevia.mangostar.vm.MiscViewModel;
import com.lorbevia.mangostar.vm.UserViewModel;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.lorbevia.mangostar.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatFragment extends BaseFragment {

    /**
     * Number of extra pages requested by scrolling; multiplied by pageSize it gives messageOffset.
     */
    private int pageIndex;
    private int pageSize = 30;
    /**
     * Set by the first loadMore and never cleared, so from then on an empty batch ends paging and
     * loaded batches no longer scroll to the newest row.
     */
    private boolean loadingMore;
    /**
     * Once true, the scroll listener stops asking for older pages.
     */
    private boolean noMoreMessages;
    private int messageOffset;

    private Context context;
    private ChatViewModel chatViewModel;
    private UserViewModel userViewModel;
    private MiscViewModel miscViewModel;
    private FileUploadViewModel fileUploadViewModel;
    private ChatAdapter chatAdapter;
    private LinearLayoutManager layoutManager;
    private ImagePicker imagePicker;
    private KeyboardHeightWatcher keyboardHelper;
    /**
     * Whether the emoji panel was last opened by the user; toggleEmojiPanel flips on it, and every
     * path that hides the panel resets it.
     */
    private boolean emojiPanelShown;

    /**
     * A zero-length filter rejects every typed character, so a banned user cannot type into the
     * input; the empty array below removes that limit again.
     */
    private final InputFilter[] lengthZeroFilter = {new InputFilter.LengthFilter(0)};
    private final InputFilter[] noInputFilters = new InputFilter[0];

    private ChatUser chatUser;
    /**
     * Blocks sending when true; besides onOfficialEvent and initViews, which can set it back to
     * false, the other paths only ever set it to true.
     */
    private boolean chatBanned;
    /**
     * Chooses how closePage exits and hides the capture and more icons.
     */
    private boolean fromLiveRoom;

    @BindView(R.id.rv_chat)
    RecyclerView mChatRv;

    @BindView(R.id.tv_reconnect)
    AppCompatTextView mReconnectTv;

    @BindView(R.id.iv_msg_more)
    AppCompatImageView mMoreIv;

    @BindView(R.id.tv_username)
    AppCompatTextView mUsernameTv;

    @BindView(R.id.ll_operate)
    LinearLayoutCompat mOperateLl;

    @BindView(R.id.iv_capture)
    AppCompatImageView mCaptureIv;

    @BindView(R.id.edt_msg)
    AppCompatEditText mInputEdt;

    @BindView(R.id.emoji_view)
    EmojiView mEmojiView;

    @BindView(R.id.tv_send_msg)
    AppCompatTextView mSendTv;

    /**
     * Copied from AppConfs in restoreState; when true, buildTextKey runs each outgoing text
     * through RickChat first.
     */
    private boolean junkMsgCheck;
    private Unbinder unbinder;
    // send key -> message waiting for its publish result
    private Map<String, ChatInfo> pendingSends;

    /**
     * Starts two profile requests, one for the signed-in user and one for the peer; each is
     * skipped when its user is null.
     */
    private void observeUsers() {
        User user = UserManager.getInstance().getUser();
        if (user != null) {
            userViewModel.getSimpleUserInfo(user.getUid()).observe(this, result -> this.onSelfInfoLoaded(user, result));
        }
        if (chatUser != null) {
            userViewModel.getSimpleUserInfo(chatUser.getId()).observe(this, this::onPeerInfoLoaded);
        }
    }

    /**
     * Inside a live room the chat is hosted by a dialog fragment, so that dialog is dismissed;
     * otherwise the hosting activity is finished.
     */
    private void closePage() {
        if (fromLiveRoom) {
            // Expects the parent to be an AppCompatDialogFragment whenever fromLiveRoom is true.
            DialogFragment parent = (AppCompatDialogFragment) getParentFragment();
            if (parent != null) {
                parent.dismissAllowingStateLoss();
            }
        } else {
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    /**
     * Packs the peer under "chat_user" and the live-room flag under "live"; restoreState reads
     * both keys back.
     */
    public static ChatFragment newInstance(ChatUser user, boolean fromLiveRoom) {
        Bundle arg = new Bundle();
        arg.putParcelable("chat_user", user);
        arg.putBoolean("live", fromLiveRoom);
        ChatFragment chatFragment = new ChatFragment();
        chatFragment.setArguments(arg);
        return chatFragment;
    }

    /**
     * Clears the emoji state and hides both the emoji panel and the soft keyboard, for taps
     * outside any action.
     */
    private void hideAllPanels() {
        emojiPanelShown = false;
        hideEmojiPanel();
        KeyboardUtil.hideKeyboard(context, mInputEdt);
    }

    private void hideEmojiPanel() {
        mEmojiView.setVisibility(View.GONE);
    }

    /**
     * Switches the input between its banned and normal state: banned shows the blacklist hint and
     * blocks typing.
     */
    private void updateInputHint() {
        if (chatBanned) {
            mInputEdt.setHint(getString(R.string.has_been_blacklisted));
            mInputEdt.setFilters(lengthZeroFilter);
        } else {
            mInputEdt.setHint(getString(R.string.app_msg_input));
            mInputEdt.setFilters(noInputFilters);
        }
    }

    /**
     * Stores the server ban end time in RickRepo; any value above zero marks the chat banned. The
     * level copied into the user object is what canChat later compares with the configured
     * minimum.
     */
    private void onSelfInfoLoaded(User user, ApiResult<SimpleUserInfo> result) {
        if (!result.isSuccess()) {
            return;
        }
        SimpleUserInfo info = result.getData();
        if (info == null) {
            return;
        }
        long end = info.getBanChatEndTime();
        RickRepo.get().updateBanTime(end);
        if (end > 0) {
            chatBanned = true;
            updateInputHint();
        }
        UserBase base = info.getUserBase();
        // Assumes the loaded info always carries a UserBase.
        user.setLevel(base.getLevel());
        chatAdapter.setSelfAvatar(base.getHeadwear());
        chatAdapter.notifyDataSetChanged();
    }

    private void onPeerInfoLoaded(ApiResult<SimpleUserInfo> result) {
        if (!result.isSuccess()) {
            return;
        }
        SimpleUserInfo info = result.getData();
        if (info == null) {
            return;
        }
        UserBase base = info.getUserBase();
        chatAdapter.setOthersAvatar(base.getHeadwear());
        chatAdapter.notifyDataSetChanged();
    }

    /**
     * Result of checkForbid: a positive ban end time bans the chat and shows a toast, and the ban
     * data is stored in RickRepo either way.
     */
    private void onForbidLoaded(ApiResult<RickForbid> result) {
        if (!result.isSuccess()) {
            return;
        }
        RickForbid ban = result.getData();
        if (ban != null) {
            if (ban.getBanChatEndTime() > 0) {
                chatBanned = true;
                ToastUtils.showShortToast(context, getString(R.string.has_been_blacklisted));
                updateInputHint();
            }
            RickRepo.get().update(ban);
        }
    }

    /**
     * On success, the uploaded URL is published first and then added as an UPLOADING row, so the
     * publish key can be linked to that row.
     */
    private void onImageUploaded(ApiResult<String> result) {
        if (result.isSuccess()) {
            dismissLoading();
            String url = result.getData();
            String key = buildImageKey(url);
            ChatInfo msg = addImageMessage(url);
            pendingSends.put(key, msg);
        } else {
            this.showResult(result.getMessage(), false);
        }
    }

    /**
     * Result of the report started by sendLiveInvite: success shows the direct_live toast, failure
     * shows the server message.
     */
    private void onLiveInviteSent(ApiResult<?> result) {
        if (result.isSuccess()) {
            dismissLoading();
            ToastUtils.showShortToast(getContext(), getString(R.string.direct_live));
        } else {
            showResult(result.getMessage(), false);
        }
    }

    /**
     * Wired to the dialog's cancel button by showLiveRemind: it closes the dialog and then sends
     * the report.
     */
    private void onLiveRemindConfirmed(LiveRemindDialog liveRemindDialog, ChatInfo info, View view) {
        liveRemindDialog.dismissAllowingStateLoss();
        sendLiveInvite(info);
    }

    /**
     * Example: with pageSize 30, the first call sets pageIndex 1 and offset 30, the next sets 2
     * and 60.
     */
    private void loadMore() {
        loadingMore = true;
        messageOffset = (++pageIndex) * pageSize;
        loadMessages();
    }

    /**
     * Adds a local warning row at most once per warn period for this peer. It runs after every
     * loaded batch, but only when AppConfs enables message warnings and the peer is not 10000 or
     * 9999.
     */
    private void showWarnIfNeeded() {
        AppConfs conf = new AppConfsRepo().getConfs();
        if (conf == null || !conf.isMsgWarn()) {
            return;
        }
        if (chatUser == null) {
            return;
        }
        if (chatUser.getId() == 10000 || chatUser.getId() == 9999) { // 官方号
            return;
        }
        MsgWarnUtil warnUtil = MsgWarnUtil.INSTANCE;
        // The warn time is recorded before the row is added, so the next batch in the same period
        // adds no second row.
        if (warnUtil.isWarnExpired(chatUser.getId())) {
            warnUtil.setLastWarnTime(chatUser.getId());
            ChatInfo info = new ChatInfo();
            info.setPayloadType(PayloadType.USER_TEXT_WARN);
            info.setTime(System.currentTimeMillis());
            // The row exists only in the adapter and is not saved through the view model.
            chatAdapter.addMessage(info);
        }
    }

    /**
     * Own messages open the signed-in user's profile; all others open the sender uid's profile.
     */
    private void openUserInfo(ChatInfo info) {
        long id = info.isMe() ? UserManager.getInstance().getUser().getUid() : info.getUid();
        startActivity(UserInfoActivity.newIntent(context, id));
    }

    /**
     * Asks the view model for one page at messageOffset; the rows come back through
     * onMessagesLoaded. Nothing is loaded when no user is signed in.
     */
    private void loadMessages() {
        User user = UserManager.getInstance().getUser();
        if (user == null) {
            return;
        }
        long uid = user.getUid();
        chatViewModel.asyncLoadChatInfos(uid, chatUser.getId(), messageOffset, pageSize);
    }

    /**
     * Adds each delivered batch to the adapter. Only the first load scrolls to position 0, which
     * in the reversed layout is the newest message.
     */
    private void onMessagesLoaded(List<ChatInfo> list) {
        // An empty or null batch during paging ends paging instead of being added.
        if (loadingMore && (list == null || list.isEmpty())) {
            noMoreMessages = true;
            return;
        }
        chatAdapter.addMessages(list);
        if (!loadingMore) {
            layoutManager.scrollToPosition(0);
        }
        showWarnIfNeeded();
    }

    /**
     * A failed connection shows the reconnect banner, a successful one hides it, and every other
     * state leaves the banner as it is.
     */
    private void onImStateChanged(IMState state) {
        switch (state) {
            case CONNECT_FAIL:
                mReconnectTv.setVisibility(View.VISIBLE);
                mReconnectTv.setText(R.string.im_re_connect);
                mReconnectTv.setBackgroundResource(R.drawable.shape_im_fail);
                break;
            case CONNECT_SUCCESS:
                mReconnectTv.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Dispatches clicks inside a message row by the clicked view's id.
     */
    private void onMessageClick(View view, ChatInfo info) {
        switch (view.getId()) {
            case R.id.iv_self_avatar:
            case R.id.tv_self_name:
            case R.id.tv_other_name:
            case R.id.ll_resend_content:
            case R.id.ll_resend_name:
            case R.id.iv_other_avatar:
            case R.id.iv_reward_avatar:
                openUserInfo(info);
                break;
            case R.id.btn_self_image:
            case R.id.btn_other_image:
                Intent image = PhotoPreviewActivity.createIntent(context, info.getImgUrl());
                startActivity(image);
                break;
            case R.id.text_tv:
            case R.id.mix_ll:
                // An official or activity row's text or card; a received text's bubble has no link.
                if (TextUtils.isEmpty(info.getMangoUrl())) {
                    hideAllPanels();
                    break;
                }
            // Also reached from text_tv and mix_ll when the message has a url, because that branch
            // breaks only in the empty case.
            case R.id.tv_other_jump:
            case R.id.tv_reward_jump:
            case R.id.tv_sign_reward_go:
            case R.id.ll_sign_reward:
            case R.id.ll_resend_jump:
                PageRouter.openUrl(this, info.getMangoUrl());
                break;
            case R.id.tv_live_go:
                // For a live invite row the message text is parsed as InviteMsg JSON, and its jump
                // url is opened.
                InviteMsg invite = new Gson().fromJson(info.getText(), InviteMsg.class);
                PageRouter.openUrl(this, invite.getJumpUrl());
                break;
            case R.id.btn_self_text:
            case R.id.btn_other_text:
                // Text bubbles pass the message text to the photo preview screen.
                Intent text = PhotoPreviewActivity.createIntent(context, info.getText());
                startActivity(text);
                break;
            // Any other tap in a row closes the keyboard and emoji panel.
            default:
                hideAllPanels();
        }
    }

    /**
     * Retry handler: after the canChat check, the row is shown as UPLOADING again and republished.
     * Only the two resend ids give a key, and only a non-empty key is tracked in pendingSends.
     */
    private void onMessageAction(View view, ChatInfo info) {
        if (!canChat()) {
            showChatLimitTip();
            return;
        }
        // For any other id the row still switches to UPLOADING, but with no key no publish result
        // will ever change it.
        info.setState(ChatMsg.State.UPLOADING.ordinal());
        chatAdapter.notifyDataSetChanged();
        String key = null;
        switch (view.getId()) {
            case R.id.img_resend:
                key = buildImageKey(info.getText());
                break;
            case R.id.text_resend:
                key = buildTextKey(info.getText());
                break;
            default:
                break;
        }
        if (!TextUtils.isEmpty(key)) {
            pendingSends.put(key, info);
        }
    }

    /**
     * Gifts are saved as SUCCEED right away and never go through pendingSends.
     */
    private void addGiftMessage(Gift gift) {
        String content = getString(R.string.live_hall_send_gift);
        ChatInfo message = chatViewModel.saveSentMessage(PayloadType.USER_GIFT, chatUser, content, gift.getIconUrl(), ChatMsg.State.SUCCEED);
        chatAdapter.addMessage(message);
        layoutManager.scrollToPosition(0);
    }

    /**
     * The text is trimmed before it is published and shown. When canChat fails, only the limit tip
     * is shown and the input keeps its text.
     */
    private void sendText() {
        if (canChat()) {
            String text = mInputEdt.getText().toString().trim();
            // Publishing happens before the row exists. The put still precedes the result, because
            // MAIN_ORDERED events are queued behind this click handler.
            String key = buildTextKey(text);
            ChatInfo msg = addTextMessage(text);
            pendingSends.put(key, msg);
        } else {
            showChatLimitTip();
        }
    }

    /**
     * Closes the emoji panel and keyboard before the camera opens; the photo reaches uploadImage
     * through the picker callback.
     */
    private void openCamera() {
        if (canChat()) {
            emojiPanelShown = false;
            hideEmojiPanel();
            KeyboardUtil.hideKeyboard(context, mInputEdt);
            imagePicker.takePhoto(false);
        } else {
            showChatLimitTip();
        }
    }

    /**
     * The more menu is scoped to the peer's id.
     */
    private void showMoreMenu() {
        ChatMoreDialog dialog = ChatMoreDialog.newInstance(chatUser.getId());
        dialog.show(getChildFragmentManager(), "chatMoreDialog");
    }

    private void showEmojiPanel() {
        mEmojiView.setVisibility(View.VISIBLE);
        mEmojiView.showIn(getChildFragmentManager());
    }

    /**
     * Closes the emoji panel and keyboard first. The "chat" tag passed here is the tag that
     * onSendGiftEvent checks before adding a gift row.
     */
    private void openGiftPanel() {
        emojiPanelShown = false;
        hideEmojiPanel();
        KeyboardUtil.hideKeyboard(context, mInputEdt);
        GiftDialog.newInstance(0, 0, chatUser.getId(), "chat", true).show(getChildFragmentManager(), "giftDialog");
    }

    /**
     * Reports the long-pressed message's sender uid and text; the result goes to onLiveInviteSent.
     */
    private void sendLiveInvite(ChatInfo info) {
        showLoading();
        miscViewModel.reportChat2(info.getUid(), info.getText()).observe(this, this::onLiveInviteSent);
    }

    /**
     * Opened by a long press on any message, own or received. Nothing is shown when no user is
     * signed in.
     */
    private void showLiveRemind(ChatInfo info) {
        User user = UserManager.getInstance().getUser();
        if (user != null) {
            LiveRemindDialog dialog = LiveRemindDialog.newInstance();
            // With the first option hidden, only the option and cancel buttons remain: the option
            // button only closes the dialog, while cancel goes on to send the report.
            dialog.setFirstOptionVisible(false);
            dialog.setCancelClickListener(view -> onLiveRemindConfirmed(dialog, info, view));
            dialog.setOptionClickListener(view -> dialog.dismissAllowingStateLoss());
            dialog.show(getChildFragmentManager(), "live_remind_dialog");
        }
    }

    /**
     * Same flow as openCamera, but the image comes from the album.
     */
    private void openAlbum() {
        if (canChat()) {
            emojiPanelShown = false;
            hideEmojiPanel();
            KeyboardUtil.hideKeyboard(context, mInputEdt);
            imagePicker.pickFromAlbum(false);
        } else {
            showChatLimitTip();
        }
    }

    /**
     * Always hides the keyboard, then flips the emoji panel between shown and hidden.
     */
    private void toggleEmojiPanel() {
        KeyboardUtil.hideKeyboard(context, mInputEdt);
        if (emojiPanelShown) {
            emojiPanelShown = false;
            hideEmojiPanel();
        } else {
            emojiPanelShown = true;
            showEmojiPanel();
        }
    }

    /**
     * The upload result comes back through onImageUploaded, which also dismisses this loading
     * state on success.
     */
    private void uploadImage(File file) {
        showLoading(R.string.uploading);
        fileUploadViewModel.uploadFromFragment(this, file);
    }

    /**
     * A ban or a missing AppConfs blocks sending. Otherwise the user's level must reach
     * canChatLevel: with canChatLevel 5, level 4 fails and level 5 passes.
     */
    private boolean canChat() {
        if (chatBanned) {
            return false;
        }
        // The level here is the one onSelfInfoLoaded copied from the profile.
        int level = UserManager.getInstance().getUser().getLevel();
        AppConfs conf = new AppConfsRepo().getConfs();
        if (conf == null) {
            return false;
        }
        return level >= conf.getCanChatLevel();
    }

    /**
     * Shows the blacklist text when banned, else the level limit filled with the configured level,
     * e.g. 5. When AppConfs is missing it shows nothing, so a send blocked by missing config is
     * silent.
     */
    private void showChatLimitTip() {
        AppConfs conf = new AppConfsRepo().getConfs();
        if (conf == null) {
            return;
        }
        int level = conf.getCanChatLevel();
        String tip;
        if (chatBanned) {
            tip = getString(R.string.has_been_blacklisted);
        } else {
            String format = getString(R.string.chat_level_limit);
            tip = String.format(format, level);
        }
        ToastUtils.showShortToast(context, tip);
    }

    /**
     * Clears the input and stores the message as UPLOADING; the row is added at the newest end,
     * and the list scrolls to it.
     */
    private ChatInfo addTextMessage(String text) {
        mInputEdt.getText().clear();
        // The same text is passed both as the display content and as the payload.
        ChatInfo info = chatViewModel.saveSentMessage(PayloadType.USER_TEXT, chatUser, text, text, ChatMsg.State.UPLOADING);
        chatAdapter.addMessage(info);
        layoutManager.scrollToPosition(0);
        return info;
    }

    /**
     * Image rows show the localized picture label as content and keep the uploaded url as payload.
     */
    private ChatInfo addImageMessage(String url) {
        String content = getString(R.string.picture);
        ChatInfo info = chatViewModel.saveSentMessage(PayloadType.USER_IMG, chatUser, content, url, ChatMsg.State.UPLOADING);
        chatAdapter.addMessage(info);
        layoutManager.scrollToPosition(0);
        return info;
    }

    /**
     * Despite building a key, this sends the text: it publishes a ChatSendBody for the user-peer
     * session and returns the key that publishMessage gives back. That key is later matched
     * against MessageSendEvent keys.
     */
    private String buildTextKey(String text) {
        // With the junk check on, an empty RickChat baseline makes the text go to findSimilar.
        // Otherwise, a text that rickMsg flags resets RickChat and starts a forbid check with the
        // baseline read before the reset.
        if (junkMsgCheck) {
            RickChat instance = RickChat.Companion.getINSTANCE();
            String base = instance.getBaseLine();
            if (TextUtils.isEmpty(base)) {
                instance.findSimilar(text);
            } else {
                if (instance.rickMsg(text)) {
                    instance.reset();
                    checkForbid(base);
                }
            }
        }
        ChatSendBody body = new ChatSendBody();
        body.setBody(text);
        User user = UserManager.getInstance().getUser();
        ChatSessionKey key = new ChatSessionKey(user.getUid(), chatUser.getId());
        return AppInitializer.publishMessage(key, body.toString());
    }

    /**
     * Same publish path as buildTextKey, but the body carries only the image url and skips the
     * junk check.
     */
    private String buildImageKey(String url) {
        ChatSendBody body = new ChatSendBody();
        body.setImageUrl(url);
        User user = UserManager.getInstance().getUser();
        ChatSessionKey key = new ChatSessionKey(user.getUid(), chatUser.getId());
        return AppInitializer.publishMessage(key, body.toString());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_chat;
    }

    @Override
    protected void restoreState(@Nullable Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so events reach this fragment only
        // between those two calls.
        EventBus.getDefault().register(this);
        context = getContext();
        // Cleared again in onDestroyView, so the flag is true only while this chat view exists.
        MsgFlags.visible = true;
        pendingSends = new HashMap<>();
        Bundle bundle = getArguments();
        fromLiveRoom = bundle.getBoolean("live");
        chatUser = bundle.getParcelable("chat_user");
        // junkMsgCheck stays false when AppConfs is not available.
        AppConfs conf = new AppConfsRepo().getConfs();
        if (conf != null) {
            junkMsgCheck = conf.isJunkMsg();
        }

        // The picker hands each chosen or captured file to uploadImage; a failed pick only shows a
        // toast.
        imagePicker = new ImagePicker(this);
        imagePicker.setCallback(new ImagePicker.ImagePickerCallback() {
            @Override
            public void onImagePicked(File imageFile) {
                uploadImage(imageFile);
            }

            @Override
            public void onPickFailed() {
                ToastUtils.showShortToast(context, R.string.choose_image_failed);
            }
        });

        keyboardHelper = new KeyboardHeightWatcher();
        keyboardHelper.register(getActivity(), new KeyboardHeightWatcher.SoftKeyboardListener() {
            @Override
            public void onKeyboardShown(int height) {
                // When the keyboard opens, the emoji panel closes and the list jumps to the newest
                // row if there is one.
                emojiPanelShown = false;
                if (chatAdapter.getItemCount() > 0) {
                    layoutManager.scrollToPosition(0);
                }
                hideEmojiPanel();
            }

            @Override
            public void onKeyboardHidden() {
            }
        });

        // The adapter must exist before initViews attaches it to the list and before profile
        // results set its avatars.
        chatAdapter = new ChatAdapter(context);
        chatAdapter.setActionListener(new ChatAdapter.ActionListener() {
            @Override
            public void onRetryClick(View view, ChatInfo info) {
                ChatFragment.this.onMessageAction(view, info);
            }

            @Override
            public void onItemClick(View view, ChatInfo info) {
                ChatFragment.this.onMessageClick(view, info);
            }
        });

        // The isSelf flag is ignored, so long presses on own and received rows alike open the live
        // remind dialog.
        chatAdapter.setLongClickListener(new ChatAdapter.LongClickListener() {
            @Override
            public void onMessageLongClick(boolean isSelf, ChatInfo chatInfo) {
                showLiveRemind(chatInfo);
            }
        });

        // Each view model is scoped to this fragment, and its observers follow the fragment's
        // lifecycle.
        fileUploadViewModel = new ViewModelProvider(this).get(FileUploadViewModel.class);
        fileUploadViewModel.getUploadResult().observe(this, this::onImageUploaded);

        chatViewModel = new ViewModelProvider(this).get(ChatViewModel.class);
        chatViewModel.getChatInfosLiveData().observe(this, this::onMessagesLoaded);

        userViewModel = new ViewModelProvider(this).get(UserViewModel.class);
        // Connection state comes from a shared singleton LiveData, not from a view model.
        IMStateLiveData.getInstance().observe(this, this::onImStateChanged);

        miscViewModel = new ViewModelProvider(this).get(MiscViewModel.class);
    }

    @Override
    protected void initViews(View contentView) {
        // The unbinder is kept so that onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, contentView);

        mReconnectTv.setSelected(true);

        User user = UserManager.getInstance().getUser();
        if (user != null) {
            // The initial ban state comes from the stored user; with no signed-in user the flag
            // keeps its current value.
            chatBanned = user.getBanChatEndTime() > 0;
        }
        updateInputHint();

        // Rows are separated by a 20dp divider in color_view_02.
        int height = DensityUtils.dpToPx(20);
        int color = getResources().getColor(R.color.color_view_02);
        LinearItemDecoration decoration = new LinearItemDecoration(context, 1, height, color);
        mChatRv.addItemDecoration(decoration);
        // reverseLayout true puts position 0 at the bottom, so the newest message sits at index 0
        // and older pages are appended at the end.
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, true);
        mChatRv.setLayoutManager(layoutManager);
        mChatRv.setAdapter(chatAdapter);
        mChatRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Checked on every scroll state change, so once history is exhausted no further
                // page is requested.
                if (noMoreMessages) {
                    return;
                }
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // layout is reversed, so the last item is the oldest message
                        int index = layoutManager.findLastVisibleItemPosition();
                        // When the list stops with its last row, the oldest loaded message, in
                        // view, the next page is requested.
                        if (index == layoutManager.getItemCount() - 1) {
                            loadMore();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        // Selected emojis are appended at the end of the input; delete sends a single DEL key
        // down, which removes one character like a backspace.
        mEmojiView.setOnEmojiListener(new EmojiView.EmojiListener() {
            @Override
            public void onEmojiSelected(Emoji emoji) {
                mInputEdt.append(emoji.getUnicode());
            }

            @Override
            public void onEmojiDelete() {
                KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                mInputEdt.dispatchKeyEvent(event);
            }
        });

        // Peer 10000 gets the app name as title and 9999 the system message title; both hide the
        // input bar and the more icon, so nothing can be sent to them.
        if (chatUser.getId() == 10000) {
            mOperateLl.setVisibility(View.GONE);
            mMoreIv.setVisibility(View.GONE);
            mUsernameTv.setText(R.string.app_name);
        } else if (chatUser.getId() == 9999) { // 系统消息
            mOperateLl.setVisibility(View.GONE);
            mMoreIv.setVisibility(View.GONE);
            mUsernameTv.setText(R.string.system_msg);
        } else {
            mOperateLl.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the icons' space in the layout inside a live room.
            mCaptureIv.setVisibility(fromLiveRoom ? View.INVISIBLE : View.VISIBLE);
            mMoreIv.setVisibility(fromLiveRoom ? View.INVISIBLE : View.VISIBLE);
            mUsernameTv.setText(chatUser.getName());
        }

    }

    @Override
    protected void initListeners() {
        // The offset resets to 0, so the first load is the newest page and it scrolls to the
        // newest row.
        messageOffset = 0;
        loadMessages();
        observeUsers();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker reads the camera or album result and calls back into uploadImage or the
        // failure toast.
        imagePicker.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Click targets for the input bar and header; ids handled below but missing from this list
     * only run when onClick is called directly.
     */
    @OnClick({R.id.iv_capture, R.id.iv_album, R.id.iv_emoji, R.id.tv_send,
            R.id.vw_cover, R.id.iv_more, R.id.iv_gift, R.id.iv_close})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                closePage();
                break;
            case R.id.iv_album:
            case R.id.btn_photo:
                openAlbum();
                break;
            case R.id.iv_capture:
            case R.id.btn_camera:
                openCamera();
                break;
            case R.id.iv_emoji:
            case R.id.btn_emoji:
                toggleEmojiPanel();
                break;
            case R.id.tv_send:
                sendText();
                // The send analytics event is recorded even when sendText was blocked by canChat.
                AnalyticsManager.getInstance().trackEvent(UiEvent.NEWS_DETAIL_SEND);
                break;
            case R.id.vw_cover:
                hideAllPanels();
                break;
            case R.id.iv_more:
                showMoreMenu();
                break;
            case R.id.iv_gift:
                openGiftPanel();
                AnalyticsManager.getInstance().trackEvent(UiEvent.NEWS_DETAIL_GIFT_PANEL);
                break;
            default:
                break;
        }
    }

    @OnTextChanged(value = R.id.edt_msg, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void onInputTextChanged(CharSequence s, int start, int before, int count) {
        // Enabled only when the input has text other than whitespace.
        mSendTv.setEnabled(TextUtils.getTrimmedLength(s) > 0);
    }

    /**
     * Undoes the setup from restoreState and initViews. Clearing pendingSends drops every send
     * still waiting for its result.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        keyboardHelper.unregister();
        if (unbinder != null) {
            unbinder.unbind();
        }
        MsgFlags.visible = false;
        EventBus.getDefault().unregister(this);
        imagePicker.release();
        pendingSends.clear();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onProfileEvent(MessageEvent event) {
        String msg = event.getMessage();
        // A "profile_event_gift" message opens the gift panel; all other messages are ignored.
        if (msg.equals("profile_event_gift")) {
            openGiftPanel();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onProfileEvent(TitleEvent event) {
        event.getTitle();
        throw null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onOfficialEvent(ActiveEvent event) {
        // Only an active event re-reads the ban from the stored user, and this path can also lift
        // the ban.
        if (event.isActive()) {
            User user = UserManager.getInstance().getUser();
            if (user != null) {
                chatBanned = user.getBanChatEndTime() > 0;
            }
            updateInputHint();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onSendGiftEvent(GiftTagEvent event) {
        // Adds a gift row only for a flagged event with the "chat" tag that openGiftPanel uses.
        if (event.isFlag() && "chat".equals(event.getTag())) {
            addGiftMessage(event.getGift());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void OnPublishMessageEvent(MessageSendEvent event) {
        String key = event.getKey();
        // Results for keys this fragment did not publish, or no longer tracks, are ignored.
        if (!pendingSends.containsKey(key)) {
            return;
        }
        ChatInfo info = pendingSends.get(key);
        if (info == null) {
            return;
        }
        switch (event.getStatus()) {
            case SUCCESS:
                // On success the entry is removed, and the row and its stored state become
                // SUCCEED.
                pendingSends.remove(key);
                info.setState(ChatMsg.State.SUCCEED.ordinal());
                int id = info.getId();
                chatViewModel.asyncUpdateMsgState(id, ChatMsg.State.SUCCEED.ordinal());
                break;
            // On failure the entry is kept, so the row and its stored state become FAILED; a retry
            // puts the row back under a new key.
            case FAIL:
                info.setState(ChatMsg.State.FAILED.ordinal());
                chatViewModel.asyncUpdateMsgState(info.getId(), ChatMsg.State.FAILED.ordinal());
                break;
            default:
                break;
        }
        // Redraws the list for every tracked result, including statuses other than SUCCESS and
        // FAIL.
        chatAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onChatInfoEvent(ChatInfoEvent event) {
        ChatInfo info = event.getChatInfo();
        if (info == null) {
            return;
        }
        // Only messages whose uid equals the peer's id are shown; rows for other chats are
        // skipped.
        if (info.getUid() != chatUser.getId()) {
            return;
        }
        chatAdapter.addMessage(info);
        layoutManager.scrollToPosition(0);
    }

    /**
     * Starts a forbid request for the given RickChat baseline; its result is handled by
     * onForbidLoaded.
     */
    public void checkForbid(String base) {
        miscViewModel.forbidUser(base).observe(this, this::onForbidLoaded);
    }
}
