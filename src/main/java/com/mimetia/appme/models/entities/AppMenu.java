/*
 * Holds one app menu entry, filled either by Gson from the JSON keys menuId, menuKey, menuName,
 * orderNo and updateTime or from a database row through readCursorByColumName.
 */
package com.mimetia.appme.models.entities;

import android.database.Cursor;
import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.text.ParseException;

import org.apache.commons.lang3.StringUtils;

public class AppMenu implements BaseSQLiteEntity {
    @SerializedName("menuId")       public int appMenuId;
    @SerializedName("menuKey")      public String menuKey;
    @SerializedName("menuName")     public String appMenuName;
    @SerializedName("orderNo")      public int orderNo;
    @SerializedName("updateTime")   public String updateTime;

    public AppMenu() {

    }

    public AppMenu(int menuId, String menuKey, String menuName, int orderNo, String updateTime) {
        this.appMenuId = menuId;
        this.menuKey = menuKey;
        this.appMenuName = menuName;
        this.orderNo = orderNo;
        this.updateTime = updateTime;
    }

    /**
     * Reads each field by column name, so the query's column order does not matter, and returns
     * this so the object can be created and filled in one expression.
     */
    @Override
    public BaseSQLiteEntity readCursorByColumName(Cursor cursor) throws ParseException {
        appMenuId = cursor.getInt(cursor.getColumnIndex("app_menu_id"));
        menuKey = cursor.getString(cursor.getColumnIndex("app_menu_key"));
        appMenuName = cursor.getString(cursor.getColumnIndex("app_menu_name"));
        orderNo = cursor.getInt(cursor.getColumnIndex("app_order_no"));
        updateTime = cursor.getString(cursor.getColumnIndex("update_time"));
        return this;
    }

    /**
     * Returns an empty string in place of a null appMenuName, so callers can display it without a
     * null check.
     */
    @NonNull
    public String defaultAppMenuName() {
        return StringUtils.defaultString(appMenuName);
    }
}
