/*
 * Fetches the push notice list for a user from /notice/list/{userId} and returns the PushDataGroup
 * body through a Bolts task.
 */
package com.mimetia.appme.models.apis;

import bolts.Task;

import com.mimetia.appme.common.BoltsTaskRestCallback;
import com.mimetia.appme.models.entities.PushDataGroup;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;

/**
 * Push通知リスト表示API
 */
public class PushListApi {

    private interface PushListApiInterface {
        /**
         * The user id is put in the path, so id 42 requests /notice/list/42.
         */
        @GET("/notice/list/{userId}")
        public void getPushList(@Path("userId") int userId, Callback<PushDataGroup> callback);
    }

    /**
     * The task is returned before the request finishes.
     */
    public static Task<PushDataGroup> getPushListTask(int userId) {
        Task<PushDataGroup>.TaskCompletionSource tcs = Task.create();
        PushListApiInterface api = CommonRestApiCreater.create(PushListApiInterface.class);
        api.getPushList(userId, new BoltsTaskRestCallback<>(tcs));
        return tcs.getTask();
    }
}
