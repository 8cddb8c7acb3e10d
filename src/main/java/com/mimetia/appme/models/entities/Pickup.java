/*
 * Holds one pickup entry: a title, a thumbnail URL and a main image URL, content, an external
 * link, a label and an availability period. It is filled from JSON, from a SQLite cursor by column
 * name, or from a Parcel. writeToParcel and the private Parcel constructor carry nine fields in
 * the same order. isWithInAvailablePeriod passes the two period strings to Period to test against
 * today.
 */
package com.mimetia.appme.models.entities;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.mimetia.appme.models.domain.Period;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"WeakerAccess", "FieldCanBeLocal"})
public class Pickup implements AvailablePeriodValidaterImpl, BaseSQLiteEntity, Parcelable {
    public int pickupId;
    public String pickupTitle;
    // The JSON key is titleThumbnailUrl, while the cursor reads pickup_thumbnail_url, so renaming
    // the field changes neither mapping.
    @SerializedName("titleThumbnailUrl")
    public String pickupThumbnailUrl;
    public String pickupImageUrl;
    public String pickupContent;
    public String pickupPeriodStart;
    public String pickupPeriodEnd;
    public String externalLink;
    public String labelName;

    public static final String BUNDLE_KEY_PICKUP_DATUM = "BUNDLE_KEY_PICKUP_DATUM";

    // A new Period is built on each call from the current start and end strings.
    @Override
    public boolean isWithInAvailablePeriod() {
        return new Period(pickupPeriodStart, pickupPeriodEnd).withinPeriodToday();
    }

    // Returns this instance after filling all nine fields. getColumnIndex gives -1 for any column
    // the query did not select.
    @Override
    public BaseSQLiteEntity readCursorByColumName(Cursor c) {
        pickupId = c.getInt(c.getColumnIndex("pickup_id"));
        pickupTitle = c.getString(c.getColumnIndex("pickup_title"));
        pickupThumbnailUrl = c.getString(c.getColumnIndex("pickup_thumbnail_url"));
        pickupImageUrl = c.getString(c.getColumnIndex("pickup_image_url"));
        pickupContent = c.getString(c.getColumnIndex("pickup_content"));
        pickupPeriodStart = c.getString(c.getColumnIndex("pickup_period_start"));
        pickupPeriodEnd = c.getString(c.getColumnIndex("pickup_period_end"));
        externalLink = c.getString(c.getColumnIndex("external_link"));
        labelName = c.getString(c.getColumnIndex("label_name"));
        return this;
    }

    public Pickup() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must stay identical to the Parcel constructor: one int, then eight strings.
        dest.writeInt(pickupId);
        dest.writeString(pickupTitle);
        dest.writeString(pickupThumbnailUrl);
        dest.writeString(pickupImageUrl);
        dest.writeString(pickupContent);
        dest.writeString(pickupPeriodStart);
        dest.writeString(pickupPeriodEnd);
        dest.writeString(externalLink);
        dest.writeString(labelName);
    }

    public static final Creator<Pickup> CREATOR = new Creator<Pickup>() {
        public Pickup createFromParcel(Parcel in) {
            return new Pickup(in);
        }

        public Pickup[] newArray(int size) {
            return new Pickup[size];
        }
    };

    private Pickup(Parcel in) {
        pickupId = in.readInt();
        pickupTitle = in.readString();
        pickupThumbnailUrl = in.readString();
        pickupImageUrl = in.readString();
        pickupContent = in.readString();
        pickupPeriodStart = in.readString();
        pickupPeriodEnd = in.readString();
        externalLink = in.readString();
        labelName = in.readString();
    }
}
