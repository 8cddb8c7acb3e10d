/*
 * Reads and writes the cast_extention_informations rows that belong to one cast id, on a database
 * handle the caller passes in. selectMany loads the rows for a cast through the shared helper.
 * insertAll adds each item. updateAll tries an UPDATE for each item and falls back to an INSERT
 * when no row changed. delete clears the table for every cast.
 */
package com.mimetia.appme.models.db;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.mimetia.appme.common.utils.ListUtilsEx;
import com.mimetia.appme.models.entities.CastExtentionDto;

import java.util.List;

public class CastExtentionDtoDao extends AbstractDao
{
    /**
     * The id is formatted into the SQL text as a quoted string, and the helper builds one
     * CastExtentionDto per returned row; no rows gives an empty list.
     */
    public List<CastExtentionDto> selectMany(SQLiteDatabase db, int id) throws IllegalAccessException, InstantiationException {
        return ListUtilsEx.cast(mDataBaseHelper.select(db, CastExtentionDto.class,
                "select * from cast_extention_informations where cast_id = '%s';",
                Integer.toString(id)));
    }

    public void insertAll(SQLiteDatabase db, List<CastExtentionDto> tList, int castId ) {
        for(CastExtentionDto t:tList ) {
            insert(db, t, castId);
        }
    }

    /**
     * Changes the rows matching both the item's id and castId. An item with no such row is
     * inserted, because the UPDATE matches nothing.
     */
    public void updateAll(SQLiteDatabase db, List<CastExtentionDto> tList, int castId ) {
        for(CastExtentionDto t:tList ) {
            update(db, t, castId);
            // This must run right after update and before any other statement on db, because
            // changes() counts the rows touched by the last completed INSERT, UPDATE or DELETE on
            // this connection.
            if (DatabaseUtils.longForQuery(db, "select changes();", null) == 0) {
                insert(db, t, castId);
            }
        }
    }

    private void insert(SQLiteDatabase db, CastExtentionDto t, int castId ) {
        // Null items in the list are skipped.
        if( t == null )return;

        // The four values are bound in the table's column order because no column list is named.
        db.execSQL(
            "INSERT INTO cast_extention_informations VALUES (?, ?, ?, ?);",
            new Object[] {
                t.castExtentionId,
                Integer.toString(castId),
                t.castExtentionTitle,
                t.castExtentionContent
            }
        );
    }

    private void update(SQLiteDatabase db, CastExtentionDto t, int castId ) {
        if( t == null )return;

        db.execSQL(
            "update cast_extention_informations SET cast_extention_title = ?, cast_extention_content = ?" +
            " where cast_extention_id = ? AND cast_id = ?;",
            new Object[] {
                t.castExtentionTitle,
                t.castExtentionContent,
                Integer.toString(t.castExtentionId),
                Integer.toString(castId)
            });
    }

    /**
     * Removes the rows of all casts, not just one.
     */
    protected void delete(SQLiteDatabase tx) {
        mDataBaseHelper.delete(tx, "DELETE FROM cast_extention_informations;");
    }
}
