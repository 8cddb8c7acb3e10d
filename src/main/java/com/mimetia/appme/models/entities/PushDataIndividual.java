/*
 * Holds the same eight push notification strings as PushData. Gson maps the JSON keys pushId,
 * title, content and url onto the ID, title, content and image URL fields, and the other fields
 * use their own names. Instances travel between components as a Parcelable or a Serializable. The
 * Parcel constructor and writeToParcel share one field order.
 */
package com.mimetia.appme.models.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.apache.commons.lang3.StringUtils;

public class PushDataIndividual implements Parcelable, Serializable {

    /**
     * The SerializedName annotations affect only Gson; the Parcel uses field order, not JSON keys.
     */
    @SerializedName("pushId")
    public String individualId;

    @SerializedName("title")
    public String individualNoticeTitle;

    @SerializedName("content")
    public String individualNoticeContent;

    public String youtubeId;

    public String sendDate;

    @SerializedName("url")
    public String individualNoticeImageUrl;

    public String externalLink;

    public String labelName;

    public boolean validateYoutubeId() {
        return StringUtils.isNotBlank(youtubeId);
    }

    /**
     * Same read order as writeToParcel; values in the Parcel are positional, not named.
     */
    protected PushDataIndividual(Parcel in) {
        individualId = in.readString();
        individualNoticeTitle = in.readString();
        individualNoticeContent = in.readString();
        youtubeId = in.readString();
        sendDate = in.readString();
        individualNoticeImageUrl = in.readString();
        externalLink  = in.readString();
        labelName = in.readString();
    }

    public static final Creator<PushDataIndividual> CREATOR = new Creator<PushDataIndividual>() {
        @Override
        public PushDataIndividual createFromParcel(Parcel in) {
            return new PushDataIndividual(in);
        }

        @Override
        public PushDataIndividual[] newArray(int size) {
            return new PushDataIndividual[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(individualId);
        dest.writeString(individualNoticeTitle);
        dest.writeString(individualNoticeContent);
        dest.writeString(youtubeId);
        dest.writeString(sendDate);
        dest.writeString(individualNoticeImageUrl);
        dest.writeString(externalLink);
        dest.writeString(labelName);
    }

    /**
     * A different string from PushData's key, so an entry of each type can sit in one Bundle
     * without clashing.
     */
    public static final String BUNDLE_KEY_PUSH_DATUM = "BUNDLE_KEY_PUSH_DATU_INDIVIDUALM";

}
