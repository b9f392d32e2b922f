/*
 * Binds a ConstraintLayout-rooted ranking row to its avatar, rank and score texts, and icons. bind
 * walks nine required child IDs in order, casts the root once the extra container is found, and
 * either builds the binding or throws naming the first ID it could not find. The private
 * constructor keeps only the views exposed as public fields.
 */
package com.lorbevia.mangostar.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.ui.widget.AvatarView2;

public final class ItemAudienceRankBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView badgeIcon;

    @NonNull
    public final AvatarView2 avatarView;

    @NonNull
    public final AppCompatTextView rankText;

    @NonNull
    public final AppCompatTextView scoreText;

    @NonNull
    public final AppCompatImageView rankIcon;

    /**
     * Filled from R.id.name_text, not from an ID called title_text, so changes to the name view in
     * the layout affect this field.
     */
    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final AppCompatTextView valueText;

    /**
     * Parameter order differs from field declaration order, and rankText and titleText share a
     * type, so an argument swap compiles silently and binds the wrong text.
     */
    private ItemAudienceRankBinding(@NonNull ConstraintLayout rootView, @NonNull AvatarView2 avatarView,
                                    @NonNull AppCompatTextView rankText, @NonNull AppCompatTextView titleText,
                                    @NonNull AppCompatImageView rankIcon, @NonNull LinearLayoutCompat extra,
                                    @NonNull ConstraintLayout extraRoot, @NonNull AppCompatImageView badgeIcon,
                                    @NonNull LinearLayoutCompat controlsContainer, @NonNull AppCompatTextView scoreText,
                                    @NonNull AppCompatTextView valueText) {
        this.rootView = rootView;
        this.avatarView = avatarView;
        this.rankText = rankText;
        this.scoreText = scoreText;
        this.rankIcon = rankIcon;
        this.titleText = titleText;
        this.valueText = valueText;
        this.badgeIcon = badgeIcon;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemAudienceRankBinding bind(@NonNull View rootView) {
        // Set before every lookup so the thrown message names exactly the first view that could
        // not be found; for example, if avatar through extra succeed and badge_icon is absent,
        // badge_icon is reported.
        int id;
        missingId: {
            id = R.id.avatar;
            AvatarView2 avatarView = rootView.findViewById(R.id.avatar);
            if (avatarView != null) {
                id = R.id.rank_text;
                AppCompatTextView rankText = rootView.findViewById(R.id.rank_text);
                if (rankText != null) {
                    id = R.id.name_text;
                    AppCompatTextView titleText = rootView.findViewById(R.id.name_text);
                    if (titleText != null) {
                        id = R.id.rank_icon;
                        AppCompatImageView rankIcon = rootView.findViewById(R.id.rank_icon);
                        if (rankIcon != null) {
                            id = R.id.extra;
                            LinearLayoutCompat extra = rootView.findViewById(R.id.extra);
                            if (extra != null) {
                                // This cast runs mid-chain: a root that is not a ConstraintLayout
                                // throws ClassCastException here, after R.id.extra is found but
                                // before badge_icon is checked, so a wrong root type surfaces
                                // ahead of any later absent view.
                                ConstraintLayout extraRoot = (ConstraintLayout) rootView;
                                id = R.id.badge_icon;
                                AppCompatImageView badgeIcon = rootView.findViewById(R.id.badge_icon);
                                if (badgeIcon != null) {
                                    id = R.id.extra_container;
                                    // The local controlsContainer comes from R.id.extra_container
                                    // and must exist for bind to return, though no field keeps it.
                                    LinearLayoutCompat controlsContainer = rootView.findViewById(R.id.extra_container);
                                    if (controlsContainer != null) {
                                        id = R.id.score_text;
                                        AppCompatTextView scoreText = rootView.findViewById(R.id.score_text);
                                        if (scoreText != null) {
                                            id = R.id.value_text;
                                            AppCompatTextView valueText = rootView.findViewById(R.id.value_text);
                                            if (valueText != null) {
                                                // extraRoot is passed twice, as the stored root and
                                                // as a separate argument, so getRoot returns the
                                                // very object the cast produced.
                                                return new ItemAudienceRankBinding(extraRoot, avatarView, rankText,
                                                        titleText, rankIcon, extra, extraRoot, badgeIcon, controlsContainer,
                                                        scoreText, valueText);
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
        // Thrown only when the labeled block ends without returning; the resource name is resolved
        // through the root's Resources for the ID last assigned above.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
