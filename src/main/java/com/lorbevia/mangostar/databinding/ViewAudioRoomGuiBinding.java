/*
 * Holds typed references to nine child views of the view_audio_room_gui layout: three images and
 * six texts. inflate adds the layout's views straight into a caller-supplied parent and then binds
 * against that parent, so the parent doubles as the binding's root. bind can instead be pointed at
 * any existing tree that contains the ids. The private constructor sets the final fields once,
 * after all lookups succeed.
 */
package com.lorbevia.mangostar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.R;

public final class ViewAudioRoomGuiBinding implements ViewBinding {
  /**
   * Whatever view bind was given; after inflate this is the parent container, not a view created
   * from the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView image1;

  @NonNull
  public final AppCompatTextView text1;

  @NonNull
  public final AppCompatTextView text2;

  @NonNull
  public final AppCompatImageView image2;

  @NonNull
  public final AppCompatTextView text3;

  @NonNull
  public final AppCompatTextView text4;

  @NonNull
  public final AppCompatImageView image3;

  @NonNull
  public final AppCompatTextView text5;

  @NonNull
  public final AppCompatTextView text6;

  private ViewAudioRoomGuiBinding(@NonNull View rootView, @NonNull AppCompatImageView image1,
      @NonNull AppCompatTextView text1, @NonNull AppCompatTextView text2,
      @NonNull AppCompatImageView image2, @NonNull AppCompatTextView text3,
      @NonNull AppCompatTextView text4, @NonNull AppCompatImageView image3,
      @NonNull AppCompatTextView text5, @NonNull AppCompatTextView text6) {
    this.rootView = rootView;
    this.image1 = image1;
    this.text1 = text1;
    this.text2 = text2;
    this.image2 = image2;
    this.text3 = text3;
    this.text4 = text4;
    this.image3 = image3;
    this.text5 = text5;
    this.text6 = text6;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Inflates into parent with attachment, since LayoutInflater.inflate(int, ViewGroup) attaches
   * when the root is non-null, then binds against parent so the lookups search everything parent
   * holds. The explicit null check turns a missing parent into an immediate NullPointerException
   * with the message parent. Calling this twice on the same parent adds a second copy, and bind
   * then picks up whichever copy findViewById finds first.
   */
  @NonNull
  public static ViewAudioRoomGuiBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_audio_room_gui, parent);
    return bind(parent);
  }

  /**
   * Looks ids up in field order, image1 through text6. It does not cast rootView, so a root of any
   * View subclass is accepted.
   */
  @NonNull
  public static ViewAudioRoomGuiBinding bind(@NonNull View rootView) {
    // Looks up each required child; breaks out with the id of the first one that is missing.
    int id;
    missingId: {
      id = R.id.view_audio_room_gui_image1;
      AppCompatImageView image1 = rootView.findViewById(id);
      if (image1 == null) {
        break missingId;
      }

      id = R.id.view_audio_room_gui_text1;
      AppCompatTextView text1 = rootView.findViewById(id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.view_audio_room_gui_text2;
      AppCompatTextView text2 = rootView.findViewById(id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.view_audio_room_gui_image2;
      AppCompatImageView image2 = rootView.findViewById(id);
      if (image2 == null) {
        break missingId;
      }

      id = R.id.view_audio_room_gui_text3;
      AppCompatTextView text3 = rootView.findViewById(id);
      if (text3 == null) {
        break missingId;
      }

      id = R.id.view_audio_room_gui_text4;
      AppCompatTextView text4 = rootView.findViewById(id);
      if (text4 == null) {
        break missingId;
      }

      id = R.id.view_audio_room_gui_image3;
      AppCompatImageView image3 = rootView.findViewById(id);
      if (image3 == null) {
        break missingId;
      }

      id = R.id.view_audio_room_gui_text5;
      AppCompatTextView text5 = rootView.findViewById(id);
      if (text5 == null) {
        break missingId;
      }

      id = R.id.view_audio_room_gui_text6;
      AppCompatTextView text6 = rootView.findViewById(id);
      if (text6 == null) {
        break missingId;
      }

      return new ViewAudioRoomGuiBinding(rootView, image1, text1, text2, image2, text3, text4,
          image3, text5, text6);
    }
    // Converts the failing id to its resource name for the message, for example one ending in
    // id/view_audio_room_gui_text4 when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
