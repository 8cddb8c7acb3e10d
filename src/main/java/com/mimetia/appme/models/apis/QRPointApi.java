/*
 * Claims points from a scanned QR value by posting to /point/auth/{url}, and reports the outcome
 * through a Bolts task.
 */
package com.mimetia.appme.models.apis;

import bolts.Task;

import com.mimetia.appme.common.BoltsTaskRestCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import retrofit.Callback;
import retrofit.http.POST;
import retrofit.http.Path;

/**
 * QRポイント取得API
 */
public class QRPointApi {

    private interface QRPointApiInterface {
        /**
         * Retrofit encodes the path value, so the caller's string is decoded first to avoid double
         * encoding, e.g. "a%2Fb" becomes "a/b" and is sent as a%2Fb again.
         */
        @POST("/point/auth/{url}")
        public void getPoint(@Path("url") String url, Callback<Void> callback);
    }

    public static Task<Void> getPointTask(String url) {
        Task<Void>.TaskCompletionSource tcs = Task.create();
        QRPointApiInterface api = CommonRestApiCreater.create(QRPointApiInterface.class);
        // UTF-8 is a charset every Java platform must support, so this catch exists only because
        // decode declares a checked exception.
        try {
            api.getPoint(URLDecoder.decode(url, "utf-8"), new BoltsTaskRestCallback<>(tcs));
        } catch (UnsupportedEncodingException e){
            return tcs.getTask();
        }
        return tcs.getTask();
    }
}
