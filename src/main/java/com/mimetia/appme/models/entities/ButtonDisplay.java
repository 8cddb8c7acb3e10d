/*
 * Holds two integer display flags, filled from JSON or from the tel_display and map_display
 * columns.
 */
package com.mimetia.appme.models.entities;

import android.database.Cursor;

public class ButtonDisplay implements BaseSQLiteEntity {

    public int telDisplay;
    public int mapDisplay;

    @Override
    public BaseSQLiteEntity readCursorByColumName(Cursor cursor) {
        telDisplay = cursor.getInt(cursor.getColumnIndex("tel_display"));
        mapDisplay = cursor.getInt(cursor.getColumnIndex("map_display"));
        return this;
    }


}
