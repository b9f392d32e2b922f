/*
 * Binds a RelativeLayout-rooted list item to typed references for its list container, recycler
 * view, avatar and four icons. The static bind method looks up each required child by ID in a
 * fixed order and stops at the first one it cannot find, throwing with that ID's resource name.
 * Only when every lookup succeeds does it cast the root and hand all views to the private
 * constructor, which stores the exposed ones. Callers then use getRoot for the item's top view and
 * the public final fields for its children.
 */
package com.lorbevia.mangostar.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.ui.widget.AvatarView2;

/**
 * Instances come only from bind, since the constructor is private, and the final fields mean no
 * reference changes after binding.
 */
public final class ItemAudienceBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final LinearLayoutCompat listContainer;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final AvatarView2 avatarView;

    @NonNull
    public final AppCompatImageView iconFirst;

    @NonNull
    public final AppCompatImageView iconSecond;

    @NonNull
    public final AppCompatImageView iconThird;

    @NonNull
    public final AppCompatImageView iconFourth;

    /**
     * Arguments are matched by position and several share a type, so swapping two
     * AppCompatImageView or AppCompatTextView arguments at the call in bind would compile yet
     * attach the wrong view to a field.
     */
    private ItemAudienceBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayoutCompat listContainer,
                               @NonNull RecyclerView recyclerView, @NonNull AvatarView2 avatarView,
                               @NonNull AppCompatImageView iconFirst, @NonNull AppCompatImageView iconSecond,
                               @NonNull AppCompatImageView iconThird, @NonNull AppCompatImageView iconFourth,
                               @NonNull LinearLayoutCompat controlsContainer, @NonNull AppCompatTextView titleText,
                               @NonNull AppCompatTextView subtitleText, @NonNull AppCompatImageView iconFifth,
                               @NonNull RelativeLayout extra) {
        this.rootView = rootView;
        this.listContainer = listContainer;
        this.recyclerView = recyclerView;
        this.avatarView = avatarView;
        this.iconFirst = iconFirst;
        this.iconSecond = iconSecond;
        this.iconThird = iconThird;
        this.iconFourth = iconFourth;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemAudienceBinding bind(@NonNull View rootView) {
        // id is set before every lookup, so when the labeled block is left early it names the
        // first view that was not found; if icon_first is absent, the chain stops right after
        // avatar_view succeeds and the message carries the resource name of icon_first.
        int id;
        missingId: {
            id = R.id.list_container;
            LinearLayoutCompat listContainer = rootView.findViewById(R.id.list_container);
            if (listContainer != null) {
                id = R.id.recycler_view;
                RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
                if (recyclerView != null) {
                    id = R.id.avatar_view;
                    AvatarView2 avatarView = rootView.findViewById(R.id.avatar_view);
                    if (avatarView != null) {
                        id = R.id.icon_first;
                        AppCompatImageView iconFirst = rootView.findViewById(R.id.icon_first);
                        if (iconFirst != null) {
                            id = R.id.icon_second;
                            AppCompatImageView iconSecond = rootView.findViewById(R.id.icon_second);
                            if (iconSecond != null) {
                                id = R.id.icon_third;
                                AppCompatImageView iconThird = rootView.findViewById(R.id.icon_third);
                                if (iconThird != null) {
                                    id = R.id.icon_fourth;
                                    AppCompatImageView iconFourth = rootView.findViewById(R.id.icon_fourth);
                                    if (iconFourth != null) {
                                        // Views from controls_container onward must also be
                                        // present for bind to return, even though no public field
                                        // holds them.
                                        id = R.id.controls_container;
                                        LinearLayoutCompat controlsContainer = rootView.findViewById(R.id.controls_container);
                                        if (controlsContainer != null) {
                                            id = R.id.title_text;
                                            AppCompatTextView titleText = rootView.findViewById(R.id.title_text);
                                            if (titleText != null) {
                                                id = R.id.subtitle_text;
                                                AppCompatTextView subtitleText = rootView.findViewById(R.id.subtitle_text);
                                                if (subtitleText != null) {
                                                    id = R.id.icon_fifth;
                                                    AppCompatImageView iconFifth = rootView.findViewById(R.id.icon_fifth);
                                                    if (iconFifth != null) {
                                                        // The root cast happens only after all eleven
                                                        // lookups succeed, so a layout lacking a view
                                                        // reports the NullPointerException before any type
                                                        // mismatch of the root can show up.
                                                        RelativeLayout extra = (RelativeLayout) rootView;
                                                        return new ItemAudienceBinding((RelativeLayout) rootView, listContainer,
                                                                recyclerView, avatarView, iconFirst, iconSecond, iconThird, iconFourth,
                                                                controlsContainer, titleText, subtitleText, iconFifth, extra);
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
        // Reached only by falling out of missingId; getResourceName turns the numeric ID into its
        // package:type/entry form and throws Resources.NotFoundException itself if the ID is
        // unknown.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
