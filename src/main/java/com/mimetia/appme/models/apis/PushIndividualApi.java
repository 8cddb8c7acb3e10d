/*
 * Fetches one push notice by number from /notice/{individual} and returns the PushDataIndividual
 * body through a Bolts task.
 */
package com.mimetia.appme.models.apis;

import bolts.Task;

import com.mimetia.appme.common.BoltsTaskRestCallback;
import com.mimetia.appme.models.entities.PushDataIndividual;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;

/**
 * 指定したPush通知情報取得API
 */
public class PushIndividualApi {

    private interface PushIndividualApiInterface {
        /**
         * The int fills the path segment, so 12 requests /notice/12.
         */
        @GET("/notice/{individual}")
        public void get(@Path("individual") int individual, Callback<PushDataIndividual> callback);
    }

    /**
     * The task completes only after the callback gets the response or an error.
     */
    public static Task<PushDataIndividual> getTask(int individual) {
        Task<PushDataIndividual>.TaskCompletionSource tcs = Task.create();
        PushIndividualApiInterface api = CommonRestApiCreater.create(PushIndividualApiInterface.class);
        api.get(individual, new BoltsTaskRestCallback<>(tcs));
        return tcs.getTask();
    }
}
