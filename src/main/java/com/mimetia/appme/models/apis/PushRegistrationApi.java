/*
 * Registers this device's push token with the server. It posts the app id, device type, token and
 * user id to /deviceToken/create, and the outcome comes back through a Bolts task.
 */
package com.mimetia.appme.models.apis;

import bolts.Task;

import com.mimetia.appme.common.BoltsTaskRestCallback;

import retrofit.Callback;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * デバイストークン登録API
 */
public class PushRegistrationApi {

    private interface PushRegistrationApiInterface {
        /**
         * With no form annotation, all four values go in the URL query string, e.g.
         * ...?appMeId=A&deviceType=T&deviceToken=D&userId=7; the int userId is always sent.
         */
        @POST("/deviceToken/create")
        public void register(
                @Query("appMeId") String appMeId,
                @Query("deviceType") String deviceType,
                @Query("deviceToken") String deviceToken,
                @Query("userId") int userId,
                Callback<Object> callback);
    }

    /**
     * デバイストークン登録APIを呼び出すTaskを取得
     * @param appMeId AppMeId
     * @param deviceType 端末種別
     * @param deviceToken デバイストークン
     * @param userId ユーザーID
     * @return Task
     */
    public static Task<Object> getRegisterTask(String appMeId,
                                          String deviceType,
                                          String deviceToken,
                                          int userId
    ) {
        // The completion source is made first so its task can be returned while the request is
        // still running.
        Task<Object>.TaskCompletionSource tcs = Task.create();
        PushRegistrationApiInterface api
                = CommonRestApiCreater.create(PushRegistrationApiInterface.class);
        // A new service is built for this one call, and the callback settles the task from the
        // response.
        api.register(
                appMeId,
                deviceType,
                deviceToken,
                userId,
                new BoltsTaskRestCallback<>(tcs));
        return tcs.getTask();
    }
}
