/*
 * Holds one coupon that is read from a SQLite cursor or a Parcel, and reports whether today falls
 * inside its validity window. readCursorByColumName fills the public fields from snake_case
 * columns and returns the same instance. writeToParcel and the private Parcel constructor carry
 * the same seven fields in one fixed order, and CREATOR links the two for Android's Parcelable
 * mechanism.
 */
package com.mimetia.appme.models.entities;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.mimetia.appme.models.domain.Period;

@SuppressWarnings("FieldCanBeLocal")
public class Coupon implements AvailablePeriodValidaterImpl, BaseSQLiteEntity, Parcelable {
    public int couponId;
    public String couponTitle;
    public String couponImageUrl;
    public String couponContent;
    public String useDate;
    public String couponPeriodStart;
    public String couponPeriodEnd;

    public Coupon() {}

    /**
     * A new Period is built from the raw start and end strings on every call. How they are parsed
     * and compared with today is left to Period.
     */
    @Override
    public boolean isWithInAvailablePeriod() {
        return new Period(couponPeriodStart, couponPeriodEnd).withinPeriodToday();
    }

    /**
     * Returns this same instance after filling it. getColumnIndex returns -1 for a column the
     * query did not select, so the query must select all seven names.
     */
    @Override
    public BaseSQLiteEntity readCursorByColumName(Cursor c) {
        couponId = c.getInt(c.getColumnIndex("coupon_id"));
        couponTitle = c.getString(c.getColumnIndex("coupon_title"));
        couponImageUrl = c.getString(c.getColumnIndex("coupon_image_url"));
        couponContent = c.getString(c.getColumnIndex("coupon_content"));
        useDate = c.getString(c.getColumnIndex("use_date"));
        couponPeriodStart = c.getString(c.getColumnIndex("coupon_period_start"));
        couponPeriodEnd = c.getString(c.getColumnIndex("coupon_period_end"));
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here must match the private Parcel constructor exactly. A Parcel is read back by
     * position, so adding a field on only one side shifts every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(couponId);
        dest.writeString(couponTitle);
        dest.writeString(couponImageUrl);
        dest.writeString(couponContent);
        dest.writeString(useDate);
        dest.writeString(couponPeriodStart);
        dest.writeString(couponPeriodEnd);
    }

    public static final Creator<Coupon> CREATOR = new Creator<Coupon>() {
        public Coupon createFromParcel(Parcel in) {
            return new Coupon(in);
        }

        public Coupon[] newArray(int size) {
            return new Coupon[size];
        }
    };

    private Coupon(Parcel in) {
        couponId = in.readInt();
        couponTitle = in.readString();
        couponImageUrl = in.readString();
        couponContent = in.readString();
        useDate = in.readString();
        couponPeriodStart = in.readString();
        couponPeriodEnd = in.readString();
    }
}
