/*
 * Fetches the app information with a GET to /app and hands the App body back through a Bolts task
 * instead of a callback.
 */
package com.mimetia.appme.models.apis;

import bolts.Task;

import com.mimetia.appme.common.BoltsTaskRestCallback;
import com.mimetia.appme.models.entities.App;

import retrofit.Callback;
import retrofit.http.GET;

/**
 * App情報の取得
 */
public class AppApi {

    private interface AppApiInterface {
        @GET("/app")
        public void getAll(Callback<App> callback);
    }

    /**
     * Returns at once; the request runs in the background and the task completes through the
     * callback built around its completion source.
     */
    public static Task<App> getFetchAllTask() {
        Task<App>.TaskCompletionSource tcs = Task.create();
        AppApiInterface api = CommonRestApiCreater.create(AppApiInterface.class);
        api.getAll(new BoltsTaskRestCallback<>(tcs));
        return tcs.getTask();
    }
}
