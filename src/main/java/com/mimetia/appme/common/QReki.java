package com.mimetia.appme.common;

import com.ibm.icu.util.Calendar;
import com.ibm.icu.util.ChineseCalendar;
import com.ibm.icu.util.GregorianCalendar;
import com.ibm.icu.util.SimpleTimeZone;
import com.ibm.icu.util.TimeZone;
import com.ibm.icu.util.ULocale;

/**
 * 旧暦（天保暦の定気法）による六曜の計算
 * 旧暦の月日は ICU の太陰太陽暦を日本標準時 (UTC+9) の朔と中気で求める。
 * 中国暦 (UTC+8) とは日付が1日ずれる月があるため、中国暦はそのまま使わない。
 */
public class QReki {

    private static final TimeZone JST = new SimpleTimeZone(9 * 60 * 60 * 1000, "JST");

    /**
     * (旧暦の月 + 日) % 6 の順
     */
    private static final String[] ROKUYO = {"大安", "赤口", "先勝", "友引", "先負", "仏滅"};

    /**
     * @param year  西暦年
     * @param month 月 (1-12)
     * @param day   日
     * @return 六曜 (先勝, 友引, 先負, 仏滅, 大安, 赤口)。閏月は同じ番号の月として数える
     */
    public static String RokuYo(int year, int month, int day) {
        GregorianCalendar gregorian = new GregorianCalendar(JST);
        gregorian.clear();
        gregorian.set(year, month - 1, day, 12, 0);

        Calendar kyureki = new KyurekiCalendar();
        kyureki.setTime(gregorian.getTime());
        int kyurekiMonth = kyureki.get(Calendar.MONTH) + 1;
        int kyurekiDay = kyureki.get(Calendar.DAY_OF_MONTH);

        return ROKUYO[(kyurekiMonth + kyurekiDay) % 6];
    }

    /**
     * 朔・中気の日付を日本標準時で決める太陰太陽暦
     */
    private static class KyurekiCalendar extends ChineseCalendar {
        // The constructor that takes the zone of the astronomical calculation is marked ICU
        // internal; DangiCalendar uses it the same way for Korea.
        @SuppressWarnings("deprecation")
        KyurekiCalendar() {
            super(JST, ULocale.JAPAN, JST);
        }
    }
}
