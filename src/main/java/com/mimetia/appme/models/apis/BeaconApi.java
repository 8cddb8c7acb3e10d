/*
 * Registers beacon information by posting a minor version number to /beacon, returning the
 * BeaconNoticeJson reply through a Bolts task.
 */
package com.mimetia.appme.models.apis;

import bolts.Task;

import com.mimetia.appme.common.BoltsTaskRestCallback;
import com.mimetia.appme.models.json.BeaconNoticeJson;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * ビーコン情報登録API
 */
public class BeaconApi {

    private interface APIInterface {
        /**
         * Form-encoded, so the number travels in the request body, e.g. 5 is sent as
         * minorVersion=5.
         */
        @FormUrlEncoded
        @POST("/beacon")
        public void post(@Field("minorVersion") int minorVersion, Callback<BeaconNoticeJson> callback);
    }

    /**
     * The task finishes only once the callback receives the response or an error.
     */
    public static Task<BeaconNoticeJson> getFetchTask(int minorVersion) {
        Task<BeaconNoticeJson>.TaskCompletionSource tcs = Task.create();
        BeaconApi.APIInterface api = CommonRestApiCreater.create(BeaconApi.APIInterface.class);
        api.post(minorVersion, new BoltsTaskRestCallback<>(tcs));
        return tcs.getTask();
    }
}
