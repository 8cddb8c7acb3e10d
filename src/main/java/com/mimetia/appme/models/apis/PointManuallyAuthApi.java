/*
 * Checks a password for manual point use by posting it to /point/manually/auth, and reports the
 * outcome through a Bolts task.
 */
package com.mimetia.appme.models.apis;

import bolts.Task;

import com.mimetia.appme.common.BoltsTaskRestCallback;

import retrofit.Callback;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * ポイント消費認証API
 */
public class PointManuallyAuthApi {

    private interface PointManuallyAuthApiInterface {
        /**
         * With no form annotation, the password is sent in the URL query string.
         */
        @POST("/point/manually/auth")
        public void auth(
                @Query("password") String password,
                Callback<Object> callback);
    }

    /**
     * The result type is Object, so callers get no data back; the task's success or failure is the
     * answer.
     */
    public static Task<Object> authTask(String password) {
        Task<Object>.TaskCompletionSource tcs = Task.create();
        PointManuallyAuthApiInterface api = CommonRestApiCreater.create(PointManuallyAuthApiInterface.class);
        api.auth(password, new BoltsTaskRestCallback<>(tcs));
        return tcs.getTask();
    }
}
