package com.lorbevia.mangostar.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Avatar with headwear for the screens that name the headwear first (profile header, chat rows,
 * headwear preview, guest live). It holds one AvatarView2, which does the loading, the headwear
 * layer and the square measuring.
 */
public class AvatarView extends FrameLayout {

    private final AvatarView2 avatarView;

    public AvatarView(@NonNull Context context) {
        this(context, null);
    }

    public AvatarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvatarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Built without the attributes, so the id, padding and click settings stay on this view
        // and a tap reaches this view's listener.
        avatarView = new AvatarView2(context);
        addView(avatarView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Headwear first, then the avatar.
     */
    public void setAvatar(@Nullable String headwear, @Nullable Object avatar) {
        avatarView.updateAvatar(avatar, headwear);
    }

    /**
     * Headwear first, then the avatar.
     */
    public void setHeadwearAndAvatar(@Nullable String headwear, @Nullable Object avatar) {
        avatarView.updateAvatar(avatar, headwear);
    }

    /**
     * The avatar alone, with this drawable as placeholder and error image (AvatarView2.loadAvatar).
     */
    public void loadAvatar(int placeholder, @Nullable Object avatar) {
        avatarView.loadAvatar(placeholder, avatar);
    }

    /**
     * The avatar inside an SVGA frame, an asset path or URL (AvatarView2.loadSvgaAvatar).
     */
    public void loadSvgaAvatar(@Nullable String svgaFrame, @Nullable Object avatar) {
        avatarView.loadSvgaAvatar(svgaFrame, avatar);
    }

    /**
     * Avatar first, then headwear, as AvatarView2.updateAvatar.
     */
    public void updateAvatar(@Nullable Object avatar, @Nullable String headwear) {
        avatarView.updateAvatar(avatar, headwear);
    }
}
