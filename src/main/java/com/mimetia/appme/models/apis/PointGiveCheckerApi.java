/*
 * Asks the server to check a point grant by posting a point-acquisition date and time to
 * /point/givecheck, and reports the outcome through a Bolts task.
 */
package com.mimetia.appme.models.apis;

import bolts.Task;

import com.mimetia.appme.common.BoltsTaskRestCallback;

import retrofit.Callback;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * ポイント付与確認API
 */
public class PointGiveCheckerApi {

    private interface PointPublisherApiInterface {
        /**
         * No form annotation here, so the date and time go in the URL query string as
         * pointGetDatetime.
         */
        @POST("/point/givecheck")
        public void giveCheck(
                @Query("pointGetDatetime") String pointGetDatetime,
                Callback<Object> callback);
    }

    /**
     * The result type is Object; the task's success or failure is the answer.
     */
    public static Task<Object> getGiveCheckTask(String pointGetDatetime) {
        Task<Object>.TaskCompletionSource tcs = Task.create();
        PointPublisherApiInterface api = CommonRestApiCreater.create(PointPublisherApiInterface.class);
        api.giveCheck(pointGetDatetime, new BoltsTaskRestCallback<>(tcs));
        return tcs.getTask();
    }
}
