/*
 * Renders the message feed of a live room in a RecyclerView, with one row per PayloadWrapper kept
 * in an in-memory list. getItemViewType maps each PayloadType to a LiveMessageType and uses its
 * ordinal as the view type. onCreateViewHolder turns that ordinal into a layout and holder class,
 * and onBindViewHolder picks a bind method by the holder's class. Click handling goes to listeners
 * that the host registers through setters; each listener is read when its row is bound or clicked.
 * Partial refreshes travel through refreshItem to the three-argument onBindViewHolder. Emoji rows
 * decode SVGA animations asynchronously and check that the holder still shows the same emoji
 * before they touch it.
 */
package com.lorbevia.mangostar.ui.live.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.text.HtmlCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.en.download.util.FileUtils;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.im.payload.PayloadType;
import com.lorbevia.mangostar.data.im.payload.PayloadWrapper;
import com.lorbevia.mangostar.data.im.payload.audio.AudioNotify;
import com.lorbevia.mangostar.data.im.payload.audio.AudioProportion;
import com.lorbevia.mangostar.data.im.payload.blindbox.BlindboxOpen;
import com.lorbevia.mangostar.data.im.payload.guestlive.GuestLiveHello;
import com.lorbevia.mangostar.data.im.payload.guestlive.GuestLiveUser;
import com.lorbevia.mangostar.data.im.payload.live.LiveAction;
import com.lorbevia.mangostar.data.im.payload.live.LiveChat;
import com.lorbevia.mangostar.data.im.payload.live.LiveEmoji;
import com.lorbevia.mangostar.data.im.payload.live.LiveEntry;
import com.lorbevia.mangostar.data.im.payload.live.LiveFollow;
import com.lorbevia.mangostar.data.im.payload.live.LiveGift;
import com.lorbevia.mangostar.data.im.payload.live.LiveNotification;
import com.lorbevia.mangostar.data.im.payload.live.LiveText;
import com.lorbevia.mangostar.data.im.payload.live.LiveTextJump;
import com.lorbevia.mangostar.data.im.payload.live.LiveUser;
import com.lorbevia.mangostar.event.AmountEvent;
import com.lorbevia.mangostar.loader.image.ImageLoader;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.paths.CachePaths;
import com.lorbevia.mangostar.ui.widget.PubTextView;
import com.lorbevia.mangostar.util.BitmapDrawableUtils;
import com.lorbevia.mangostar.util.DensityUtils;
import com.lorbevia.mangostar.util.ImageLoadHelper;
import com.lorbevia.mangostar.util.ToastUtils;
import com.lorbevia.mangostar.vm.RelationViewModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Holders are recycled between rows, and a recycled holder keeps whatever listeners and
 * backgrounds the previous row set. The bind methods therefore set unused listeners to null
 * explicitly instead of leaving them unset.
 */
public class PubAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * Rows in display order; an index here is the adapter position. addPayload and addPayloads
     * pair each change with a notify call, so code that edits the list returned by getPayloads
     * must notify the adapter itself.
     */
    private final List<PayloadWrapper> payloads;
    /**
     * Bubble bitmaps keyed by message style. The field may stay null, and then applyBackground
     * uses the default drawable for every row.
     */
    private SparseArray<Bitmap> bitmaps;
    private PubTextView.ChatLongClickListener chatLongClickListener;
    private PubTextView.GiftClickListener giftClickListener;
    private PubTextView.UsernameClickListener usernameClickListener;
    private View.OnClickListener openVipTipClickListener;
    private View.OnClickListener sendGiftTipClickListener;
    private View.OnClickListener sendTextTipClickListener;
    private View.OnClickListener superMangoTipClickListener;
    private UrlClickListener urlClickListener;
    /**
     * Owner used to observe follow requests, so the observer follows this owner's lifecycle; it is
     * set together with relationViewModel.
     */
    private LifecycleOwner lifecycleOwner;
    private RelationViewModel relationViewModel;
    /**
     * A single parser shared by every emoji row, built from the adapter's context in the
     * constructor.
     */
    private SVGAParser svgaParser;

    public PubAdapter(Context context, int capacity) {
        this.context = context;
        // capacity is only the list's initial size, not a limit on the number of rows.
        payloads = new ArrayList<>(capacity);
        svgaParser = new SVGAParser(context);
    }

    /**
     * Rows already on screen keep their background until they are bound again, so setting this
     * before the first rows arrive gives every bubble the same lookup.
     */
    public void setBitmaps(SparseArray<Bitmap> bitmaps) {
        this.bitmaps = bitmaps;
    }

    public void setChatLongClickListener(PubTextView.ChatLongClickListener chatLongClickListener) {
        this.chatLongClickListener = chatLongClickListener;
    }

    public void setGiftClickListener(PubTextView.GiftClickListener giftClickListener) {
        this.giftClickListener = giftClickListener;
    }

    public void setUrlClickListener(UrlClickListener urlClickListener) {
        this.urlClickListener = urlClickListener;
    }

    public void setOpenVipTipClickListener(View.OnClickListener openVipTipClickListener) {
        this.openVipTipClickListener = openVipTipClickListener;
    }

    public void setSendGiftTipClickListener(View.OnClickListener sendGiftTipClickListener) {
        this.sendGiftTipClickListener = sendGiftTipClickListener;
    }

    public void setSendTextTipClickListener(View.OnClickListener sendTextTipClickListener) {
        this.sendTextTipClickListener = sendTextTipClickListener;
    }

    public void setSuperMangoTipClickListener(View.OnClickListener superMangoTipClickListener) {
        this.superMangoTipClickListener = superMangoTipClickListener;
    }

    public void setUsernameClickListener(PubTextView.UsernameClickListener usernameClickListener) {
        this.usernameClickListener = usernameClickListener;
    }

    /**
     * Both values are needed for the follow button; until this is called, onFollowClick does
     * nothing.
     */
    public void setLifecycleAndViewModel(LifecycleOwner lifecycleOwner, RelationViewModel relationViewModel) {
        this.lifecycleOwner = lifecycleOwner;
        this.relationViewModel = relationViewModel;
    }

    /**
     * Appends at the end of the feed. For example, a list of 3 rows becomes 4, and
     * notifyItemInserted(3) animates the new last row.
     */
    public void addPayload(PayloadWrapper payload) {
        payloads.add(payload);
        notifyItemInserted(payloads.size() - 1);
    }

    public void addPayloads(int position, List<PayloadWrapper> payloads, boolean animate) {
        // Here payloads is the argument, which shadows the field, so count is the number of new
        // rows. position must lie between 0 and the current size, or addAll throws
        // IndexOutOfBoundsException. For example, 20 older messages inserted at 0 notify the range
        // 0 to 19.
        int count = payloads.size();
        this.payloads.addAll(position, payloads);

        if (animate) {
            notifyItemRangeInserted(position, count);
        } else {
            // Without animation every visible row is rebound, which also shifts positions without
            // an insert animation.
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the backing list itself, so changes made through it show in the adapter.
     */
    public List<PayloadWrapper> getPayloads() {
        return payloads;
    }

    @Override
    public int getItemCount() {
        return payloads.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Types not named below fall to TEXT. For example, LIVE_USER_CHAT, LIVE_SYS_TEXT and
        // LIVE_SWEET_OPEN all share the PubTextViewHolder path and are told apart later in
        // bindTextViewHolder.
        PayloadType payloadType = payloads.get(position).getPayloadType();
        LiveMessageType messageType;

        switch (payloadType) {
            case LIVE_FOLLOW_TIPS:
                messageType = LiveMessageType.FOLLOW;
                break;
            case LIVE_USER_GIFT:
                messageType = LiveMessageType.GIFT;
                break;
            case LIVE_USER_GIFT_MULTI:
                messageType = LiveMessageType.GIFT_MULTI;
                break;
            case LIVE_SEND_TEXT_TIPS:
                messageType = LiveMessageType.SEND_TEXT_TIPS;
                break;
            case LIVE_SEND_GIFT_TIPS:
                messageType = LiveMessageType.SEND_GIFT_TIPS;
                break;
            case LIVE_OPEN_VIP_TIPS:
                messageType = LiveMessageType.LIVE_OPEN_VIP_TIPS;
                break;
            case LIVE_SUPER_MANGO_TIPS:
                messageType = LiveMessageType.LIVE_SUPER_MANGO_TIPS;
                break;
            case LIVE_SYS_TEXT_SUPPORT_JUMP:
                messageType = LiveMessageType.TEXT_JUMP;
                break;
            case LIVE_EMOTE:
                messageType = LiveMessageType.LIVE_EMOJI;
                break;
            case LIVE_NOTIFY_TIPS:
                messageType = LiveMessageType.LIVE_NOTIFY_TIPS;
                break;
            case LIVE_GUARD_HOST:
                messageType = LiveMessageType.LIVE_GUARD_HOST;
                break;
            default:
                messageType = LiveMessageType.TEXT;
                break;
        }

        // onCreateViewHolder compares against the same ordinals, so a new message type must be
        // added to this switch and to that if-chain together.
        return messageType.ordinal();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position, @NonNull List<Object> payloads) {
        // RecyclerView passes an empty list when no partial payload applies, so the full
        // two-argument bind runs in that case.
        if (payloads.isEmpty()) {
            onBindViewHolder(viewHolder, position);
            return;
        }

        PayloadWrapper payloadWrapper = this.payloads.get(position);

        if (viewHolder instanceof PubFollowViewHolder) {
            LiveFollow liveFollow = (LiveFollow) payloadWrapper.getPayload();
            // Only the first payload is read, and for follow rows it must be a Boolean. Writing it
            // into the stored LiveFollow keeps a later full rebind showing the same state.
            boolean followed = (boolean) payloads.get(0);
            liveFollow.setFollowed(followed);
            updateFollowButton(((PubFollowViewHolder) viewHolder).followTv, followed);
        } else if (viewHolder instanceof PubTextViewHolder) {
            // Partial payloads for other text row types are ignored and leave the row as it is.
            if (payloadWrapper.getPayloadType() == PayloadType.LIVE_USER_ACTION) {
                LiveEntry liveEntry = (LiveEntry) payloadWrapper.getPayload();
                // The payload must be a LiveEntry. Its user and html are copied into the stored
                // entry so that a later full bind shows the updated text as well.
                LiveEntry payloadLiveEntry = (LiveEntry) payloads.get(0);
                liveEntry.setUser(payloadLiveEntry.getUser());
                liveEntry.setHtml(payloadLiveEntry.getHtml());
                ((PubTextViewHolder) viewHolder).textTv.setUidAndHtml(liveEntry.getUser().getUid(), liveEntry.getHtml());
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view;

        // Each branch matches one ordinal from getItemViewType; anything unmatched falls through
        // to the plain text row at the end.
        if (viewType == LiveMessageType.GIFT.ordinal()) {
            view = inflater.inflate(R.layout.item_live_pub_gift, parent, false);
            return new PubGiftViewHolder(view);
        } else if (viewType == LiveMessageType.GIFT_MULTI.ordinal()) {
            // Multi-gift rows reuse the single-gift layout and differ only in holder class.
            view = inflater.inflate(R.layout.item_live_pub_gift, parent, false);
            return new PubGiftMultiViewHolder(view);
        } else if (viewType == LiveMessageType.FOLLOW.ordinal()) {
            view = inflater.inflate(R.layout.item_live_pub_follow, parent, false);
            return new PubFollowViewHolder(view);
        } else if (viewType == LiveMessageType.SEND_GIFT_TIPS.ordinal()) {
            view = inflater.inflate(R.layout.item_live_pub_send_gift_tips, parent, false);
            return new PubSendGiftTipHolder(view);
        } else if (viewType == LiveMessageType.SEND_TEXT_TIPS.ordinal()) {
            view = inflater.inflate(R.layout.item_live_pub_send_text_tips, parent, false);
            return new PubSendTextTipHolder(view);
        } else if (viewType == LiveMessageType.LIVE_OPEN_VIP_TIPS.ordinal()) {
            view = inflater.inflate(R.layout.item_live_pub_open_vip_tips, parent, false);
            return new PubOpenVipTipsHolder(view);
        } else if (viewType == LiveMessageType.LIVE_SUPER_MANGO_TIPS.ordinal()) {
            view = inflater.inflate(R.layout.item_live_pub_super_mango_tips, parent, false);
            return new PubSuperMangoTipsHolder(view);
        } else if (viewType == LiveMessageType.TEXT_JUMP.ordinal()) {
            view = inflater.inflate(R.layout.item_live_pub_text_jump, parent, false);
            return new PubTextJumpViewHolder(view);
        } else if (viewType == LiveMessageType.LIVE_EMOJI.ordinal()) {
            view = inflater.inflate(R.layout.item_live_pub_emoji, parent, false);
            return new PubEmojiViewHolder(view);
        } else if (viewType == LiveMessageType.LIVE_NOTIFY_TIPS.ordinal()) {
            view = inflater.inflate(R.layout.item_live_pub_notify_tips, parent, false);
            return new PubNotifyViewHolder(view);
        } else if (viewType == LiveMessageType.LIVE_GUARD_HOST.ordinal()) {
            // Guard-host notices reuse the notify-tips layout but get their own holder, so
            // onBindViewHolder can route them to bindGuardianNotify.
            view = inflater.inflate(R.layout.item_live_pub_notify_tips, parent, false);
            return new PubGuardianNotifyViewHolder(view);
        } else {
            // Covers TEXT and any ordinal not matched above, so every holder that reaches the
            // final else in onBindViewHolder is a PubTextViewHolder.
            view = inflater.inflate(R.layout.item_live_pub_text, parent, false);
            return new PubTextViewHolder(view);
        }
    }

    /**
     * The payload reaches the three-argument onBindViewHolder. It should be a Boolean for follow
     * rows and a LiveEntry for LIVE_USER_ACTION rows, the two cases that method handles.
     */
    public void refreshItem(int position, Object payload) {
        notifyItemChanged(position, payload);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        PayloadWrapper payloadWrapper = payloads.get(position);

        // Each holder class created in onCreateViewHolder has its own branch here; the final cast
        // relies on the fallback holder always being a PubTextViewHolder.
        if (viewHolder instanceof PubFollowViewHolder) {
            bindFollow((PubFollowViewHolder) viewHolder, (LiveFollow) payloadWrapper.getPayload());
        } else if (viewHolder instanceof PubGiftViewHolder) {
            bindGift((PubGiftViewHolder) viewHolder, (LiveGift) payloadWrapper.getPayload());
        } else if (viewHolder instanceof PubGiftMultiViewHolder) {
            bindGiftMulti((PubGiftMultiViewHolder) viewHolder, (LiveGift) payloadWrapper.getPayload());
        } else if (viewHolder instanceof PubSendGiftTipHolder) {
            bindSendGiftTip((PubSendGiftTipHolder) viewHolder);
        } else if (viewHolder instanceof PubSendTextTipHolder) {
            bindSendTextTip((PubSendTextTipHolder) viewHolder);
        } else if (viewHolder instanceof PubOpenVipTipsHolder) {
            bindOpenVipTips((PubOpenVipTipsHolder) viewHolder);
        } else if (viewHolder instanceof PubSuperMangoTipsHolder) {
            bindSuperMangoTips((PubSuperMangoTipsHolder) viewHolder);
        } else if (viewHolder instanceof PubTextJumpViewHolder) {
            bindTextJump((PubTextJumpViewHolder) viewHolder, payloadWrapper);
        } else if (viewHolder instanceof PubEmojiViewHolder) {
            bindEmoji((PubEmojiViewHolder) viewHolder, payloadWrapper);
        } else if (viewHolder instanceof PubNotifyViewHolder) {
            bindNotify((PubNotifyViewHolder) viewHolder, payloadWrapper);
        } else if (viewHolder instanceof PubGuardianNotifyViewHolder) {
            bindGuardianNotify((PubGuardianNotifyViewHolder) viewHolder, payloadWrapper);
        } else {
            bindTextViewHolder((PubTextViewHolder) viewHolder, payloadWrapper);
        }
    }

    private void bindGuardianNotify(@NonNull PubGuardianNotifyViewHolder viewHolder, PayloadWrapper payloadWrapper) {
        // A payload type that does not match leaves the recycled row untouched.
        if (payloadWrapper.getPayloadType() == PayloadType.LIVE_GUARD_HOST) {
            LiveNotification liveNotification = (LiveNotification) payloadWrapper.getPayload();
            viewHolder.textTv.setHtml(liveNotification.getHtml());
            // Guard-host notices have no tappable username.
            viewHolder.textTv.setOnUsernameClickListener(null);
        }
    }

    private void bindNotify(@NonNull PubNotifyViewHolder viewHolder, PayloadWrapper payloadWrapper) {
        if (payloadWrapper.getPayloadType() == PayloadType.LIVE_NOTIFY_TIPS) {
            AudioNotify audioNotify = (AudioNotify) payloadWrapper.getPayload();
            viewHolder.textTv.setHtml(audioNotify.getHtml());
            viewHolder.textTv.setOnUsernameClickListener(null);
        }
    }

    private void bindFollow(@NonNull PubFollowViewHolder viewHolder, LiveFollow liveFollow) {
        // The button shows the stored followed flag, and the click lambda captures this row's
        // LiveFollow, so the request uses that row's uid.
        updateFollowButton(viewHolder.followTv, liveFollow.followed());
        viewHolder.followTv.setOnClickListener(v -> onFollowClick(liveFollow, v));
        ImageLoadHelper.Companion.getInstance().loadAvatar(context, liveFollow.getAvatar(), viewHolder.avatarIv);
    }

    private void bindGift(@NonNull PubGiftViewHolder viewHolder, LiveGift liveGift) {
        viewHolder.textTv.setUidAndHtml(liveGift.getUser().getUid(), liveGift.getHtml());

        // For a shown rGift, taps go to the gift instead of the username, and the background uses
        // the bitmap stored under style -1, or the default when none is there.
        if (liveGift.getRGift() != null && liveGift.getRGift().isRShow()) {
            viewHolder.textTv.setOnUsernameClickListener(null);
            viewHolder.textTv.setOnGiftClickListener(giftClickListener);

            applyBackground(viewHolder.bgLl, -1);
        } else {
            viewHolder.textTv.setOnUsernameClickListener(usernameClickListener);
            viewHolder.textTv.setOnGiftClickListener(null);

            // Ordinary gifts use the bubble bitmap registered for the sender's style.
            applyBackground(viewHolder.bgLl, liveGift.getStyle());
        }
    }

    private void bindGiftMulti(@NonNull PubGiftMultiViewHolder viewHolder, LiveGift liveGift) {
        // Binds in the same way as bindGift, on the multi-gift holder.
        viewHolder.textTv.setUidAndHtml(liveGift.getUser().getUid(), liveGift.getHtml());

        if (liveGift.getRGift() != null && liveGift.getRGift().isRShow()) {
            viewHolder.textTv.setOnUsernameClickListener(null);
            viewHolder.textTv.setOnGiftClickListener(giftClickListener);

            applyBackground(viewHolder.bgLl, -1);
        } else {
            viewHolder.textTv.setOnUsernameClickListener(usernameClickListener);
            viewHolder.textTv.setOnGiftClickListener(null);

            applyBackground(viewHolder.bgLl, liveGift.getStyle());
        }
    }

    private void bindSendGiftTip(PubSendGiftTipHolder viewHolder) {
        // The method reference reads sendGiftTipClickListener at click time, so a listener set
        // after binding still applies.
        viewHolder.tipsTv.setOnClickListener(this::onSendGiftTipClick);
    }

    private void bindSendTextTip(PubSendTextTipHolder viewHolder) {
        viewHolder.tipsTv.setOnClickListener(this::onSendTextTipClick);
    }

    private void bindOpenVipTips(PubOpenVipTipsHolder viewHolder) {
        viewHolder.tipsTv.setOnClickListener(this::onOpenVipTipsClick);
    }

    private void bindSuperMangoTips(PubSuperMangoTipsHolder viewHolder) {
        viewHolder.tipsTv.setOnClickListener(this::onSuperMangoTipsClick);
    }

    private void bindTextJump(@NonNull PubTextJumpViewHolder viewHolder, PayloadWrapper payloadWrapper) {
        if (payloadWrapper.getPayloadType() == PayloadType.LIVE_SYS_TEXT_SUPPORT_JUMP) {
            LiveTextJump textJump = (LiveTextJump) payloadWrapper.getPayload();

            // colorType 0 uses the stock drawable. 2 gives a left-to-right gradient from
            // startColor to endColor, and any other non-zero value fills with startColor alone.
            // For example, colorType 1 with startColor "#336699" gives a solid fill.
            if (textJump.getColorType() != 0) {
                float topRadius = DensityUtils.dpToPx(10);
                float r2 = DensityUtils.dpToPx(19);
                float r3 = DensityUtils.dpToPx(19);

                GradientDrawable gradientDrawable = new GradientDrawable();
                // The array holds x/y radius pairs for top-left, top-right, bottom-right and
                // bottom-left. That gives a 10dp top-left corner, 19dp right corners and a square
                // bottom-left.
                gradientDrawable.setCornerRadii(new float[]{topRadius, topRadius, r2, r2, r3, r3, 0.f, 0.f});

                if (textJump.getColorType() == 2) {
                    gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                    gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                    // Both colour strings must be in a format Color.parseColor accepts, such as
                    // #RRGGBB or #AARRGGBB, or it throws IllegalArgumentException during the bind.
                    gradientDrawable.setColors(new int[]{Color.parseColor(textJump.getStartColor()), Color.parseColor(textJump.getEndColor())});
                } else {
                    gradientDrawable.setColor(Color.parseColor(textJump.getStartColor()));
                }

                viewHolder.textTv.setBackground(gradientDrawable);
            } else {
                viewHolder.textTv.setBackgroundResource(R.drawable.bg_pub_text);
            }

            // The text is parsed as legacy-mode HTML with no image getter or tag handler.
            Spanned spanned = HtmlCompat.fromHtml(textJump.getText(), HtmlCompat.FROM_HTML_MODE_LEGACY, null, null);
            viewHolder.textTv.setText(spanned);
            // A tap opens the row's mangoUrl through urlClickListener.
            viewHolder.textTv.setOnClickListener(v -> onTextJumpClick(textJump, v));
        }
    }

    private void bindTextViewHolder(@NonNull PubTextViewHolder viewHolder, PayloadWrapper payloadWrapper) {
        PayloadType payloadType = payloadWrapper.getPayloadType();
        // Both listeners are cleared first because only the LIVE_USER_CHAT and LIVE_SWEET_OPEN
        // cases set them again.
        viewHolder.textTv.setOnLongClickListener(null);
        viewHolder.textTv.setOnGiftClickListener(null);

        switch (payloadType) {
            case LIVE_GUARD_HOST:
                bindHostNotify(viewHolder, payloadWrapper);
                break;
            case LIVE_SYS_TEXT: {
                LiveText liveText = (LiveText) payloadWrapper.getPayload();
                // System text carries no uid, so it goes through setHtml and the username link is
                // turned off.
                viewHolder.textTv.setHtml(liveText.getText());
                viewHolder.textTv.setOnUsernameClickListener(null);
                viewHolder.bgLl.setBackgroundResource(R.drawable.common_bg_color_20255898);
                break;
            }
            case LIVE_USER_ACTION: {
                LiveEntry liveEntry = (LiveEntry) payloadWrapper.getPayload();
                // The uid passed with the HTML identifies whose name is tappable, and the tap goes
                // to usernameClickListener.
                viewHolder.textTv.setUidAndHtml(liveEntry.getUser().getUid(), liveEntry.getHtml());
                viewHolder.textTv.setOnUsernameClickListener(usernameClickListener);
                viewHolder.bgLl.setBackgroundResource(R.drawable.common_bg_color_20255898);
                break;
            }
            case LIVE_USER_OTHER: {
                LiveAction liveAction = (LiveAction) payloadWrapper.getPayload();
                viewHolder.textTv.setUidAndHtml(liveAction.getUser().getUid(), liveAction.getHtml());
                viewHolder.textTv.setOnUsernameClickListener(usernameClickListener);
                viewHolder.bgLl.setBackgroundResource(R.drawable.common_bg_color_20255898);
                break;
            }
            case LIVE_USER_CHAT: {
                LiveChat chat = (LiveChat) payloadWrapper.getPayload();
                // Chat rows pass the whole LiveUser instead of only a uid.
                viewHolder.textTv.setUserAndHtml(chat.getUser(), chat.getHtml());
                viewHolder.textTv.setOnUsernameClickListener(usernameClickListener);

                // Returning true consumes the long press only when a listener exists; with none
                // set, false lets the view handle it normally.
                viewHolder.textTv.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (chatLongClickListener != null) {
                            chatLongClickListener.onChatLongClick(chat.getUser(), chat.getText());
                            return true;
                        } else {
                            return false;
                        }
                    }
                });

                // Chat bubbles take the sender's style bitmap, falling back to the default
                // drawable.
                applyBackground(viewHolder.bgLl, chat.getStyle());
                break;
            }
            case LIVE_PROP_BLINDBOX_OPEN: {
                BlindboxOpen blindboxOpen = (BlindboxOpen) payloadWrapper.getPayload();
                // Blind-box text goes through the framework Html.fromHtml and plain setText, not
                // PubTextView's HTML setters.
                viewHolder.textTv.setText(Html.fromHtml(blindboxOpen.getText()));
                viewHolder.textTv.setOnUsernameClickListener(null);
                viewHolder.bgLl.setBackgroundResource(R.drawable.common_bg_color_20255898);
                break;
            }
            case LIVE_HUODONG_WORLD: {
                LiveNotification liveNotification = (LiveNotification) payloadWrapper.getPayload();
                // The notification's sourceUuid serves as the uid for the username link.
                viewHolder.textTv.setUidAndHtml(liveNotification.getSourceUuid(), liveNotification.getHtml());
                viewHolder.textTv.setOnUsernameClickListener(usernameClickListener);
                applyBackground(viewHolder.bgLl, -1);
                break;
            }
            case LIVE_RTC_HANG_UP: {
                GuestLiveHello guestLiveHello = (GuestLiveHello) payloadWrapper.getPayload();
                GuestLiveUser guestLiveUser = guestLiveHello.getUser();

                // Text is set only when the payload has a user; with none, the row keeps whatever
                // text it already had.
                if (guestLiveUser != null) {
                    viewHolder.textTv.setUidAndHtml(guestLiveUser.getUid(), guestLiveHello.getHtml());
                }

                viewHolder.textTv.setOnUsernameClickListener(usernameClickListener);
                applyBackground(viewHolder.bgLl, -1);
                break;
            }
            case LIVE_PROPORTION_TIPS: {
                AudioProportion audioProportion = (AudioProportion) payloadWrapper.getPayload();
                viewHolder.textTv.setHtml(audioProportion.getHtml());
                viewHolder.textTv.setOnUsernameClickListener(null);
                applyBackground(viewHolder.bgLl, -1);
                break;
            }
            case LIVE_SWEET_OPEN: {
                bindSweetOpen(viewHolder, payloadWrapper);
                break;
            }
        }
    }

    private void bindHostNotify(PubTextViewHolder viewHolder, PayloadWrapper payloadWrapper) {
        // Behaves like the world-event case but with the username link turned off.
        LiveNotification liveNotification = (LiveNotification) payloadWrapper.getPayload();
        viewHolder.textTv.setUidAndHtml(liveNotification.getSourceUuid(), liveNotification.getHtml());
        viewHolder.textTv.setOnUsernameClickListener(null);
        applyBackground(viewHolder.bgLl, -1);
    }

    private void bindSweetOpen(PubTextViewHolder viewHolder, PayloadWrapper payloadWrapper) {
        LiveNotification liveNotification = (LiveNotification) payloadWrapper.getPayload();
        viewHolder.textTv.setHtml(liveNotification.getHtml());
        // The long-press and username listeners are cleared and the tap goes through the gift
        // listener, so a tap on this row only triggers the sweet-open URL.
        viewHolder.textTv.setOnChatLongClickListener(null);
        viewHolder.textTv.setOnUsernameClickListener(null);
        viewHolder.textTv.setOnGiftClickListener(() -> onSweetOpenClick(liveNotification, viewHolder.textTv));

        // Three 10dp corners with a square bottom-left, laid out in the same corner order as the
        // text-jump background.
        float topRadius = DensityUtils.dpToPx(10);
        float r2 = DensityUtils.dpToPx(10);
        float r3 = DensityUtils.dpToPx(10);

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadii(new float[]{topRadius, topRadius, r2, r2, r3, r3, 0.f, 0.f});
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        // A fixed left-to-right gradient between two literal colours, applied to the bubble
        // container instead of the text view.
        gradientDrawable.setColors(new int[]{Color.parseColor("#FF6B6B"), Color.parseColor("#FF516B")});
        viewHolder.bgLl.setBackground(gradientDrawable);
    }

    private void updateFollowButton(AppCompatTextView followTv, boolean followed) {
        if (followed) {
            // Disabling the button after a follow stops a second follow request from the same row.
            followTv.setEnabled(false);
            followTv.setText(context.getString(R.string.followed));
            followTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.home_ico_followed, 0, 0, 0);
        } else {
            followTv.setEnabled(true);
            followTv.setText(context.getString(R.string.follow));
            followTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.home_ico_follow, 0, 0, 0);
        }
    }

    // Uses the bubble bitmap registered for the given style, or the default background
    private void applyBackground(View view, int style) {
        if (bitmaps == null) {
            view.setBackgroundResource(R.drawable.common_bg_color_20255898);
        } else {
            // SparseArray.get returns null for a missing key. For example, style -1 with no bitmap
            // registered under -1 falls back to the default drawable.
            Bitmap bitmap = bitmaps.get(style);

            if (bitmap == null) {
                view.setBackgroundResource(R.drawable.common_bg_color_20255898);
            } else {
                view.setBackground(BitmapDrawableUtils.toDrawable(context, bitmap));
            }
        }
    }

    private void onFollowClick(LiveFollow liveFollow, View v) {
        // Without setLifecycleAndViewModel the tap is ignored.
        if (relationViewModel == null) {
            return;
        }

        // true asks for a follow of the row's uid. The stored flag and the button are not changed
        // here; refreshItem with a Boolean payload updates them.
        relationViewModel.updateFollow(true, liveFollow.getUid())
                .observe(lifecycleOwner, result -> onFollowResult(liveFollow, result));
    }

    private void onFollowResult(LiveFollow liveFollow, ApiResult result) {
        if (result.isSuccess()) {
            // Success is announced on the default EventBus as an AmountEvent carrying the followed
            // uid.
            EventBus.getDefault().post(new AmountEvent(true, liveFollow.getUid()));
        } else {
            // On failure the server's message is shown as a short toast, and the button stays
            // enabled.
            ToastUtils.showShortToast(context, result.getMessage());
        }
    }

    private void bindEmoji(@NonNull PubEmojiViewHolder viewHolder, PayloadWrapper payloadWrapper) {
        if (payloadWrapper.getPayloadType() == PayloadType.LIVE_EMOTE) {
            LiveEmoji emoji = (LiveEmoji) payloadWrapper.getPayload();
            viewHolder.textTv.setUserAndHtml(emoji.getUser(), emoji.getHtml());

            // A tap anywhere on the emoji container opens the sender through
            // usernameClickListener; a missing listener or user makes the tap do nothing.
            viewHolder.emojiCl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (usernameClickListener != null) {
                        LiveUser liveUser = emoji.getUser();

                        if (liveUser != null) {
                            usernameClickListener.onUsernameClick(liveUser.getUid());
                        }
                    }
                }
            });

            // Both static images are loaded on every bind, so showStaticEmoji only has to switch
            // visibility.
            applyBackground(viewHolder.emojiCl, emoji.getStyle());
            loadResultImage(emoji, viewHolder);
            loadCoverImage(emoji, viewHolder);

            // A finished emoji shows its static image when scrolled back into view instead of
            // replaying.
            if (emoji.isCompleted()) {
                showStaticEmoji(viewHolder, emoji);
            } else {
                loadEmojiSvga(viewHolder, emoji);
            }

            // Set on every bind so that a recycled holder's callback acts on the emoji it now
            // shows.
            viewHolder.emojiSiv.setCallback(new SVGACallback() {
                @Override
                public void onPause() {

                }

                // Plays the animation only once, then shows the static result or cover image
                @Override
                public void onRepeat() {
                    // The isAnimating check makes this run once per playback even if more repeat
                    // callbacks arrive.
                    if (viewHolder.emojiSiv.isAnimating()) {
                        viewHolder.emojiSiv.stopAnimation();
                        emoji.setCompleted(true);
                        showStaticEmoji(viewHolder, emoji);
                    }
                }

                @Override
                public void onStep(int i, double v) {

                }

                @Override
                public void onFinished() {

                }
            });
        }
    }

    // Plays the emoji animation from the local cache when present, otherwise from its URL
    private void loadEmojiSvga(PubEmojiViewHolder viewHolder, LiveEmoji emoji) {
        // The cache path is derived from the emoji's gifImg and the resource directory; a file
        // there is decoded locally and skips the download.
        String filePath = FileUtils.INSTANCE.getFilePath(emoji.getGifImg(), CachePaths.getResourceDir(), false);
        File file = new File(filePath);

        if (!TextUtils.isEmpty(filePath) && file.exists()) {
            try {
                FileInputStream fileInputStream = new FileInputStream(file);
                // gifImg is also passed to the parser as the key for this decode.
                svgaParser.decodeFromInputStream(fileInputStream, emoji.getGifImg(), new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(@NonNull SVGAVideoEntity videoEntity) {
                        // Decoding is asynchronous, and the holder may have been recycled for
                        // another row meanwhile; stale results are dropped.
                        if (!isEmojiBound(viewHolder, emoji)) {
                            return;
                        }
                        // The animation takes the place of the static images while it plays.
                        viewHolder.emojiSiv.setVisibility(View.VISIBLE);
                        viewHolder.resultIv.setVisibility(View.GONE);
                        viewHolder.coverIv.setVisibility(View.GONE);
                        SVGADrawable drawable = new SVGADrawable(videoEntity);
                        viewHolder.emojiSiv.setImageDrawable(drawable);
                        viewHolder.emojiSiv.startAnimation();
                    }

                    @Override
                    public void onError() {
                        onEmojiSvgaError(viewHolder, emoji);
                    }
                }, true);
            } catch (FileNotFoundException e) {
                // If the file disappears between the exists check and opening it, only a stack
                // trace is printed and the row stays as it was.
                e.printStackTrace();
            }
        } else {
            URL url = null;

            try {
                // With no cached file, the animation is fetched from gifImg as a URL.
                url = new URL(emoji.getGifImg());
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

            // An unparseable URL stops any animation on the holder and returns without marking the
            // emoji completed.
            if (url == null) {
                viewHolder.emojiSiv.stopAnimation();
                return;
            }

            svgaParser.decodeFromURL(url, new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NonNull SVGAVideoEntity videoEntity) {
                    if (!isEmojiBound(viewHolder, emoji)) {
                        return;
                    }
                    viewHolder.emojiSiv.setVisibility(View.VISIBLE);
                    viewHolder.resultIv.setVisibility(View.GONE);
                    viewHolder.coverIv.setVisibility(View.GONE);
                    SVGADrawable drawable = new SVGADrawable(videoEntity);
                    viewHolder.emojiSiv.setImageDrawable(drawable);
                    viewHolder.emojiSiv.startAnimation();
                }

                @Override
                public void onError() {
                    onEmojiSvgaError(viewHolder, emoji);
                }
            });
        }
    }

    // True while the holder is still bound to the row of the given emoji
    private boolean isEmojiBound(PubEmojiViewHolder viewHolder, LiveEmoji emoji) {
        // NO_POSITION is returned while the holder is detached or its row is being removed.
        int position = viewHolder.getAdapterPosition();
        // The comparison is by identity. For example, a holder rebound from emoji A to emoji B at
        // position 5 returns false for a callback about A, and position < size guards against rows
        // removed since.
        return position != RecyclerView.NO_POSITION && position < payloads.size()
                && payloads.get(position).getPayload() == emoji;
    }

    // Shows the static result or cover image when the animation cannot be loaded
    private void onEmojiSvgaError(PubEmojiViewHolder viewHolder, LiveEmoji emoji) {
        // Marking the emoji completed even when the holder has moved on means a later bind of this
        // emoji shows the static image and does not retry the animation.
        emoji.setCompleted(true);

        if (isEmojiBound(viewHolder, emoji)) {
            showStaticEmoji(viewHolder, emoji);
        }
    }

    /**
     * Hides the animation. emoticonType 2 shows the result image; every other type shows the
     * cover image. Both images are loaded on every bind, and only visibility decides which one
     * appears.
     */
    private void showStaticEmoji(PubEmojiViewHolder viewHolder, LiveEmoji emoji) {
        viewHolder.emojiSiv.setVisibility(View.GONE);
        if (emoji.getEmoticonType() == 2) {
            viewHolder.resultIv.setVisibility(View.VISIBLE);
            viewHolder.coverIv.setVisibility(View.GONE);
        } else {
            viewHolder.resultIv.setVisibility(View.GONE);
            viewHolder.coverIv.setVisibility(View.VISIBLE);
        }
    }

    private void loadCoverImage(LiveEmoji emoji, @NonNull PubEmojiViewHolder viewHolder) {
        // Empty URLs are skipped, and the image view keeps whatever it held before.
        if (!TextUtils.isEmpty(emoji.getCoverImg())) {
            new ImageLoader.Builder(context)
                    .build()
                    .loadImage(emoji.getCoverImg(), viewHolder.coverIv);
        }
    }

    private void loadResultImage(LiveEmoji emoji, @NonNull PubEmojiViewHolder viewHolder) {
        if (!TextUtils.isEmpty(emoji.getResultImg())) {
            new ImageLoader.Builder(context)
                    .build()
                    .loadImage(emoji.getResultImg(), viewHolder.resultIv);
        }
    }

    private void onTextJumpClick(LiveTextJump textJump, View view) {
        // The URL comes from the payload's mangoUrl and is handed to the host unchanged.
        if (urlClickListener != null) {
            urlClickListener.openUrl(textJump.getMangoUrl());
        }
    }

    private void onSweetOpenClick(LiveNotification liveNotification, View view) {
        if (urlClickListener != null) {
            // Sweet-open rows hand the notification's popUrl to the host.
            urlClickListener.openUrl(liveNotification.getPopUrl());
        }
    }

    private void onOpenVipTipsClick(View view) {
        // The listener is read at click time, so it can be set or replaced after rows are bound.
        if (openVipTipClickListener != null) {
            openVipTipClickListener.onClick(view);
        }
    }

    private void onSendGiftTipClick(View view) {
        if (sendGiftTipClickListener != null) {
            sendGiftTipClickListener.onClick(view);
        }
    }

    private void onSendTextTipClick(View view) {
        if (sendTextTipClickListener != null) {
            sendTextTipClickListener.onClick(view);
        }
    }

    private void onSuperMangoTipsClick(View view) {
        if (superMangoTipClickListener != null) {
            superMangoTipClickListener.onClick(view);
        }
    }

    /**
     * The host implements this interface to open the URLs from text-jump and sweet-open rows.
     */
    public interface UrlClickListener {
        void openUrl(String url);
    }
}
