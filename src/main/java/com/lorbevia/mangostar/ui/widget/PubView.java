/*
 * Shows a live room's public message list. Incoming payloads are turned into HTML on a cached
 * thread pool, queued, and moved into a RecyclerView adapter by two Handler loops that reschedule
 * themselves. addPayload hands each payload to dispatchPayload, which writes HTML onto the payload
 * and appends it to bufferedPayloads. Two kinds of entry are handled apart: plain entries from
 * other users go to delayedPayloads, and highlighted entries play in LiveEntryAnim. flushBuffer
 * moves up to five buffered items every 500 ms and keeps a trailing entry line last, while
 * flushDelayed shows one entry per second by replacing or appending that line. The list is capped
 * at 200 items, auto-scrolls only while the user is at the bottom, and release must be the last
 * call on the view.
 */
package com.lorbevia.mangostar.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.en.download.util.FileUtils;
import com.lorbevia.mangostar.MangoStarApplication;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.im.payload.PayloadType;
import com.lorbevia.mangostar.data.im.payload.PayloadWrapper;
import com.lorbevia.mangostar.data.im.payload.audio.AudioGift;
import com.lorbevia.mangostar.data.im.payload.audio.AudioNotify;
import com.lorbevia.mangostar.data.im.payload.audio.AudioProportion;
import com.lorbevia.mangostar.data.im.payload.audio.TargetUser;
import com.lorbevia.mangostar.data.im.payload.guestlive.GuestLiveHello;
import com.lorbevia.mangostar.data.im.payload.guestlive.GuestLiveUser;
import com.lorbevia.mangostar.data.im.payload.live.LiveAction;
import com.lorbevia.mangostar.data.im.payload.live.LiveChat;
import com.lorbevia.mangostar.data.im.payload.live.LiveEmoji;
import com.lorbevia.mangostar.data.im.payload.live.LiveEntry;
import com.lorbevia.mangostar.data.im.payload.live.LiveGift;
import com.lorbevia.mangostar.data.im.payload.live.LiveText;
import com.lorbevia.mangostar.data.im.payload.live.LiveUser;
import com.lorbevia.mangostar.data.im.payload.live.LuckBox;
import com.lorbevia.mangostar.data.model.User;
import com.lorbevia.mangostar.data.model.manager.UserManager;
import com.lorbevia.mangostar.data.repository.BubbleRepo;
import com.lorbevia.mangostar.data.repository.I18nRepo;
import com.lorbevia.mangostar.paths.CachePaths;
import com.lorbevia.mangostar.event.LiveUserEvent;
import com.lorbevia.mangostar.ui.live.adapter.PubAdapter;
import com.lorbevia.mangostar.util.BadgeCache;
import com.lorbevia.mangostar.util.DensityUtils;
import com.lorbevia.mangostar.util.UserBadgeHelper;
import com.lorbevia.mangostar.vm.RelationViewModel;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PubView extends FrameLayout {
    /**
     * Set in initFields from getContext(), and used for string resources in the instance
     * formatters.
     */
    private Context context;
    private PubRecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private AppCompatTextView scrollDownButton;
    private LiveEntryAnim entryAnim;
    /**
     * Runs payload formatting and bubble decoding off the handler thread; release shuts it down
     * and sets it to null.
     */
    private ExecutorService executor;
    /**
     * Drives both flush loops. It is created in initFields with the no-Looper Handler constructor,
     * so it is bound to the looper of the thread that builds the view, and every flush runs on
     * that thread.
     */
    private MessageHandler handler;
    private PubAdapter adapter;
    /**
     * Written by the scroll listener: true while the last adapter item is visible, which lets
     * flushBuffer decide between scrolling and showing scrollDownButton.
     */
    private boolean autoScroll = true;
    /**
     * A CopyOnWriteArrayList, because executor threads add to it while the handler thread copies
     * from it and removes from it.
     */
    private List<PayloadWrapper> bufferedPayloads;
    /**
     * Holds plain entries from other users, which flushDelayed drains one per second.
     */
    private List<PayloadWrapper> delayedPayloads;

    public PubView(@NonNull Context context) {
        this(context, null);
    }

    public PubView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initFields must run first, because initViews binds the adapter and startLoadBubbles needs
     * both the executor and the adapter.
     */
    public PubView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFields(context);
        initViews(context);
        startLoadBubbles();
    }

    private void initFields(Context context) {
        this.context = getContext();
        this.bufferedPayloads = new CopyOnWriteArrayList<>();
        this.delayedPayloads = new CopyOnWriteArrayList<>();
        // A cached pool runs each submitted task on any free or new thread, so payloads submitted
        // close together can be formatted at the same time and reach bufferedPayloads in a
        // different order than they arrived.
        this.executor = Executors.newCachedThreadPool();
        this.adapter = new PubAdapter(
                context,
                205);
        this.handler = new MessageHandler(this);
        // Each message starts one loop (0 for the buffer, 1 for delayed entries), and each flush
        // posts its own next message. Sending either code again would start a second loop running
        // in parallel.
        handler.sendEmptyMessage(0);
        this.handler.sendEmptyMessage(1);
    }

    /**
     * 初始化控件
     */
    private void initViews(@NonNull Context context) {
        // Because attachToRoot is true, inflate returns this view, and the child views are looked
        // up inside it.
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_pub_view, this, true);
        recyclerView = rootView.findViewById(R.id.publicRecyclerView);
        scrollDownButton = rootView.findViewById(R.id.scrollDownButton);
        entryAnim = rootView.findViewById(R.id.entryAnimContainer);
        // This holds a color int read from R.color.white_10, not a dimension; it is passed to
        // LinearItemDecoration as its last argument, after the 5 dp value.
        int marginTop = getResources().getColor(R.color.white_10);
        recyclerView.addItemDecoration(new LinearItemDecoration(
                this.context,
                RecyclerView.VERTICAL,
                DensityUtils.dpToPx(5),
                marginTop));
        recyclerView.addOnScrollListener(getScrollListener());
        layoutManager = new LinearLayoutManager(this.context);
        // Stacking from the end makes a short list sit against the bottom edge, as a chat would.
        layoutManager.setStackFromEnd(true);
        layoutManager.scrollToPositionWithOffset(adapter.getItemCount() - 1, Integer.MIN_VALUE);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        scrollDownButton.setOnClickListener(this::onScrollDownClick);
    }

    /**
     * Stops all background and scheduled work and drops every queue. Any later call that touches
     * executor, handler, adapter, entryAnim or the lists hits a null field, so addPayload and the
     * other setters must not be used afterwards.
     */
    public void release() {
        // shutdownNow also interrupts tasks that are already running, such as a bubble decode in
        // progress.
        executor.shutdownNow();
        executor = null;
        // Removing every message and callback ends both flush loops, and it also drops any pending
        // scheduleBuffered runnable.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        adapter.getPayloads().clear();
        adapter = null;
        entryAnim.release();
        entryAnim = null;
        delayedPayloads.clear();
        delayedPayloads = null;
        bufferedPayloads.clear();
        bufferedPayloads = null;
    }

    public void bindViewModel(LifecycleOwner owner, RelationViewModel viewModel) {
        adapter.setLifecycleAndViewModel(owner, viewModel);
    }

    /**
     * Unlike release, clearAll leaves the executor and both loops running, so payloads added
     * afterwards still appear.
     */
    public void clearAll() {
        entryAnim.clear();
        bufferedPayloads.clear();
        delayedPayloads.clear();
        adapter.getPayloads().clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Only the first LIVE_FOLLOW_TIPS item is refreshed; the loop stops there even if more follow
     * up.
     */
    public void refreshFollowTips() {
        List<PayloadWrapper> payloads = adapter.getPayloads();
        for (int i = 0; i < payloads.size(); i++) {
            PayloadWrapper payloadWrapper = payloads.get(i);
            if (PayloadType.LIVE_FOLLOW_TIPS == payloadWrapper.getPayloadType()) {
                // Passing a non-null payload (true) asks RecyclerView for a partial rebind of that
                // row through onBindViewHolder with payloads, instead of a full rebind.
                adapter.notifyItemChanged(i, true);
                break;
            }
        }
    }

    public void setOnSendGiftTipsClickListener(View.OnClickListener listener) {
        adapter.setSendGiftTipClickListener(listener);
    }

    public void setOnSendTextTipsClickListener(View.OnClickListener listener) {
        adapter.setSendTextTipClickListener(listener);
    }

    public void setOnOpenVipTipsClickListener(View.OnClickListener listener) {
        adapter.setOpenVipTipClickListener(listener);
    }

    public void setOnSuperMangoTipsClickListener(View.OnClickListener listener) {
        adapter.setSuperMangoTipClickListener(listener);
    }

    public LiveEntryAnim getEntryAnim() {
        return this.entryAnim;
    }

    public RecyclerView getPub() {
        return this.recyclerView;
    }

    /**
     * Returns at once. The formatting runs on the executor, and the item shows up at the next 500
     * ms flush at the earliest.
     */
    public void addPayload(PayloadWrapper payload) {
        executor.submit(()-> {
            dispatchPayload(payload);
        });
    }

    /**
     * Returns false when no account is logged in or when the entry has no user; otherwise it
     * compares the uids.
     */
    public boolean isSelf(@NonNull LiveEntry entity) {
        User accountEntity = UserManager.getInstance().getUser();
        if (accountEntity == null) {
            return false;
        }
        LiveUser userEntity = entity.getUser();
        return userEntity != null && accountEntity.getUid() == userEntity.getUid();
    }

    public void setOnChatLongClickListener(PubTextView.ChatLongClickListener listener) {
        adapter.setChatLongClickListener(listener);
    }

    public void setOnJumpClickListener(PubAdapter.UrlClickListener listener) {
        adapter.setUrlClickListener(listener);
    }

    public void setOnUsernameClickListener(PubTextView.UsernameClickListener listener) {
        adapter.setUsernameClickListener(listener);
        entryAnim.setOnUsernameClickListener(listener);
    }

    public void setOnLuckyBoxGiftClickListener(PubTextView.GiftClickListener l) {
        adapter.setGiftClickListener(l);
    }

    private void startLoadBubbles() {
        loadBubblesAsync();
    }

    private void loadBubblesAsync() {
        executor.submit(this::loadBubbleImages);
    }

    /**
     * Runs on the executor. Each bubble entry maps a key to a URL, which FileUtils resolves to a
     * file under the bubble cache directory. Entries whose file is missing, or whose bitmap fails
     * to decode, are skipped.
     */
    private void loadBubbleImages() {
        SparseArray<Bitmap> bubbles = new SparseArray<>();
        BubbleRepo bubbleRepo = new BubbleRepo();
        for (Map.Entry<String, String> entry : bubbleRepo.getBubbles().entrySet()) {
            String path = FileUtils.INSTANCE.getFilePath(
                    entry.getValue(),
                    CachePaths.getBubbleDir(),
                    false);
            File local = new File(path);
            if (TextUtils.isEmpty(path) || !local.exists()) {
                continue;
            }
            Bitmap image = BitmapFactory.decodeFile(local.getAbsolutePath());
            if (image != null) {
                // Bubble keys must be decimal integers. Integer.parseInt throws on any other key,
                // which ends the loop before setBitmaps is called.
                int key = Integer.parseInt(entry.getKey());
                bubbles.put(key, image);
            }
        }
        // The adapter receives the finished map directly on the executor thread.
        adapter.setBitmaps(bubbles);
    }

    /**
     * Runs on an executor thread. Each handler writes HTML onto its payload and queues it, except
     * that LIVE_USER_ACTION entries may be animated, delayed or scheduled instead.
     */
    private void dispatchPayload(PayloadWrapper message) {
        switch (message.getPayloadType()) {
            case LIVE_USER_CHAT: {
                handleChat(message);
                break;
            }
            case LIVE_USER_GIFT: {
                handleGift(message);
                break;
            }
            case LIVE_USER_ACTION: {
                handleEntry(message);
                break;
            }
            case LIVE_USER_GIFT_MULTI: {
                handleGiftMulti(message);
                break;
            }
            case LIVE_USER_OTHER: {
                handleAction(message);
                break;
            }
            case LIVE_SYS_TEXT: {
                handleText(message);
                break;
            }
            case LIVE_NOTIFY_TIPS: {
                handleNotify(message);
                break;
            }
            case LIVE_PROPORTION_TIPS: {
                handleProportion(message);
                break;
            }
            case LIVE_RTC_HANG_UP: {
                handleGuestHello(message);
                break;
            }
            case LIVE_EMOTE: {
                handleEmote(message);
                break;
            }
            default: {
                // Types with no handler are queued as they are, and the adapter receives them
                // without any HTML from this class.
                bufferedPayloads.add(message);
                break;
            }
        }
    }

    private void onScrollDownClick(View view) {
        // Hiding the button here matters, because the scroll listener hides it again only once the
        // last item is actually visible.
        scrollDownButton.setVisibility(View.INVISIBLE);
        scrollToBottom();
    }

    private void scrollToBottom() {
        int size = adapter.getItemCount();
        layoutManager.scrollToPosition(size - 1);
    }

    private RecyclerView.OnScrollListener getScrollListener() {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // This compares the last visible position with the last index. With an empty list
                // both are -1, so autoScroll stays true.
                int endPosition = layoutManager.findLastVisibleItemPosition();
                int itemCount = adapter.getItemCount() - 1;
                if (endPosition == itemCount) {
                    autoScroll = true;
                    scrollDownButton.setVisibility(View.INVISIBLE);
                } else {
                    autoScroll = false;
                }
            }
        };
    }

    /**
     * Called from the delayed runnable that scheduleBuffered posts. The null check covers the list
     * having been cleared by release.
     */
    private void addBuffered(PayloadWrapper payload) {
        if (bufferedPayloads != null) {
            bufferedPayloads.add(payload);
        }
    }

    /**
     * Holds the view only weakly, so that the delayed loop messages do not keep a detached view
     * alive.
     */
    private static class MessageHandler extends Handler {
        private final WeakReference<PubView> viewWeakReference;

        MessageHandler(PubView v) {
            viewWeakReference = new WeakReference<>(v);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            PubView view = viewWeakReference.get();
            // Once the view is collected the message is dropped; since only dispatchMessage
            // schedules the next message, both loops then stop.
            if (view != null) {
                view.dispatchMessage(msg.what);
            }
        }
    }

    // 0: flush buffered chat items, 1: flush delayed entry items
    private void dispatchMessage(int what) {
        switch (what) {
            case 0: {
                flushBuffer();
                break;
            }
            case 1: {
                flushDelayed();
                break;
            }
        }
    }

    /**
     * Takes the oldest delayed entry once per second, so a burst of 10 entries from other users
     * needs about 10 seconds to pass through.
     */
    private void flushDelayed() {
        if (!delayedPayloads.isEmpty()) {
            PayloadWrapper payload = delayedPayloads.remove(0);
            if (payload != null) {
                List<PayloadWrapper> recyclerList = adapter.getPayloads();
                int size = recyclerList.size();
                if (size > 0) {
                    int lastIndex = size - 1;
                    PayloadType type = recyclerList
                            .get(lastIndex)
                            .getPayloadType();
                    // When the bottom row is already an entry, it is overwritten in place, so
                    // entries from other users share a single line instead of piling up.
                    if (type == PayloadType.LIVE_USER_ACTION) {
                        // delayedPayloads is only filled by handleEntry with LIVE_USER_ACTION
                        // wrappers, so this cast matches what was queued.
                        LiveEntry entity = (LiveEntry) payload.getPayload();
                        adapter.refreshItem(lastIndex, entity);
                    } else {
                        adapter.addPayload(payload);
                    }
                } else {
                    adapter.addPayload(payload);
                }

            }
        }
        // The loop reschedules itself whether or not there was anything to show.
        handler.sendEmptyMessageDelayed(1, 1000L);
    }

    /**
     * Moves at most five of the oldest buffered items into the adapter per tick. For example, 12
     * buffered items go out as 5, 5 and 2 over three ticks, which caps throughput at 10 items a
     * second.
     */
    private void flushBuffer() {
        List<PayloadWrapper> recyclerList = adapter.getPayloads();
        if (!bufferedPayloads.isEmpty()) {
            int size = bufferedPayloads.size();
            List<PayloadWrapper> payloads;
            if (size <= 5) {
                // The batch is copied so that items added by executor threads during this tick
                // stay in the buffer for the next one.
                payloads = new ArrayList<>(bufferedPayloads);
            } else {
                payloads = new ArrayList<>();
                for (int i = 0; i < 5; i++) {
                    payloads.add(bufferedPayloads.get(i));
                }
            }
            int recyclerSize = recyclerList.size();
            int insertion = recyclerSize;
            if (recyclerSize > 0) {
                int lastIndex = recyclerSize - 1;
                PayloadType type = recyclerList
                        .get(lastIndex)
                        .getPayloadType();
                // keep a trailing entry item at the bottom
                if (type == PayloadType.LIVE_USER_ACTION) {
                    // For example, with 8 rows and an entry at index 7, five new items go in at 7,
                    // and the entry line moves to index 12.
                    insertion = lastIndex;
                }
            }
            adapter.addPayloads(insertion, payloads, true);
            // Removing by the copied batch clears only what was just shown and leaves any newer
            // additions in place.
            bufferedPayloads.removeAll(payloads);
            // Trimming happens after insertion, so the list can briefly exceed 200 items before
            // notifyItemRangeRemoved takes effect.
            trimList(recyclerList);
            // Scrolling only when autoScroll is set keeps the list in place for a user reading
            // older messages; in that case the button offers the jump instead.
            if (autoScroll) {
                scrollDownButton.setVisibility(View.INVISIBLE);
                scrollToBottom();
            } else {
                scrollDownButton.setVisibility(View.VISIBLE);
            }
        }
        // Message 0x00 is the same code as 0, so this continues the buffer loop.
        handler.sendEmptyMessageDelayed(0x00, 500L);
    }

    private void trimList(List<PayloadWrapper> recyclerList) {
        int listSize = recyclerList.size();
        // For example, 203 rows give an overflow of 3, so rows 0 to 2 (the oldest) are removed and
        // the adapter is told about that range.
        int overflow = listSize - 200;
        if (overflow > 0) {
            recyclerList.subList(0, overflow).clear();
            adapter.notifyItemRangeRemoved(0, overflow);
        }
    }

    /**
     * Lucky-box gifts that are marked to show use the lucky layout, which is possible because an
     * AudioGift is passed to formatLuckyGift as a LiveGift. All other multi-target gifts use the
     * audio gift layout, and both kinds are queued.
     */
    private void handleGiftMulti(PayloadWrapper message) {
        AudioGift audioGift = (AudioGift) message.getPayload();
        if (audioGift.getRGift() != null && audioGift.getRGift().isRShow()) {
            formatLuckyGift(audioGift);
        } else {
            buildAudioGiftHtml(audioGift);
        }
        bufferedPayloads.add(message);
    }

    private void handleGuestHello(PayloadWrapper message) {
        GuestLiveHello roomEntity = (GuestLiveHello) message.getPayload();
        // Hang-ups whose source is NETWORK_ER or SELF produce no list line.
        if (roomEntity == null
                || roomEntity.getSource().equals("NETWORK_ER") || roomEntity.getSource().equals("SELF")) {
            return;
        }
        GuestLiveUser guest = roomEntity.getUser();
        if (guest == null) {
            return;
        }
        StringBuffer result = new StringBuffer();
        result.append("<font color='#FFE878'>");
        result.append(escapeHtml(guest.getUsername()));
        result.append("</font>");
        result.append("&nbsp;");

        // Sources other than MASTER and ADMIN keep this empty string, so the line shows only the
        // guest's name.
        String strRequest = "";
        if (roomEntity.getSource().equals("MASTER")) {
            strRequest = context.getString(R.string.text_live_guest_bye);
        } else if (roomEntity.getSource().equals("ADMIN")) {
            strRequest = context.getString(R.string.text_live_guest_bye_admin);
        }
        result.append("<font color='#FFFFFF'>");
        result.append(strRequest);
        result.append("</font>");
        roomEntity.setHtml(result.toString());

        bufferedPayloads.add(message);
    }

    private void handleAction(@NonNull PayloadWrapper m) {
        // The action is formatted through formatGoldChat, which gives it the yellow text color
        // instead of the white used for plain chat.
        LiveAction entity = (LiveAction) m.getPayload();
        formatGoldChat(entity);
        bufferedPayloads.add(m);
    }

    private void handleEmote(@NonNull PayloadWrapper m) {
        LiveEmoji emoji = (LiveEmoji) m.getPayload();
        // The HTML holds only the sender prefix of name and badges; nothing from the emoji itself
        // is added here.
        StringBuilder builder = buildUserPrefix(emoji.getUser());
        emoji.setHtml(builder.toString());
        bufferedPayloads.add(m);
    }

    private void handleGift(PayloadWrapper m) {
        LiveGift gift = (LiveGift) m.getPayload();
        if (gift.getRGift() != null && gift.getRGift().isRShow()) {
            formatLuckyGift(gift);
        } else {
            formatGift(gift);
        }
        bufferedPayloads.add(m);
    }

    /**
     * Highlighted entries play the entry animation (on the main thread, as it shows views) and are
     * not queued for the list. Only the current user's own entry also gets a list line. Other plain
     * entries wait in delayedPayloads for the one-per-second flush.
     */
    private void handleEntry(PayloadWrapper message) {
        LiveEntry entry = (LiveEntry) message.getPayload();
        // The HTML is built before branching, so the animation, the scheduled self line and the
        // delayed line all carry it.
        buildEntryHtml(entry);
        if (entry.getHighlight() > 0) {
            LiveEntryAnim anim = entryAnim;
            // The animation is posted to the UI thread because this method runs on the executor.
            // The local copy keeps the reference even if release clears the field before the post
            // runs.
            post(() -> anim.play(entry));
            if (isSelf(entry)) {
                // The current user's own entry also gets a list line, even when it is highlighted.
                scheduleBuffered(entry);
            }
        } else if (isSelf(entry)) {
            scheduleBuffered(entry);
        } else {
            delayedPayloads.add(message);
        }
    }

    private void handleProportion(PayloadWrapper m) {
        AudioProportion audioProportion = (AudioProportion) m.getPayload();
        // For example, a proportion of 30 yields "30%" and "70%", both in yellow, and these are
        // inserted into the two slots of pub_proportion_tips.
        String titleRed = audioProportion.getProportion() + "%";
        String titleBlue = (100L - audioProportion.getProportion()) + "%";
        String hiddenTilteRed = "<font color='#FFE878'>" + titleRed + "</font>";
        String hiddenTilteBlue = "<font color='#FFE878'>" + titleBlue + "</font>";
        String text = String.format(context.getString(R.string.pub_proportion_tips), hiddenTilteRed, hiddenTilteBlue);
        audioProportion.setHtml(text);
        bufferedPayloads.add(m);
    }

    private void handleText(PayloadWrapper message) {
        LiveText txt = (LiveText) message.getPayload();
        // A localized string for the i18n key, if one exists, replaces the server text; otherwise
        // the server text is kept.
        String localText = I18nRepo.getInstance().getResource(txt.getTextI18n());
        if (!TextUtils.isEmpty(localText)) {
            txt.setText(localText);
        }
        // This text is not escaped, so any markup it contains reaches the list as HTML.
        txt.setText("<font color='#FFE878'>" + txt.getText() + "</font>");
        bufferedPayloads.add(message);
    }

    private void handleChat(PayloadWrapper message) {
        LiveChat text = (LiveChat) message.getPayload();
        formatPlainChat(text);
        bufferedPayloads.add(message);
    }

    private void handleNotify(PayloadWrapper message) {
        AudioNotify tips = (AudioNotify) message.getPayload();
        String html = tips.getHtml();
        // Notify tips arrive with their HTML already set, and those with empty HTML are dropped.
        if (TextUtils.isEmpty(html)) {
            return;
        }
        bufferedPayloads.add(message);
    }

    /**
     * Adds the current user's own entry to the buffer after a one-second delay, and so outside the
     * one-per-second entry slot.
     */
    private void scheduleBuffered(LiveEntry entry) {
        PayloadWrapper<LiveEntry> payloadWrapper = new PayloadWrapper<>();
        // Typed as LIVE_USER_CHAT so that the flush loops do not see it as the trailing entry row;
        // they neither replace it nor insert above it.
        payloadWrapper.setPayloadType(PayloadType.LIVE_USER_CHAT);
        payloadWrapper.setPayload(entry);
        // Posted from an executor thread. The runnable runs on the handler's thread one second
        // later, unless release has removed it first.
        this.handler.postDelayed(() -> {
            addBuffered(payloadWrapper);
        }, 1000L);
    }

    /**
     * The special badge is drawn only when BadgeCache already holds its image. Otherwise a
     * LiveUserEvent is posted on the default EventBus and this line goes without the badge, since
     * nothing here rebuilds the line later.
     */
    private static void appendSpecialBadge(@NonNull LiveUser user, @NonNull StringBuilder builder) {
        String key = UserBadgeHelper.getInstance().getSpecialIcon(user);
        if (!TextUtils.isEmpty(key)) {
            if (BadgeCache.getInstance().find(key) != null) {
                builder.append("<img src='").append(key).append("'/>");
                builder.append("&nbsp;");
            } else {
                org.greenrobot.eventbus.EventBus.getDefault().post(new LiveUserEvent("specialId", user));
            }
        }
    }

    /**
     * Static, so it reads its format string through the application instance. The three parts
     * (sender prefix, target names and gift icon with count) fill the format's slots in that
     * order.
     */
    public static void buildAudioGiftHtml(@NonNull AudioGift audioGift) {
        StringBuilder userBuilder = buildUserPrefix(audioGift.getUser());
        StringBuilder mlmsBuilder = new StringBuilder();
        List<TargetUser> mlmTargets = audioGift.getMlmTargetUsers();
        if (mlmTargets != null && !mlmTargets.isEmpty()) {
            for (int i = 0; i < mlmTargets.size(); i++) {
                TargetUser user = mlmTargets.get(i);
                mlmsBuilder.append("<font color='#FFE878'>");
                mlmsBuilder.append(escapeHtml(user.getName()));
                // A comma goes after every name except the last. Targets A and B therefore become
                // "A," and "B", each in yellow and followed by a space.
                if (i != mlmTargets.size() - 1) {
                    mlmsBuilder.append(",");
                }
                mlmsBuilder.append("</font>");
                mlmsBuilder.append("&nbsp;");
            }
        }
        StringBuilder giftBuilder = new StringBuilder();
        giftBuilder.append("<img src='")
                .append(audioGift.getIconUrl())
                .append("'/>");
        giftBuilder.append("&nbsp;");
        int count = audioGift.getCount();
        // A count of 1 shows only the icon; a count of 3 adds a yellow "x3".
        if (count > 1) {
            String text = "x" + count;
            giftBuilder.append("<font color='#FFE878'>");
            giftBuilder.append(text);
            giftBuilder.append("</font>");
            giftBuilder.append("&nbsp;");
        }
        String card = MangoStarApplication.getInstance().getString(R.string.live_audio_gift_format);
        try {
            String html = String.format(card, userBuilder, mlmsBuilder, giftBuilder);
            audioGift.setHtml(html);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The chat text is escaped and shown in white after the sender prefix.
     */
    public static void formatPlainChat(@NonNull LiveChat entity) {
        StringBuilder userBuilder = buildUserPrefix(entity.getUser());
        String text = "<font color='#FFFFFF'>" + escapeHtml(entity.getText()) + "</font>";
        userBuilder.append(text);
        entity.setHtml(userBuilder.toString());
    }

    /**
     * The user must be non-null, because the name is read without a check.
     */
    public static void buildEntryHtml(LiveEntry entry) {
        StringBuilder result = new StringBuilder();
        LiveUser user = entry.getUser();
        result.append("<font color='#B5BAB9'>");
        result.append(escapeHtml(user.getName()));
        result.append("</font>");
        result.append("&nbsp;");
        // With showFans, the club and special badges follow the name, and three spaces set them
        // apart from the text. Without it, labels come first, and the badges are added only for
        // entries that are not highlighted.
        if (entry.isShowFans()) {
            appendClubBadge(user, result);
            appendSpecialBadge(user, result);
            result.append("&nbsp;");
            result.append("&nbsp;");
            result.append("&nbsp;");
        } else {
            appendLabels(user, result);
            if (entry.getHighlight() <= 0) {
                appendClubBadge(user, result);
                appendSpecialBadge(user, result);
            }
        }
        // Entry text is inserted without escaping, unlike chat text.
        String text = "<font color='#FFE878'>" + entry.getText() + "</font>";
        result.append(text);
        entry.setHtml(result.toString());
    }

    /**
     * Works the same way as the special badge: the image tag is added only when BadgeCache holds
     * the icon, and otherwise a "club" event is posted and the badge is left out.
     */
    public static void appendClubBadge(@NonNull LiveUser user, @NonNull StringBuilder result) {
        String url = UserBadgeHelper.getInstance().getClubIcon(user);
        if (!TextUtils.isEmpty(url)) {
            if (BadgeCache.getInstance().find(url) != null) {
                result.append("<img src='")
                        .append(url)
                        .append("'/>");
                result.append("&nbsp;");
            } else {
                org.greenrobot.eventbus.EventBus.getDefault().post(new LiveUserEvent("club", user));
            }
        }
    }

    /**
     * Each label value is used directly as an image source, with a space after each one; a null or
     * empty list adds nothing.
     */
    public static void appendLabels(@NonNull LiveUser user, @NonNull StringBuilder result) {
        List<String> labels = user.getLabels();
        if (labels == null || labels.isEmpty()) {
            return;
        }
        for (String label : labels) {
            result.append("<img src='")
                    .append(label)
                    .append("'/>");
            result.append("&nbsp;");
        }
    }

    /**
     * The gift text and icon follow the sender prefix, and counts above 1 add a yellow "xN"; the
     * gift text is not escaped.
     */
    public static void formatGift(@NonNull LiveGift gift) {
        StringBuilder result = buildUserPrefix(gift.getUser());
        result.append("<font color='#FFE878'>");
        result.append(gift.getText());
        result.append("</font>");
        result.append("&nbsp;");
        result.append("<img src='")
                .append(gift.getIconUrl())
                .append("'/>");
        result.append("&nbsp;");
        int count = gift.getCount();
        if (count > 1) {
            String text = "x" + count;
            result.append("<font color='#FFE878'>");
            result.append(text);
            result.append("</font>");
            result.append("&nbsp;");
        }
        gift.setHtml(result.toString());
    }

    /**
     * The line is built as: escaped name, lucky_1, gift icon, lucky_2, optional reward icon,
     * reward name, lucky_3, price, lucky_4. The name gets no color wrapper, unlike in the other
     * formatters.
     */
    private void formatLuckyGift(@NonNull LiveGift gift) {
        LuckBox luckBoxEntity = gift.getRGift();
        if (luckBoxEntity == null) {
            return;
        }
        String username = escapeHtml(gift.getUser().getName());
        StringBuilder result = new StringBuilder();
        result.append(username);
        result.append(" ");
        result.append(context.getString(R.string.live_pub_lucky_1));
        result.append("&nbsp;");
        result.append("<img src='")
                .append(gift.getIconUrl())
                .append("'/>");
        result.append("&nbsp;");
        result.append(context.getString(R.string.live_pub_lucky_2));
        String rIcon = luckBoxEntity.getrIcon();
        if (!TextUtils.isEmpty(rIcon)) {
            result.append("<img src='")
                    .append(rIcon)
                    .append("'/>");
            result.append("&nbsp;");
        }
        // The reward name and price are wrapped in yellow without escaping.
        String gname = "<font color='#FFE878'>" + luckBoxEntity.getRName() + "</font>";
        String price = "<font color='#FFE878'>" + luckBoxEntity.getPrice() + "</font>";
        result.append(gname);
        result.append("&nbsp;");
        result.append(context.getString(R.string.live_pub_lucky_3));
        result.append(price);
        result.append("&nbsp;");
        result.append(context.getString(R.string.live_pub_lucky_4));
        gift.setHtml(result.toString());
    }

    /**
     * The same as formatPlainChat except that the text is yellow instead of white.
     */
    public static void formatGoldChat(@NonNull LiveChat entity) {
        StringBuilder userBuilder = buildUserPrefix(entity.getUser());
        String text = "<font color='#FFE878'>" + escapeHtml(entity.getText()) + "</font>";
        userBuilder.append(text);
        entity.setHtml(userBuilder.toString());
    }

    /**
     * Returns a builder rather than a string so that callers can append their own text after the
     * prefix. The order is gray name, space, labels, club badge, then special badge.
     */
    public static StringBuilder buildUserPrefix(@NonNull LiveUser user) {
        StringBuilder builder = new StringBuilder();
        String name = "<font color='#B5BAB9'>" + escapeHtml(user.getName()) + "</font>";
        builder.append(name);
        builder.append("&nbsp;");
        appendLabels(user, builder);
        appendClubBadge(user, builder);
        appendSpecialBadge(user, builder);
        return builder;
    }

    private static String escapeHtml(String text) {
        // A null input is returned as null. Otherwise TextUtils.htmlEncode replaces characters
        // such as < and & with entities, so user text cannot add tags.
        return text == null ? null : TextUtils.htmlEncode(text);
    }
}
