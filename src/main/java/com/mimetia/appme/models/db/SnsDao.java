/*
 * Keeps the facebook, line and twitter values in the sns table in step with a freshly received Sns
 * entity. synchronizeIfNeeded first asks UpdateContentDao whether the entity's content time calls
 * for a refresh and empties the table if so; synchronize then inserts when no row exists and
 * updates otherwise. Callers supply the database, except for the no-argument select, which opens a
 * readable one itself.
 */
package com.mimetia.appme.models.db;

import android.database.sqlite.SQLiteDatabase;

import com.mimetia.appme.models.entities.Sns;

public class SnsDao extends AbstractDao {

    public void synchronizeIfNeeded(SQLiteDatabase database, Sns sns) throws IllegalAccessException, InstantiationException {
        if (sns == null) return;
        UpdateContentDao updateContentDao = new UpdateContentDao();

        // 更新が必要であれば
        if (updateContentDao.shouldRefreshTable(database, sns.toUpdateContent())) {
            // 一度削除してから同期
            delete(database);
        }

        synchronize(database, sns);
    }

    private void synchronize(SQLiteDatabase database, Sns sns) throws IllegalAccessException, InstantiationException {
        // Only whether any row exists is checked; the update template has no WHERE clause, so it
        // rewrites every row.
        Sns selected = select(database);
        if (selected == null) insert(database, sns);
        else update(database, sns);
    }

    public Sns select(SQLiteDatabase database) throws IllegalAccessException, InstantiationException {
        return mDataBaseHelper.selectFirst(database, Sns.class, SQLQueries.SNS_SELECT_QUERY);
    }

    /**
     * Any exception from the read is swallowed, so a null result can mean either an empty table or
     * a failure.
     */
    public Sns select() {
        Sns sns = null;
        try {
            sns = select(mDataBaseHelper.getReadableDatabase());
        } catch (Exception e) {
            // 取得できなかった場合はnullを返す
        }
        return sns;
    }

    private void insert(SQLiteDatabase database, Sns sns) {
        if (sns == null) return;
        mDataBaseHelper.insert(database,
                SQLQueries.SNS_SYNC_INSERT_QUERY,
                quoteLiteral(sns.data.facebook),
                quoteLiteral(sns.data.line),
                quoteLiteral(sns.data.twitter));
    }

    private void update(SQLiteDatabase targetDatabase, Sns sns) {
        if (sns == null) return;
        mDataBaseHelper.update(targetDatabase,
                SQLQueries.SNS_SYNC_UPDATE_QUERY,
                quoteLiteral(sns.data.facebook),
                quoteLiteral(sns.data.line),
                quoteLiteral(sns.data.twitter));
    }

    /**
     * Doubles single quotes so a value fits inside a quoted placeholder, e.g. It's becomes It''s;
     * null stays null.
     */
    private static String quoteLiteral(Object value) {
        if (value == null) return null;
        return value.toString().replace("'", "''");
    }

    protected void delete(SQLiteDatabase targetDatabase) {
        mDataBaseHelper.update(targetDatabase, SQLQueries.SNS_DELETE_QUERY);
    }
}
