/*
 * Asks /beacon/point/use whether beacon points may be used, and delivers the BeaconUseJson answer
 * through a Bolts task.
 */
package com.mimetia.appme.models.apis;

import bolts.Task;

import com.mimetia.appme.common.BoltsTaskRestCallback;
import com.mimetia.appme.models.json.BeaconUseJson;

import retrofit.Callback;
import retrofit.http.GET;

/**
 * ビーコンポイント使用可否API
 */
public class BeaconUseApi {

    private interface BeaconUseApiInterface {
        @GET("/beacon/point/use")
        public void isBeacon(Callback<BeaconUseJson> callback);
    }

    /**
     * Takes no arguments; the only thing that varies from call to call is the Authorization header
     * added by CommonRestApiCreater's interceptor.
     */
    public static Task<BeaconUseJson> isBeaconTask() {
        Task<BeaconUseJson>.TaskCompletionSource tcs = Task.create();
        BeaconUseApiInterface api = CommonRestApiCreater.create(BeaconUseApiInterface.class);
        api.isBeacon(new BoltsTaskRestCallback<>(tcs));
        return tcs.getTask();
    }
}
