/*
 * Unchecked exception that carries a failed Retrofit call as its cause, together with the error
 * body parsed from it when there is one, and turns both into a message for display.
 */
package com.mimetia.appme.models.exceptions;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.mimetia.appme.AppMeApplication;
import com.mimetia.appme.R;
import com.mimetia.appme.models.json.ErrorJson;

import org.apache.commons.lang3.StringUtils;

import retrofit.RetrofitError;

public class ErrorJsonException extends RuntimeException {
    @Nullable
    private final ErrorJson mErrorJson;

    public ErrorJsonException(RetrofitError cause, @Nullable ErrorJson errorJson) {
        super(cause);
        mErrorJson = errorJson;
    }

    @NonNull
    public String getErrorMessage() {
        // Only a body with an "errors" object yields the server's text. If that object has no
        // message, the result is an empty string rather than the fallback below.
        if (mErrorJson != null && mErrorJson.getRestError() != null) {
            return StringUtils.defaultString(mErrorJson.getRestError().getMessage());
        }
        // Fallback used whenever errorJson is null or has no "errors" object: the localized
        // connection-failure string from the application context.
        return AppMeApplication.getStaticApplicationContext().getString(R.string.connection_failure);
    }
}
