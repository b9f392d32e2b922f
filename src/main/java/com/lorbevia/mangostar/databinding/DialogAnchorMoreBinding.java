/*
 * Gives typed access to the dialog_anchor_more layout, whose root is a LinearLayoutCompat. The
 * layout holds labels, three icon/row/badge/value groups, a RecyclerView and a footer row. inflate
 * builds the tree and hands it to bind. bind requires all 21 child ids to resolve, in a fixed
 * order, before it calls the private constructor. The binding exposes eleven of those children as
 * public final fields, next to the root returned by getRoot.
 */
package com.lorbevia.mangostar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.R;

public final class DialogAnchorMoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatTextView firstLabel;

  @NonNull
  public final AppCompatTextView fourthLabel;

  @NonNull
  public final AppCompatTextView secondLabel;

  @NonNull
  public final AppCompatTextView thirdLabel;

  @NonNull
  public final LinearLayoutCompat firstRow;

  @NonNull
  public final LinearLayoutCompat secondRow;

  @NonNull
  public final LinearLayoutCompat thirdRow;

  @NonNull
  public final AppCompatImageView thirdBadge;

  @NonNull
  public final LinearLayoutCompat footerRow;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final AppCompatImageView lastIcon;

  /**
   * bind passes the 21 found views in exactly this parameter order. Many parameters share a type,
   * such as AppCompatTextView or AppCompatImageView, so two swapped arguments in bind would still
   * compile but would point fields at the wrong views.
   */
  private DialogAnchorMoreBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatTextView firstLabel, @NonNull AppCompatTextView secondLabel,
      @NonNull AppCompatTextView thirdLabel, @NonNull AppCompatTextView fourthLabel,
      @NonNull AppCompatImageView firstIcon, @NonNull LinearLayoutCompat firstRow,
      @NonNull AppCompatImageView firstBadge, @NonNull AppCompatTextView firstValue,
      @NonNull AppCompatImageView secondIcon, @NonNull LinearLayoutCompat secondRow,
      @NonNull AppCompatImageView secondBadge, @NonNull AppCompatTextView secondValue,
      @NonNull AppCompatImageView thirdIcon, @NonNull LinearLayoutCompat thirdRow,
      @NonNull AppCompatImageView thirdBadge, @NonNull AppCompatTextView lastValue,
      @NonNull RecyclerView listView, @NonNull AppCompatImageView footerIcon,
      @NonNull AppCompatTextView footerValue, @NonNull AppCompatImageView lastIcon,
      @NonNull LinearLayoutCompat footerRow) {
    this.rootView = rootView;
    this.firstLabel = firstLabel;
    this.secondLabel = secondLabel;
    this.thirdLabel = thirdLabel;
    this.fourthLabel = fourthLabel;
    this.firstRow = firstRow;
    this.secondRow = secondRow;
    this.thirdRow = thirdRow;
    this.thirdBadge = thirdBadge;
    this.listView = listView;
    this.lastIcon = lastIcon;
    this.footerRow = footerRow;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params from a container and is not attached anywhere;
   * the caller must place getRoot() itself.
   */
  @NonNull
  public static DialogAnchorMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAnchorMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is done separately below, so the root
    // is never added twice.
    View root = inflater.inflate(R.layout.dialog_anchor_more, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, and then a null parent throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAnchorMoreBinding bind(@NonNull View rootView) {
    // Every child view is required; the first one missing is reported by its resource name.
    int id;
    // The lookups run in the order written, and that order decides which view is reported when
    // several are missing. If both first_label and footer_row are absent, the first lookup breaks
    // out and the message names first_label.
    missingId: {
      id = R.id.first_label;
      AppCompatTextView firstLabel = rootView.findViewById(id);
      if (firstLabel == null) {
        break missingId;
      }

      id = R.id.second_label;
      AppCompatTextView secondLabel = rootView.findViewById(id);
      if (secondLabel == null) {
        break missingId;
      }

      id = R.id.third_label;
      AppCompatTextView thirdLabel = rootView.findViewById(id);
      if (thirdLabel == null) {
        break missingId;
      }

      id = R.id.fourth_label;
      AppCompatTextView fourthLabel = rootView.findViewById(id);
      if (fourthLabel == null) {
        break missingId;
      }

      // The icon, badge and value views found from here on are checked for presence and passed to
      // the constructor. They are not all kept as fields.
      id = R.id.first_icon;
      AppCompatImageView firstIcon = rootView.findViewById(id);
      if (firstIcon == null) {
        break missingId;
      }

      id = R.id.first_row;
      LinearLayoutCompat firstRow = rootView.findViewById(id);
      if (firstRow == null) {
        break missingId;
      }

      id = R.id.first_badge;
      AppCompatImageView firstBadge = rootView.findViewById(id);
      if (firstBadge == null) {
        break missingId;
      }

      id = R.id.first_value;
      AppCompatTextView firstValue = rootView.findViewById(id);
      if (firstValue == null) {
        break missingId;
      }

      id = R.id.second_icon;
      AppCompatImageView secondIcon = rootView.findViewById(id);
      if (secondIcon == null) {
        break missingId;
      }

      id = R.id.second_row;
      LinearLayoutCompat secondRow = rootView.findViewById(id);
      if (secondRow == null) {
        break missingId;
      }

      id = R.id.second_badge;
      AppCompatImageView secondBadge = rootView.findViewById(id);
      if (secondBadge == null) {
        break missingId;
      }

      id = R.id.second_value;
      AppCompatTextView secondValue = rootView.findViewById(id);
      if (secondValue == null) {
        break missingId;
      }

      id = R.id.third_icon;
      AppCompatImageView thirdIcon = rootView.findViewById(id);
      if (thirdIcon == null) {
        break missingId;
      }

      id = R.id.third_row;
      LinearLayoutCompat thirdRow = rootView.findViewById(id);
      if (thirdRow == null) {
        break missingId;
      }

      id = R.id.third_badge;
      AppCompatImageView thirdBadge = rootView.findViewById(id);
      if (thirdBadge == null) {
        break missingId;
      }

      id = R.id.last_value;
      AppCompatTextView lastValue = rootView.findViewById(id);
      if (lastValue == null) {
        break missingId;
      }

      // findViewById searches only this root and its descendants, so the list_view id can also
      // appear in other layouts without clashing.
      id = R.id.list_view;
      RecyclerView listView = rootView.findViewById(id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.footer_icon;
      AppCompatImageView footerIcon = rootView.findViewById(id);
      if (footerIcon == null) {
        break missingId;
      }

      id = R.id.footer_value;
      AppCompatTextView footerValue = rootView.findViewById(id);
      if (footerValue == null) {
        break missingId;
      }

      id = R.id.last_icon;
      AppCompatImageView lastIcon = rootView.findViewById(id);
      if (lastIcon == null) {
        break missingId;
      }

      id = R.id.footer_row;
      LinearLayoutCompat footerRow = rootView.findViewById(id);
      if (footerRow == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter list, not the field
      // declarations. The cast needs the root view to be a LinearLayoutCompat.
      return new DialogAnchorMoreBinding((LinearLayoutCompat) rootView, firstLabel, secondLabel,
          thirdLabel, fourthLabel, firstIcon, firstRow, firstBadge, firstValue, secondIcon,
          secondRow, secondBadge, secondValue, thirdIcon, thirdRow, thirdBadge, lastValue, listView,
          footerIcon, footerValue, lastIcon, footerRow);
    }
    // Reached only through a break. getResourceName turns the int id into a name such as
    // <package>:id/first_label so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
