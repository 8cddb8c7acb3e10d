/*
 * Fetches one page of menu data from /menu and returns the MenuJson body through a Bolts task.
 */
package com.mimetia.appme.models.apis;

import bolts.Task;

import com.mimetia.appme.common.BoltsTaskRestCallback;
import com.mimetia.appme.models.json.MenuJson;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * メニュー取得API
 */
public class MenuApi {

    private interface MenuApiInterface {
        /**
         * The page is sent as query parameter p, so page 1 requests /menu?p=1.
         */
        @GET("/menu")
        public void getAll(
                @Query("p") int page,
                Callback<MenuJson> callback);
    }

    /**
     * The task completes only after the callback gets the response.
     */
    public static Task<MenuJson> getFetchAllTask(int page) {
        Task<MenuJson>.TaskCompletionSource tcs = Task.create();
        MenuApiInterface api = CommonRestApiCreater.create(MenuApiInterface.class);
        api.getAll(page, new BoltsTaskRestCallback<>(tcs));
        return tcs.getTask();
    }
}
