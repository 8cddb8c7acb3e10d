/*
 * Holds a month and day pair, set once in the constructor; the picker dialog stores 1-based
 * numbers here.
 */
package com.mimetia.appme.views.dialogs.birthday;

import java.util.Locale;

public class BirthDay {

    public int getMonth() {
        return mMonth;
    }

    public int getDay() {
        return mDay;
    }

    private int mMonth;
    private int mDay;
    public BirthDay(int month, int day) {
        mMonth = month;
        mDay = day;
    }

    /**
     * For example, month 3 and day 14 give "3/14".
     */
    public String toDateString() {
        return String.format(Locale.getDefault(), "%d/%d", mMonth, mDay);
    }

}
