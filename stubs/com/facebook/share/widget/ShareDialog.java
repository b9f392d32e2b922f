// Stand-in for the Facebook SDK's com.facebook.share.widget.ShareDialog. There is no Facebook app
// or web dialog here: show() opens the system share sheet (ACTION_SEND) with the link, or with the
// first photo that has an image Uri. A photo given only as a Bitmap cannot go into an intent, so
// such content opens nothing. No network.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

public class ShareDialog {

    public static void show(Activity activity, ShareContent content) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (content instanceof ShareLinkContent) {
            ShareLinkContent link = (ShareLinkContent) content;
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT,
                    link.getContentUrl() == null ? "" : link.getContentUrl().toString());
        } else if (content instanceof SharePhotoContent) {
            SharePhoto photo = null;
            for (SharePhoto p : ((SharePhotoContent) content).getPhotos()) {
                if (p.getImageUrl() != null) {
                    photo = p;
                    break;
                }
            }
            if (photo == null) {
                return;
            }
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, photo.getImageUrl());
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            return;
        }
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
