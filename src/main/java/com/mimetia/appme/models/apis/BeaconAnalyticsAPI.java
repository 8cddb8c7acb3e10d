/*
 * Sends one visit record for beacon and access analytics as a form-encoded POST to
 * /analytics/visit, and returns a Bolts task carrying the ErrorJson body. The static method builds
 * a fresh service through CommonRestApiCreater, passes its eight values through unchanged and
 * gives the task's completion source to a BoltsTaskRestCallback, so the network call and the
 * task's completion stay behind one method.
 */
package com.mimetia.appme.models.apis;

import bolts.Task;

import com.mimetia.appme.common.BoltsTaskRestCallback;
import com.mimetia.appme.models.json.ErrorJson;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * ビーコン解析・アクセス解析送信API
 */
public class BeaconAnalyticsAPI {

    private interface APIInterface {
        /**
         * Each argument becomes one form field named by its annotation; beaconId is a boxed
         * Integer so it can be null, in which case Retrofit leaves that field out, while the int
         * fields are always sent.
         */
        @FormUrlEncoded
        @POST("/analytics/visit")
        public void send(
                @Field("appMeId") String appMeId,
                @Field("deviceDatetime") String deviceDatetime,
                @Field("userId") int userId,
                @Field("deviceId") String deviceId,
                @Field("deviceType") String deviceType,
                @Field("deviceInfo") String deviceInfo,
                @Field("beaconId") Integer beaconId,
                @Field("accessType") int accessType,
                Callback<ErrorJson> callback);
    }

    /**
     * The caller supplies the device date and time as a string, and no format is checked here.
     */
    public static Task<ErrorJson> getSendTask(String appMeId,
                                              String deviceDatetime,
                                              int userId,
                                              String deviceId,
                                              String deviceType,
                                              String deviceInfo,
                                              Integer beaconId,
                                              int accessType) {
        Task<ErrorJson>.TaskCompletionSource tcs = Task.create();
        APIInterface api = CommonRestApiCreater.create(APIInterface.class);
        api.send(appMeId, deviceDatetime, userId, deviceId, deviceType, deviceInfo, beaconId, accessType, new BoltsTaskRestCallback<>(tcs));
        return tcs.getTask();
    }
}
