/*
 * Backs a RecyclerView chat list with ChatInfo items and turns each item into a row.
 * getItemViewType reports the ordinal of the item's ChatViewType, onCreateViewHolder maps that
 * ordinal to a layout and holder class, and onBindViewHolder dispatches on the holder's class to a
 * bind method for that row kind. The bind methods fill text, images, avatars, upload state and a
 * timestamp whose visibility depends on the neighbouring item. They attach click handlers that
 * forward to ActionListener, and long-click handlers on received text and images that forward to
 * LongClickListener. The listeners and the two avatar strings are read during binding, so they
 * should be set before rows bind.
 */
package com.lorbevia.mangostar.ui.msg.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.AppConfs;
import com.lorbevia.mangostar.data.model.ChatInfo;
import com.lorbevia.mangostar.data.model.ChatMsg;
import com.lorbevia.mangostar.data.model.InviteMsg;
import com.lorbevia.mangostar.data.model.User;
import com.lorbevia.mangostar.data.model.manager.UserManager;
import com.lorbevia.mangostar.data.repository.AppConfsRepo;
import com.lorbevia.mangostar.loader.image.CornerType;
import com.lorbevia.mangostar.loader.image.ImageLoader;
import com.lorbevia.mangostar.ui.widget.AvatarView;
import com.lorbevia.mangostar.util.ImageLoadHelper;
import com.lorbevia.mangostar.util.MsgWarnUtil;
import com.lorbevia.mangostar.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Only received text and image rows use this. When it is null their long-click handlers return
     * false, so the view's normal long-click handling continues.
     */
    private LongClickListener longClickListener;

    /**
     * Handlers are attached only if this field is non-null at bind time. They read the field again
     * when clicked, so a later replacement affects rows already bound, but rows bound while it was
     * null get no handlers until they are bound again.
     */
    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    private ActionListener actionListener;

    public void setLongClickListener(LongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    /**
     * Used to inflate rows, build ImageLoader instances and read string resources.
     */
    private final Context context;
    /**
     * Created empty and owned by the adapter. addMessage puts items at index 0 and addMessages
     * appends them at the end, and shouldShowTime compares each item with the one at the next
     * index.
     */
    private final List<ChatInfo> messages;

    /**
     * Passed as the first argument of AvatarView.setAvatar for own messages, with the signed-in
     * user's avatar as the second.
     */
    private String selfAvatar;

    /**
     * Passed as the first argument of AvatarView.setAvatar for received messages, broadcasts
     * aside, with the message's own avatar as the second.
     */
    private String othersAvatar;

    public ChatAdapter(Context context) {
        this.context = context;
        this.messages = new ArrayList<>();
    }

    public void setOthersAvatar(String othersAvatar) {
        this.othersAvatar = othersAvatar;
    }

    public void setSelfAvatar(String selfAvatar) {
        this.selfAvatar = selfAvatar;
    }

    /**
     * Inserts at the head and reports a one-item insertion at position 0, so every existing item's
     * position grows by one.
     */
    public void addMessage(ChatInfo message) {
        messages.add(0, message);
        notifyItemRangeInserted(0, 1);
    }

    /**
     * Appends at the tail. start is the old size, so with 20 items and 5 new ones the notified
     * range is positions 20 to 24. An empty list notifies a range of length zero.
     */
    public void addMessages(List<ChatInfo> messages) {
        int start = this.messages.size();
        this.messages.addAll(messages);
        notifyItemRangeInserted(start, this.messages.size() - start);
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is an enum ordinal that onCreateViewHolder compares against the same
        // constants, so both methods must cover the same ChatViewType values.
        return messages.get(position).getChatViewType().ordinal();
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false so RecyclerView attaches the row itself while the
        // parent still supplies layout params.
        LayoutInflater layoutInflater = LayoutInflater.from(context);

        if (viewType == ChatViewType.ACTIVITY.ordinal()) {
            View view = layoutInflater.inflate(R.layout.item_msg_official_activity, parent, false);
            return new ChatActivityViewHolder(view);
        } else if (viewType == ChatViewType.OFFICIAL.ordinal()) {
            View view = layoutInflater.inflate(R.layout.layout_chat_official_msg, parent, false);
            return new ChatOfficialViewHolder(view);
        } else if (viewType == ChatViewType.OFFICIAL_BROADCAST.ordinal()) {
            View view = layoutInflater.inflate(R.layout.layout_official_broadcast_msg, parent, false);
            return new ChatOfficialBrocastViewHolder(view);
        } else if (viewType == ChatViewType.TEXT_SELF.ordinal()) {
            View view = layoutInflater.inflate(R.layout.layout_msg_text_send, parent, false);
            return new ChatTextSelfViewHolder(view);
        } else if (viewType == ChatViewType.TEXT_OTHERS.ordinal()) {
            View view = layoutInflater.inflate(R.layout.layout_msg_text_receive, parent, false);
            return new ChatTextOthersViewHolder(view);
        } else if (viewType == ChatViewType.GIFT_SELF.ordinal()) {
            View view = layoutInflater.inflate(R.layout.layout_msg_gift_send, parent, false);
            return new ChatGiftSelfViewHolder(view);
        } else if (viewType == ChatViewType.GIFT_OTHERS.ordinal()) {
            View view = layoutInflater.inflate(R.layout.layout_msg_gift_receive, parent, false);
            return new ChatGiftOthersViewHolder(view);
        } else if (viewType == ChatViewType.IMG_SELF.ordinal()) {
            View view = layoutInflater.inflate(R.layout.layout_msg_img_send, parent, false);
            return new ChatImgSelfViewHolder(view);
        } else if (viewType == ChatViewType.IMG_OTHERS.ordinal()) {
            View view = layoutInflater.inflate(R.layout.layout_msg_img_receive, parent, false);
            return new ChatImgOthersViewHolder(view);
        } else if (viewType == ChatViewType.CLAN_INVITATION.ordinal()) {
            View view = layoutInflater.inflate(R.layout.layout_invitation_to_clan_receive, parent, false);
            return new ChatInviteViewHolder(view);
        } else if (viewType == ChatViewType.MSG_WARN.ordinal()) {
            View view = layoutInflater.inflate(R.layout.layout_msg_black, parent, false);
            return new ChatMsgWarnViewHolder(view);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatch goes by the holder's class rather than by the view type, so each holder class
        // created in onCreateViewHolder needs a branch here, or its rows stay unfilled.
        ChatInfo message = messages.get(position);

        if (holder instanceof ChatActivityViewHolder) {
            bindActivity((ChatActivityViewHolder) holder, message, position);
        } else if (holder instanceof ChatOfficialViewHolder) {
            bindOfficial((ChatOfficialViewHolder) holder, message, position);
        } else if (holder instanceof ChatOfficialBrocastViewHolder) {
            bindBrocast((ChatOfficialBrocastViewHolder) holder, message, position);
        } else if (holder instanceof ChatTextSelfViewHolder) {
            bindTextSelf((ChatTextSelfViewHolder) holder, message, position);
        } else if (holder instanceof ChatTextOthersViewHolder) {
            bindTextOthers((ChatTextOthersViewHolder) holder, message, position);
        } else if (holder instanceof ChatGiftSelfViewHolder) {
            bindGiftSelf((ChatGiftSelfViewHolder) holder, message, position);
        } else if (holder instanceof ChatGiftOthersViewHolder) {
            bindGiftOthers((ChatGiftOthersViewHolder) holder, message, position);
        } else if (holder instanceof ChatImgSelfViewHolder) {
            bindImgSelf((ChatImgSelfViewHolder) holder, message, position);
        } else if (holder instanceof ChatImgOthersViewHolder) {
            bindImgOthers((ChatImgOthersViewHolder) holder, message, position);
        } else if (holder instanceof ChatInviteViewHolder) {
            bindInvite((ChatInviteViewHolder) holder, message, position);
        } else if (holder instanceof ChatMsgWarnViewHolder) {
            bindWarn((ChatMsgWarnViewHolder) holder, message, position);
        }
    }

    /**
     * Own text rows pass their progress bar and error icon so upload state is shown and a retry
     * handler is attached. The warning banner is toggled only when a config exists and has message
     * warnings enabled; otherwise its visibility is not touched.
     */
    private void bindTextSelf(ChatTextSelfViewHolder holder, ChatInfo message, int position) {
        bindTextMessage(holder.textTv, holder.timeTv, holder.avatarAv, holder.uploadingPbr, holder.uploadErrorIv, message, position);
        AppConfs appConfs = new AppConfsRepo().getConfs();
        if (appConfs != null && appConfs.isMsgWarn()) {
            // Shows the banner when the message text contains a keyword known to MsgWarnUtil, and
            // hides it otherwise.
            if (MsgWarnUtil.INSTANCE.containsWarnKeyword(message.getText())) {
                holder.warnCl.setVisibility(View.VISIBLE);
            } else {
                holder.warnCl.setVisibility(View.GONE);
            }
        }
        if (actionListener != null) {
            // Root clicks report the root view with a null message, which lets the listener tell
            // them apart from content clicks that carry the ChatInfo.
            holder.rootRl.setOnClickListener(v -> {
                onTextSelfRootClick(holder, v);
            });
        }
    }

    private void onTextSelfRootClick(ChatTextSelfViewHolder holder, View v) {
        actionListener.onItemClick(holder.rootRl, null);
    }

    private void bindTextOthers(ChatTextOthersViewHolder holder, ChatInfo message, int position) {
        // Received text passes null for the progress bar and error icon, so bindTextMessage
        // attaches no retry handler and updateUploadState returns at once.
        bindTextMessage(holder.textTv, holder.timeTv, holder.avatarAv, null, null, message, position);
        AppConfs appConfs = new AppConfsRepo().getConfs();
        if (appConfs != null && appConfs.isMsgWarn()) {
            if (MsgWarnUtil.INSTANCE.containsWarnKeyword(message.getText())) {
                holder.warnCl.setVisibility(View.VISIBLE);
            } else {
                holder.warnCl.setVisibility(View.GONE);
            }
        }
        if (actionListener != null) {
            holder.rootRl.setOnClickListener(v -> {
                onTextOthersRootClick(holder, v);
            });
        }
        // The long-click handler is attached whether or not an ActionListener exists, and it
        // reports the message as text.
        holder.textTv.setOnLongClickListener(v -> {
            return onTextOthersLongClick(message, v);
        });
    }

    private void onTextOthersRootClick(ChatTextOthersViewHolder holder, View v) {
        actionListener.onItemClick(holder.rootRl, null);
    }

    private void bindGiftSelf(ChatGiftSelfViewHolder holder, ChatInfo message, int position) {
        // The gift row reuses bindGift, which loads the gift image from the message text and sets
        // the avatar for the sender side.
        bindGift(holder.giftIv, holder.timeTv, holder.avatarAv, message, position);

        if (actionListener != null) {
            holder.rootRl.setOnClickListener(v -> {
                onGiftSelfRootClick(holder, v);
            });
        }
    }

    private void onGiftSelfRootClick(ChatGiftSelfViewHolder holder, View v) {
        actionListener.onItemClick(holder.rootRl, null);
    }

    private void bindGiftOthers(ChatGiftOthersViewHolder holder, ChatInfo message, int position) {
        // Same binding as the own gift row. bindGift picks the avatar source from message.isMe(),
        // not from the holder type.
        bindGift(holder.giftIv, holder.timeTv, holder.avatarAv, message, position);

        if (actionListener != null) {
            holder.rootRl.setOnClickListener(v -> {
                onGiftOthersRootClick(holder, v);
            });
        }
    }

    private void onGiftOthersRootClick(ChatGiftOthersViewHolder holder, View v) {
        actionListener.onItemClick(holder.rootRl, null);
    }

    /**
     * Passes the upload progress bar and error icon to bindImage so the upload state of own images
     * is shown.
     */
    private void bindImgSelf(ChatImgSelfViewHolder holder, ChatInfo message, int position) {
        if (actionListener != null) {
            holder.uploadErrorIv.setOnClickListener(clickView -> onImgSelfErrorClick(holder, message, clickView));
            holder.rootRl.setOnClickListener(v -> {
                onImgSelfRootClick(holder, v);
            });
        }
        bindImage(holder.imgIv, holder.timeTv, holder.avatarAv, holder.uploadingPbr, holder.uploadErrorIv, message, position);
    }

    private void onImgSelfRootClick(ChatImgSelfViewHolder holder, View v) {
        actionListener.onItemClick(holder.rootRl, null);
    }

    /**
     * Received images get no upload widgets. A long click on the image reports the message with
     * isText false.
     */
    private void bindImgOthers(ChatImgOthersViewHolder holder, ChatInfo message, int position) {
        if (actionListener != null) {
            holder.rootRl.setOnClickListener(v -> {
                onImgOthersRootClick(holder, v);
            });
        }
        bindImage(holder.imgIv, holder.timeTv, holder.avatarAv, null, null, message, position);
        holder.imgIv.setOnLongClickListener(clickView -> onImgOthersLongClick(message, clickView));
    }

    private void onImgOthersRootClick(ChatImgOthersViewHolder holder, View v) {
        actionListener.onItemClick(holder.rootRl, null);
    }

    private void bindInvite(ChatInviteViewHolder holder, ChatInfo message, int position) {
        // Invites are bound without upload widgets, so no retry handler is attached and no upload
        // state is shown.
        bindInviteContent(holder.textTv, holder.timeTv, holder.avatarAv, holder.contentCL, null, null, message, position);
        if (actionListener != null) {
            holder.rootRl.setOnClickListener(v -> {
                onInviteRootClick(holder, v);
            });
        }
    }

    private void onInviteRootClick(ChatInviteViewHolder holder, View v) {
        actionListener.onItemClick(holder.rootRl, null);
    }

    /**
     * The warning text is replaced only when the message text is non-empty; otherwise the row
     * keeps its layout or recycled text. The time uses the same rule as the other rows.
     */
    private void bindWarn(ChatMsgWarnViewHolder holder, ChatInfo message, int position) {
        if (!TextUtils.isEmpty(message.getText())) {
            holder.binding.tvWarn.setText(message.getText());
        }
        if (shouldShowTime(message, position)) {
            holder.binding.tvTime.setVisibility(View.VISIBLE);
            holder.binding.tvTime.setText(formatTime(message.getTime()));
        } else {
            holder.binding.tvTime.setVisibility(View.GONE);
        }
    }

    /**
     * Picks one of three layouts from which parts are present: text and image use the mixed
     * layout, text alone the text layout, an image alone the image layout. With neither, no branch
     * runs and the three views keep their previous visibility.
     */
    private void bindActivity(ChatActivityViewHolder holder, ChatInfo message, int position) {
        String text = message.getText();
        String mangoUrl = message.getMangoUrl();
        String imgUrl = message.getImgUrl();
        boolean isEmptyText = TextUtils.isEmpty(text);
        boolean isEmptyImg = TextUtils.isEmpty(imgUrl);

        if (!isEmptyText && !isEmptyImg) {
            bindActivityMix(holder, message, text, mangoUrl, imgUrl);
        } else if (!isEmptyText) {
            bindActivityText(holder, message, text, mangoUrl);
        } else if (!isEmptyImg) {
            bindActivityImage(holder, message, imgUrl);
        }

        bindTime(holder.timeTv, message, position);

        if (actionListener != null) {
            holder.rootRl.setOnClickListener(v -> {
                onActivityRootClick(holder, v);
            });
        }
    }

    private void onActivityRootClick(ChatActivityViewHolder holder, View v) {
        actionListener.onItemClick(holder.rootRl, null);
    }

    /**
     * Hides the plain text and image views and shows the mixed layout. The image is center-cropped
     * with the default room cover as placeholder and error drawable, rounded by 15 on the
     * top-right corner and cross-faded in.
     */
    private void bindActivityMix(ChatActivityViewHolder holder, ChatInfo message, String text, String mangoUrl, String imgUrl) {
        holder.imgIv.setVisibility(View.GONE);
        holder.textTv.setVisibility(View.GONE);
        holder.mixLl.setVisibility(View.VISIBLE);

        holder.mixTextTv.setText(text);

        ImageLoader.Builder builder = new ImageLoader.Builder(context);
        builder.centerCrop();
        builder.placeholder(R.drawable.bg_default_room_cover);
        builder.error(R.drawable.bg_default_room_cover);
        builder.setCorner(15, CornerType.TOP_RIGHT);
        builder.crossFade();
        builder.build().loadImage(imgUrl, holder.mixImgIv);

        // The mixed block becomes clickable only when a link is present. The click reports the
        // block together with the message.
        if (actionListener != null && !mangoUrl.isEmpty()) {
            holder.mixLl.setOnClickListener(v -> {
                onActivityMixClick(holder, message, v);
            });
        }
    }

    private void onActivityMixClick(ChatActivityViewHolder holder, ChatInfo message, View v) {
        actionListener.onItemClick(holder.mixLl, message);
    }

    /**
     * Without a link the text is set as is. With a link the see_more string is appended inside a
     * font tag coloured #4A90E2 and the whole string is parsed by HtmlCompat in compact mode, so
     * any markup in the message text is interpreted too.
     */
    private void bindActivityText(ChatActivityViewHolder holder, ChatInfo message, String text, String mangoUrl) {
        holder.mixLl.setVisibility(View.GONE);
        holder.imgIv.setVisibility(View.GONE);
        holder.textTv.setVisibility(View.VISIBLE);

        if (TextUtils.isEmpty(mangoUrl)) {
            holder.textTv.setText(text);
        } else {
            String more = String.format("<font color='#4A90E2'>%s</font>", context.getString(R.string.see_more));
            holder.textTv.setText(HtmlCompat.fromHtml(text + more, HtmlCompat.FROM_HTML_MODE_COMPACT));
            if (actionListener != null) {
                holder.textTv.setOnClickListener(v -> {
                    onActivityTextClick(holder, message, v);
                });
            }
        }
    }

    private void onActivityTextClick(ChatActivityViewHolder holder, ChatInfo message, View v) {
        actionListener.onItemClick(holder.textTv, message);
    }

    /**
     * Shows only the image view, loading the URL with corner radius 8. A click reports the image
     * view and the message.
     */
    private void bindActivityImage(ChatActivityViewHolder holder, ChatInfo message, String imgUrl) {
        holder.mixLl.setVisibility(View.GONE);
        holder.textTv.setVisibility(View.GONE);
        holder.imgIv.setVisibility(View.VISIBLE);

        ImageLoader.Builder builder = new ImageLoader.Builder(context);
        builder.cornerRadius(8);
        builder.build().loadImage(imgUrl, holder.imgIv);

        if (actionListener != null) {
            holder.imgIv.setOnClickListener(v -> {
                onActivityImageClick(holder, message, v);
            });
        }
    }

    private void onActivityImageClick(ChatActivityViewHolder holder, ChatInfo message, View v) {
        actionListener.onItemClick(holder.imgIv, message);
    }

    /**
     * Same three-way choice as bindActivity, applied to the official holder's views, followed by
     * the time and the root click handler.
     */
    private void bindOfficial(ChatOfficialViewHolder holder, ChatInfo message, int position) {
        String text = message.getText();
        String mangoUrl = message.getMangoUrl();
        String imgUrl = message.getImgUrl();
        boolean isEmptyText = TextUtils.isEmpty(text);
        boolean isEmptyImg = TextUtils.isEmpty(imgUrl);

        if (!isEmptyText && !isEmptyImg) {
            bindOfficialMix(holder, message, text, mangoUrl, imgUrl);
        } else if (!isEmptyText) {
            bindOfficialText(holder, message, text, mangoUrl);
        } else if (!isEmptyImg) {
            bindOfficialImage(holder, message, imgUrl);
        }

        bindTime(holder.timeTv, message, position);

        if (actionListener != null) {
            holder.rootRl.setOnClickListener(v -> {
                onOfficialRootClick(holder, v);
            });
        }
    }

    private void onOfficialRootClick(ChatOfficialViewHolder holder, View v) {
        actionListener.onItemClick(holder.rootRl, null);
    }

    /**
     * Same steps as bindActivityMix: the mixed layout with a cropped, top-right-rounded cover and
     * a click handler only when a link is present.
     */
    private void bindOfficialMix(ChatOfficialViewHolder holder, ChatInfo message, String text, String mangoUrl, String imgUrl) {
        holder.imgIv.setVisibility(View.GONE);
        holder.textTv.setVisibility(View.GONE);
        holder.mixLl.setVisibility(View.VISIBLE);

        holder.mixTextTv.setText(text);

        ImageLoader.Builder builder = new ImageLoader.Builder(context);
        builder.centerCrop();
        builder.placeholder(R.drawable.bg_default_room_cover);
        builder.error(R.drawable.bg_default_room_cover);
        builder.setCorner(15, CornerType.TOP_RIGHT);
        builder.crossFade();
        builder.build().loadImage(imgUrl, holder.mixImgIv);

        if (actionListener != null && !mangoUrl.isEmpty()) {
            holder.mixLl.setOnClickListener(v -> {
                onOfficialMixClick(holder, message, v);
            });
        }
    }

    private void onOfficialMixClick(ChatOfficialViewHolder holder, ChatInfo message, View v) {
        actionListener.onItemClick(holder.mixLl, message);
    }

    /**
     * Same steps as bindActivityText: plain text without a link, or HTML with an appended see_more
     * suffix and a click handler when one exists.
     */
    private void bindOfficialText(ChatOfficialViewHolder holder, ChatInfo message, String text, String mangoUrl) {
        holder.mixLl.setVisibility(View.GONE);
        holder.imgIv.setVisibility(View.GONE);
        holder.textTv.setVisibility(View.VISIBLE);

        if (TextUtils.isEmpty(mangoUrl)) {
            holder.textTv.setText(text);
        } else {
            String more = String.format("<font color='#4A90E2'>%s</font>", context.getString(R.string.see_more));
            holder.textTv.setText(HtmlCompat.fromHtml(text + more, HtmlCompat.FROM_HTML_MODE_COMPACT));
            if (actionListener != null) {
                holder.textTv.setOnClickListener(v -> {
                    onOfficialTextClick(holder, message, v);
                });
            }
        }
    }

    private void onOfficialTextClick(ChatOfficialViewHolder holder, ChatInfo message, View v) {
        actionListener.onItemClick(holder.textTv, message);
    }

    /**
     * Same steps as bindActivityImage: only the image view is visible, with radius 8 corners and a
     * click reporting the image view.
     */
    private void bindOfficialImage(ChatOfficialViewHolder holder, ChatInfo message, String imgUrl) {
        holder.mixLl.setVisibility(View.GONE);
        holder.textTv.setVisibility(View.GONE);
        holder.imgIv.setVisibility(View.VISIBLE);

        ImageLoader.Builder builder = new ImageLoader.Builder(context);
        builder.cornerRadius(8);
        builder.build().loadImage(imgUrl, holder.imgIv);

        if (actionListener != null) {
            holder.imgIv.setOnClickListener(v -> {
                onOfficialImageClick(holder, message, v);
            });
        }
    }

    private void onOfficialImageClick(ChatOfficialViewHolder holder, ChatInfo message, View v) {
        actionListener.onItemClick(holder.imgIv, message);
    }

    /**
     * The go button shows only when the message has a link, and only then gets a handler reporting
     * the button with the message.
     */
    private void bindBrocast(ChatOfficialBrocastViewHolder holder, ChatInfo message, int position) {
        if (TextUtils.isEmpty(message.getMangoUrl())) {
            holder.goTv.setVisibility(View.GONE);
        } else {
            holder.goTv.setVisibility(View.VISIBLE);
            if (actionListener != null) {
                holder.goTv.setOnClickListener(v -> {
                    onBrocastGoClick(holder, message, v);
                });
            }
        }

        // The anchor name fills the first placeholder of official_brocast_text and the message
        // text the second, so the resource's placeholder order must match.
        holder.textTv.setText(String.format(context.getString(R.string.official_brocast_text),
                message.getAnchorName(), message.getText()));

        // The broadcast avatar comes from the message's anchor avatar through ImageLoadHelper, not
        // through AvatarView.
        loadAvatar(message.getAnchorAvatar(), holder.anchorAvatarIv);

        bindTime(holder.timeTv, message, position);

        if (actionListener != null) {
            holder.rootRl.setOnClickListener(v -> {
                onBrocastRootClick(holder, v);
            });
        }
    }

    private void onBrocastRootClick(ChatOfficialBrocastViewHolder holder, View v) {
        actionListener.onItemClick(holder.rootRl, null);
    }

    private void onBrocastGoClick(ChatOfficialBrocastViewHolder holder, ChatInfo message, View v) {
        actionListener.onItemClick(holder.goTv, message);
    }

    // Common

    private void bindTextMessage(AppCompatTextView textTv, AppCompatTextView timeTv, AvatarView avatarAv,
                                 ProgressBar uploadingPbr, AppCompatImageView uploadErrorIv, ChatInfo message, int position) {
        // Shared by the two text rows. Handlers are attached only with a listener present, and the
        // retry handler only when an error icon is passed, which happens only for own text.
        if (actionListener != null) {
            textTv.setOnClickListener(v -> {
                onTextClick(textTv, message, v);
            });
            avatarAv.setOnClickListener(v -> {
                onTextAvatarClick(avatarAv, message, v);
            });
            if (uploadErrorIv != null) {
                uploadErrorIv.setOnClickListener(clickView -> {
                    onTextRetry(uploadErrorIv, message, clickView);
                });
            }
        }

        textTv.setText(message.getText());

        // Own messages take the avatar from selfAvatar plus the signed-in user from UserManager
        // and show upload state. Received ones use othersAvatar plus the avatar stored on the
        // message.
        if (message.isMe()) {
            User user = UserManager.getInstance().getUser();
            avatarAv.setAvatar(selfAvatar, user.getAvatar());
            updateUploadState(uploadingPbr, uploadErrorIv, message);
        } else {
            avatarAv.setAvatar(othersAvatar, message.getAvatar());
        }

        bindTime(timeTv, message, position);
    }

    /**
     * The message text is used as the gift image URL and loaded with a default ImageLoader. An
     * avatar click reports the avatar view with the message.
     */
    private void bindGift(AppCompatImageView giftIv, AppCompatTextView timeTv, AvatarView avatarAv,
                          ChatInfo message, int position) {
        if (actionListener != null) {
            avatarAv.setOnClickListener(v -> {
                onAvatarClick(avatarAv, message, v);
            });
        }

        loadImage(message.getText(), giftIv);

        if (message.isMe()) {
            User user = UserManager.getInstance().getUser();
            avatarAv.setAvatar(selfAvatar, user.getAvatar());
        } else {
            avatarAv.setAvatar(othersAvatar, message.getAvatar());
        }

        bindTime(timeTv, message, position);
    }

    private void onAvatarClick(AvatarView avatarAv, ChatInfo message, View v) {
        actionListener.onItemClick(avatarAv, message);
    }

    /**
     * The message text is used as the image URL, loaded with corner radius 8. Own messages also
     * get the upload state, and a retry handler when an error icon is passed.
     */
    private void bindImage(AppCompatImageView imgIv, AppCompatTextView timeTv, AvatarView avatarAv,
                           ProgressBar uploadingPbr, AppCompatImageView uploadErrorIv, ChatInfo message, int position) {
        if (actionListener != null) {
            imgIv.setOnClickListener(v -> {
                onImageClick(imgIv, message, v);
            });
            avatarAv.setOnClickListener(v -> {
                onAvatarTap(avatarAv, message, v);
            });
            if (uploadErrorIv != null) {
                uploadErrorIv.setOnClickListener(clickView -> {
                    onImageRetry(uploadErrorIv, message, clickView);
                });
            }
        }

        ImageLoader.Builder builder = new ImageLoader.Builder(context);
        builder.cornerRadius(8);
        builder.build().loadImage(message.getText(), imgIv);

        if (message.isMe()) {
            User user = UserManager.getInstance().getUser();
            avatarAv.setAvatar(selfAvatar, user.getAvatar());
            updateUploadState(uploadingPbr, uploadErrorIv, message);
        } else {
            avatarAv.setAvatar(othersAvatar, message.getAvatar());
        }

        bindTime(timeTv, message, position);
    }

    /**
     * The message text holds JSON parsed with Gson into InviteMsg. The clan name is formatted into
     * invite_to_join_clan_text, and the span from the first '[' through the first ']' is coloured
     * #FFC000; for "Join [Stars] now" that is indices 5 to 12. The avatar always uses the
     * received-side sources.
     */
    private void bindInviteContent(AppCompatTextView textTv, AppCompatTextView timeTv, AvatarView avatarAv,
                                   ConstraintLayout contentCL, ProgressBar uploadingPbr,
                                   AppCompatImageView uploadErrorIv, ChatInfo message, int position) {
        if (actionListener != null) {
            avatarAv.setOnClickListener(clickView -> {
                onInviteAvatarClick(avatarAv, message, clickView);
            });
            contentCL.setOnClickListener(clickView -> {
                onInviteLayoutClick(contentCL, message, clickView);
            });
            if (uploadErrorIv != null) {
                uploadErrorIv.setOnClickListener(clickView -> {
                    onInviteImageRetry(uploadErrorIv, message, clickView);
                });
            }
        }

        if (!TextUtils.isEmpty(message.getText())) {
            InviteMsg inviteMsg = new Gson().fromJson(message.getText(), InviteMsg.class);
            String fullText = String.format(context.getString(R.string.invite_to_join_clan_text), inviteMsg.mClanName);
            SpannableString spannableString = new SpannableString(fullText);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFC000")),
                    fullText.indexOf("["), fullText.indexOf("]") + 1, 1);
            textTv.setText(spannableString);
        }

        avatarAv.setAvatar(othersAvatar, message.getAvatar());

        bindTime(timeTv, message, position);
    }

    private void onInviteImageRetry(AppCompatImageView uploadErrorIv, ChatInfo message, View clickView) {
        actionListener.onRetryClick(uploadErrorIv, message);
    }

    private void onInviteLayoutClick(ConstraintLayout contentCL, ChatInfo message, View clickView) {
        actionListener.onItemClick(contentCL, message);
    }

    private void onInviteAvatarClick(AvatarView avatarAv, ChatInfo message, View clickView) {
        actionListener.onItemClick(avatarAv, message);
    }

    /**
     * Shows the formatted time when shouldShowTime allows it and hides the view otherwise, so
     * recycled rows never keep a stale time.
     */
    private void bindTime(AppCompatTextView timeTv, ChatInfo message, int position) {
        if (shouldShowTime(message, position)) {
            timeTv.setVisibility(View.VISIBLE);
            timeTv.setText(formatTime(message.getTime()));
        } else {
            timeTv.setVisibility(View.GONE);
        }
    }

    private void updateUploadState(ProgressBar uploadingPbr, AppCompatImageView uploadErrorIv, ChatInfo message) {
        // Received rows pass null widgets, so the method returns here for them.
        if (uploadErrorIv == null || uploadingPbr == null || message == null) return;

        // The state is compared with ChatMsg.State ordinals. Any value other than UPLOADING,
        // SUCCEED or FAILED leaves both widgets as they were.
        int state = message.getState();

        if (state == ChatMsg.State.UPLOADING.ordinal()) {
            uploadingPbr.setVisibility(View.VISIBLE);
            uploadErrorIv.setVisibility(View.GONE);
        } else if (state == ChatMsg.State.SUCCEED.ordinal()) {
            uploadingPbr.setVisibility(View.GONE);
            uploadErrorIv.setVisibility(View.GONE);
        } else if (state == ChatMsg.State.FAILED.ordinal()) {
            uploadingPbr.setVisibility(View.GONE);
            uploadErrorIv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The item at the last index always shows its time. Any other item shows it only when its time
     * exceeds that of the item at the next index by more than 120000 (2 × 60 × 1000, two minutes
     * in milliseconds). For example, 10:05:00 against 10:02:30 is 150000 and the time shows;
     * 10:03:00 against 10:02:30 is 30000 and it is hidden. A gap of exactly 120000, or a negative
     * one, hides it.
     */
    private boolean shouldShowTime(ChatInfo message, int position) {
        int size = messages.size();
        if (position == size - 1) {
            return true;
        }
        if (position + 1 < size) {
            ChatInfo next = messages.get(position + 1);
            return message.getTime() - next.getTime() > 2 * 60 * 1000;
        }
        return false;
    }

    /**
     * The pattern has month, day, hour and minute but no year, so the same date in different years
     * looks identical.
     */
    private String formatTime(long time) {
        return TimeUtils.formatDate(time, "MM-dd HH:mm");
    }

    // ClickListener
    private void onAvatarTap(AvatarView avatarAv, ChatInfo message, View v) {
        actionListener.onItemClick(avatarAv, message);
    }

    private void onImageClick(AppCompatImageView imgIv, ChatInfo message, View v) {
        actionListener.onItemClick(imgIv, message);
    }

    private void onImageRetry(AppCompatImageView uploadErrorIv, ChatInfo message, View clickView) {
        actionListener.onRetryClick(uploadErrorIv, message);
    }

    private void onTextRetry(AppCompatImageView uploadErrorIv, ChatInfo message, View clickView) {
        actionListener.onRetryClick(uploadErrorIv, message);
    }

    private void onTextClick(AppCompatTextView textTv, ChatInfo message, View v) {
        actionListener.onItemClick(textTv, message);
    }

    private void onTextAvatarClick(AvatarView avatarAv, ChatInfo message, View v) {
        actionListener.onItemClick(avatarAv, message);
    }

    /**
     * Returns true to consume the long click only when a listener exists, reporting the item as
     * non-text.
     */
    private boolean onImgOthersLongClick(ChatInfo message, View v) {
        if (longClickListener != null) {
            boolean isText = false;
            longClickListener.onMessageLongClick(isText, message);
            return true;
        }
        return false;
    }

    /**
     * Returns true to consume the long click only when a listener exists, reporting the item as
     * text.
     */
    private boolean onTextOthersLongClick(ChatInfo message, View v) {
        if (longClickListener != null) {
            boolean isText = true;
            longClickListener.onMessageLongClick(isText, message);
            return true;
        }
        return false;
    }

    /**
     * Reports the error icon through onItemClick, together with the message.
     */
    private void onImgSelfErrorClick(ChatImgSelfViewHolder holder, ChatInfo message, View v) {
        actionListener.onItemClick(holder.uploadErrorIv, message);
    }

    // Tool
    private void loadAvatar(String url, ImageView avatarAv) {
        // Delegates to the shared ImageLoadHelper singleton with the adapter's context.
        ImageLoadHelper.Companion.getInstance().loadAvatar(context, url, avatarAv);
    }

    private void loadImage(String url, ImageView imgIv) {
        // Uses a builder with no options, so the image loads without crop, corners, placeholder or
        // error drawable.
        ImageLoader.Builder builder = new ImageLoader.Builder(context);
        ImageLoader imageLoader = builder.build();
        imageLoader.loadImage(url, imgIv);
    }

    /**
     * isText is true for long clicks on received text and false for long clicks on received
     * images.
     */
    public interface LongClickListener {
        void onMessageLongClick(boolean isText, ChatInfo chatInfo);
    }

    /**
     * onItemClick gets the clicked view and its message, or a null message for root-row clicks.
     * onRetryClick is called from the upload error icon with the failed message.
     */
    public interface ActionListener {
        void onItemClick(View view, ChatInfo chatInfo);

        void onRetryClick(View view, ChatInfo chatInfo);
    }
}
