/*
 * Contract for entities that fill themselves from a Cursor's current row and return themselves.
 */
package com.mimetia.appme.models.entities;

import android.database.Cursor;

import java.text.ParseException;

public interface BaseSQLiteEntity {
    BaseSQLiteEntity readCursorByColumName(Cursor cursor) throws ParseException;
}
