/*
 * Fetches the schedule from /calendar and returns the EventJson body through a Bolts task.
 */
package com.mimetia.appme.models.apis;

import bolts.Task;

import com.mimetia.appme.common.BoltsTaskRestCallback;
import com.mimetia.appme.models.json.EventJson;

import retrofit.Callback;
import retrofit.http.GET;

/**
 * スケジュール取得API
 */
public class EventApi {

    private interface EventApiInterface {
        @GET("/calendar")
        public void getAll(Callback<EventJson> callback);
    }

    /**
     * Takes no arguments; the request carries only the shared Authorization header, and the task
     * completes when the callback fires.
     */
    public static Task<EventJson> getFetchAllTask() {
        Task<EventJson>.TaskCompletionSource tcs = Task.create();
        EventApiInterface api = CommonRestApiCreater.create(EventApiInterface.class);
        api.getAll(new BoltsTaskRestCallback<>(tcs));
        return tcs.getTask();
    }
}
