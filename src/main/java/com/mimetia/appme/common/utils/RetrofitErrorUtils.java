/*
 * Tells whether a Retrofit call failed with an HTTP 400 reply from the server.
 */
package com.mimetia.appme.common.utils;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * [RetrofitErrorUtils]
 * レトロフィットのエラーに関してのユーティリティークラス
 */
public class RetrofitErrorUtils {

    /**
     * [is400Error]
     * Server側からきたエラーが400エラーかどうかをみる
     * @param error {@link retrofit.RetrofitError}
     * @return True:Server側からきたエラーが400エラーである！, False:その以外。
     */
    public static boolean is400Error(final RetrofitError error) {

        // 400エラーかどうかを判定
        if (error == null) {
            return false;
        }

        // Errors without an HTTP response, as when the request never got a reply, yield null here
        // and count as not 400.
        final Response response = error.getResponse();

        return response != null && response.getStatus() == 400;
    }
}
