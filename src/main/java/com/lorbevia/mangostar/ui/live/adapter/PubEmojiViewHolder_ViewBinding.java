/*
 * Fills the five view fields of a PubEmojiViewHolder by ID, and clears them on unbind. Each lookup
 * is required: a missing ID or a view of the wrong type makes ButterKnife throw, naming the field
 * in the quoted description. The binding keeps its target only until unbind, and a second unbind
 * throws.
 */
package com.lorbevia.mangostar.ui.live.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorbevia.mangostar.R;
import com.opensource.svgaplayer.SVGAImageView;
import com.lorbevia.mangostar.ui.widget.InterceptConstraintLayout;
import com.lorbevia.mangostar.ui.widget.PubTextView;

public class PubEmojiViewHolder_ViewBinding implements Unbinder {
  private PubEmojiViewHolder target;

  @UiThread
  public PubEmojiViewHolder_ViewBinding(PubEmojiViewHolder target, View source) {
    // The target is kept so unbind can later null the same holder's fields.
    this.target = target;

    // findRequiredViewAsType fails if R.id.emoji_cl is absent or is not an
    // InterceptConstraintLayout, so the layout must match these types.
    target.emojiCl = Utils.findRequiredViewAsType(source, R.id.emoji_cl, "field 'emojiCl'", InterceptConstraintLayout.class);
    target.textTv = Utils.findRequiredViewAsType(source, R.id.pub_emoji_view_holder_text_tv, "field 'textTv'", PubTextView.class);
    target.emojiSiv = Utils.findRequiredViewAsType(source, R.id.emoji_siv, "field 'emojiSiv'", SVGAImageView.class);
    target.resultIv = Utils.findRequiredViewAsType(source, R.id.result_iv, "field 'resultIv'", AppCompatImageView.class);
    target.coverIv = Utils.findRequiredViewAsType(source, R.id.cover_iv, "field 'coverIv'", AppCompatImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PubEmojiViewHolder target = this.target;
    // A repeated call finds target already null and throws, so unbind may run only once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the binding no longer holds the
    // holder.
    this.target = null;

    // Nulling each field releases the views held by the holder. Any later use of them in the
    // holder fails.
    target.emojiCl = null;
    target.textTv = null;
    target.emojiSiv = null;
    target.resultIv = null;
    target.coverIv = null;
  }
}
