/*
 * Describes one calendar day with a holiday flag and a title. It can be checked against a given
 * date and passed through a Parcel.
 */
package com.mimetia.appme.models.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.mimetia.appme.models.domain.Period;

import java.util.Date;

import org.joda.time.DateTime;

public class Event implements Parcelable {
    public String day;
    public boolean isHoliday;
    public String dayTitle;

    /**
     * Uses day as both start and end, which makes a one-day Period. The Date is wrapped in a Joda
     * DateTime for Period.withinPeriod.
     */
    public boolean isWithInAvailablePeriod(Date dateTime) {
        return new Period(day, day).withinPeriod(new DateTime(dateTime));
    }

    public Event() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(day);
        // The flag travels as a one-element array. readBooleanArray in the Parcel constructor must
        // be given an array of the same length to read it back.
        dest.writeBooleanArray(new boolean[]{isHoliday});
        dest.writeString(dayTitle);
    }

    public static final Creator<Event> CREATOR = new Creator<Event>() {
        public Event createFromParcel(Parcel in) {
            return new Event(in);
        }

        public Event[] newArray(int size) {
            return new Event[size];
        }
    };

    private Event(Parcel in) {
        day = in.readString();
        boolean[] arrBoolean = new boolean[1];
        in.readBooleanArray(arrBoolean);
        isHoliday = arrBoolean[0];
        dayTitle = in.readString();
    }
}
