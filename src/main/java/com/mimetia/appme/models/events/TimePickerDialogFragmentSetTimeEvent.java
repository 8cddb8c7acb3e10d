/*
 * Carries an hour of day and a minute, set once in the constructor and only read afterwards.
 */
package com.mimetia.appme.models.events;

public class TimePickerDialogFragmentSetTimeEvent {

    private int mHourOfDay;

    private int mMinute;

    public TimePickerDialogFragmentSetTimeEvent(int hourOfDay, int minute) {
        mHourOfDay = hourOfDay;
        mMinute = minute;
    }

    public int getHourOfDay() {
        return mHourOfDay;
    }

    public int getMinute() {
        return mMinute;
    }
}
