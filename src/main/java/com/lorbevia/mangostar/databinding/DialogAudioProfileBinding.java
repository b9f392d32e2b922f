/*
 * Wraps the view tree of the dialog_audio_profile layout so callers reach its child views through
 * typed final fields instead of repeated lookups. Callers either pass a LayoutInflater to inflate,
 * which builds the tree and forwards its root to bind, or pass an already built root to bind
 * directly. bind looks up each child by resource id, in the same order as the fields, and stops at
 * the first one that is absent and reports it by name. Only when every lookup succeeds does it
 * call the private constructor, which just stores the references. The field references are final,
 * and getRoot hands back the FrameLayout root.
 */
package com.lorbevia.mangostar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.ui.widget.AvatarView2;
import com.lorbevia.mangostar.ui.widget.UidView;

/**
 * Final and with a private constructor, so the only way to get an instance is through bind, called
 * directly or through inflate.
 */
public final class DialogAudioProfileBinding implements ViewBinding {
    /**
     * The root itself, kept private and reachable only through getRoot; bind casts the passed view
     * to FrameLayout to fill it, so the layout's top element must be a FrameLayout or a subclass
     * of it.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ConstraintLayout cl;

    @NonNull
    public final LinearLayoutCompat llBottom;

    @NonNull
    public final AppCompatImageView ivBack;

    @NonNull
    public final FrameLayout flTitle;

    @NonNull
    public final AppCompatTextView tvTips;

    @NonNull
    public final AppCompatTextView tvAddEq;

    /**
     * Typed as an image view although its name begins with tv; bind assigns whatever R.id.tvStart
     * resolves to, and a view of another class there raises ClassCastException during bind.
     */
    @NonNull
    public final AppCompatImageView tvStart;

    @NonNull
    public final AppCompatImageView tvStop;

    /**
     * Declared as an image view, not a layout, so only ImageView calls apply to it; the same holds
     * for llAddEffect below.
     */
    @NonNull
    public final AppCompatImageView llAddMusic;

    @NonNull
    public final AppCompatImageView llAddEffect;

    @NonNull
    public final AppCompatImageView ivInstruction;

    @NonNull
    public final AppCompatTextView tvEffectValue;

    @NonNull
    public final AppCompatTextView tvMusicValue;

    @NonNull
    public final AppCompatImageView ivEffect;

    @NonNull
    public final AppCompatImageView ivMusic;

    /**
     * Held as the app's own AvatarView2 type, so the layout element with id iv_avatar must be that
     * class or a subclass for the cast inside bind to pass.
     */
    @NonNull
    public final AvatarView2 ivAvatar;

    @NonNull
    public final AppCompatImageView ivClose;

    @NonNull
    public final AppCompatImageView ivCrownUp;

    @NonNull
    public final AppCompatImageView iv5;

    @NonNull
    public final AppCompatImageView ivWealthy;

    @NonNull
    public final AppCompatImageView ivConnect;

    @NonNull
    public final LinearLayoutCompat llTrends;

    /**
     * One of two RecyclerViews in this binding; this one comes from rv_trends and the other,
     * recyclerView, from recycler_view, so they are separate views and an adapter set on one does
     * not affect the other.
     */
    @NonNull
    public final RecyclerView rvTrends;

    @NonNull
    public final AppCompatTextView tvTrendsTitle;

    @NonNull
    public final AppCompatTextView tvContribution;

    @NonNull
    public final AppCompatTextView tvName;

    @NonNull
    public final AppCompatTextView tvExposure;

    @NonNull
    public final AppCompatImageView ivLabel1;

    @NonNull
    public final AppCompatImageView ivLabel2;

    @NonNull
    public final AppCompatImageView ivLabel3;

    /**
     * Typed as the app's UidView class; bind looks it up under uid_view.
     */
    @NonNull
    public final UidView uidView;

    @NonNull
    public final AppCompatTextView tvIntro;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final LinearLayoutCompat linearLayout;

    @NonNull
    public final AppCompatTextView textView4;

    @NonNull
    public final AppCompatImageView imageView7;

    /**
     * A ConstraintLayout child separate from cl; both are required, each under its own id,
     * constraint_layout and cl.
     */
    @NonNull
    public final ConstraintLayout constraintLayout;

    @NonNull
    public final AppCompatImageView imageView16;

    @NonNull
    public final AppCompatImageView imageView15;

    @NonNull
    public final AppCompatImageView imageView4;

    /**
     * A FrameLayout child distinct from the root; getRoot returns the root, not this view.
     */
    @NonNull
    public final FrameLayout frameLayout;

    @NonNull
    public final AppCompatImageView imageView2;

    @NonNull
    public final AppCompatImageView imageView14;

    @NonNull
    public final AppCompatImageView imageView3;

    @NonNull
    public final AppCompatImageView imageView;

    @NonNull
    public final AppCompatImageView imageView5;

    @NonNull
    public final AppCompatTextView textView6;

    @NonNull
    public final AppCompatTextView textView7;

    @NonNull
    public final AppCompatTextView textView3;

    @NonNull
    public final AppCompatImageView imageView6;

    @NonNull
    public final AppCompatImageView imageView8;

    @NonNull
    public final AppCompatImageView imageView10;

    @NonNull
    public final AppCompatImageView imageView12;

    @NonNull
    public final AppCompatTextView textView2;

    @NonNull
    public final AppCompatTextView textView;

    @NonNull
    public final AppCompatTextView rankTagView;

    /**
     * Separate from linearLayout; bind looks the two up under linear_layout and linear_layout_2.
     */
    @NonNull
    public final LinearLayoutCompat linearLayout2;

    @NonNull
    public final AppCompatImageView imageView11;

    @NonNull
    public final AppCompatImageView imageView13;

    @NonNull
    public final AppCompatImageView imageView9;

    /**
     * Private and assignment-only: it neither checks its arguments nor touches the views, and it
     * relies on bind having already shown each one is non-null. The parameter order must match the
     * argument list in bind's return statement, because many parameters share a type and a swap
     * would still compile while wiring fields to the wrong views.
     */
    private DialogAudioProfileBinding(@NonNull FrameLayout rootView, @NonNull ConstraintLayout cl,
            @NonNull LinearLayoutCompat llBottom, @NonNull AppCompatImageView ivBack,
            @NonNull FrameLayout flTitle, @NonNull AppCompatTextView tvTips,
            @NonNull AppCompatTextView tvAddEq, @NonNull AppCompatImageView tvStart,
            @NonNull AppCompatImageView tvStop, @NonNull AppCompatImageView llAddMusic,
            @NonNull AppCompatImageView llAddEffect, @NonNull AppCompatImageView ivInstruction,
            @NonNull AppCompatTextView tvEffectValue, @NonNull AppCompatTextView tvMusicValue,
            @NonNull AppCompatImageView ivEffect, @NonNull AppCompatImageView ivMusic,
            @NonNull AvatarView2 ivAvatar, @NonNull AppCompatImageView ivClose,
            @NonNull AppCompatImageView ivCrownUp, @NonNull AppCompatImageView iv5,
            @NonNull AppCompatImageView ivWealthy, @NonNull AppCompatImageView ivConnect,
            @NonNull LinearLayoutCompat llTrends, @NonNull RecyclerView rvTrends,
            @NonNull AppCompatTextView tvTrendsTitle, @NonNull AppCompatTextView tvContribution,
            @NonNull AppCompatTextView tvName, @NonNull AppCompatTextView tvExposure,
            @NonNull AppCompatImageView ivLabel1, @NonNull AppCompatImageView ivLabel2,
            @NonNull AppCompatImageView ivLabel3, @NonNull UidView uidView,
            @NonNull AppCompatTextView tvIntro,
            @NonNull RecyclerView recyclerView,
            @NonNull LinearLayoutCompat linearLayout,
            @NonNull AppCompatTextView textView4,
            @NonNull AppCompatImageView imageView7,
            @NonNull ConstraintLayout constraintLayout,
            @NonNull AppCompatImageView imageView16,
            @NonNull AppCompatImageView imageView15,
            @NonNull AppCompatImageView imageView4,
            @NonNull FrameLayout frameLayout,
            @NonNull AppCompatImageView imageView2,
            @NonNull AppCompatImageView imageView14,
            @NonNull AppCompatImageView imageView3,
            @NonNull AppCompatImageView imageView,
            @NonNull AppCompatImageView imageView5,
            @NonNull AppCompatTextView textView6,
            @NonNull AppCompatTextView textView7,
            @NonNull AppCompatTextView textView3,
            @NonNull AppCompatImageView imageView6,
            @NonNull AppCompatImageView imageView8,
            @NonNull AppCompatImageView imageView10,
            @NonNull AppCompatImageView imageView12,
            @NonNull AppCompatTextView textView2,
            @NonNull AppCompatTextView textView,
            @NonNull AppCompatTextView rankTagView,
            @NonNull LinearLayoutCompat linearLayout2,
            @NonNull AppCompatImageView imageView11,
            @NonNull AppCompatImageView imageView13,
            @NonNull AppCompatImageView imageView9) {
        // Each parameter is stored in the field of the same name; rootView becomes the value
        // getRoot returns.
        this.rootView = rootView;
        this.cl = cl;
        this.llBottom = llBottom;
        this.ivBack = ivBack;
        this.flTitle = flTitle;
        this.tvTips = tvTips;
        this.tvAddEq = tvAddEq;
        this.tvStart = tvStart;
        this.tvStop = tvStop;
        this.llAddMusic = llAddMusic;
        this.llAddEffect = llAddEffect;
        this.ivInstruction = ivInstruction;
        this.tvEffectValue = tvEffectValue;
        this.tvMusicValue = tvMusicValue;
        this.ivEffect = ivEffect;
        this.ivMusic = ivMusic;
        this.ivAvatar = ivAvatar;
        this.ivClose = ivClose;
        this.ivCrownUp = ivCrownUp;
        this.iv5 = iv5;
        this.ivWealthy = ivWealthy;
        this.ivConnect = ivConnect;
        this.llTrends = llTrends;
        this.rvTrends = rvTrends;
        this.tvTrendsTitle = tvTrendsTitle;
        this.tvContribution = tvContribution;
        this.tvName = tvName;
        this.tvExposure = tvExposure;
        this.ivLabel1 = ivLabel1;
        this.ivLabel2 = ivLabel2;
        this.ivLabel3 = ivLabel3;
        this.uidView = uidView;
        this.tvIntro = tvIntro;
        this.recyclerView = recyclerView;
        this.linearLayout = linearLayout;
        this.textView4 = textView4;
        this.imageView7 = imageView7;
        this.constraintLayout = constraintLayout;
        this.imageView16 = imageView16;
        this.imageView15 = imageView15;
        this.imageView4 = imageView4;
        this.frameLayout = frameLayout;
        this.imageView2 = imageView2;
        this.imageView14 = imageView14;
        this.imageView3 = imageView3;
        this.imageView = imageView;
        this.imageView5 = imageView5;
        this.textView6 = textView6;
        this.textView7 = textView7;
        this.textView3 = textView3;
        this.imageView6 = imageView6;
        this.imageView8 = imageView8;
        this.imageView10 = imageView10;
        this.imageView12 = imageView12;
        this.textView2 = textView2;
        this.textView = textView;
        this.rankTagView = rankTagView;
        this.linearLayout2 = linearLayout2;
        this.imageView11 = imageView11;
        this.imageView13 = imageView13;
        this.imageView9 = imageView9;
    }

    /**
     * Returns the same FrameLayout object that bind received, which after inflate is the freshly
     * inflated view and not the parent passed to inflate.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Builds a new view tree from dialog_audio_profile on every call, so each call yields a
     * separate binding with its own views. Passing attachToParent as true requires a non-null
     * parent, since addView is then invoked on it; with false, the parent, if any, only supplies
     * layout parameters.
     */
    @NonNull
    public static DialogAudioProfileBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false makes the inflater return the layout's own root rather
        // than the parent, while still giving it layout parameters generated by parent; bind needs
        // that root, since it casts it to FrameLayout and searches below it.
        View root = inflater.inflate(R.layout.dialog_audio_profile, parent, false);
        if (attachToParent) {
            // Attaching here, after inflation, means the returned root is the same object whether
            // or not it was added to parent.
            parent.addView(root);
        }
        // The new tree goes through the same checks as any root passed in from outside, so a
        // layout that no longer has a required id fails here at once instead of later at first
        // use.
        return bind(root);
    }

    /**
     * Accepts any view whose subtree holds all the required ids, such as one inflated elsewhere
     * from the same layout. findViewById also matches rootView itself, and when several views
     * share an id it returns the first one it meets in its depth-first search. A missing id gives
     * NullPointerException; a view of the wrong class under a known id, or a root that is not a
     * FrameLayout, gives ClassCastException.
     */
    @NonNull
    public static DialogAudioProfileBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by name.
        int id;
        // The labeled block lets every failed lookup jump to the same error code with break; id is
        // declared outside the block so that after the jump it still holds the id whose lookup
        // returned null.
        missingId: {
            // Example: if cl is found but llBottom is not, the break at the llBottom check leaves
            // id equal to R.id.llBottom, and the exception names that id, not cl.
            id = R.id.cl;
            // The generic findViewById result is cast to the declared local type on assignment, so
            // a view of another class under this id throws ClassCastException here rather than
            // returning null.
            ConstraintLayout cl = rootView.findViewById(id);
            if (cl == null) {
                break missingId;
            }

            id = R.id.llBottom;
            LinearLayoutCompat llBottom = rootView.findViewById(id);
            if (llBottom == null) {
                break missingId;
            }

            id = R.id.ivBack;
            AppCompatImageView ivBack = rootView.findViewById(id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.flTitle;
            FrameLayout flTitle = rootView.findViewById(id);
            if (flTitle == null) {
                break missingId;
            }

            id = R.id.tvTips;
            AppCompatTextView tvTips = rootView.findViewById(id);
            if (tvTips == null) {
                break missingId;
            }

            id = R.id.tvAddEq;
            AppCompatTextView tvAddEq = rootView.findViewById(id);
            if (tvAddEq == null) {
                break missingId;
            }

            id = R.id.tvStart;
            AppCompatImageView tvStart = rootView.findViewById(id);
            if (tvStart == null) {
                break missingId;
            }

            id = R.id.tvStop;
            AppCompatImageView tvStop = rootView.findViewById(id);
            if (tvStop == null) {
                break missingId;
            }

            id = R.id.llAddMusic;
            AppCompatImageView llAddMusic = rootView.findViewById(id);
            if (llAddMusic == null) {
                break missingId;
            }

            id = R.id.llAddEffect;
            AppCompatImageView llAddEffect = rootView.findViewById(id);
            if (llAddEffect == null) {
                break missingId;
            }

            id = R.id.ivInstruction;
            AppCompatImageView ivInstruction = rootView.findViewById(id);
            if (ivInstruction == null) {
                break missingId;
            }

            id = R.id.tvEffectValue;
            AppCompatTextView tvEffectValue = rootView.findViewById(id);
            if (tvEffectValue == null) {
                break missingId;
            }

            id = R.id.tvMusicValue;
            AppCompatTextView tvMusicValue = rootView.findViewById(id);
            if (tvMusicValue == null) {
                break missingId;
            }

            id = R.id.ivEffect;
            AppCompatImageView ivEffect = rootView.findViewById(id);
            if (ivEffect == null) {
                break missingId;
            }

            id = R.id.ivMusic;
            AppCompatImageView ivMusic = rootView.findViewById(id);
            if (ivMusic == null) {
                break missingId;
            }

            // Resource ids switch to snake_case from here on, iv_avatar for ivAvatar, so the field
            // name alone does not give the id to search for in the layout.
            id = R.id.iv_avatar;
            AvatarView2 ivAvatar = rootView.findViewById(id);
            if (ivAvatar == null) {
                break missingId;
            }

            id = R.id.iv_close;
            AppCompatImageView ivClose = rootView.findViewById(id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.iv_crown_up;
            AppCompatImageView ivCrownUp = rootView.findViewById(id);
            if (ivCrownUp == null) {
                break missingId;
            }

            // iv_5 binds to the field iv5; the id keeps its underscore while the field drops it.
            id = R.id.iv_5;
            AppCompatImageView iv5 = rootView.findViewById(id);
            if (iv5 == null) {
                break missingId;
            }

            id = R.id.iv_wealthy;
            AppCompatImageView ivWealthy = rootView.findViewById(id);
            if (ivWealthy == null) {
                break missingId;
            }

            id = R.id.iv_connect;
            AppCompatImageView ivConnect = rootView.findViewById(id);
            if (ivConnect == null) {
                break missingId;
            }

            id = R.id.ll_trends;
            LinearLayoutCompat llTrends = rootView.findViewById(id);
            if (llTrends == null) {
                break missingId;
            }

            id = R.id.rv_trends;
            RecyclerView rvTrends = rootView.findViewById(id);
            if (rvTrends == null) {
                break missingId;
            }

            id = R.id.tv_trends_title;
            AppCompatTextView tvTrendsTitle = rootView.findViewById(id);
            if (tvTrendsTitle == null) {
                break missingId;
            }

            id = R.id.tv_contribution;
            AppCompatTextView tvContribution = rootView.findViewById(id);
            if (tvContribution == null) {
                break missingId;
            }

            id = R.id.tv_name;
            AppCompatTextView tvName = rootView.findViewById(id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tv_exposure;
            AppCompatTextView tvExposure = rootView.findViewById(id);
            if (tvExposure == null) {
                break missingId;
            }

            id = R.id.iv_label_1;
            AppCompatImageView ivLabel1 = rootView.findViewById(id);
            if (ivLabel1 == null) {
                break missingId;
            }

            id = R.id.iv_label_2;
            AppCompatImageView ivLabel2 = rootView.findViewById(id);
            if (ivLabel2 == null) {
                break missingId;
            }

            id = R.id.iv_label_3;
            AppCompatImageView ivLabel3 = rootView.findViewById(id);
            if (ivLabel3 == null) {
                break missingId;
            }

            id = R.id.uid_view;
            UidView uidView = rootView.findViewById(id);
            if (uidView == null) {
                break missingId;
            }

            id = R.id.tv_intro;
            AppCompatTextView tvIntro = rootView.findViewById(id);
            if (tvIntro == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.linear_layout;
            LinearLayoutCompat linearLayout = rootView.findViewById(id);
            if (linearLayout == null) {
                break missingId;
            }

            id = R.id.text_view_4;
            AppCompatTextView textView4 = rootView.findViewById(id);
            if (textView4 == null) {
                break missingId;
            }

            id = R.id.image_view_7;
            AppCompatImageView imageView7 = rootView.findViewById(id);
            if (imageView7 == null) {
                break missingId;
            }

            id = R.id.constraint_layout;
            ConstraintLayout constraintLayout = rootView.findViewById(id);
            if (constraintLayout == null) {
                break missingId;
            }

            id = R.id.image_view_16;
            AppCompatImageView imageView16 = rootView.findViewById(id);
            if (imageView16 == null) {
                break missingId;
            }

            id = R.id.image_view_15;
            AppCompatImageView imageView15 = rootView.findViewById(id);
            if (imageView15 == null) {
                break missingId;
            }

            id = R.id.image_view_4;
            AppCompatImageView imageView4 = rootView.findViewById(id);
            if (imageView4 == null) {
                break missingId;
            }

            id = R.id.frame_layout;
            FrameLayout frameLayout = rootView.findViewById(id);
            if (frameLayout == null) {
                break missingId;
            }

            id = R.id.image_view_2;
            AppCompatImageView imageView2 = rootView.findViewById(id);
            if (imageView2 == null) {
                break missingId;
            }

            id = R.id.image_view_14;
            AppCompatImageView imageView14 = rootView.findViewById(id);
            if (imageView14 == null) {
                break missingId;
            }

            id = R.id.image_view_3;
            AppCompatImageView imageView3 = rootView.findViewById(id);
            if (imageView3 == null) {
                break missingId;
            }

            // Unlike its neighbours, this id is written in camelCase as R.id.imageView, so the
            // layout must declare it exactly that way for the lookup to find it.
            id = R.id.imageView;
            AppCompatImageView imageView = rootView.findViewById(id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.image_view_5;
            AppCompatImageView imageView5 = rootView.findViewById(id);
            if (imageView5 == null) {
                break missingId;
            }

            id = R.id.text_view_6;
            AppCompatTextView textView6 = rootView.findViewById(id);
            if (textView6 == null) {
                break missingId;
            }

            id = R.id.text_view_7;
            AppCompatTextView textView7 = rootView.findViewById(id);
            if (textView7 == null) {
                break missingId;
            }

            id = R.id.text_view_3;
            AppCompatTextView textView3 = rootView.findViewById(id);
            if (textView3 == null) {
                break missingId;
            }

            id = R.id.image_view_6;
            AppCompatImageView imageView6 = rootView.findViewById(id);
            if (imageView6 == null) {
                break missingId;
            }

            id = R.id.image_view_8;
            AppCompatImageView imageView8 = rootView.findViewById(id);
            if (imageView8 == null) {
                break missingId;
            }

            id = R.id.image_view_10;
            AppCompatImageView imageView10 = rootView.findViewById(id);
            if (imageView10 == null) {
                break missingId;
            }

            id = R.id.image_view_12;
            AppCompatImageView imageView12 = rootView.findViewById(id);
            if (imageView12 == null) {
                break missingId;
            }

            id = R.id.text_view_2;
            AppCompatTextView textView2 = rootView.findViewById(id);
            if (textView2 == null) {
                break missingId;
            }

            id = R.id.text_view;
            AppCompatTextView textView = rootView.findViewById(id);
            if (textView == null) {
                break missingId;
            }

            id = R.id.rank_tag_view;
            AppCompatTextView rankTagView = rootView.findViewById(id);
            if (rankTagView == null) {
                break missingId;
            }

            id = R.id.linear_layout_2;
            LinearLayoutCompat linearLayout2 = rootView.findViewById(id);
            if (linearLayout2 == null) {
                break missingId;
            }

            id = R.id.image_view_11;
            AppCompatImageView imageView11 = rootView.findViewById(id);
            if (imageView11 == null) {
                break missingId;
            }

            id = R.id.image_view_13;
            AppCompatImageView imageView13 = rootView.findViewById(id);
            if (imageView13 == null) {
                break missingId;
            }

            // This is the last required id; getting past this check means every child exists in
            // the subtree.
            id = R.id.image_view_9;
            AppCompatImageView imageView9 = rootView.findViewById(id);
            if (imageView9 == null) {
                break missingId;
            }

            // Reached only when every lookup above succeeded. The FrameLayout cast is the last
            // check made: a root of another class throws ClassCastException only now, after all
            // children were found, and that failure never goes through the missing-id message.
            return new DialogAudioProfileBinding((FrameLayout) rootView, cl, llBottom, ivBack,
                flTitle, tvTips, tvAddEq, tvStart, tvStop, llAddMusic, llAddEffect, ivInstruction,
                tvEffectValue, tvMusicValue, ivEffect, ivMusic, ivAvatar, ivClose, ivCrownUp, iv5,
                ivWealthy, ivConnect, llTrends, rvTrends, tvTrendsTitle, tvContribution, tvName,
                tvExposure, ivLabel1, ivLabel2, ivLabel3, uidView, tvIntro, recyclerView,
                linearLayout, textView4, imageView7, constraintLayout, imageView16, imageView15,
                imageView4, frameLayout, imageView2, imageView14, imageView3, imageView, imageView5,
                textView6, textView7, textView3, imageView6, imageView8, imageView10, imageView12,
                textView2, textView, rankTagView, linearLayout2, imageView11, imageView13,
                imageView9);
        }
        // Reached only through a break. getResourceName turns the numeric id into its full name,
        // of the form package:id/entry (for instance one ending in id/llBottom), which is readable
        // in logs where the bare number is not.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown as a NullPointerException carrying that name; no partial binding is returned, so
        // a caller never gets an object whose fields are only half set.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
