/*
 * Binds rows of recommended anchors shown after a live ends: cover, live title, user name, an SVGA
 * "playing" animation and a play icon. One SVGAParser, created on first need, is shared by all
 * rows. Each SVGAImageView's tag holds the asset path it was last asked to show. The tag lets a
 * recycled holder skip reparsing the same asset, and lets an old parse result tell that its row
 * now wants something else.
 */
package com.lorbevia.mangostar.ui.live.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorbevia.mangostar.R;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.lorbevia.mangostar.data.model.Anchor;
import com.lorbevia.mangostar.data.model.Live;
import com.lorbevia.mangostar.data.model.UserBase;
import com.lorbevia.mangostar.util.ImageLoadHelper;

public class LiveFinishRecommendHostAdapter extends BaseQuickAdapter<Anchor, BaseViewHolder> {

  /**
   * Created lazily in convert from mContext and reused for every later decode.
   */
  private SVGAParser svgaParser;

  public LiveFinishRecommendHostAdapter() {
    super(R.layout.item_live_finish_recommend_host);
  }

  @Override
  protected void convert(@NonNull BaseViewHolder helper, Anchor item) {
    TextView nameView = (AppCompatTextView) helper.getView(R.id.rec_host_name_label);
    SVGAImageView playSvg = helper.getView(R.id.rec_host_play_svga);
    AppCompatImageView playIcon = helper.getView(R.id.rec_host_play_icon);

    Live live = item.getLive();
    // With no live session the title and tag are cleared and both playback views are hidden.
    // Clearing the tag means the next bind with a live session always parses again.
    if (live == null) {
      nameView.setText(null);
      playSvg.setTag(null);
      playSvg.setVisibility(View.GONE);
      playSvg.startAnimation();
      playIcon.setVisibility(View.GONE);
    } else {
      nameView.setText(live.getTitle());
      ImageLoadHelper.Companion.getInstance().loadCover(mContext, live.getCover(),
          (ImageView) helper.getView(R.id.rec_host_avatar));
      if (svgaParser == null) {
        svgaParser = new SVGAParser(mContext);
      }

      // Party sessions use the party asset, and every other session uses the living asset.
      String filePath = "svga/living.svga";
      if (live.isParty()) {
        filePath = "svga/party.svga";
      }
      // The path is copied into a final local so the async callback can compare it against the tag
      // later.
      final String requestedPath = filePath;

      // A holder that already has a drawable of the same asset skips parsing. Any other holder
      // parses the asset. The icon is picked for every row.
      if (playSvg.getDrawable() != null && filePath.equals(playSvg.getTag())) {
        playSvg.setVisibility(View.VISIBLE);
        playSvg.startAnimation();
      } else {
        // The tag is set before the async decode starts, so a later bind of this holder overwrites
        // it first.
        playSvg.setTag(filePath);
        svgaParser.decodeFromAssets(filePath, new SVGAParser.ParseCompletion() {
          @Override
          public void onComplete(@NonNull SVGAVideoEntity videoItem) {
            // The result is applied only if the tag still equals the path this request asked for.
            // A holder rebound in the meantime to the other asset, or to no live session, ignores
            // the late result.
            if (playSvg != null && requestedPath.equals(playSvg.getTag())) {
              SVGADrawable drawable = new SVGADrawable(videoItem);
              playSvg.setVisibility(View.VISIBLE);
              playSvg.setImageDrawable(drawable);
              playSvg.startAnimation();
            }
          }

          @Override
          public void onError() {

          }
        });
      }
      if (live.isParty()) {
        playIcon.setImageResource(R.drawable.ic_play_party);
      } else {
        playIcon.setImageResource(R.drawable.ic_play_live);
      }
      // The play icon shows only while the session is in a PK, whichever image was chosen.
      playIcon.setVisibility(live.inPk() ? View.VISIBLE : View.GONE);
    }

    UserBase user = item.getUserBase();
    // The name is set only when a user is present.
    if (user != null) {
      helper.setText(R.id.rec_host_name, user.getName());
    }
  }
}
