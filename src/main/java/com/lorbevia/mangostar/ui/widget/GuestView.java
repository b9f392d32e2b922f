/*
 * Shows one guest seat: name, avatar with frame image and an SVGA animation, headwear,
 * connection-state text and an action bar. bindUser stores the flags and the user, sets the name,
 * and loads the avatar only when the mic is not muted. onClick reads the stored flags to decide
 * what a tap on the content shows. Taps on remove, name and mic are forwarded to
 * OnGuestClickListener, and a tap on the action bar hides it.
 */
package com.lorbevia.mangostar.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.im.payload.guestlive.GuestLiveUser;
import com.lorbevia.mangostar.loader.image.ImageLoader;
import com.lorbevia.mangostar.loader.image.ImageLoader2;
import com.lorbevia.mangostar.util.ImageLoadHelper;

public class GuestView extends FrameLayout implements View.OnClickListener {

    /**
     * Null until bindUser runs. onClick checks it before it reads the uid.
     */
    @Nullable
    private GuestLiveUser user;

    private LinearLayoutCompat actionLayout;

    private AppCompatImageView micIcon;

    private AppCompatTextView nameView;

    private AppCompatTextView connectionStateView;

    private AppCompatImageView headwearView;

    private FrameLayout avatarLayout;

    private AppCompatImageView frameView;

    private AppCompatImageView avatarView;

    private SVGAImageView svgaView;

    private OnGuestClickListener clickListener;

    private Context context;
    private SVGAParser svgaLoader;

    /**
     * Read only by onClick. When true, a content tap shows the action bar without touching the mic
     * icon.
     */
    private boolean actionEnabled;

    /**
     * Read only by onClick, as the fallback when actionEnabled is false.
     */
    private boolean headwearAllowed;

    /**
     * Read by onClick to decide whether the mic icon appears with the action bar.
     */
    private boolean micMuted;

    public GuestView(@NonNull Context context) {
        this(context, null);
    }

    public GuestView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuestView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        svgaLoader = new SVGAParser(context);
        View view = View.inflate(context, R.layout.view_guest_live_guest, this);
        FrameLayout contentLayout = view.findViewById(R.id.content_layout);
        AppCompatImageView removeView = view.findViewById(R.id.remove_view);
        nameView = view.findViewById(R.id.username_tips);
        connectionStateView = view.findViewById(R.id.connection_state_tips);
        actionLayout = view.findViewById(R.id.mic_and_remove_layout);
        micIcon = view.findViewById(R.id.mic_icon);
        headwearView = view.findViewById(R.id.user_headwear);
        avatarLayout = view.findViewById(R.id.avatar_view_group);
        frameView = view.findViewById(R.id.user_frame);
        avatarView = view.findViewById(R.id.avatar_view);
        svgaView = view.findViewById(R.id.svga_view);

        contentLayout.setOnClickListener(this);
        removeView.setOnClickListener(this);
        actionLayout.setOnClickListener(this);
        nameView.setOnClickListener(this);
        micIcon.setOnClickListener(this);
    }

    /**
     * user must be non-null because its name is read at once. When muted, the avatar group is
     * hidden but images loaded earlier are not cleared.
     */
    public void bindUser(boolean actionEnabled, boolean headwearAllowed, boolean micMuted, GuestLiveUser user) {
        this.actionEnabled = actionEnabled;
        this.headwearAllowed = headwearAllowed;
        this.micMuted = micMuted;
        this.user = user;
        nameView.setText(user.getUsername());
        if (micMuted) {
            avatarLayout.setVisibility(View.INVISIBLE);
        } else {
            avatarLayout.setVisibility(View.VISIBLE);
            loadAvatar(ImageLoadHelper.Companion.getInstance().avatarUrlOrDefault(user.getAvatar()));
        }
    }

    public void setHeadwear(String headwear) {
        // An empty headwear hides the view, but the load still runs with that value.
        headwearView.setVisibility(TextUtils.isEmpty(headwear) ? View.INVISIBLE : View.VISIBLE);
        ImageLoader imageLoader = new ImageLoader.Builder(context).build();
        imageLoader.loadImage(headwear, headwearView);
    }

    public void loadAvatar(String avatar) {
        // The same URL goes into frameView through ImageLoader2 and into avatarView as an avatar
        // image.
        ImageLoader2.loadImage(context, avatar, 8, 15, 0, 0, frameView);
        ImageLoader.Builder builder = new ImageLoader.Builder(context);
        builder.asAvatar();
        ImageLoader imageLoader = builder.build();
        imageLoader.loadImage(avatar, avatarView);
        // Each call decodes the asset again and restarts the animation. The empty onError leaves
        // svgaView as it was.
        svgaLoader.decodeFromAssets("svga/voice_connecting.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                if (svgaView != null) {
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    svgaView.setImageDrawable(drawable);
                    svgaView.startAnimation();
                }
            }

            @Override
            public void onError() {
            }
        });
    }

    /**
     * The mic icon is GONE while the others are INVISIBLE; only the headwearAllowed tap path shows
     * it again.
     */
    public void hideOverlays() {
        avatarLayout.setVisibility(View.INVISIBLE);
        actionLayout.setVisibility(View.INVISIBLE);
        micIcon.setVisibility(View.GONE);
        headwearView.setVisibility(View.INVISIBLE);
        connectionStateView.setVisibility(View.INVISIBLE);
    }

    public void setActionVisible(boolean visible) {
        actionLayout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setConnectionStateVisible(boolean visible) {
        connectionStateView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setConnectionStateTips(int res) {
        connectionStateView.setText(res);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.content_layout:
                // If neither flag is set, a content tap does nothing.
                if (actionEnabled) {
                    actionLayout.setVisibility(View.VISIBLE);
                } else if (headwearAllowed) {
                    actionLayout.setVisibility(View.VISIBLE);
                    // The mic icon shows only when muted; otherwise it is removed from the bar's
                    // layout.
                    micIcon.setVisibility(micMuted ? View.VISIBLE : View.GONE);
                }
                break;

            case R.id.remove_view:
                // 移除按钮
                if (clickListener != null) {
                    clickListener.onRemoveClick();
                }
                break;

            case R.id.mic_and_remove_layout:
                // A tap on the bar itself hides it again.
                actionLayout.setVisibility(View.INVISIBLE);
                break;

            case R.id.username_tips:
                // 用户资料
                if (clickListener != null && user != null) {
                    clickListener.onUserClick(user.getUid());
                }
                break;

            case R.id.mic_icon:
                // 麦克风
                if (clickListener != null) {
                    clickListener.onMuteClick();
                }
                break;
        }
    }

    public void setOnGuestClickListener(OnGuestClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Callbacks carry no view, and only the user tap passes data, the bound user's uid.
     */
    public interface OnGuestClickListener {
        void onUserClick(long uid);
        void onRemoveClick();

        void onMuteClick();
    }
}
