/*
 * Gson model of a message posted from a page, where type selects the action and content carries
 * text. It is Parcelable so the charge result can be placed in an activity result intent.
 */
package com.lorbevia.mangostar.ui.js;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class JsResponse implements Parcelable
{
    public static final Creator<JsResponse> CREATOR = new Creator<JsResponse>()
    {
        @Override
        public JsResponse createFromParcel(Parcel in)
        {
            return new JsResponse(in);
        }

        @Override
        public JsResponse[] newArray(int size)
        {
            return new JsResponse[size];
        }
    };

    @SerializedName("content")
    private String content;
    @SerializedName("type")
    private String type;

    protected JsResponse(Parcel in)
    {
        // The read order must match writeToParcel, type first and then content; changing the order
        // on only one side would swap the two fields.
        this.type = in.readString();
        this.content = in.readString();
    }

    public String getContent()
    {
        return content;
    }

    public String getType()
    {
        return type;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.type);
        dest.writeString(this.content);
    }
}
