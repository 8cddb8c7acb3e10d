/*
 * Keeps main_visual in step with a MainVisualGroup and reads the stored rows back into a new
 * group. On save, UpdateContentDao decides whether the table is emptied first; the group's items
 * are then upserted through MainVisualDao.
 */
package com.mimetia.appme.models.db;

import android.database.sqlite.SQLiteDatabase;

import com.mimetia.appme.models.entities.MainVisual;
import com.mimetia.appme.models.entities.MainVisualGroup;

import java.util.List;

public class MainVisualGroupDao {

    public void synchronizeAllIfNeeded(SQLiteDatabase db, MainVisualGroup group)
            throws IllegalAccessException, InstantiationException
    {
        // A null group leaves the table untouched.
        if(group == null) return;

        MainVisualDao dao = new MainVisualDao();
        UpdateContentDao updateContentDao = new UpdateContentDao();

        // A due refresh removes every stored image before the upsert, so only the incoming images
        // remain.
        if(updateContentDao.shouldRefreshTable(db, group.toUpdateContent())) {
            dao.delete(db);
        }

        dao.synchronizeAll(db, group.mainVisuals);
    }

    public MainVisualGroup selectAll(SQLiteDatabase db) throws IllegalAccessException, InstantiationException
    {
        List<MainVisual> list = new MainVisualDao().selectAll(db);
        return new MainVisualGroup(list);
    }
}
