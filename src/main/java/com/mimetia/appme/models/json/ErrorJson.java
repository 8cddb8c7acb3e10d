/*
 * Gson model of an error response body: an optional "errors" object carrying a code and a message.
 * Any of these parts may be absent from the JSON and then reads as null.
 */
package com.mimetia.appme.models.json;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

public class ErrorJson {
    @SerializedName("errors")
    @Nullable
    private RestError mRestError;

    @Nullable
    public RestError getRestError() {
        return mRestError;
    }

    /**
     * Non-static inner class, so each instance belongs to an enclosing ErrorJson.
     */
    public class RestError {
        @SerializedName("code")
        @Nullable
        private String code;

        @SerializedName("message")
        @Nullable
        private String message;

        @Nullable
        public String getMessage() {
            return message;
        }

        @Nullable
        public String getCode() {
            return code;
        }
    }
}
