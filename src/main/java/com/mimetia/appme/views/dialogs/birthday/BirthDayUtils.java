/*
 * Builds the label lists and title text for the birthday picker; callers pass 1-based months to
 * getDaysByMonth but zero-based indexes to toString.
 */
package com.mimetia.appme.views.dialogs.birthday;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BirthDayUtils {
    public static List<String> getMonths() {
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < 12; i++) list.add(String.format("%d", i + 1));
        return list;
    }

    /**
     * Month is 1-based; for example, 4 gives the labels "1" to "30".
     */
    public static List<String> getDaysByMonth(int month) {
        int day = monthToDay(month);
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < day; i++) list.add(String.format("%d", i + 1));
        return list;
    }

    /**
     * Takes picker indexes and adds one to each, so (0, 0) shows month 1, day 1.
     */
    public static String toString(int m, int d) {
        return String.format(Locale.getDefault(), "%d月%d日", m + 1, d + 1);
    }

    /**
     * Any value other than 2, 4, 6, 9 and 11, including out-of-range ones, yields 31.
     */
    private static int monthToDay(int month) {
        switch (month) {
            case 4:
            case 6:
            case 9:
            case 11:
                return 30;
            case 2: // not support leap year
                return 29;
            default:
                return 31;
        }
    }
}
