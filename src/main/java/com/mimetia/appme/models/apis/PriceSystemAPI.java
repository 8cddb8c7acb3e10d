/*
 * Fetches the coin and point calculation rules from /priceSystem and returns the PriceSystemJson
 * body through a Bolts task.
 */
package com.mimetia.appme.models.apis;

import bolts.Task;

import com.mimetia.appme.common.BoltsTaskRestCallback;
import com.mimetia.appme.models.json.PriceSystemJson;

import retrofit.Callback;
import retrofit.http.GET;

/**
 * コイン及びポイント計算式取得api
 */
public class PriceSystemAPI {
    private interface APIInterface {
        @GET("/priceSystem")
        public void get(Callback<PriceSystemJson> callback);
    }

    /**
     * Despite its name this method only reads; it sends no data beyond the shared header.
     */
    public static Task<PriceSystemJson> getSendTask() {
        Task<PriceSystemJson>.TaskCompletionSource tcs = Task.create();
        APIInterface api = CommonRestApiCreater.create(APIInterface.class);
        api.get(new BoltsTaskRestCallback<>(tcs));
        return tcs.getTask();
    }
}
