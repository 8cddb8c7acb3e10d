/*
 * Splits the menu list parsed from JSON between the tab bar and an overflow area, and looks up one
 * menu by type for a header title. Each method works on a copy of appMenus, so the parsed list
 * itself is not changed, and a null list is treated as empty. The tab list keeps the first
 * Consts.MAX_TAB_COUNT menus and ends with the OTHERS menu; the overflow list starts past that
 * count.
 */
package com.mimetia.appme.models.entities;

import android.support.annotation.NonNull;

import com.mimetia.appme.Consts;
import com.mimetia.appme.models.enums.MenuResolver;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.ListUtils;

public class App {

    public String               version;
    public String               externalReserveUrl;

    @SerializedName("appMenu")
    public List<AppMenu>        appMenus;

    @SerializedName("beacon")
    public List<Beacon>         beacons;


    /**
     * Searches the copied menus, including the appended OTHERS entry, and returns the first whose
     * MenuResolver type equals menuType; if none matches, it returns the UNKOWN type's menu
     * instead of null.
     */
    @NonNull
    public AppMenu getAppMenuForHeaderTitle(MenuResolver.MenuType menuType) {
        final List<AppMenu> appMenus = new ArrayList<>(ListUtils.emptyIfNull(this.appMenus));
        addExtraMenusForTabMenu(appMenus);
        addExtraMenusForTabMenu(appMenus);
        for (AppMenu appMenu: appMenus) {
            if (menuType != MenuResolver.MenuType.from(appMenu)) continue;
            return appMenu;
        }
        return MenuResolver.MenuType.UNKOWN.toAppMenu();
    }

    @NonNull
    public List<AppMenu> getAppMenusForTabMenu() {
        try {
            final List<AppMenu> resultAppMenus = new ArrayList<>(ListUtils.emptyIfNull(appMenus));
            // Drops everything past the tab limit before OTHERS is appended, so with two more
            // menus than the limit the last two are cut; any exception in this block falls back to
            // a list holding only OTHERS.
            if (Consts.MAX_TAB_COUNT < resultAppMenus.size()) resultAppMenus.subList(Consts.MAX_TAB_COUNT, resultAppMenus.size()).clear();
            addExtraMenusForTabMenu(resultAppMenus);
            return resultAppMenus;
        } catch (Exception e) {
            return getRequiredAppMenusForTabMenu();
        }
    }

    @NonNull
    public List<AppMenu> getAppMenusForOthers() {
        try {
            final List<AppMenu> resultAppMenus =  new ArrayList<>(ListUtils.emptyIfNull(appMenus));
            // Keeps only the menus past the tab limit, so a list whose length is at or below the
            // limit gives an empty result; any exception falls back to
            // getRequiredAppMenusForOthers.
            if (Consts.MAX_TAB_COUNT <= resultAppMenus.size()) resultAppMenus.subList(0, Consts.MAX_TAB_COUNT).clear();
            else resultAppMenus.clear();
            addExtraMenusForOthers(resultAppMenus);
            return resultAppMenus;
        } catch (Exception e) {
            return getRequiredAppMenusForOthers();
        }
    }

    private void addExtraMenusForTabMenu(List<AppMenu> appMenus) {
        if (appMenus == null) return;
        appMenus.add(MenuResolver.MenuType.OTHERS.toAppMenu());
    }

    @NonNull
    private List<AppMenu> getRequiredAppMenusForOthers() {
        final List<AppMenu> appMenus = new ArrayList<>();
        addExtraMenusForOthers(appMenus);
        return appMenus;
    }


    @NonNull
    private List<AppMenu> getRequiredAppMenusForTabMenu() {
        final List<AppMenu> appMenus = new ArrayList<>();
        addExtraMenusForTabMenu(appMenus);
        return appMenus;
    }

    private void addExtraMenusForOthers(List<AppMenu> appMenus) {
        if (appMenus == null) return;
    }
}
