/*
 * Loads reservation info through ReserveApi and keeps the latest successful result. It posts a
 * FinishedFetchReserveInfoEvent on the UI thread after each attempt.
 */
package com.mimetia.appme.models;

import android.support.annotation.Nullable;

import bolts.Continuation;
import bolts.Task;

import com.mimetia.appme.common.BusProvider;
import com.mimetia.appme.models.apis.ReserveApi;
import com.mimetia.appme.models.events.FinishedFetchReserveInfoEvent;
import com.mimetia.appme.models.json.ReserveJson;

public class ReservationInfoModel {

    @Nullable
    ReserveJson mReserveJson;

    @Nullable
    public ReserveJson getReserveJson() {
        return mReserveJson;
    }

    public void fetch() {
        ReserveApi.getTask().continueWith(new Continuation<ReserveJson, Void>() {
            @Override
            public Void then(Task<ReserveJson> task) throws Exception {
                if(! task.isFaulted()) {
                    mReserveJson = task.getResult();
                }

                // Passes the error object itself, null on success, so listeners learn both whether
                // and why the fetch failed.
                BusProvider.getInstance().post(new FinishedFetchReserveInfoEvent(task.getError()));
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Requires the whole chain down to the data object; before any successful fetch it is false.
     */
    public boolean reserveInfoExists() {
        return mReserveJson != null
                && mReserveJson.reserve != null
                && mReserveJson.reserve.data != null;
    }
}
