/*
 * Requests a point grant by posting a point-acquisition date and time to /point/give, and reports
 * the outcome through a Bolts task.
 */
package com.mimetia.appme.models.apis;

import bolts.Task;

import com.mimetia.appme.common.BoltsTaskRestCallback;

import retrofit.Callback;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * ポイント付与API
 */
public class PointGiverApi {

    private interface PointGiverApiInterface {
        /**
         * The date and time string is sent as the query parameter pointGetDatetime, not in a form
         * body.
         */
        @POST("/point/give")
        public void givePoints(
                @Query("pointGetDatetime") String pointGetDatetime,
                Callback<Object> callback);
    }

    /**
     * The string is passed through as given; no format is checked here.
     */
    public static Task<Object> getGivePointsTask(String pointGetDatetime) {
        Task<Object>.TaskCompletionSource tcs = Task.create();
        PointGiverApiInterface api = CommonRestApiCreater.create(PointGiverApiInterface.class);
        api.givePoints(pointGetDatetime, new BoltsTaskRestCallback<>(tcs));
        return tcs.getTask();
    }
}
