/*
 * Describes the result of an update check read by Gson: whether an update exists, whether it is
 * forced, a download URL and tips text. It is Parcelable, and writeToParcel and the Parcel
 * constructor share one field order.
 */
package com.lorbevia.mangostar.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class VersionInfo implements Parcelable {
  @SerializedName("downloadUrl")
  private String mDownloadUrl;
  /**
   * force and update are two separate keys; nothing in this class ties one to the other.
   */
  @SerializedName("force")
  private boolean mForce;
  @SerializedName("update")
  private boolean mUpdate;
  @SerializedName("updateTips")
  private String mUpdateTips;

  /**
   * Gson calls this no-argument constructor, so absent keys leave null strings and false flags.
   */
  public VersionInfo() {
  }

  public String getDownloadUrl() {
    return mDownloadUrl;
  }

  public String getUpdateTips() {
    return mUpdateTips;
  }

  public boolean isForce() {
    return mForce;
  }

  public boolean isUpdate() {
    return mUpdate;
  }

  public void setDownloadUrl(String downloadUrl) {
    mDownloadUrl = downloadUrl;
  }

  public void setForce(boolean force) {
    mForce = force;
  }

  public void setUpdate(boolean update) {
    mUpdate = update;
  }

  public void setUpdateTips(String updateTips) {
    mUpdateTips = updateTips;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Writes downloadUrl, force, update and then updateTips, the exact order the Parcel constructor
   * reads back; booleans go out as byte 1 or 0.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // writeString accepts null, and readString returns it as null.
    dest.writeString(this.mDownloadUrl);
    dest.writeByte(this.mForce ? (byte) 1 : (byte) 0);
    dest.writeByte(this.mUpdate ? (byte) 1 : (byte) 0);
    dest.writeString(this.mUpdateTips);
  }

  protected VersionInfo(Parcel in) {
    this.mDownloadUrl = in.readString();
    this.mForce = in.readByte() != 0;
    this.mUpdate = in.readByte() != 0;
    this.mUpdateTips = in.readString();
  }

  public static final Parcelable.Creator<VersionInfo> CREATOR = new Parcelable.Creator<VersionInfo>() {
    @Override
    public VersionInfo createFromParcel(Parcel source) {
      return new VersionInfo(source);
    }

    @Override
    public VersionInfo[] newArray(int size) {
      return new VersionInfo[size];
    }
  };
}
