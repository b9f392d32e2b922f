/*
 * Shares content to several messaging and social apps, each share method taking an activity and a
 * ShareInfo. Image shares go through prepareShareImage. It first reuses a saved watermarked image
 * named after the MD5 of the image URL. If none exists, it downloads the image, stamps the logo
 * and user ID on it on a pool thread, saves it to shared media and reports back on the main thread
 * through ShareCallback. Most outcomes are then passed to notifyShareStatus, which informs a
 * hosting web page or reports success through the TaskViewModel.
 */
package com.lorbevia.mangostar.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.lifecycle.ViewModelProviders;

import com.en.download.DownloadListener;
import com.en.download.downloader.DownloadTask;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;
import com.lorbevia.mangostar.MangoStarApplication;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.ShareInfo;
import com.lorbevia.mangostar.paths.CachePaths;
import com.lorbevia.mangostar.ui.live.activity.LivePlayActivity2;
import com.lorbevia.mangostar.ui.webview.WebViewActivity;
import com.lorbevia.mangostar.vm.TaskViewModel;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class ShareHelper {

    /**
     * Receives the result of prepareShareImage: onImageReady gets both a file path and a content
     * Uri for the same saved image, and onError gets a localized message.
     */
    public interface ShareCallback {
        void onImageReady(String filePath, Uri uri);
        void onError(String msg);
    }

    /**
     * Returns a new ARGB_8888 copy of photo, with the share logo drawn at (5dp, 5dp) and the
     * formatted user ID drawn below it; the source bitmap itself is not drawn on.
     */
    private static Bitmap drawWatermark(Bitmap photo, ShareInfo shareInfo) {
        Bitmap icon = Bitmap.createBitmap(photo.getWidth(), photo.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(icon);
        canvas.drawBitmap(photo, 0, 0, null);
        Bitmap logo = BitmapFactory.decodeResource(MangoStarApplication.getInstance().getResources(), R.drawable.ic_logo_share);
        canvas.drawBitmap(logo,
                DensityUtils.dpToPx(5), DensityUtils.dpToPx(5), null);
        String ID = String.format(Locale.ENGLISH, MangoStarApplication.getInstance().getString(R.string.share_id), shareInfo.getUid());
        Paint photoPaint = new Paint();
        photoPaint.setColor(Color.WHITE);
        photoPaint.setShadowLayer(1, 1, 1, Color.BLACK);
        photoPaint.setTextSize(DensityUtils.spToPx(10));
        photoPaint.setTextAlign(Paint.Align.LEFT);
        photoPaint.setAntiAlias(true);
        photoPaint.setFakeBoldText(true);
        Rect rectF = new Rect();
        photoPaint.getTextBounds(ID, 0, ID.length(),
                rectF);

        // The text baseline sits below the logo by the text's bound height. Example: if 5dp is 15
        // px, the logo is 60 px tall and the text bounds are 27 px high, the ID is drawn with its
        // baseline at y = 102.
        int center = DensityUtils.dpToPx(5) + logo.getHeight() + rectF.height();

        canvas.drawText(ID, DensityUtils.dpToPx(5), center, photoPaint);
        canvas.save();
        canvas.restore();
        return icon;
    }

    public static void prepareShareImage(final Context context, final ShareInfo shareInfo, final ShareCallback callback) {
        // The name is the 32-hex-digit MD5 of the image URL plus "2.png", so the same URL always
        // maps to the same saved file and a repeat share skips the download.
        String targetFileName = ShareHelper.md5Hex(shareInfo.getImage()) + "2.png";
        // When storage goes through MediaStore, the lookup is by display name; otherwise it is by
        // absolute path under the "mango" folder.
        if (MediaFiles.usesMediaStore()) {
            Uri existUri;
            existUri = MediaFiles.queryUri(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_display_name= ?", new String[]{targetFileName});
            if (existUri != null) {
                LogUtil.error("ShareHelper", MediaFiles.getFilePath(MangoStarApplication.getInstance(), existUri));
                if (callback != null) {
                    // On a cache hit the callback runs synchronously on the calling thread instead
                    // of being posted to the main thread.
                    callback.onImageReady(MediaFiles.getFilePath(MangoStarApplication.getInstance(), existUri), existUri);
                }
                return;
            }
        } else {
            String existPath = MediaFiles.baseDir + "mango" + File.separator + targetFileName;
            Uri existUri;
            existUri = MediaFiles.findUriByPath(context, existPath);
            if (existUri != null) {
                if (callback != null) {
                    callback.onImageReady(existPath, existUri);
                }
                return;
            }
        }

        // Results are handed back through runOnMain, so the callback runs on the main thread
        // whatever thread the listener is invoked on.
        DownloadTask.Companion.getInstance().downloadWithListener(
                shareInfo.getImage(),
                CachePaths.getShareImageDir(),
                new DownloadListener() {
                    @Override
                    public void onDownloadStart(String url, long currentLength, long totalLength) {}

                    @Override
                    public void onDownloadFailure(String url, String error) {
                        if (callback != null) {
                            AppExecutors.getInstance().runOnMain(() -> callback.onError(context.getString(R.string.share_error)));
                        }
                    }

                    @Override
                    public void onDownloadSuccess(String url, Uri fileUri, String filePath) {
                        // Decoding, watermarking and saving run on the shared pool; a file that
                        // fails to decode is handled the same way as a failed save.
                        AppExecutors.getInstance().execute(() -> {
                            Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                            Uri saveUri = null;
                            if (bitmap != null) {
                                // The watermarked copy is saved under targetFileName in the
                                // "mango" folder, which is where the cache lookups above search.
                                saveUri = MediaFiles.saveBitmap(MangoStarApplication.getInstance(), drawWatermark(bitmap, shareInfo), targetFileName, "mango");
                            }

                            if (saveUri != null) {
                                if (callback != null) {
                                    final Uri finalSaveUri = saveUri;
                                    AppExecutors.getInstance().runOnMain(() ->
                                    {
                                        callback.onImageReady(MediaFiles.getFilePath(MangoStarApplication.getInstance(), finalSaveUri), finalSaveUri);
                                    });

                                }
                            } else {
                                if (callback != null) {
                                    AppExecutors.getInstance().runOnMain(() -> callback.onError(context.getString(R.string.share_error)));
                                }
                            }
                        });

                    }
                });
    }

    public static String buildShareTitle(String anchorName, long anchorId) {
        // The share_title string receives the anchor name and the numeric ID as its two format
        // arguments.
        String title = MangoStarApplication.getInstance().getString(R.string.share_title, anchorName, anchorId);

        return title;
    }

    /**
     * Hashes the string's bytes in the platform default charset and returns lowercase hex; null or
     * empty input, or a missing MD5 provider, gives "".
     */
    public static String md5Hex(String plainText) {
        if (TextUtils.isEmpty(plainText)) {
            return "";
        }

        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
            byte[] byteBuffer = digest.digest(plainText.getBytes());

            StringBuilder md5StrBuff = new StringBuilder();

            for (byte b : byteBuffer) {
                // Masking with 0xFF maps a negative byte into 0-255, so -1 becomes "ff"; single
                // digits are padded, so 10 becomes "0a". Each byte therefore adds exactly two
                // characters.
                String hexString = Integer.toHexString(b & 0xFF);
                if (hexString.length() == 1) {
                    hexString = '0' + hexString;
                }
                md5StrBuff.append(hexString);
            }
            return md5StrBuff.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static void shareToInstagram(Activity activity, ShareInfo shareInfo) {
        String instagramPkg = "com.instagram.android";

        // Without an image URL the method returns at once and no status is reported.
        if (TextUtils.isEmpty(shareInfo.getImage())) {
            return;
        }
        // When the app is missing, the user sees a toast but notifyShareStatus is not called.
        if (NotificationUtil.isAppInstalled(activity, instagramPkg)) {

            prepareShareImage(activity, shareInfo, new ShareCallback() {
                @Override
                public void onImageReady(String filePath, Uri uri) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    shareIntent.setPackage(instagramPkg);
                    // setPackage limits the chooser to that one package's matching activities;
                    // success is reported as soon as the chooser is started.
                    activity.startActivity(Intent.createChooser(shareIntent, "Share to"));
                    notifyShareStatus(activity, true);
                }

                @Override
                public void onError(String msg) {
                    ToastUtils.showShortToast(activity, R.string.share_error);
                    notifyShareStatus(activity, false);
                }
            });
        } else {
            ToastUtils.showShortToast(activity, activity.getString(R.string.instagram_not_installed));
        }
    }

    public static void shareToTwitter(Activity activity, ShareInfo shareInfo) {
        // With isOnlyShareImage the tweet carries the watermarked image as well as the text and
        // link; otherwise it carries only the text and link.
        if (shareInfo.isOnlyShareImage()) {
            prepareShareImage(activity, shareInfo, new ShareCallback() {
                @Override
                public void onImageReady(String filePath, Uri uri) {
                    URL url = null;
                    try {
                        // A link that fails to parse leaves url null, and the tweet is composed
                        // without a link.
                        url = new URL(shareInfo.getLink());
                    } catch (MalformedURLException e) {
                        e.printStackTrace();

                    }
                    TweetComposer.Builder builder = new TweetComposer.Builder(activity)
                            .text(shareInfo.getContent())
                            .image(uri);
                    if (null != url) {
                        builder.url(url);
                    }
                    builder.show();
                    notifyShareStatus(activity, true);
                }

                @Override
                public void onError(String msg) {
                    ToastUtils.showShortToast(activity, R.string.share_error);
                    notifyShareStatus(activity, false);
                }
            });
        } else {
            URL url = null;
            try {
                url = new URL(shareInfo.getLink());
            } catch (MalformedURLException e) {
                e.printStackTrace();

            }
            TweetComposer.Builder builder = new TweetComposer.Builder(activity)
                    .text(shareInfo.getContent());
            if (null != url) {
                builder.url(url);
            }
            // Success is reported once the composer is shown, not when anything is posted.
            builder.show();
            notifyShareStatus(activity, true);
        }
    }

    public static void shareToWhatsApp(Activity activity, ShareInfo shareInfo) {
        // Returns silently, with no status report, when both the text and the image URL are empty.
        if (TextUtils.isEmpty(shareInfo.getContent()) && TextUtils.isEmpty(shareInfo.getImage())) {
            return;
        }
        // The intent is created before the asynchronous image step and is captured by the callback
        // below.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        if (shareInfo.isOnlyShareImage()) {
            prepareShareImage(activity, shareInfo, new ShareCallback() {
                @Override
                public void onImageReady(String filePath, Uri uri) {
                    if (!TextUtils.isEmpty(shareInfo.getContent())) {
                        String url = "";
                        if (!TextUtils.isEmpty(shareInfo.getLink())) {
                            url = shareInfo.getLink();
                        }
                        // The text is the content, a newline, then the link or nothing; for
                        // example, content "Hi" with no link gives "Hi\n".
                        intent.putExtra(Intent.EXTRA_TEXT, shareInfo.getContent() + "\n" + url);
                        intent.setType("text/plain");
                    }

                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    // setType replaces the earlier text type, so the intent is sent as image/jpeg
                    // carrying both the text extra and the stream.
                    intent.setType("image/jpeg");
                    intent.setPackage("com.whatsapp");

                    try {
                        // Exceptions such as ActivityNotFoundException are caught and reported as
                        // a failed share.
                        activity.startActivity(intent);
                        notifyShareStatus(activity, true);
                    } catch (Exception e) {
                        ToastUtils.showShortToast(activity, R.string.share_error);
                        notifyShareStatus(activity, false);
                    }
                }

                @Override
                public void onError(String msg) {
                    ToastUtils.showShortToast(activity, R.string.share_error);
                    notifyShareStatus(activity, false);
                }
            });
        } else {
            if (!TextUtils.isEmpty(shareInfo.getContent())) {
                String url = "";
                if (!TextUtils.isEmpty(shareInfo.getLink())) {
                    url = shareInfo.getLink();
                }
                intent.putExtra(Intent.EXTRA_TEXT, shareInfo.getContent() + "\n" + url);
                intent.setType("text/plain");
                intent.setPackage("com.whatsapp");
            }
            try {
                activity.startActivity(intent);
                notifyShareStatus(activity, true);
            } catch (Exception e) {
                ToastUtils.showShortToast(activity, R.string.share_error);
                notifyShareStatus(activity, false);
            }
        }
    }

    public static void shareToLine(Activity activity, ShareInfo shareInfo) {
        if (TextUtils.isEmpty(shareInfo.getContent())) {
            return;
        }
        // Unlike the image-based methods, a missing app here is reported as a failure as well as
        // shown in a toast.
        if (NotificationUtil.isAppInstalled(activity, "jp.naver.line.android")) {

            try {
                String url = "";
                if (!TextUtils.isEmpty(shareInfo.getLink())) {
                    url = shareInfo.getLink();
                }
                // Example: content "Hi" and link "x" become "Hi\nx", which is encoded as "Hi%0Ax"
                // before being appended to the share URL.
                String contend = shareInfo.getContent() + "\n" + url;
                contend = URLEncoder.encode(contend, "UTF-8");
                String tmp = "https://line.me/R/share?text=" + contend;

                // The VIEW intent is restricted to the app's package, so the share URL is opened
                // by the installed app and not by a browser.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(tmp));
                intent.setPackage("jp.naver.line.android");

                activity.startActivity(intent);

                notifyShareStatus(activity, true);
            } catch (Exception e) {
                ToastUtils.showShortToast(activity, R.string.share_error);
                notifyShareStatus(activity, false);
            }
        } else {
            ToastUtils.showShortToast(activity, activity.getString(R.string.share_error));
            notifyShareStatus(activity, false);
        }
    }

    /**
     * Informs the host activity of the result. A WebViewActivity has window.shareStatus(true or
     * false) evaluated in its page, and a LivePlayActivity2 reports successes through its
     * TaskViewModel; other activities receive nothing.
     */
    public static void notifyShareStatus(Activity activity, boolean result) {
        if (activity instanceof WebViewActivity) {
            WebView webView = ((WebViewActivity) activity).getWebView();
            if (null != webView) {
                if (result) {
                    // Skipped when the activity's WebView is null, so the page then gets no
                    // result.
                    webView.evaluateJavascript("javascript:window.shareStatus(true)", null);
                } else {
                    webView.evaluateJavascript("javascript:window.shareStatus(false)", null);
                }
            }
        }
        if (activity instanceof LivePlayActivity2) {
            LivePlayActivity2 liveActivity = (LivePlayActivity2) activity;
            if (result) {
                // Only successes are reported. The returned LiveData is observed with an empty
                // observer tied to the activity's lifecycle, so the response is ignored.
                ViewModelProviders.of(liveActivity)
                        .get(TaskViewModel.class)
                        .reportShareSuccess()
                        .observe(liveActivity, response -> {});
            }
        }

    }

    public static void shareToFacebook(Activity activity, ShareInfo shareInfo) {
        if (shareInfo.isOnlyShareImage()) {
            prepareShareImage(activity, shareInfo, new ShareCallback() {
                @Override
                public void onImageReady(String filePath, Uri uri) {
                    SharePhoto photo;
                    // With MediaStore the photo is passed as its content Uri; otherwise the saved
                    // file is decoded back into a bitmap.
                    if (MediaFiles.usesMediaStore()) {
                        photo = new SharePhoto.Builder()
                                .setImageUrl(uri).build();
                    } else {
                        photo = new SharePhoto.Builder()
                                .setBitmap(BitmapFactory.decodeFile(filePath)).build();
                    }

                    SharePhotoContent photoContent = new SharePhotoContent.Builder()
                            .addPhoto(photo)
                            .build();
                    // Success is reported once the dialog is shown, not when the post is
                    // published.
                    ShareDialog.show(activity, photoContent);
                    notifyShareStatus(activity, true);
                }

                @Override
                public void onError(String msg) {
                    ToastUtils.showShortToast(activity, R.string.share_error);
                    notifyShareStatus(activity, false);
                }
            });
        } else {
            try {
                // Link-only share; any exception while building the content or showing the dialog
                // is reported as a failure.
                ShareLinkContent content = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse(shareInfo.getLink()))
                        .build();

                ShareDialog.show(activity, content);
                notifyShareStatus(activity, true);
            } catch (Exception e) {
                e.printStackTrace();

                ToastUtils.showShortToast(activity, R.string.share_error);
                notifyShareStatus(activity, false);
            }
        }
    }

}
