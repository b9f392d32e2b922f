/*
 * Binds the eleven id'd views of a party_pk_board merge layout: three buttons, a countdown, a
 * PartyPkProgressBar, and level, level-icon and score views for a left and a right side. A merge
 * layout has no root of its own, so inflate adds its children directly into the given parent and
 * then binds that parent, making the caller's container the root. bind looks the ids up in a fixed
 * order and throws naming the first one absent. It does not cast the root, so any View is
 * accepted.
 */
package com.lorbevia.mangostar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.ui.widget.PartyPkProgressBar;

/**
 * Binding for layout/party_pk_board.xml, a merge layout inflated straight into its parent, which
 * becomes the root.
 */
public final class PartyPkBoardBinding implements ViewBinding {
  /**
   * The container passed to inflate or bind, not a view from the layout itself, so getRoot returns
   * the caller's parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatButton cancelButton;

  @NonNull
  public final AppCompatButton confirmButton;

  @NonNull
  public final AppCompatTextView countdown;

  @NonNull
  public final AppCompatTextView leftLevel;

  @NonNull
  public final AppCompatImageView leftLevelIcon;

  @NonNull
  public final AppCompatTextView leftScore;

  /**
   * Typed PartyPkProgressBar, so a view of another class under this id fails in bind with
   * ClassCastException.
   */
  @NonNull
  public final PartyPkProgressBar progressBar;

  @NonNull
  public final AppCompatTextView rightLevel;

  @NonNull
  public final AppCompatImageView rightLevelIcon;

  @NonNull
  public final AppCompatTextView rightScore;

  @NonNull
  public final AppCompatButton startButton;

  private PartyPkBoardBinding(@NonNull View rootView, @NonNull AppCompatButton cancelButton,
      @NonNull AppCompatButton confirmButton, @NonNull AppCompatTextView countdown,
      @NonNull AppCompatTextView leftLevel, @NonNull AppCompatImageView leftLevelIcon,
      @NonNull AppCompatTextView leftScore, @NonNull PartyPkProgressBar progressBar,
      @NonNull AppCompatTextView rightLevel, @NonNull AppCompatImageView rightLevelIcon,
      @NonNull AppCompatTextView rightScore, @NonNull AppCompatButton startButton) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.countdown = countdown;
    this.leftLevel = leftLevel;
    this.leftLevelIcon = leftLevelIcon;
    this.leftScore = leftScore;
    this.progressBar = progressBar;
    this.rightLevel = rightLevel;
    this.rightLevelIcon = rightLevelIcon;
    this.rightScore = rightScore;
    this.startButton = startButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Inflates the layout straight into parent, which becomes the root. parent has no
   * nullness annotation because callers pass findViewById(android.R.id.content), which
   * the framework marks nullable; a null parent still fails here.
   */
  @NonNull
  public static PartyPkBoardBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent) {
    // Checked before inflating, since a merge layout cannot be inflated without a parent to
    // receive its children.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Given a non-null root, the two-argument inflate attaches to it, which a merge layout
    // requires. Its return value is parent itself, so it is not kept.
    inflater.inflate(R.layout.party_pk_board, parent);
    // bind searches all of parent, not just the added children. A view already in parent with one
    // of these ids, or a second inflate into the same parent, can be returned instead of the new
    // view.
    return bind(parent);
  }

  @NonNull
  public static PartyPkBoardBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.cancel_button;
      // Lookups run in alphabetical order of id, starting with cancel_button. That order decides
      // which id the exception names when several are missing.
      AppCompatButton cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      AppCompatButton confirmButton = rootView.findViewById(id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.countdown;
      AppCompatTextView countdown = rootView.findViewById(id);
      if (countdown == null) {
        break missingId;
      }

      id = R.id.left_level;
      AppCompatTextView leftLevel = rootView.findViewById(id);
      if (leftLevel == null) {
        break missingId;
      }

      id = R.id.left_level_icon;
      AppCompatImageView leftLevelIcon = rootView.findViewById(id);
      if (leftLevelIcon == null) {
        break missingId;
      }

      id = R.id.left_score;
      AppCompatTextView leftScore = rootView.findViewById(id);
      if (leftScore == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      PartyPkProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.right_level;
      AppCompatTextView rightLevel = rootView.findViewById(id);
      if (rightLevel == null) {
        break missingId;
      }

      id = R.id.right_level_icon;
      AppCompatImageView rightLevelIcon = rootView.findViewById(id);
      if (rightLevelIcon == null) {
        break missingId;
      }

      id = R.id.right_score;
      AppCompatTextView rightScore = rootView.findViewById(id);
      if (rightScore == null) {
        break missingId;
      }

      id = R.id.start_button;
      AppCompatButton startButton = rootView.findViewById(id);
      if (startButton == null) {
        break missingId;
      }

      // rootView is kept as a plain View, unlike the LinearLayout-rooted bindings, so no cast can
      // fail once all eleven lookups pass.
      return new PartyPkBoardBinding(rootView, cancelButton, confirmButton, countdown, leftLevel,
          leftLevelIcon, leftScore, progressBar, rightLevel, rightLevelIcon, rightScore,
          startButton);
    }
    // For example, with cancel_button present but confirm_button absent, the second lookup breaks
    // out and the message names R.id.confirm_button by its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
