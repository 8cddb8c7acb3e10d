/*
 * Maps a row of the update-content table to a content ID and its stored update time. It compares
 * that time with another one to tell whether the content has changed.
 */
package com.mimetia.appme.models.entities;

import android.database.Cursor;

import org.apache.commons.lang3.StringUtils;

/**
 * DT_UpdateContent のPOJO
 */
public class UpdateContent implements BaseSQLiteEntity {

    public UpdateContent() {} // Cursor用

    public UpdateContent(String contentId, String contentUpdateTime) {
        this.contentId = contentId;
        this.contentUpdateTime = contentUpdateTime;
    }

    public String contentId;
    public String contentUpdateTime; // 最終更新時刻

    /**
     * @return true:更新有り
     */
    public boolean isUpdateAvailable(String updateTime) {
        // Any difference counts, not only a later time. Stored null against "t1" reports an
        // update; null against null does not.
        return !StringUtils.equals(contentUpdateTime, updateTime);
    }

    @Override
    public BaseSQLiteEntity readCursorByColumName(Cursor cursor) {
        contentId = cursor.getString(cursor.getColumnIndex("content_id"));
        contentUpdateTime = cursor.getString(cursor.getColumnIndex("content_update_time"));
        return this;
    }
}
