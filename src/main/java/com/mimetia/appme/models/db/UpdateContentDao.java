/*
 * Tracks, per content id, the last update time stored in update_contents, and tells other DAOs
 * whether their table must be rebuilt. shouldRefreshTable reads the stored row, records the
 * incoming time when the id is new or the stored row reports an update, and returns that decision,
 * so each call can change what later calls see.
 */
package com.mimetia.appme.models.db;

import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;

import com.mimetia.appme.models.entities.UpdateContent;

public class UpdateContentDao extends AbstractDao {

    /**
     * テーブルを更新する必要があればtrueを返す
     */
    public boolean shouldRefreshTable(SQLiteDatabase database, @NonNull UpdateContent updateContent) throws InstantiationException, IllegalAccessException {
        UpdateContent stored = selectById(database, updateContent.contentId);
        // An unknown id is recorded at once and always counts as needing a refresh, so the first
        // sync of a table rebuilds it.
        if (stored == null) {
            insert(database, updateContent);
            return true;
        }
        // The comparison is left to UpdateContent.isUpdateAvailable; only a true result rewrites
        // the stored time, so a false one leaves the row as it was.
        boolean updateAvailable = stored.isUpdateAvailable(updateContent.contentUpdateTime);
        if (updateAvailable) {
            update(database, updateContent);
        }
        return updateAvailable;
    }

    public UpdateContent selectById(SQLiteDatabase database, String contentId) throws IllegalAccessException, InstantiationException {
        return mDataBaseHelper.selectFirst(database, UpdateContent.class, SQLQueries.UPDATE_CONTENTS_SELECT_BY_ID_QUERY, quoteLiteral(contentId));
    }

    /**
     * Doubles single quotes, e.g. a'b becomes a''b, so the id fits inside the quoted placeholder;
     * null stays null.
     */
    private static String quoteLiteral(Object value) {
        if (value == null) return null;
        return value.toString().replace("'", "''");
    }

    public void insert(SQLiteDatabase database, UpdateContent updateContent) {
        if (updateContent == null) return;
        mDataBaseHelper.insert(database, SQLQueries.UPDATE_CONTENTS_INSERT_QUERY,
                quoteLiteral(updateContent.contentId),
                updateContent.contentUpdateTime);
    }

    public void update(SQLiteDatabase database, UpdateContent updateContent) {
        if (updateContent == null) return;
        mDataBaseHelper.update(database, SQLQueries.UPDATE_CONTENTS_UPDATE_QUERY,
                updateContent.contentUpdateTime, quoteLiteral(updateContent.contentId));
    }
}
