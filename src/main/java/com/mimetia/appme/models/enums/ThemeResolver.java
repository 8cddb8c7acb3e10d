/*
 * Resolves the app's theme from a string resource holding a theme id, and reports whether the
 * shared cast model has entries. Each lookup reads the resource through the application's static
 * context and then scans the ThemeType ids by exact string match.
 */
package com.mimetia.appme.models.enums;

import com.mimetia.appme.AppMeApplication;
import com.mimetia.appme.R;
import com.mimetia.appme.models.ModelLocator;

import java.util.EnumSet;

import org.apache.commons.lang3.StringUtils;

public class ThemeResolver {

    public enum ThemeType {

        CLUB("1"),
        RESTAURANT("2"),
        BEAUTY("3"),
        HOST("4"),
        UNKOWN("0");

        private final String themeId;

        ThemeType(String themeId) {
            this.themeId = themeId;
        }

        private String getThemeId() {
            return this.themeId;
        }

        /**
         * "0" returns UNKOWN through a real match, and any other unmatched id returns it through
         * the fallback.
         */
        private static ThemeType getThemeType(String themeId) {
            for (ThemeType type : EnumSet.allOf(ThemeType.class)) {
                if (StringUtils.equals(type.getThemeId(), themeId)) {
                    return type;
                }
            }
            return ThemeType.UNKOWN;
        }
    }

    /**
     * Requires the static application context. Matching is exact, so a value such as "01" or " 1"
     * gives UNKOWN rather than CLUB.
     */
    public static ThemeType getThemeType() {
        return ThemeType.getThemeType(AppMeApplication.getStaticApplicationContext().getString(R.string.kAppMeThemeId));
    }

    /**
     * Reads the singleton cast model on each call, so the answer follows its current contents.
     */
    public static boolean isCastContents() {
        return !ModelLocator.getInstance().getCastModel().isEmpty();
    }
}
