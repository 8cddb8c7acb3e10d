/*
 * Holds a list of calendar events and answers date questions over it: whether any event covers a
 * date, and which event covers it first. Both lookups hand the per-event test to
 * Event.isWithInAvailablePeriod. The content id, update time and list go through a Parcel in the
 * order they are written.
 */
package com.mimetia.appme.models.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EventGroup implements Parcelable {
    public List<Event> data = new ArrayList<>();
    public static final String BUNDLE_KEY_EVENTGROUP = "bundle_key_eventgroup";
    public String contentId;
    public String updateTime;

    /**
     * Keeps scanning after a match, so every event is tested. The result is true when at least one
     * event matches, and false for an empty list.
     */
    public boolean hasAvailablePeriod(Date dateTime) {
        boolean result = false;
        for (Event event : data) {
            if (event.isWithInAvailablePeriod(dateTime)) {
                result = true;
            }
        }
        return result;
    }

    public EventGroup() {}

    /**
     * Returns the earliest match in list order, or null when nothing matches or the list is empty.
     */
    public Event getFirstEventWithDate(Date dateTime) {
        Event result = null;
        for (Event event : data) {
            if (event.isWithInAvailablePeriod(dateTime)) {
                result = event;
                break;
            }
        }
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(contentId);
        dest.writeString(updateTime);
        dest.writeTypedList(data);
    }

    public static final Creator<EventGroup> CREATOR = new Creator<EventGroup>() {
        public EventGroup createFromParcel(Parcel in) {
            return new EventGroup(in);
        }

        public EventGroup[] newArray(int size) {
            return new EventGroup[size];
        }
    };

    private EventGroup(Parcel in) {
        contentId = in.readString();
        updateTime = in.readString();
        in.readTypedList(data, Event.CREATOR);
    }
}
