/*
 * Wraps the dialog_music_control layout: a LinearLayout holding playback text items, buttons, a
 * progress seek bar and a volume group made of a button, an icon, the app's own layout class and a
 * second seek bar. inflate builds the view tree and passes it to bind, which resolves all eighteen
 * children by id in a fixed order and stores them in final public fields. A layout missing any of
 * those ids makes bind throw instead of returning a partly filled holder, so every field of a
 * built instance refers to a real view.
 */
package com.lorbevia.mangostar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.ui.widget.VolumeLinearLayoutCompat;

/**
 * Binding for layout/dialog_music_control.xml: its LinearLayout root and every child view with an
 * id.
 */
public final class DialogMusicControlBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot, whose return type is narrowed from View to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The six audio-prefixed text views and the similarly named buttons, such as audioMusicNext and
   * nextButton, come from different ids and are therefore different views.
   */
  @NonNull
  public final AppCompatTextView audioCancel;

  @NonNull
  public final AppCompatTextView audioMusicNext;

  @NonNull
  public final AppCompatTextView audioMusicPause;

  @NonNull
  public final AppCompatTextView audioMusicPrevious;

  @NonNull
  public final AppCompatTextView audioNowPlaying;

  @NonNull
  public final AppCompatTextView audioStopPlaying;

  @NonNull
  public final AppCompatButton closeButton;

  @NonNull
  public final AppCompatButton nextButton;

  @NonNull
  public final AppCompatButton nowPlayingButton;

  @NonNull
  public final AppCompatButton playPauseButton;

  @NonNull
  public final AppCompatButton previousButton;

  /**
   * One of two seek bars in this layout; this one comes from progress_seek_bar, and volumeSeekBar
   * comes from volume_seek_bar.
   */
  @NonNull
  public final AppCompatSeekBar progressSeekBar;

  @NonNull
  public final AppCompatButton stopPlayingButton;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatButton volumeButton;

  @NonNull
  public final AppCompatImageView volumeIcon;

  /**
   * Typed as the app's VolumeLinearLayoutCompat, so the view with id volume_layout must be that
   * class or a subclass; otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final VolumeLinearLayoutCompat volumeLayout;

  @NonNull
  public final AppCompatSeekBar volumeSeekBar;

  /**
   * Private, so the only way to get an instance is bind, after every lookup has returned non-null.
   */
  private DialogMusicControlBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView audioCancel, @NonNull AppCompatTextView audioMusicNext,
      @NonNull AppCompatTextView audioMusicPause, @NonNull AppCompatTextView audioMusicPrevious,
      @NonNull AppCompatTextView audioNowPlaying, @NonNull AppCompatTextView audioStopPlaying,
      @NonNull AppCompatButton closeButton, @NonNull AppCompatButton nextButton,
      @NonNull AppCompatButton nowPlayingButton, @NonNull AppCompatButton playPauseButton,
      @NonNull AppCompatButton previousButton, @NonNull AppCompatSeekBar progressSeekBar,
      @NonNull AppCompatButton stopPlayingButton, @NonNull AppCompatTextView titleText,
      @NonNull AppCompatButton volumeButton, @NonNull AppCompatImageView volumeIcon,
      @NonNull VolumeLinearLayoutCompat volumeLayout, @NonNull AppCompatSeekBar volumeSeekBar) {
    this.rootView = rootView;
    this.audioCancel = audioCancel;
    this.audioMusicNext = audioMusicNext;
    this.audioMusicPause = audioMusicPause;
    this.audioMusicPrevious = audioMusicPrevious;
    this.audioNowPlaying = audioNowPlaying;
    this.audioStopPlaying = audioStopPlaying;
    this.closeButton = closeButton;
    this.nextButton = nextButton;
    this.nowPlayingButton = nowPlayingButton;
    this.playPauseButton = playPauseButton;
    this.previousButton = previousButton;
    this.progressSeekBar = progressSeekBar;
    this.stopPlayingButton = stopPlayingButton;
    this.titleText = titleText;
    this.volumeButton = volumeButton;
    this.volumeIcon = volumeIcon;
    this.volumeLayout = volumeLayout;
    this.volumeSeekBar = volumeSeekBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMusicControlBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout parameters from, so the root's
    // own layout_width and layout_height attributes are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMusicControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so that the call returns the inflated root; asking the inflater
    // to attach would make it return the parent instead.
    View root = inflater.inflate(R.layout.dialog_music_control, parent, false);
    // A null parent together with a true flag throws a NullPointerException on this call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMusicControlBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // The labeled block works as an early exit. Any null lookup breaks out to the throw below,
    // with id still holding the id that failed. Reaching the end of the block means all eighteen
    // lookups succeeded. For example, if volume_icon were absent, the first fifteen lookups would
    // succeed, id would be left at R.id.volume_icon, and the message would name that id.
    missingId: {
      id = R.id.audio_cancel;
      AppCompatTextView audioCancel = rootView.findViewById(id);
      if (audioCancel == null) {
        break missingId;
      }

      id = R.id.audio_music_next;
      AppCompatTextView audioMusicNext = rootView.findViewById(id);
      if (audioMusicNext == null) {
        break missingId;
      }

      id = R.id.audio_music_pause;
      AppCompatTextView audioMusicPause = rootView.findViewById(id);
      if (audioMusicPause == null) {
        break missingId;
      }

      id = R.id.audio_music_previous;
      AppCompatTextView audioMusicPrevious = rootView.findViewById(id);
      if (audioMusicPrevious == null) {
        break missingId;
      }

      id = R.id.audio_now_playing;
      AppCompatTextView audioNowPlaying = rootView.findViewById(id);
      if (audioNowPlaying == null) {
        break missingId;
      }

      id = R.id.audio_stop_playing;
      AppCompatTextView audioStopPlaying = rootView.findViewById(id);
      if (audioStopPlaying == null) {
        break missingId;
      }

      id = R.id.close_button;
      AppCompatButton closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.next_button;
      AppCompatButton nextButton = rootView.findViewById(id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.now_playing_button;
      AppCompatButton nowPlayingButton = rootView.findViewById(id);
      if (nowPlayingButton == null) {
        break missingId;
      }

      id = R.id.play_pause_button;
      AppCompatButton playPauseButton = rootView.findViewById(id);
      if (playPauseButton == null) {
        break missingId;
      }

      id = R.id.previous_button;
      AppCompatButton previousButton = rootView.findViewById(id);
      if (previousButton == null) {
        break missingId;
      }

      id = R.id.progress_seek_bar;
      AppCompatSeekBar progressSeekBar = rootView.findViewById(id);
      if (progressSeekBar == null) {
        break missingId;
      }

      id = R.id.stop_playing_button;
      AppCompatButton stopPlayingButton = rootView.findViewById(id);
      if (stopPlayingButton == null) {
        break missingId;
      }

      id = R.id.title_text;
      AppCompatTextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.volume_button;
      AppCompatButton volumeButton = rootView.findViewById(id);
      if (volumeButton == null) {
        break missingId;
      }

      id = R.id.volume_icon;
      AppCompatImageView volumeIcon = rootView.findViewById(id);
      if (volumeIcon == null) {
        break missingId;
      }

      id = R.id.volume_layout;
      VolumeLinearLayoutCompat volumeLayout = rootView.findViewById(id);
      if (volumeLayout == null) {
        break missingId;
      }

      id = R.id.volume_seek_bar;
      AppCompatSeekBar volumeSeekBar = rootView.findViewById(id);
      if (volumeSeekBar == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a LinearLayout; a different root type throws
      // ClassCastException.
      return new DialogMusicControlBinding((LinearLayout) rootView, audioCancel, audioMusicNext,
          audioMusicPause, audioMusicPrevious, audioNowPlaying, audioStopPlaying, closeButton,
          nextButton, nowPlayingButton, playPauseButton, previousButton, progressSeekBar,
          stopPlayingButton, titleText, volumeButton, volumeIcon, volumeLayout, volumeSeekBar);
    }
    // getResourceName returns the full package:type/entry form, so the message identifies both the
    // id and the package that owns it.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers that handle a bad layout must catch NullPointerException, because bind reports a
    // missing view with that exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
