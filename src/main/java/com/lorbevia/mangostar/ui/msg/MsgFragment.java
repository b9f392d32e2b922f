/*
 * Lists chat conversations in a lazily loaded fragment that works either as a full screen or
 * inside a dialog. restoreState reads the arguments, builds the adapter and the view model, and
 * subscribes to three shared LiveData singletons for the chat list, notification permission and IM
 * connection state. initViews binds the views, styles the title for the current mode and attaches
 * the adapter that restoreState created. initListeners shows the cached list, or asks the view
 * model to refresh it when the cache is empty. A tap opens the chat, then clears the unread count
 * after a short delay. A long press offers deletion for any user except two fixed ids.
 */
package com.lorbevia.mangostar.ui.msg;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.analytics.AnalyticsManager;
import com.lorbevia.mangostar.analytics.UiEvent;
import com.lorbevia.mangostar.data.model.ChatListInfo;
import com.lorbevia.mangostar.data.model.ChatUser;
import com.lorbevia.mangostar.data.model.IMState;
import com.lorbevia.mangostar.data.model.manager.ChatListLiveData;
import com.lorbevia.mangostar.data.model.manager.IMStateLiveData;
import com.lorbevia.mangostar.data.model.manager.NotificationStateLiveData;
import com.lorbevia.mangostar.ui.base.LazyFragment;
import com.lorbevia.mangostar.ui.msg.activity.ChatActivity;
import com.lorbevia.mangostar.ui.msg.adapter.MsgAdapter;
import com.lorbevia.mangostar.ui.msg.dialog.ChatDialog;
import com.lorbevia.mangostar.ui.msg.dialog.DeleteMsgDialog;
import com.lorbevia.mangostar.util.FontProvider;
import com.lorbevia.mangostar.util.NotificationUtil;
import com.lorbevia.mangostar.util.StatusBarUtil;
import com.lorbevia.mangostar.vm.ChatViewModel;

import java.util.List;

public class MsgFragment extends LazyFragment
{
    @BindView(R.id.at_title)
    AppCompatTextView mTitleTv;
    @BindView(R.id.rv_chat_list)
    RecyclerView mMsgRv;
    @BindView(R.id.tv_reconnect)
    AppCompatTextView mReconnectTv;
    @BindView(R.id.tv_open_notification)
    AppCompatTextView mNotificationNotOpenTv;

    /**
     * Cached in restoreState and used later to open the notification settings and to check whether
     * notifications are enabled.
     */
    private Context context;
    private Unbinder unbinder;
    private ChatViewModel chatViewModel;
    private MsgAdapter msgAdapter;

    /**
     * Read from the "dialog" argument; when true, a tap opens a ChatDialog instead of ChatActivity
     * and the title is styled compactly.
     */
    private boolean isDialog;
    /**
     * Passed unchanged to ChatDialog; it is 0 for fragments built by newInstance.
     */
    private long liveId;

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_msg;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        // unbinder is only set in initViews, so this null check covers a view destroyed before
        // binding.
        if (unbinder != null)
            unbinder.unbind();
    }

    @OnClick(R.id.tv_open_notification)
    void onOpenNotification()
    {
        NotificationUtil.openNotificationSettings(context);
    }

    @Override
    protected void restoreState(@Nullable Bundle savedInstanceState)
    {
        context = getContext();
        Bundle bundle = getArguments();

        // With no arguments, isDialog and liveId keep their field defaults, false and 0.
        if (bundle != null)
        {
            isDialog = bundle.getBoolean("dialog");
            liveId = bundle.getLong("live_id");
        }

        msgAdapter = new MsgAdapter();
        msgAdapter.setOnItemClickListener((adapter, view, position) ->
                onItemClick(adapter, view, position));
        msgAdapter.setOnItemLongClickListener((adapter, view, position) ->
                onItemLongClick(adapter, view, position));

        // Scoped to this fragment, so the same ChatViewModel survives configuration changes of
        // this fragment.
        chatViewModel = new ViewModelProvider(this).get(ChatViewModel.class);

        // Observed with the fragment as lifecycle owner; each emitted list replaces the adapter's
        // data as a whole.
        ChatListLiveData.getInstance().observe(this, list ->
                setChatList(list));
        NotificationStateLiveData.getInstance().observe(this, enable ->
                updateNotificationTip(enable));
        IMStateLiveData.getInstance().observe(this, state ->
                updateConnectState(state));
    }

    @Override
    protected void initViews(View view)
    {
        unbinder = ButterKnife.bind(this, view);

        // Dialog mode only shrinks the title; the custom font and the status bar offset apply only
        // to full-screen mode.
        if(isDialog)
            mTitleTv.setTextSize(16.0f);
        else
        {
            Typeface typeface = FontProvider.INSTANCE.getPrimaryFont();
            mTitleTv.setTypeface(typeface);
            mTitleTv.setTextSize(24.0f);
            StatusBarUtil.applyStatusBarOffset(getActivity(), mTitleTv);
        }

        mMsgRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mMsgRv.setAdapter(msgAdapter);

        // Seeds the tip from a direct system check; later changes arrive through
        // NotificationStateLiveData.
        updateNotificationTip(NotificationUtil.isNotificationEnabled(context));
    }

    @Override
    protected void initListeners()
    {
        List<ChatListInfo> list = ChatListLiveData.getInstance().getValue();
        // A null or empty cached list counts as missing, so an empty inbox triggers a refresh
        // every time.
        if(list != null && !list.isEmpty())
            msgAdapter.setNewData(list);
        else
            chatViewModel.asyncRefreshChatList();
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position)
    {
        // The null check skips a position that has no item behind it.
        ChatListInfo info = msgAdapter.getItem(position);

        if(info != null)
        {
            //是否展示弹窗
            if(isDialog)
                showChatDialog(info);
            else
                openChat(info);

            //标记消息已读
            markReadDelayed(info);
            //埋点：点击会话列表
            trackListCheck(info);
        }
    }

    private boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position)
    {
        // Stays false for uid 10000 or 9999, so the long press is not consumed and no delete
        // dialog appears; for example, uid 42 shows the dialog and returns true.
        boolean consume = false;
        ChatListInfo info = msgAdapter.getItem(position);

        if(info != null)
        {
            long id = info.getUid();
            if(id != 10000L && id != 9999L)
            {
                showDeleteDialog(id, position);
                consume = true;
            }
        }

        return consume;
    }

    private void setChatList(List<ChatListInfo> chatList)
    {
        msgAdapter.setNewData(chatList);
    }

    /**
     * 展示聊天窗口
     */
    private void showChatDialog(ChatListInfo info)
    {
        // Copies id, name, avatar, gender and labels from the list row; openChat builds the same
        // ChatUser.
        ChatUser chatUser = new ChatUser();
        chatUser.setId(info.getUid());
        chatUser.setName(info.getName());
        chatUser.setAvatar(info.getAvatar());
        chatUser.setGender(info.getGender());
        chatUser.setLabels(info.getLabels());
        // The tag "chatDialog" is registered on the child fragment manager, so the dialog belongs
        // to this fragment.
        ChatDialog chatDialog = ChatDialog.newInstance(liveId, chatUser);
        chatDialog.show(getChildFragmentManager(), "chatDialog");
    }

    /**
     * 打开聊天界面
     */
    private void openChat(ChatListInfo info)
    {
        ChatUser chatUser = new ChatUser();
        chatUser.setId(info.getUid());
        chatUser.setName(info.getName());
        chatUser.setAvatar(info.getAvatar());
        chatUser.setGender(info.getGender());
        chatUser.setLabels(info.getLabels());
        startActivity(ChatActivity.createIntent(getActivity(), chatUser));
    }

    /**
     * 删除消息弹窗
     */
    private void showDeleteDialog(long uid, int position)
    {
        // The confirm lambda captures the uid, which deleteMessage uses to find the row again.
        DeleteMsgDialog dialog = new DeleteMsgDialog();
        //确认
        dialog.setOnConfirmClickListener(v ->
                deleteMessage(dialog, position, uid, v));
        //取消
        dialog.setOnCancelClickListener(v ->
                dialog.dismissAllowingStateLoss());
        dialog.show(getChildFragmentManager(), "deleteMsgDialog");
    }

    /**
     * 删除消息
     */
    private void deleteMessage(DeleteMsgDialog dialog, int position,
                               long uid, View view)
    {
        // The row is removed before the async clear finishes. The list may have been replaced since
        // the long-press, so the row is looked up again by uid when confirm is tapped.
        dialog.dismissAllowingStateLoss();

        // The list is searched by uid and only the first match is removed; if no row matches,
        // nothing is removed from the list.
        List<ChatListInfo> data = msgAdapter.getData();
        for (int i = 0; i < data.size(); i++)
        {
            if (data.get(i).getUid() == uid)
            {
                msgAdapter.remove(i);
                break;
            }
        }
        // The clear is requested even when no matching row was found in the current list.
        chatViewModel.asyncClearChat(uid);
    }

    private void markReadDelayed(ChatListInfo info)
    {
        // Handler() uses the calling thread's looper, which is the main thread for click
        // callbacks, so clearUnread runs on the UI thread 200 ms after the tap.
        new Handler().postDelayed(() ->
                clearUnread(info), 200);
    }

    private void clearUnread(ChatListInfo info)
    {
        long uid = info.getUid();

        //清除未读
        info.setUnreadCount(0);
        msgAdapter.notifyDataSetChanged();

        chatViewModel.asyncMarkAsRead(uid);
    }

    private void trackListCheck(ChatListInfo info)
    {
        // Only uid 10000 is logged as the official account; every other uid, including 9999, is
        // logged as a user conversation.
        if(10000L == info.getUid())
            AnalyticsManager.getInstance().trackEvent(UiEvent.NEWS_LIST_CHECK_OFFICAL);
        else
            AnalyticsManager.getInstance().trackEvent(UiEvent.NEWS_LIST_CHECK_USER);
    }

    public static MsgFragment newInstance()
    {
        return newInstanceWithArgs(false, 0L);
    }

    public static MsgFragment newInstanceWithArgs(boolean isDialog, long liveId)
    {
        Bundle bundle = new Bundle();
        // These keys must match the ones read in restoreState.
        bundle.putBoolean("dialog", isDialog);
        bundle.putLong("live_id", liveId);

        MsgFragment msgFragment = new MsgFragment();
        msgFragment.setArguments(bundle);
        return msgFragment;
    }

    private void updateNotificationTip(boolean enable)
    {
        // The tip is shown only while notifications are disabled.
        mNotificationNotOpenTv.setVisibility(enable ? View.GONE : View.VISIBLE);
    }

    private void updateConnectState(IMState state)
    {
        // States other than these two leave the reconnect bar as it is; text and background are
        // set only when the connection fails.
        switch (state)
        {
            case CONNECT_SUCCESS:
                mReconnectTv.setVisibility(View.GONE);
                break;
            case CONNECT_FAIL:
                mReconnectTv.setVisibility(View.VISIBLE);
                mReconnectTv.setText(R.string.disconnected);
                mReconnectTv.setBackgroundResource(R.drawable.bg_red_round_solid);
                break;
        }
    }
}
