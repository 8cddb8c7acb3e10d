/*
 * Formats and parses date strings and tests whether a date falls in a period, comparing by
 * calendar day. String-based periods are parsed into Joda DateTime values and handed to the
 * DateTime overload of withinPeriod. parseDateTime builds a parse-only formatter from several
 * patterns via toDateTimeParsers. Failures are swallowed: formatting yields an empty string,
 * parsing yields null, and period checks yield false.
 */
package com.mimetia.appme.common.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;
import org.joda.time.Interval;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.DateTimeFormatterBuilder;
import org.joda.time.format.DateTimeParser;

/**
 * [DateUtilsEx]
 * 日付に関して拡張したクラス
 */
public class DateUtilsEx {

    /**
     * 指定フォーマットに変換
     *
     * @param date   {@link java.util.Date}
     * @param format フォーマット
     * @return {@link java.util.Date}をString形式に変換
     */
    public static String toFormattedString(Date date, String format) {
        // Stays empty when the pattern is invalid or date is null, since the exception is caught
        // and only printed.
        String result = "";
        try {
            // The Japanese locale decides localized text such as day-of-week names for patterns
            // like "E".
            final SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.JAPANESE);
            result = dateFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Parses strdate with parseFormat and renders it again with toFormat; for example, going from
     * "yyyy-MM-dd" to "yyyy/MM/dd" only swaps the separators. Unparseable input returns "".
     */
    public static String toFormattedString(String strdate, String parseFormat, String toFormat) {
        String result = "";
        try {
            // Null formats become empty strings; this parsing formatter uses the default locale,
            // unlike the output one.
            final SimpleDateFormat dateFormat = new SimpleDateFormat(StringUtils.defaultString(parseFormat));
            result = DateUtilsEx.toFormattedString(dateFormat.parse(strdate), StringUtils.defaultString(toFormat));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }


    /**
     * [toDateTimeParsers]
     * joda.timeの形式に合わせるように変換
     *
     * @param patternList 変換したい形式
     * @return joda.timeの形式
     */
    private static DateTimeParser[] toDateTimeParsers(@NonNull List<String> patternList) {
        final List<DateTimeParser> dateTimeParserList = new ArrayList<>();

        for (String pattern : patternList) {
            // An invalid pattern throws IllegalArgumentException here, which parseDateTime
            // catches.
            dateTimeParserList.add(DateTimeFormat.forPattern(pattern).getParser());
        }

        // The empty array only supplies the element type; List.toArray allocates one of the right
        // size.
        return ArrayUtils.toArray(dateTimeParserList, new DateTimeParser[0]);
    }

    /**
     * [parseDateTime]
     * String型の日付をjoda.timeの日付型に変換
     *
     * @param patternList 日付の形式リスト
     * @param value       String型の日付
     * @return String型の日付をjoda.timeの日付型に変換
     */
    @Nullable
    public static DateTime parseDateTime(@NonNull List<String> patternList, String value) {
        DateTime result = null;
        try {
            final DateTimeFormatterBuilder builder = new DateTimeFormatterBuilder();
            // Every pattern is offered as an alternative, so a value in any listed format can be
            // parsed.
            DateTimeParser[] parsers = toDateTimeParsers(patternList);
            // With a null printer the formatter can only parse, never print.
            final DateTimeFormatter formatter = builder
                    .append(null, parsers)
                    .toFormatter();
            // Text matching none of the patterns, a null value or a bad pattern throws and leaves
            // result null.
            result = formatter.parseDateTime(value);
        } catch (Exception e) {

        }

        return result;
    }


    /**
     * 指定した期間内に本日があるかどうか
     *
     * @param strStartdate 指定期間開始日
     * @param strEnddate   指定期間最終日
     * @return true: 本日が期間内, false:その以外
     */
    public static boolean withinPeriodToday(String strStartdate, String strEnddate) {
        // Uses the current time in the default time zone as the target.
        return withinPeriod(new DateTime(), strStartdate, strEnddate);
    }

    /**
     * 指定した日付が期間内に存在するかどうかを判定する。
     * 本日と期間開始日、終了日の比較は時刻をカットした「日付単位」で比較する
     *
     * @param targetDate   そんざいするかしらべる日付
     * @param strStartdate 指定期間開始日
     * @param strEnddate   指定期間終了日
     * @return true: 左辺に指定した日付が期間内に存在する, false:その以外
     */
    public static boolean withinPeriod(DateTime targetDate, String strStartdate, String strEnddate) {
        try {
            // The strings are read as ISO-8601 by Joda; text it cannot read throws and the method
            // returns false.
            final DateTime dtStart_YMD = new DateTime(strStartdate);
            final DateTime dtEnd_YMD = new DateTime(strEnddate);
            return withinPeriod(targetDate, dtStart_YMD, dtEnd_YMD);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 指定した日付が期間内に存在するかどうかを判定する。
     * 本日と期間開始日、終了日の比較は時刻をカットした「日付単位」で比較する
     *
     * @param targetDate そんざいするかしらべる日付
     * @param dtStart_YMD 指定期間開始日
     * @param dtEnd_YMD   指定期間終了日
     * @return true: 左辺に指定した日付が期間内に存在する, false:その以外
     */
    public static boolean withinPeriod(DateTime targetDate, DateTime dtStart_YMD, DateTime dtEnd_YMD) {
        try {
            // 時刻カットオフした
            if (targetDate.toLocalDate().isEqual(dtStart_YMD.toLocalDate()) || targetDate.toLocalDate().isEqual(dtEnd_YMD.toLocalDate())) {
                return true;
            }

            // Otherwise the interval runs from midnight of the start day up to, but excluding, the
            // end instant. With start day 1 at 15:00, end day 5 at 10:00 and target day 3 at noon,
            // the target is inside. An end before the start makes Interval throw, which gives
            // false.
            return new Interval(dtStart_YMD.withTimeAtStartOfDay(), dtEnd_YMD).contains(targetDate);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * True when source's calendar day is on or before to's, with times ignored: source at 23:00
     * and to at 01:00 on the same day give true.
     */
    public static boolean isBeforeLocalDate(@NonNull DateTime source, @NonNull DateTime to) {
        final LocalDate sourceLocalDate = source.toLocalDate();
        final LocalDate toLocalDate = to.toLocalDate();
        return (sourceLocalDate.isBefore(toLocalDate) || sourceLocalDate.isEqual(toLocalDate));
    }

    /**
     * sourceのlocalDateをtoのlocalDateと比較し、sourceがtoと同じ日付 or sourceはtoよりも日付が後の場合 = sourceをtrueとして返す
     * @param source {@link DateTime}
     * @param to {@link DateTime}
     * @return source >= toの場合 true
     */
    public static boolean isAfterLocalDate(@NonNull DateTime source, @NonNull DateTime to) {
        // Each DateTime is reduced to a date in its own time zone before comparing.
        final LocalDate sourceLocalDate = source.toLocalDate();
        final LocalDate toLocalDate = to.toLocalDate();
        return (sourceLocalDate.isAfter(toLocalDate) || sourceLocalDate.isEqual(toLocalDate));
    }
}
