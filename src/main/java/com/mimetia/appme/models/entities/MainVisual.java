/*
 * Holds one main visual's image id, image URL and title, filled from a SQLite cursor row by column
 * name.
 */
package com.mimetia.appme.models.entities;

import android.database.Cursor;

@SuppressWarnings("FieldCanBeLocal")
public class MainVisual implements BaseSQLiteEntity {
    public int imageId;
    public String imageUrl;
    public String visualTitle;

    /**
     * Returns this same instance after filling it, so the read can be chained.
     */
    @Override
    public BaseSQLiteEntity readCursorByColumName(Cursor c) {
        imageId = c.getInt(c.getColumnIndex("image_id"));
        imageUrl = c.getString(c.getColumnIndex("image_url"));
        visualTitle = c.getString(c.getColumnIndex("visual_title"));
        return this;
    }
}
