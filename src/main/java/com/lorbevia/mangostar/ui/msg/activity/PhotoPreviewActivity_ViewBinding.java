package com.lorbevia.mangostar.ui.msg.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.luck.picture.lib.photoview.PhotoView;
import com.lorbevia.mangostar.R;

/**
 * Binds the PhotoView field to R.id.pv_photo and throws if the layout lacks it. unbind clears the
 * field and throws if it is called a second time.
 */
public class PhotoPreviewActivity_ViewBinding implements Unbinder {
  private PhotoPreviewActivity target;

  @UiThread
  public PhotoPreviewActivity_ViewBinding(PhotoPreviewActivity target, View source) {
    this.target = target;

    target.mPhotoPv = Utils.findRequiredViewAsType(source, R.id.pv_photo, "field 'mPhotoPv'", PhotoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoPreviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhotoPv = null;
  }
}
