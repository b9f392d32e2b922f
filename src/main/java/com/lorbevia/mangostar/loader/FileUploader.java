package com.lorbevia.mangostar.loader;

import com.lorbevia.mangostar.data.model.FileUploadToken;
import com.lorbevia.mangostar.util.AppExecutors;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads a file to object storage with an upload token from FileUploadService
 * (fetchUploadToken / fetchMusicUploadToken): the file body is PUT to the token's upload address,
 * and the file's public address is reported on success. Runs on the AppExecutors pool; the
 * callback is called on that worker thread.
 */
public class FileUploader {

    public interface UploadCallback {
        void onFailure(String message);

        void onSuccess(String fileUrl);
    }

    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static void upload(FileUploadToken token, File file, UploadCallback callback) {
        if (callback == null) {
            return;
        }
        if (token == null) {
            callback.onFailure("no upload token");
            return;
        }
        if (file == null || !file.isFile()) {
            callback.onFailure("no file to upload");
            return;
        }
        String[] target = uploadTarget(token);
        if (target == null) {
            callback.onFailure("upload token has no upload address");
            return;
        }
        AppExecutors.getInstance().execute(() -> put(target[0], target[1], file, callback));
    }

    /**
     * The upload address and the public file address the token grants, or null when the token
     * names none.
     */
    private static String[] uploadTarget(FileUploadToken token) {
        if (token == null || token.getUploadUrl() == null || token.getFileUrl() == null) {
            return null;
        }
        return new String[]{token.getUploadUrl(), token.getFileUrl()};
    }

    private static void put(String uploadUrl, String fileUrl, File file, UploadCallback callback) {
        Request request = new Request.Builder()
                .url(uploadUrl)
                .put(RequestBody.create(file, OCTET_STREAM))
                .build();
        try (Response response = CLIENT.newCall(request).execute()) {
            if (response.isSuccessful()) {
                callback.onSuccess(fileUrl);
            } else {
                callback.onFailure("upload failed: HTTP " + response.code());
            }
        } catch (IOException e) {
            callback.onFailure("upload failed: " + e.getMessage());
        }
    }
}
