package com.lorbevia.mangostar.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for an upload token; keyPrefix is the storage key prefix of the file.
 */
public class FileUploadTokenParam {
    @SerializedName("keyPrefix")
    private String mKeyPrefix;

    public FileUploadTokenParam(String keyPrefix) {
        mKeyPrefix = keyPrefix;
    }

    public String getKeyPrefix() {
        return mKeyPrefix;
    }
}
