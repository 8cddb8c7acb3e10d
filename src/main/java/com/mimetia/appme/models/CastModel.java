/*
 * Loads the cast group through a three-stage Bolts chain: fetch from the API, save into the local
 * database, then reload from the database and keep that copy in memory. The reload makes the
 * stored copy, not the raw response, the source of mCastGroup. The finished event carries only a
 * failure flag. isEmpty lets callers tell whether any cast data is loaded.
 */
package com.mimetia.appme.models;

import android.support.annotation.Nullable;

import bolts.Continuation;
import bolts.Task;

import com.mimetia.appme.common.BusProvider;
import com.mimetia.appme.models.apis.CastApi;
import com.mimetia.appme.models.db.CastGroupDao;
import com.mimetia.appme.models.entities.CastGroup;
import com.mimetia.appme.models.entities.EmptyEntityValidatorImpl;
import com.mimetia.appme.models.events.CastModelFinishedRequestFetchAllEvent;
import com.mimetia.appme.models.json.CastJson;

public class CastModel implements EmptyEntityValidatorImpl {

    private static final String TAG = "CastModel";

    /**
     * Passed straight to the fetch API as its paging argument.
     */
    private static final int PAGING_SIZE = 0;

    @Nullable private CastGroup mCastGroup;

    public CastGroup getCastGroup() {
        return mCastGroup;
    }

    public void requestFetchAll() {

        CastApi.getFetchAllTask(PAGING_SIZE).continueWithTask(new Continuation<CastJson, Task<Void>>() {
            @Override public Task<Void> then(Task<CastJson> task) throws Exception {
                if (task.isFaulted()) {
                    // Rethrowing faults this stage, so the save is skipped and the fault passes on
                    // to the next step.
                    throw task.getError();
                }
                return CastGroupDao.getSaveTask(task.getResult().castGroup);
            }
        }).continueWithTask(new Continuation<Void, Task<CastGroup>>() {
            @Override public Task<CastGroup> then(Task<Void> task) throws Exception {
                // Runs without checking the previous task, so a failed fetch still reloads
                // whatever the database already held.
                return CastGroupDao.getLoadTask();
            }
        }).continueWith(new Continuation<CastGroup, Void>() {
            @Override public Void then(Task<CastGroup> task) throws Exception {
                // If the load faults, the result is null and the cached group is cleared.
                mCastGroup = task.getResult();
                // The flag reflects only the database load, so a failed fetch followed by a
                // successful load is reported as not faulted.
                BusProvider.getInstance().post(new CastModelFinishedRequestFetchAllEvent(task.isFaulted()));
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);

    }

    /**
     * True when nothing is loaded or when the loaded group itself reports empty.
     */
    @Override public boolean isEmpty() {
        return mCastGroup == null || mCastGroup.isEmpty();
    }

}
