/*
 * Maps menu keys from the server's menu JSON to app constants, each pairing a key with a tab
 * drawable, a list icon drawable and the Fragment class to show. from(String) resolves a key to a
 * constant, from(AppMenu) delegates to it using only the menu's key, and toAppMenu goes the other
 * way. Unmatched keys resolve to UNKOWN, whose icons are 0 and whose fragment class is the plain
 * Fragment base.
 */
package com.mimetia.appme.models.enums;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.mimetia.appme.R;
import com.mimetia.appme.controllers.fragments.CalenderFragment;
import com.mimetia.appme.controllers.fragments.CastFragment;
import com.mimetia.appme.controllers.fragments.MenuFragment;
import com.mimetia.appme.controllers.fragments.OthersFragment;
import com.mimetia.appme.controllers.fragments.PointFragment;
import com.mimetia.appme.controllers.fragments.RecruitFragment;
import com.mimetia.appme.controllers.fragments.ReservationFragment;
import com.mimetia.appme.controllers.fragments.SettingFragment;
import com.mimetia.appme.controllers.fragments.ShareFragment;
import com.mimetia.appme.controllers.fragments.StoreInfoFragment;
import com.mimetia.appme.controllers.fragments.SystemFragment;
import com.mimetia.appme.controllers.fragments.TopFragment;
import com.mimetia.appme.controllers.fragments.UserInfoFragment;
import com.mimetia.appme.models.entities.AppMenu;

import java.util.EnumSet;

import org.apache.commons.lang3.StringUtils;

/**
 * Only a holder for the nested enum; it has no members of its own.
 */
public class MenuResolver {

    /**
     * メニュー取得時のJSONとアプリでのメニュー振り分け用のEnum
     */
    public enum MenuType {

        /**
         * Keyed entries use -1 as menuId and an empty name, so toAppMenu passes those values for
         * them. Only OTHERS, ADSITE and NINJA have fixed ids (97, 98, 99) and names. A drawable id
         * of 0 marks an icon the entry lacks: TOP and OTHERS have no list icon, and ADSITE and
         * NINJA have no tab icon.
         */
        TOP(-1, "top", "", R.drawable.tab_top, 0, TopFragment.class),
        CAST(-1, "cast", "", R.drawable.tab_cast, R.drawable.icon_cast, CastFragment.class),
        MENU(-1, "menu", "", R.drawable.tab_menu, R.drawable.icon_menu, MenuFragment.class),
        RESERVE(-1, "reserve", "", R.drawable.tab_reserve, R.drawable.icon_reserve, ReservationFragment.class),
        SETTING(-1, "app_setting", "", R.drawable.gear_ffffff_60, R.drawable.icon_setting, SettingFragment.class),
        STORE(-1, "store_info", "", R.drawable.tab_info, R.drawable.icon_info, StoreInfoFragment.class),
        POINT(-1, "point", "", R.drawable.tab_point, R.drawable.icon_point, PointFragment.class),
        USERINFO(-1, "user_info", "", R.drawable.tab_user, R.drawable.icon_user, UserInfoFragment.class),
        CALENDAR(-1, "calendar", "", R.drawable.tab_cal, R.drawable.icon_cal, CalenderFragment.class),
        SHARE(-1, "friend", "", R.drawable.tab_share, R.drawable.icon_share, ShareFragment.class),
        RECRUIT(-1, "recruit", "", R.drawable.tab_cast, R.drawable.icon_recruit, RecruitFragment.class),
        SYSTEM(-1, "system", "", R.drawable.tab_system, R.drawable.icon_system, SystemFragment.class),
        OTHERS(97, "others", "その他", R.drawable.tab_other, 0, OthersFragment.class),
        /**
         * ADSITE and NINJA have no dedicated fragment class; like UNKOWN, they use the base
         * Fragment class.
         */
        ADSITE(98, "adsite", "広告サイト", 0, R.drawable.icon_ad, Fragment.class),
        NINJA(99, "ninjalock", "NinjaLock", 0, R.drawable.icon_ninja, Fragment.class),
        UNKOWN(-1, "", "", 0, 0, Fragment.class);

        private final int menuId;
        private final String menuKey;
        private final String menuName;
        private final int tabImageResouceId;
        private final int imageResouceId;
        private Class<? extends Fragment> fragmentClass;

        MenuType(int menuId, String menuKey, String menuName, int tabImageResouceId, int imageResouceId, Class<? extends Fragment> fragmentClass) {
            this.menuId = menuId;
            this.menuKey = menuKey;
            this.menuName = menuName;
            this.tabImageResouceId = tabImageResouceId;
            this.imageResouceId = imageResouceId;
            this.fragmentClass = fragmentClass;
        }

        public int getTabImageResouceId() {
            return tabImageResouceId;
        }

        public int getImageResouceId() {
            return imageResouceId;
        }

        public Class<? extends Fragment> getFragmentClass() {
            return fragmentClass;
        }

        /**
         * StringUtils.equals is null-safe. No constant has a null key, so a null key returns the
         * UNKOWN fallback, while "" matches UNKOWN directly. All keys are distinct, so declaration
         * order never changes the result.
         */
        @NonNull
        public static MenuType from(String key) {
            for (MenuType type : EnumSet.allOf(MenuType.class)) {
                if (StringUtils.equals(type.menuKey, key)) {
                    return type;
                }
            }
            return MenuType.UNKOWN;
        }

        /**
         * Builds a new AppMenu from this constant, with -1 and "" as the last two arguments; for
         * example, OTHERS gives id 97, key "others" and name その他.
         */
        @NonNull
        public AppMenu toAppMenu() {
            return new AppMenu(this.menuId, this.menuKey, this.menuName, -1, "");
        }

        /**
         * Only the menu's key decides the result, its id and name are ignored, and null maps to
         * UNKOWN.
         */
        @NonNull
        public static MenuType from(@Nullable AppMenu menu) {
            if (menu == null) {
                return MenuType.UNKOWN;
            }
            return from(menu.menuKey);
        }

    }
}
