/*
 * Fetches the list of external links from /external and returns the ExternalLinkJson body through
 * a Bolts task.
 */
package com.mimetia.appme.models.apis;

import bolts.Task;

import com.mimetia.appme.common.BoltsTaskRestCallback;
import com.mimetia.appme.models.json.ExternalLinkJson;

import retrofit.Callback;
import retrofit.http.GET;

/**
 * 外部リンク情報取得API
 */
public class ExtrnalListApi {
    private interface ExtrnalListApiInterface {
        @GET("/external")
        public void getList(Callback<ExternalLinkJson> callback);
    }

    /**
     * The task is returned before the response arrives; the callback built around its completion
     * source finishes it.
     */
    public static Task<ExternalLinkJson> getListTask() {
        Task<ExternalLinkJson>.TaskCompletionSource tcs = Task.create();
        ExtrnalListApiInterface api = CommonRestApiCreater.create(ExtrnalListApiInterface.class);
        api.getList(new BoltsTaskRestCallback<>(tcs));
        return tcs.getTask();
    }
}
