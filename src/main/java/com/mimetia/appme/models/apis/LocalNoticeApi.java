/*
 * Fetches one local notice from /localNotice/{id} on the calling thread, unlike the task-based
 * classes here, and returns it or null.
 */
package com.mimetia.appme.models.apis;

import com.mimetia.appme.models.entities.LocalNotice;

import retrofit.http.GET;
import retrofit.http.Path;

/**
 * 同期 ローカル通知取得
 */
public class LocalNoticeApi {

    private interface LocalNoticeApiInterface {
        /**
         * A return type with no Callback makes Retrofit run the request on the calling thread and
         * block until the response is read.
         */
        @GET("/localNotice/{localNoticeId}")
        public LocalNotice getAll(@Path("localNoticeId") String localNoticeId);
    }

    public static LocalNotice getAllSynchronously(String localNoticeId) {
        // Any exception, from building the service or from an HTTP or network error, is caught and
        // turned into null.
        try {
            LocalNoticeApiInterface api = CommonRestApiCreater.create(LocalNoticeApiInterface.class);
            return api.getAll(localNoticeId);
        } catch (Exception e) {
            return null;
        }
    }
}
