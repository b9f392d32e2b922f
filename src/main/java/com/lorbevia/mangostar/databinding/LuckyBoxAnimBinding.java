/*
 * Wraps a lucky_box_anim view tree, giving typed access to two image views, a text view and a
 * LinearLayoutCompat container. inflate builds the tree and delegates to bind. bind resolves
 * avatar_view, box_view, content_text and content_view in that order and throws on the first
 * missing id, so a returned binding has all four fields.
 */
package com.lorbevia.mangostar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.R;

/**
 * Binding for layout/lucky_box_anim.xml: its LinearLayout root and every child view with an id.
 */
public final class LuckyBoxAnimBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed AppCompatImageView here, while ItemUserContributionBinding types the same
   * R.id.avatar_view as AvatarView2. Each cast holds only within its own layout.
   */
  @NonNull
  public final AppCompatImageView avatarView;

  @NonNull
  public final AppCompatImageView boxView;

  @NonNull
  public final AppCompatTextView contentText;

  @NonNull
  public final LinearLayoutCompat contentView;

  private LuckyBoxAnimBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView avatarView, @NonNull AppCompatImageView boxView,
      @NonNull AppCompatTextView contentText, @NonNull LinearLayoutCompat contentView) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.boxView = boxView;
    this.contentText = contentText;
    this.contentView = contentView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LuckyBoxAnimBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LuckyBoxAnimBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value as the layout root for bind. The manual addView then attaches
    // it and needs a non-null parent.
    View root = inflater.inflate(R.layout.lucky_box_anim, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LuckyBoxAnimBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.avatar_view;
      AppCompatImageView avatarView = rootView.findViewById(id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.box_view;
      AppCompatImageView boxView = rootView.findViewById(id);
      if (boxView == null) {
        break missingId;
      }

      id = R.id.content_text;
      AppCompatTextView contentText = rootView.findViewById(id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.content_view;
      // A view with this id but of another class throws ClassCastException on assignment instead
      // of breaking out.
      LinearLayoutCompat contentView = rootView.findViewById(id);
      if (contentView == null) {
        break missingId;
      }

      return new LuckyBoxAnimBinding((LinearLayout) rootView, avatarView, boxView, contentText,
          contentView);
    }
    // For example, with box_view absent, avatar_view passes, id becomes R.id.box_view, and the
    // message names that full resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
