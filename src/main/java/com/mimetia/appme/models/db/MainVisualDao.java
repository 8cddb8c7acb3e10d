/*
 * Maps MainVisual entities to the main_visual table, keyed by image_id. It reads all rows and
 * upserts a list one item at a time: a lookup by image_id picks UPDATE for a known image and
 * INSERT for a new one. The connection comes from the caller, so these calls run inside any
 * transaction the caller holds.
 */
package com.mimetia.appme.models.db;

import android.database.sqlite.SQLiteDatabase;

import com.mimetia.appme.common.utils.ListUtilsEx;
import com.mimetia.appme.models.entities.MainVisual;

import java.util.List;

public class MainVisualDao  extends AbstractDao
{
    public List<MainVisual> selectAll(SQLiteDatabase db) throws IllegalAccessException, InstantiationException{
        // The table name is written as a quoted string, which SQLite accepts as a table name in
        // this position.
        return ListUtilsEx.cast(mDataBaseHelper.select(db, MainVisual.class, "select * from 'main_visual';"));
    }

    private void synchronize(SQLiteDatabase db, MainVisual t)
            throws IllegalAccessException, InstantiationException
    {
        // Example: with stored image ids 1 and 2 and incoming ids 2 and 3, row 2 is updated and
        // row 3 is inserted. Row 1 stays unless the group refresh emptied the table first.
        if(select(db, t) == null) {
            insert(db, t);
        } else {
            update(db, t);
        }
    }

    protected void synchronizeAll(SQLiteDatabase db, List<MainVisual> baseList)
            throws IllegalAccessException, InstantiationException
    {
        for (MainVisual m: baseList) {
            synchronize(db, m);
        }
    }

    /**
     * Looks up by the item's image id, formatted into the SQL as a quoted string; null means no
     * row matched.
     */
    private MainVisual select(SQLiteDatabase db, MainVisual t) throws IllegalAccessException, InstantiationException {
        return mDataBaseHelper.selectFirst(db, MainVisual.class,
                "select * from main_visual where image_id = '%s';",
                Integer.toString(t.imageId));
    }

    private void insert(SQLiteDatabase db, MainVisual t) {
        if(t == null) return;

        // Values are bound in the table's column order because no column list is named.
        db.execSQL(
                "INSERT INTO main_visual VALUES (?, ?, ?);",
                new Object[] {
                        t.imageId,
                        t.imageUrl,
                        t.visualTitle
                }
        );
    }

    private void update(SQLiteDatabase db, MainVisual t) {
        if(t == null) return;

        db.execSQL(
                "update main_visual SET image_url = ?, visual_title = ?" +
                        " where image_id = ?;",
                new Object[] {
                        t.imageUrl,
                        t.visualTitle,
                        Integer.toString(t.imageId)
                }
        );
    }

    /**
     * Empties the table for every image, through the helper's generic write path.
     */
    protected void delete(SQLiteDatabase tx) {
        mDataBaseHelper.update(tx, "DELETE FROM main_visual");
    }
}
