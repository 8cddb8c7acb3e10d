package com.mimetia.appme.views.dialogs.birthday;

import java.util.Locale;

public class BirthDay {

    /**
     * Month as passed to the constructor; the picker dialog passes a 1-based value.
     */
    public int getMonth() {
        return mMonth;
    }

    public int getYear() {
        return mYear;
    }

    private int mMonth;
    private int mYear;
    public BirthDay(int month, int year) {
        mMonth = month;
        mYear = year;
    }

    /**
     * Unpadded "first/second" in constructor order, e.g. (4, 12) gives "4/12".
     */
    public String toDateString() {
        return String.format(Locale.getDefault(), "%d/%d", mMonth, mYear);
    }

}
