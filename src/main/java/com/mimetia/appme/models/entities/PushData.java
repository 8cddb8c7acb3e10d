/*
 * Carries one push notification's ID, title, body, YouTube ID, send date, image URL, external link
 * and label. It can be passed between Android components as a Parcelable or a Serializable. The
 * Parcel constructor and writeToParcel move the eight strings in one fixed order, so the two must
 * be changed together.
 */
package com.mimetia.appme.models.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.apache.commons.lang3.StringUtils;

public class PushData implements Parcelable, Serializable {

    public String individualId;
    public String individualNoticeTitle;
    public String individualNoticeContent;
    public String youtubeId;
    public String sendDate;
    public String individualNoticeImageUrl;
    public String externalLink;
    public String labelName;

    public PushData() { }

    /**
     * True when youtubeId has at least one non-whitespace character; null, empty or all-blank
     * gives false.
     */
    public boolean validateYoutubeId() {
        return StringUtils.isNotBlank(youtubeId);
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Reordering either method
     * alone mixes up the fields on a round trip.
     */
    protected PushData(Parcel in) {
        individualId = in.readString();
        individualNoticeTitle = in.readString();
        individualNoticeContent = in.readString();
        youtubeId = in.readString();
        sendDate = in.readString();
        individualNoticeImageUrl = in.readString();
        externalLink  = in.readString();
        labelName = in.readString();
    }

    /**
     * Android uses this to rebuild instances from a Parcel and to make typed arrays of them.
     */
    public static final Creator<PushData> CREATOR = new Creator<PushData>() {
        @Override
        public PushData createFromParcel(Parcel in) {
            return new PushData(in);
        }

        @Override
        public PushData[] newArray(int size) {
            return new PushData[size];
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
     * Bundle key under which a PushData is stored or looked up.
     */
    public static final String BUNDLE_KEY_PUSH_DATUM = "BUNDLE_KEY_PUSH_DATUM";

}
