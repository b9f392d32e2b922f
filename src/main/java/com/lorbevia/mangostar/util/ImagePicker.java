package com.lorbevia.mangostar.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.exifinterface.media.ExifInterface;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Gets one picture from the camera or the gallery for an activity or a fragment, which passes its
 * onActivityResult on to handleActivityResult. The picture is turned upright, scaled down (and,
 * with crop, cut to the centre square) and written as a JPEG to the app's cache; the callback gets
 * that file on the main thread.
 */
public class ImagePicker {

    public interface ImagePickerCallback {
        void onImagePicked(File imageFile);

        /**
         * No picture could be got: no camera or gallery app, or an unreadable picture.
         */
        default void onPickFailed() {
        }

        /**
         * The user left the camera or the gallery without a picture.
         */
        default void onImagePickCancelled() {
        }
    }

    public static final int REQUEST_CAMERA = 0x5201;
    public static final int REQUEST_ALBUM = 0x5202;

    private static final int MAX_SIZE = 1920;
    private static final int MAX_CROP_SIZE = 1080;
    private static final int JPEG_QUALITY = 90;

    private Activity activity;
    private Fragment fragment;
    private ImagePickerCallback callback;
    private boolean crop;
    /**
     * Where the camera writes its full-size picture; null while no camera request is open.
     */
    private Uri cameraUri;

    public ImagePicker(Activity activity) {
        this.activity = activity;
    }

    public ImagePicker(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setCallback(ImagePickerCallback callback) {
        this.callback = callback;
    }

    /**
     * Opens the camera. With crop, the result is the centre square of the photo.
     */
    public void takePhoto(boolean crop) {
        Context context = context();
        if (context == null) {
            return;
        }
        this.crop = crop;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraUri = createCameraUri(context);
        if (cameraUri != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        start(intent, REQUEST_CAMERA);
    }

    /**
     * Opens the gallery. With crop, the result is the centre square of the picture.
     */
    public void pickFromAlbum(boolean crop) {
        if (context() == null) {
            return;
        }
        this.crop = crop;
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        start(intent, REQUEST_ALBUM);
    }

    /**
     * Handles the results of this picker's requests; other request codes are left alone.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_ALBUM) {
            return;
        }
        Context context = context();
        if (context == null) {
            return;
        }
        Uri cameraOutput = cameraUri;
        cameraUri = null;
        if (resultCode != Activity.RESULT_OK) {
            deleteCameraUri(context, cameraOutput);
            if (callback != null) {
                callback.onImagePickCancelled();
            }
            return;
        }
        Context appContext = context.getApplicationContext();
        boolean squareCrop = crop;
        AppExecutors.getInstance().execute(() -> {
            File file = null;
            try {
                if (requestCode == REQUEST_CAMERA) {
                    try {
                        file = cameraOutput != null
                                ? processUri(appContext, cameraOutput, squareCrop)
                                : processThumbnail(appContext, data, squareCrop);
                    } finally {
                        deleteCameraUri(appContext, cameraOutput);
                    }
                } else if (data != null && data.getData() != null) {
                    file = processUri(appContext, data.getData(), squareCrop);
                }
            } catch (Exception e) {
                LogUtil.error("ImagePicker", "cannot read picture: " + e.getMessage());
            }
            File result = file;
            AppExecutors.getInstance().runOnMain(() -> deliver(result));
        });
    }

    /**
     * Drops the owner and the callback; results that arrive later are ignored.
     */
    public void release() {
        Context context = context();
        if (context != null) {
            deleteCameraUri(context, cameraUri);
        }
        cameraUri = null;
        callback = null;
        activity = null;
        fragment = null;
    }

    private void deliver(File file) {
        if (callback == null) {
            return;
        }
        if (file != null) {
            callback.onImagePicked(file);
        } else {
            callback.onPickFailed();
        }
    }

    private void start(Intent intent, int requestCode) {
        try {
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else if (activity != null) {
                activity.startActivityForResult(intent, requestCode);
            }
        } catch (ActivityNotFoundException | IllegalStateException e) {
            LogUtil.error("ImagePicker", "no app for " + intent.getAction());
            Context context = context();
            if (context != null) {
                deleteCameraUri(context, cameraUri);
            }
            cameraUri = null;
            if (callback != null) {
                callback.onPickFailed();
            }
        }
    }

    private Context context() {
        if (fragment != null) {
            return fragment.getContext();
        }
        return activity;
    }

    private static Uri createCameraUri(Context context) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        try {
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            // Without a place to write to, the camera hands back only a thumbnail.
            return null;
        }
    }

    private static void deleteCameraUri(Context context, Uri uri) {
        if (uri == null) {
            return;
        }
        try {
            context.getContentResolver().delete(uri, null, null);
        } catch (Exception e) {
            LogUtil.warn("ImagePicker", "cannot delete " + uri);
        }
    }

    private static File processUri(Context context, Uri uri, boolean crop) throws IOException {
        ContentResolver resolver = context.getContentResolver();
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = resolver.openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight, crop ? MAX_CROP_SIZE : MAX_SIZE);
        Bitmap bitmap;
        try (InputStream in = resolver.openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null) {
            return null;
        }
        int rotation = 0;
        try (InputStream in = resolver.openInputStream(uri)) {
            if (in != null) {
                rotation = new ExifInterface(in).getRotationDegrees();
            }
        } catch (IOException e) {
            rotation = 0;
        }
        return write(context, finish(bitmap, rotation, crop));
    }

    private static File processThumbnail(Context context, Intent data, boolean crop) throws IOException {
        if (data == null || data.getExtras() == null) {
            return null;
        }
        Object thumbnail = data.getExtras().get("data");
        if (!(thumbnail instanceof Bitmap)) {
            return null;
        }
        return write(context, finish((Bitmap) thumbnail, 0, crop));
    }

    private static int sampleSize(int width, int height, int maxSize) {
        int sample = 1;
        while (Math.max(width, height) / (sample * 2) >= maxSize) {
            sample *= 2;
        }
        return sample;
    }

    /**
     * Turns the picture upright, cuts the centre square when asked, and scales it down so its
     * longer side is at most the size limit.
     */
    private static Bitmap finish(Bitmap bitmap, int rotation, boolean crop) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int x = 0;
        int y = 0;
        if (crop) {
            int side = Math.min(width, height);
            x = (width - side) / 2;
            y = (height - side) / 2;
            width = side;
            height = side;
        }
        int maxSize = crop ? MAX_CROP_SIZE : MAX_SIZE;
        float scale = Math.min(1f, maxSize / (float) Math.max(width, height));
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postRotate(rotation);
        if (x == 0 && y == 0 && width == bitmap.getWidth() && height == bitmap.getHeight()
                && scale == 1f && rotation == 0) {
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, x, y, width, height, matrix, true);
    }

    private static File write(Context context, Bitmap bitmap) throws IOException {
        File dir = new File(context.getCacheDir(), "image_picker");
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out)) {
                throw new IOException("cannot encode " + file);
            }
        }
        return file;
    }
}
