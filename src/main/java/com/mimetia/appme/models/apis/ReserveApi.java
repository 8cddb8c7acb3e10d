/*
 * Fetches reservation data from /reserve and returns the ReserveJson body through a Bolts task.
 */
package com.mimetia.appme.models.apis;

import bolts.Task;

import com.mimetia.appme.common.BoltsTaskRestCallback;
import com.mimetia.appme.models.json.ReserveJson;

import retrofit.Callback;
import retrofit.http.GET;

/**
 * リザーブAPI
 */
public class ReserveApi {
    private interface APIInterface {
        @GET("/reserve")
        public void get(Callback<ReserveJson> callback);
    }

    /**
     * The task completes only after the callback receives the response.
     */
    public static Task<ReserveJson> getTask() {
        Task<ReserveJson>.TaskCompletionSource tcs = Task.create();
        APIInterface api = CommonRestApiCreater.create(APIInterface.class);
        api.get(new BoltsTaskRestCallback<>(tcs));
        return tcs.getTask();
    }
}
