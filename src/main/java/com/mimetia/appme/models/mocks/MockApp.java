/*
 * An App whose values are fixed here rather than read from a response: version "1.0.0", twelve
 * menus, and beacons set to null.
 */
package com.mimetia.appme.models.mocks;

import com.mimetia.appme.models.entities.App;
import com.mimetia.appme.models.entities.AppMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MockApp extends App {
    public MockApp() {
        super();
        version = "1.0.0";
        appMenus = createMockappMenus();
        // Null, not an empty list, so callers reading beacons from this App get null.
        beacons = null;
    }

    /**
     * Builds the menus in a fixed order. The first argument runs 0 to 11 and the fourth runs 1 to
     * 12, each label ends in "z", and the last argument is empty. The ArrayList wrapper makes the
     * result resizable, unlike the fixed-size list Arrays.asList returns.
     */
    private List<AppMenu> createMockappMenus() {
        List<AppMenu> appMenus = new ArrayList<>(Arrays.asList(
                new AppMenu(0, "top", "トップz" , 1,""),
                new AppMenu(1, "cast", "キャストz" , 2,""),
                new AppMenu(2, "menu", "メニューz" , 3,""),
                new AppMenu(3, "reserve", "予約z" , 4,""),
                new AppMenu(4, "setting", "設定z" , 5,""),
                new AppMenu(5, "store", "お店情報z" , 6,""),
                new AppMenu(6, "point", "ポイントz" , 7,""),
                new AppMenu(7, "userinfo", "ユーザー情報z" , 8,""),
                new AppMenu(8, "calendar", "カレンダーz" , 9,""),
                new AppMenu(9, "share", "友だち紹介z" , 10,""),
                new AppMenu(10, "recruit", "求人z", 11,""),
                new AppMenu(11, "system", "システムz", 12,"")
        ));

        return appMenus;
    }
}
