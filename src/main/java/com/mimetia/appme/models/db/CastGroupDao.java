/*
 * Saves and loads a CastGroup by queueing work on the shared DataBaseHelper's worker thread and
 * handing the outcome back as a Bolts Task. Saving first asks UpdateContentDao whether the cast
 * tables need a refresh. If they do, it wipes the cast and cast extension tables, then
 * synchronizes the casts through CastDao. Loading reads all casts and wraps them in a new
 * CastGroup. DataBaseHelper.initialize must have run first, because getInstance returns null until
 * then.
 */
package com.mimetia.appme.models.db;

import android.database.sqlite.SQLiteDatabase;

import bolts.Task;

import com.mimetia.appme.models.entities.Cast;
import com.mimetia.appme.models.entities.CastGroup;

import java.util.List;

public class CastGroupDao{
    public static Task<Void> getSaveTask(final CastGroup castGroup) {
        final Task.TaskCompletionSource tcs = Task.create();
        // The callback is queued without a transaction, so each statement commits on its own and a
        // failure partway through leaves earlier writes in place.
        DataBaseHelper.getInstance().execSynchonizedQueries( new ReadyBeginTransactionCallback() {
            @Override
            public void exec( SQLiteDatabase db ) {
                try {
                    new CastGroupDao().synchronizeAllIfNeeded(db, castGroup);
                    tcs.setResult(null);
                } catch (Exception e) {
                    // Errors go into the task instead of reaching the worker loop, so callers see
                    // them through the returned Task.
                    tcs.setError(e);
                }
            }
        });
        // Returned before the worker runs the callback; the task completes later on the worker
        // thread.
        return tcs.getTask();
    }

    public static Task<CastGroup> getLoadTask() {
        final Task.TaskCompletionSource tcs = Task.create();
        DataBaseHelper.getInstance().execSynchonizedQueries( new ReadyBeginTransactionCallback() {
            @Override
            public void exec( SQLiteDatabase db ) {
                try {
                    CastGroup item = new CastGroupDao().selectAll(db);
                    tcs.setResult(item);
                } catch (Exception e) {
                    tcs.setError(e);
                }
            }
        });
        return tcs.getTask();
    }

    private void synchronizeAllIfNeeded(SQLiteDatabase db, CastGroup group)
            throws IllegalAccessException, InstantiationException
    {
        if(group == null) return;

        CastDao castDao = new CastDao();
        UpdateContentDao updateContentDao = new UpdateContentDao();

        // The refresh check comes before the sync, so after a refresh only rows present in the new
        // data remain.
        if(updateContentDao.shouldRefreshTable(db, group.toUpdateContent())) {
            castDao.delete(db);
            new CastExtentionDtoDao().delete(db);
        }

        castDao.synchronizeAll(db, group.data);
    }

    private CastGroup selectAll(SQLiteDatabase db) throws IllegalAccessException, InstantiationException
    {
        List<Cast> list = new CastDao().selectAll(db);
        return new CastGroup(list);
    }
}
