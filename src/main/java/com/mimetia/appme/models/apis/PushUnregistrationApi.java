/*
 * Removes this device's push token from the server. It posts the app id, device type and token to
 * /deviceToken/delete, and reports the outcome through a Bolts task.
 */
package com.mimetia.appme.models.apis;

import bolts.Task;

import com.mimetia.appme.common.BoltsTaskRestCallback;

import retrofit.Callback;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * デバイストークン削除API
 */
public class PushUnregistrationApi {

    private interface PushUnregistrationApiInterface {
        /**
         * Unlike registration, no user id is sent; the three strings go in the URL query string.
         */
        @POST("/deviceToken/delete")
        public void unregister(
                @Query("appMeId") String appMeId,
                @Query("deviceType") String deviceType,
                @Query("deviceToken") String deviceToken,
                Callback<Object> callback);
    }

    /**
     * デバイストークン削除APIを呼び出すTaskを取得
     * @param appMeId AppMeId
     * @param deviceType 端末種別
     * @param deviceToken デバイストークン
     * @return Task
     */
    public static Task<Object> getUnregisterTask(String appMeId,
                                                    String deviceType,
                                                    String deviceToken
    ) {
        // The task is made before the request so it can be returned at once and completed by the
        // callback.
        Task<Object>.TaskCompletionSource tcs = Task.create();
        PushUnregistrationApiInterface api
                = CommonRestApiCreater.create(PushUnregistrationApiInterface.class);
        // The values are passed through unchanged; the callback settles the task from the
        // response.
        api.unregister(
                appMeId,
                deviceType,
                deviceToken,
                new BoltsTaskRestCallback<>(tcs));
        return tcs.getTask();
    }
}
