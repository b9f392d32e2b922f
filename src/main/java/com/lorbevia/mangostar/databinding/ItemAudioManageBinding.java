/*
 * Binds a ConstraintLayout-rooted management row to its avatar, frame, action and option
 * containers, texts and several icons. bind runs sixteen required ID lookups in a fixed order,
 * each guarded by a null check inside the missingId block, and casts the root after R.id.extra is
 * found. If every view exists, it passes all of them to the private constructor, which stores the
 * exposed subset. Otherwise it throws a NullPointerException naming the first absent ID.
 */
package com.lorbevia.mangostar.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.ui.widget.AvatarView2;

/**
 * Field names do not follow the layout IDs: titleText and subtitleText come from score_text and
 * value_text, iconFirst from rank_icon, iconThird from badge_icon, iconFourth from status_icon,
 * iconFifthCopy from action_icon and controlsContainer from option_container.
 */
public final class ItemAudioManageBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AvatarView2 avatarView;

    @NonNull
    public final FrameLayout frame;

    @NonNull
    public final LinearLayoutCompat actionContainer;

    @NonNull
    public final AppCompatImageView iconFirst;

    @NonNull
    public final AppCompatImageView iconFourth;

    /**
     * Bound to R.id.option_container; actionContainer is a separate view found under
     * R.id.action_container.
     */
    @NonNull
    public final LinearLayoutCompat controlsContainer;

    @NonNull
    public final AppCompatTextView subtitleText;

    /**
     * Refers to the view with ID R.id.score_text, while subtitleText refers to R.id.value_text.
     */
    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final AppCompatImageView iconThird;

    /**
     * Holds the view with ID R.id.action_icon; the view found under R.id.extra_icon goes only into
     * the constructor's iconFifth parameter.
     */
    @NonNull
    public final AppCompatImageView iconFifthCopy;

    @NonNull
    public final AppCompatImageView endIcon;

    /**
     * Eighteen parameters are matched by position, many of type AppCompatImageView or
     * LinearLayoutCompat, so reordering them here or at the call in bind compiles yet cross-wires
     * the fields; the assignments below decide which views stay reachable.
     */
    private ItemAudioManageBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView icon,
                                   @NonNull LinearLayoutCompat controlsContainer, @NonNull AvatarView2 avatarView,
                                   @NonNull LinearLayoutCompat actionContainer, @NonNull AppCompatImageView iconFirst,
                                   @NonNull LinearLayoutCompat extra, @NonNull ConstraintLayout extraRoot,
                                   @NonNull AppCompatImageView iconSecond, @NonNull AppCompatImageView iconThird,
                                   @NonNull FrameLayout frame, @NonNull LinearLayoutCompat extraContainer,
                                   @NonNull AppCompatImageView iconFourth, @NonNull AppCompatTextView titleText,
                                   @NonNull AppCompatTextView subtitleText, @NonNull AppCompatImageView iconFifth,
                                   @NonNull AppCompatImageView iconFifthCopy, @NonNull AppCompatImageView endIcon) {
        this.rootView = rootView;
        this.avatarView = avatarView;
        this.frame = frame;
        this.actionContainer = actionContainer;
        this.iconFirst = iconFirst;
        this.iconFourth = iconFourth;
        this.controlsContainer = controlsContainer;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
        this.iconThird = iconThird;
        this.iconFifthCopy = iconFifthCopy;
        this.endIcon = endIcon;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * rootView must be a ConstraintLayout holding all sixteen IDs somewhere in its tree, since
     * findViewById checks the view and its descendants.
     */
    @NonNull
    public static ItemAudioManageBinding bind(@NonNull View rootView) {
        // Records the ID being searched; if status_icon is absent, ten lookups succeed first, id
        // is left at R.id.status_icon and the exception names it.
        int id;
        missingId: {
            id = R.id.icon;
            AppCompatImageView icon = rootView.findViewById(R.id.icon);
            if (icon != null) {
                id = R.id.option_container;
                LinearLayoutCompat controlsContainer = rootView.findViewById(R.id.option_container);
                if (controlsContainer != null) {
                    id = R.id.avatar;
                    AvatarView2 avatarView = rootView.findViewById(R.id.avatar);
                    if (avatarView != null) {
                        id = R.id.action_container;
                        LinearLayoutCompat actionContainer = rootView.findViewById(R.id.action_container);
                        if (actionContainer != null) {
                            id = R.id.rank_icon;
                            AppCompatImageView iconFirst = rootView.findViewById(R.id.rank_icon);
                            if (iconFirst != null) {
                                id = R.id.extra;
                                LinearLayoutCompat extra = rootView.findViewById(R.id.extra);
                                if (extra != null) {
                                    // The root cast sits after R.id.extra and before
                                    // R.id.mark_icon, so a root of another type fails with
                                    // ClassCastException here even when later views are also
                                    // absent.
                                    ConstraintLayout extraRoot = (ConstraintLayout) rootView;
                                    id = R.id.mark_icon;
                                    // mark_icon, like icon, extra, extra_container and extra_icon,
                                    // has to exist for binding to succeed, though no field keeps
                                    // it.
                                    AppCompatImageView iconSecond = rootView.findViewById(R.id.mark_icon);
                                    if (iconSecond != null) {
                                        id = R.id.badge_icon;
                                        AppCompatImageView iconThird = rootView.findViewById(R.id.badge_icon);
                                        if (iconThird != null) {
                                            id = R.id.frame;
                                            FrameLayout frame = rootView.findViewById(R.id.frame);
                                            if (frame != null) {
                                                id = R.id.extra_container;
                                                LinearLayoutCompat extraContainer = rootView.findViewById(R.id.extra_container);
                                                if (extraContainer != null) {
                                                    id = R.id.status_icon;
                                                    AppCompatImageView iconFourth = rootView.findViewById(R.id.status_icon);
                                                    if (iconFourth != null) {
                                                        id = R.id.score_text;
                                                        AppCompatTextView titleText = rootView.findViewById(R.id.score_text);
                                                        if (titleText != null) {
                                                            id = R.id.value_text;
                                                            AppCompatTextView subtitleText = rootView.findViewById(R.id.value_text);
                                                            if (subtitleText != null) {
                                                                id = R.id.extra_icon;
                                                                AppCompatImageView iconFifth = rootView.findViewById(R.id.extra_icon);
                                                                if (iconFifth != null) {
                                                                    id = R.id.action_icon;
                                                                    AppCompatImageView iconFifthCopy = rootView.findViewById(R.id.action_icon);
                                                                    if (iconFifthCopy != null) {
                                                                        id = R.id.end_icon;
                                                                        AppCompatImageView endIcon = rootView.findViewById(R.id.end_icon);
                                                                        if (endIcon != null) {
                                                                            // rootView is cast again here; the result is the
                                                                            // same object as extraRoot, which is also passed
                                                                            // along.
                                                                            return new ItemAudioManageBinding((ConstraintLayout) rootView, icon,
                                                                                    controlsContainer, avatarView, actionContainer, iconFirst,
                                                                                    extra, extraRoot, iconSecond, iconThird, frame,
                                                                                    extraContainer, iconFourth, titleText, subtitleText,
                                                                                    iconFifth, iconFifthCopy, endIcon);
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; the message is the fixed prefix followed by
        // the resource name of id, such as the full name of status_icon in the example above.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
