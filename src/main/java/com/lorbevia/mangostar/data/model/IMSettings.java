package com.lorbevia.mangostar.data.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

/**
 * IM connection settings handed out with the login data ("imSettings") and kept by
 * IMSettingsRepo as the single row of Room table "im_settings". The IM layer builds its MQTT
 * connection from the same values: clientId, serverUri and appKey are what MqttConfig takes.
 */
@Entity(tableName = "im_settings")
public class IMSettings {
    /**
     * Local row id only; with autoGenerate an id of 0 lets Room assign the next one.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    private long mId;
    @SerializedName("clientId")
    @ColumnInfo(name = "client_id")
    private String mClientId;
    @SerializedName("serverUri")
    @ColumnInfo(name = "server_uri")
    private String mServerUri;
    @SerializedName("appKey")
    @ColumnInfo(name = "app_key")
    private String mAppKey;

    public long getId() {
        return mId;
    }

    public void setId(long id) {
        mId = id;
    }

    public String getClientId() {
        return mClientId;
    }

    public void setClientId(String clientId) {
        mClientId = clientId;
    }

    public String getServerUri() {
        return mServerUri;
    }

    public void setServerUri(String serverUri) {
        mServerUri = serverUri;
    }

    public String getAppKey() {
        return mAppKey;
    }

    public void setAppKey(String appKey) {
        mAppKey = appKey;
    }
}
