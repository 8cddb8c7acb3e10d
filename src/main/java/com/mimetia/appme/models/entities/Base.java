/*
 * Holds store information, filled from JSON, where the storeName key lands in baseTitle, or from a
 * database row. BaseAdapterItemConverter turns it into items for a store info list. It also
 * reports its contentId and updateTime as an UpdateContent.
 */
package com.mimetia.appme.models.entities;

import android.database.Cursor;

import com.mimetia.appme.views.adapters.BaseAdapterItem;
import com.mimetia.appme.views.adapters.BaseAdapterItemConverter;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Base implements UpdateContentConverterImpl, BaseSQLiteEntity {
    public int appMeId;
    @SerializedName("storeName")
    public String baseTitle;
    public String hpUrl;
    public String contactTel;
    public String zipCd;
    public String address;
    public String address2;
    public String holiday;
    public String businessHours;
    public String labelName;
    public String updateTime;
    public String contentId;

    public List<BaseAdapterItem> toStoreInfoBaseAdapterItems() {
        return BaseAdapterItemConverter.toStoreInfoBaseAdapterItems(this);
    }

    /**
     * Pairs contentId with updateTime exactly as JSON supplied them; either may be null.
     */
    @Override
    public UpdateContent toUpdateContent() {
        return new UpdateContent(this.contentId, updateTime);
    }

    /**
     * Looks up each column by name, so the query may list columns in any order, and returns this
     * so a reader can create and fill the object in one expression.
     */
    @Override
    public BaseSQLiteEntity readCursorByColumName(Cursor cursor) {
        appMeId = cursor.getInt(cursor.getColumnIndex("app_me_id"));
        baseTitle = cursor.getString(cursor.getColumnIndex("base_title"));
        hpUrl = cursor.getString(cursor.getColumnIndex("hp_url"));
        contactTel = cursor.getString(cursor.getColumnIndex("contact_tel"));
        zipCd = cursor.getString(cursor.getColumnIndex("zip_cd"));
        address = cursor.getString(cursor.getColumnIndex("address"));
        holiday = cursor.getString(cursor.getColumnIndex("holiday"));
        businessHours = cursor.getString(cursor.getColumnIndex("business_hours"));
        labelName = cursor.getString(cursor.getColumnIndex("label_name"));
        return this;
    }
}
