/*
 * Gives typed access to the dialog_audio_revenue_ratio view tree. inflate builds the tree and
 * hands its root to bind, which looks up each child by id and only then calls the private
 * constructor; the constructor stores the references for getRoot and the public fields.
 */
package com.lorbevia.mangostar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.R;

/**
 * Binds dialog_audio_revenue_ratio, whose root must be a LinearLayoutCompat. Five child views are
 * exposed as fields.
 */
public final class DialogAudioRevenueRatioBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatTextView tvBtn;

  @NonNull
  public final AppCompatTextView tvDesc1;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final AppCompatTextView tvDesc;

  @NonNull
  public final AppCompatTextView tv;

  private DialogAudioRevenueRatioBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatTextView tvBtn, @NonNull AppCompatTextView tvDesc1,
      @NonNull RecyclerView rv, @NonNull AppCompatTextView tvDesc,
      @NonNull AppCompatTextView tv) {
    this.rootView = rootView;
    this.tvBtn = tvBtn;
    this.tvDesc1 = tvDesc1;
    this.rv = rv;
    this.tvDesc = tvDesc;
    this.tv = tv;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAudioRevenueRatioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own root for bind to cast, and parent
    // only supplies layout parameters; passing attachToParent as true needs a non-null parent for
    // addView.
    View root = inflater.inflate(R.layout.dialog_audio_revenue_ratio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAudioRevenueRatioBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // id is kept outside the labeled block so a break leaves it holding the id that failed; for
    // example, it holds R.id.rv when tv_btn and tv_desc1 exist but rv does not.
    missingId: {
      id = R.id.tv_btn;
      AppCompatTextView tvBtn = rootView.findViewById(id);
      if (tvBtn == null) {
        break missingId;
      }

      id = R.id.tv_desc1;
      AppCompatTextView tvDesc1 = rootView.findViewById(id);
      if (tvDesc1 == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = rootView.findViewById(id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      AppCompatTextView tvDesc = rootView.findViewById(id);
      if (tvDesc == null) {
        break missingId;
      }

      // R.id.tv must resolve to an AppCompatTextView; a view of another class under it throws
      // ClassCastException at this assignment.
      id = R.id.tv;
      AppCompatTextView tv = rootView.findViewById(id);
      if (tv == null) {
        break missingId;
      }

      // The root cast comes last, so a root that is not a LinearLayoutCompat fails with
      // ClassCastException only after all children were found.
      return new DialogAudioRevenueRatioBinding((LinearLayoutCompat) rootView, tvBtn, tvDesc1, rv,
          tvDesc, tv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
