/*
 * Requests paged basic information from /basic and returns the Basic body through a Bolts task.
 */
package com.mimetia.appme.models.apis;

import bolts.Task;

import com.mimetia.appme.common.BoltsTaskRestCallback;
import com.mimetia.appme.models.entities.Basic;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * 基本情報取得API
 */
public class BasicApi {

    private interface BasicApiInterface {
        /**
         * The tab filter goes in query parameter f and the page number in p, so filter "x" with
         * page 2 requests /basic?f=x&p=2.
         */
        @GET("/basic")
        public void getAll(
                @Query("f") String tabFilter,
                @Query("p") int page,
                Callback<Basic> callback);
    }

    /**
     * The task is returned before any response arrives, so callers must chain on it rather than
     * read its result.
     */
    public static Task<Basic> getFetchAllTask(String tabFilter, int page) {
        Task<Basic>.TaskCompletionSource tcs = Task.create();
        BasicApiInterface api = CommonRestApiCreater.create(BasicApiInterface.class);
        api.getAll(tabFilter, page, new BoltsTaskRestCallback<>(tcs));
        return tcs.getTask();
    }
}
