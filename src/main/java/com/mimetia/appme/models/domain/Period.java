/*
 * Decides whether a moment falls inside the span described by two optional date strings. Both
 * strings are parsed on every check against the slash and dash year-month-day patterns. An empty
 * string leaves that side open. A non-empty string that fails to parse makes the check false.
 */
package com.mimetia.appme.models.domain;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.mimetia.appme.common.utils.DateUtilsEx;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;

public class Period {
    /**
     * DateUtilsEx.parseDateTime tries these patterns for both bounds; the list is unmodifiable, so
     * no caller can change which formats are accepted.
     */
    @NonNull
    private static final List<String> PARSEABLE_DATE_FORMATS = Collections.unmodifiableList(Arrays.asList(
            "yyyy/MM/dd",
            "yyyy-MM-dd"
    ));

    @Nullable
    private final String mStartDateString, mEndDateString;


    public Period(@Nullable String startDateString, @Nullable String endDateString) {
        mStartDateString = startDateString;
        mEndDateString = endDateString;
    }


    public boolean withinPeriodToday() {
        return withinPeriod(new DateTime());
    }

    public boolean withinPeriod(@NonNull DateTime now) {
        final DateTime startDateTime = DateUtilsEx.parseDateTime(PARSEABLE_DATE_FORMATS, mStartDateString);
        final DateTime endDateTime = DateUtilsEx.parseDateTime(PARSEABLE_DATE_FORMATS, mEndDateString);
        if (startDateTime != null && endDateTime != null)
            return DateUtilsEx.withinPeriod(now, startDateTime, endDateTime);
        // Neither bound parsed: the period is open on both sides only when both strings are empty;
        // e.g. a start of "" and an end of "abc" gives false.
        if (startDateTime == null && endDateTime == null)
            return StringUtils.isEmpty(mStartDateString) && StringUtils.isEmpty(mEndDateString);
        if (startDateTime == null)
            return StringUtils.isEmpty(mStartDateString) && DateUtilsEx.isBeforeLocalDate(now, endDateTime);
        return StringUtils.isEmpty(mEndDateString) && DateUtilsEx.isAfterLocalDate(now, startDateTime);
    }


}
