/*
 * Fetches one page of cast information from /cast and returns the CastJson body through a Bolts
 * task.
 */
package com.mimetia.appme.models.apis;

import bolts.Task;

import com.mimetia.appme.common.BoltsTaskRestCallback;
import com.mimetia.appme.models.json.CastJson;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * 出演情報取得API
 */
public class CastApi {

    private interface CastApiInterface {
        /**
         * The page number is sent as query parameter p, so page 3 requests /cast?p=3.
         */
        @GET("/cast")
        public void getAll(
                @Query("p") int page,
                Callback<CastJson> callback);
    }

    /**
     * The task completes only after the callback gets a result.
     */
    public static Task<CastJson> getFetchAllTask(int page) {
        Task<CastJson>.TaskCompletionSource tcs = Task.create();
        CastApiInterface api = CommonRestApiCreater.create(CastApiInterface.class);
        api.getAll(page, new BoltsTaskRestCallback<>(tcs));
        return tcs.getTask();
    }
}
