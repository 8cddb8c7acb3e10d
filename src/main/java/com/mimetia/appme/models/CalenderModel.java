/*
 * Fetches all events from the server and caches the last successful response in memory.
 * requestFetchAll runs the API task and stores the result on the UI thread. It then posts a
 * finished event carrying only the failure flag, so subscribers read the data back through
 * getEventJson.
 */
package com.mimetia.appme.models;

import android.support.annotation.Nullable;
import android.util.Log;

import bolts.Continuation;
import bolts.Task;

import com.mimetia.appme.common.BusProvider;
import com.mimetia.appme.models.apis.EventApi;
import com.mimetia.appme.models.events.CalenderModelFinishedFetchAllEvent;
import com.mimetia.appme.models.json.EventJson;

import retrofit.RetrofitError;

public class CalenderModel {

    private static final String TAG = "CalenderModel";

    /**
     * Stays null until the first successful fetch, and a later failure leaves the previous value
     * in place.
     */
    @Nullable
    EventJson mEventJson;
    @Nullable public EventJson getEventJson() { return mEventJson; }

    /**
     * Event取得
     */
    public void requestFetchAll() {
        EventApi.getFetchAllTask().continueWith(new Continuation<EventJson, Void>() {
            @Override public Void then(Task<EventJson> task) throws Exception {
                // A failure is only logged and the cached value is left unchanged.
                if (task.isFaulted()) {
                    RetrofitError error = (RetrofitError) task.getError();
                    if (error != null) {
                        Log.e(TAG, error.toString());
                    }
                } else {
                    mEventJson = task.getResult();
                }
                // Posted on both paths after the field is updated, so a listener calling
                // getEventJson sees the new data.
                BusProvider.getInstance().post(new CalenderModelFinishedFetchAllEvent(task.isFaulted()));
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

}
