package com.lorbevia.mangostar.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * A token for uploading a file to object storage: where to PUT the file and the address it is served from after.
 */
public class FileUploadToken {
    @SerializedName("key")
    private String mKey;
    @SerializedName("uploadUrl")
    private String mUploadUrl;
    @SerializedName("fileUrl")
    private String mFileUrl;

    public String getKey() {
        return mKey;
    }

    public String getUploadUrl() {
        return mUploadUrl;
    }

    public String getFileUrl() {
        return mFileUrl;
    }
}
