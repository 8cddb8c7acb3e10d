/*
 * Spends points by posting the chosen point numbers and dates, a password and a user id as a form
 * to /point/use. The outcome comes back through a Bolts task.
 */
package com.mimetia.appme.models.apis;

import bolts.Task;

import com.mimetia.appme.common.BoltsTaskRestCallback;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * ポイント使用API
 */
public class PointUseApi {
    private interface APIInterface {
        /**
         * Each list becomes repeated fields in list order, e.g. numbers [3,7] give
         * pointNo[]=3&pointNo[]=7 and dates likewise give pointDate[] entries.
         */
        @FormUrlEncoded
        @POST("/point/use")
        public void use(@Field("pointNo[]") List<Integer> no,
                        @Field("pointDate[]") List<String> date,
                        @Field("password") String password,
                        @Field("userId") int userId,
                        Callback<Object> callback);
    }

    /**
     * Unlike PointManuallyApi, the user id is passed in by the caller rather than read from the
     * user model.
     */
    public static Task<Object> getPointUseTask(List<Integer> noArray, List<String> dateArray, String password, int userId) {
        Task<Object>.TaskCompletionSource tcs = Task.create();
        APIInterface api = CommonRestApiCreater.create(APIInterface.class);
        api.use(noArray, dateArray, password, userId, new BoltsTaskRestCallback<>(tcs));
        return tcs.getTask();
    }
}
