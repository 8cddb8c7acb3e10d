/*
 * Holds twitter, facebook and line strings, filled either by Gson from JSON or from a database
 * row. It also converts its content ID and update time into an UpdateContent.
 */
package com.mimetia.appme.models.entities;

import android.database.Cursor;

public class Sns implements UpdateContentConverterImpl,
        BaseSQLiteEntity {

    public String contentId;
    public String updateTime;
    public Data data;

    @Override
    public UpdateContent toUpdateContent() {
        return new UpdateContent(contentId, updateTime);
    }

    /**
     * Json解析用
     */
    public class Data {
        public String twitter;
        public String facebook;
        public String line;
    }

    @Override
    public BaseSQLiteEntity readCursorByColumName(Cursor cursor) {

        data = new Data();
        data.facebook = cursor.getString(cursor.getColumnIndex("facebook"));
        data.line = cursor.getString(cursor.getColumnIndex("line"));
        data.twitter = cursor.getString(cursor.getColumnIndex("twitter"));
        return this;
    }
}
