/*
 * Builds the Retrofit services used by the API classes in this package. Each call to create makes
 * a new RestAdapter, then returns a proxy for the given interface. The adapter reads its endpoint
 * from the appme.api.endpoint system property, or uses a built-in default. It sends every request
 * through an interceptor that adds an Authorization header, and sends failures through
 * ErrorJsonHandler. The header is worked out when each request is sent, so a login or logout
 * affects the next call even on a proxy made earlier.
 */
package com.mimetia.appme.models.apis;

import com.mimetia.appme.AppMeApplication;
import com.mimetia.appme.R;
import com.mimetia.appme.models.ModelLocator;
import com.mimetia.appme.models.UserModel;
import com.mimetia.appme.models.exceptions.ErrorJsonException;
import com.mimetia.appme.models.json.ErrorJson;

import java.util.Locale;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.android.AndroidLog;

/**
 * REST APIを作成するためのper-request processingを定義するファクトリ
 */
public class CommonRestApiCreater {

    /**
     * build runs on every call, so each service gets its own adapter and no adapter is cached
     * between calls.
     */
    public static <T> T create(Class<T> clazz) {
        return build().create(clazz);
    }

    private static RestAdapter build() {
        // With log level NONE, the AndroidLog set below writes no request logging.
        return new RestAdapter.Builder()
                .setEndpoint(System.getProperty("appme.api.endpoint", "https://api.service.example"))
                .setRequestInterceptor(getCommonHeaderRequestInterceptor())
                .setErrorHandler(new ErrorJsonHandler())
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setLog(new AndroidLog("Retorofit"))
                .build();
    }

    /**
     * Authorizationヘッダーを追加するRequest Interceptorを取得
     * @return RequestInterceptor
     */
    private static RequestInterceptor getCommonHeaderRequestInterceptor() {
        return new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade requestFacade) {
                // The user model is read at send time, not when the service was created.
                UserModel userModel = ModelLocator.getInstance().getUserModel();
                // When logged in, the header carries the app key from string resources and the
                // user's token, e.g. "AppMe Accesskey:appMeAuthToken=K,userAuthToken=U".
                if(userModel.isLogined()) {
                    requestFacade.addHeader("Authorization",
                            String.format(Locale.getDefault(),
                                    "AppMe Accesskey:appMeAuthToken=%s,userAuthToken=%s",
                                    AppMeApplication.getStaticApplicationContext().getString(R.string.kAuthHeaderTokenKey),
                                    userModel.getUser().getAuthToken()));
                } else {
                    // A guest request carries only the app key part, e.g. "AppMe
                    // Accesskey:appMeAuthToken=K".
                    requestFacade.addHeader("Authorization",
                            String.format(Locale.getDefault(),
                                    "AppMe Accesskey:appMeAuthToken=%s",
                                    AppMeApplication.getStaticApplicationContext().getString(R.string.kAuthHeaderTokenKey)));
                }
            }
        };
    }


    /**
     * エラーハンドラ
     * RetrofitErrorのbodyを安全にErrorJsonクラスに変換、元のRetrofitErrorと共にErrorJsonExceptionにして返す
     */
    private static class ErrorJsonHandler implements ErrorHandler {
        @Override
        public Throwable handleError(RetrofitError cause) {
            try {
                // Only an error that came with an HTTP response has a body to parse; a network
                // failure has no response and is returned as it is.
                if (cause.getResponse() != null) {
                    // If the error body can't be read as ErrorJson, the exception lands in the
                    // catch below and the original error comes back instead, so the handler never
                    // returns null.
                    ErrorJson errorJson = (ErrorJson) cause.getBodyAs(ErrorJson.class);
                    return new ErrorJsonException(cause, errorJson);
                } else {
                    return cause;
                }
            } catch (Exception e) {
                return cause;
            }
        }
    }
}
