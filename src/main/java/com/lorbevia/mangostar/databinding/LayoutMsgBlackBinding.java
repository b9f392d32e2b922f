/*
 * Gives typed access to a layout_msg_black view tree: a RelativeLayout and three text views under
 * a LinearLayout root. inflate creates the tree and defers to bind. bind resolves rl_root,
 * tv_text, tv_time and tv_warn in that order and throws on the first id it cannot find, so it
 * never returns a half-filled binding.
 */
package com.lorbevia.mangostar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.R;

/**
 * Binding for layout/layout_msg_black.xml: its LinearLayout root and every child view with an id.
 */
public final class LayoutMsgBlackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A child found under R.id.rl_root, separate from the LinearLayout that getRoot returns.
   */
  @NonNull
  public final RelativeLayout rlRoot;

  @NonNull
  public final AppCompatTextView tvText;

  @NonNull
  public final AppCompatTextView tvTime;

  @NonNull
  public final AppCompatTextView tvWarn;

  private LayoutMsgBlackBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout rlRoot,
      @NonNull AppCompatTextView tvText, @NonNull AppCompatTextView tvTime,
      @NonNull AppCompatTextView tvWarn) {
    this.rootView = rootView;
    this.rlRoot = rlRoot;
    this.tvText = tvText;
    this.tvTime = tvTime;
    this.tvWarn = tvWarn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMsgBlackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMsgBlackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the LinearLayout itself. parent, if given, only shapes its
    // LayoutParams, and the next lines do the attaching.
    View root = inflater.inflate(R.layout.layout_msg_black, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMsgBlackBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.rl_root;
      // If the id belongs to a view that is not a RelativeLayout, the implicit cast on assignment
      // throws ClassCastException instead of reaching the break.
      RelativeLayout rlRoot = rootView.findViewById(id);
      if (rlRoot == null) {
        break missingId;
      }

      id = R.id.tv_text;
      AppCompatTextView tvText = rootView.findViewById(id);
      if (tvText == null) {
        break missingId;
      }

      id = R.id.tv_time;
      AppCompatTextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_warn;
      AppCompatTextView tvWarn = rootView.findViewById(id);
      if (tvWarn == null) {
        break missingId;
      }

      // The root cast is the last check, so a non-LinearLayout root throws ClassCastException only
      // after all four children were found.
      return new LayoutMsgBlackBinding((LinearLayout) rootView, rlRoot, tvText, tvTime, tvWarn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
