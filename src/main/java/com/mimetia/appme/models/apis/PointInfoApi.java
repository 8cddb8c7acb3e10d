/*
 * Fetches the member's point information from /point/info and returns the PointInfo body through a
 * Bolts task.
 */
package com.mimetia.appme.models.apis;

import bolts.Task;

import com.mimetia.appme.common.BoltsTaskRestCallback;
import com.mimetia.appme.models.entities.PointInfo;

import retrofit.Callback;
import retrofit.http.GET;

/**
 * 会員ポイント情報取得API
 */
public class PointInfoApi {

    private interface PointInfoApiInterface {
        @GET("/point/info")
        public void getPointInfo(Callback<PointInfo> callback);
    }

    /**
     * No arguments; the user token in the shared Authorization header, when logged in, is the only
     * per-user input.
     */
    public static Task<PointInfo> getPointInfoTask() {
        Task<PointInfo>.TaskCompletionSource tcs = Task.create();
        PointInfoApiInterface api = CommonRestApiCreater.create(PointInfoApiInterface.class);
        api.getPointInfo(new BoltsTaskRestCallback<>(tcs));
        return tcs.getTask();
    }
}
