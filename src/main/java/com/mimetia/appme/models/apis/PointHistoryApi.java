/*
 * Fetches the user's point history from /point and returns the Point body through a Bolts task.
 */
package com.mimetia.appme.models.apis;

import bolts.Task;

import com.mimetia.appme.common.BoltsTaskRestCallback;
import com.mimetia.appme.models.entities.Point;

import retrofit.Callback;
import retrofit.http.GET;

/**
 * ポイント履歴取得API
 */
public class PointHistoryApi {

    private interface UserPointApiInterface {
        @GET("/point")
        public void getPointHistory(Callback<Point> callback);
    }

    /**
     * The user is not passed in; which user's history comes back rests on the Authorization header
     * added per request.
     */
    public static Task<Point> getPointHistoryTask() {
        Task<Point>.TaskCompletionSource tcs = Task.create();
        UserPointApiInterface api = CommonRestApiCreater.create(UserPointApiInterface.class);
        api.getPointHistory(new BoltsTaskRestCallback<>(tcs));
        return tcs.getTask();
    }
}
