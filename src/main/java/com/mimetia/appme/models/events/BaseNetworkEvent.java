/*
 * Network result event whose error text comes from an error-JSON cause when one exists, otherwise
 * a generic connection-failure string.
 */
package com.mimetia.appme.models.events;

import android.support.annotation.NonNull;

import com.mimetia.appme.AppMeApplication;
import com.mimetia.appme.R;
import com.mimetia.appme.models.exceptions.ErrorJsonException;

public class BaseNetworkEvent extends BaseErrorEvent {

    public BaseNetworkEvent(Exception e) {
        super(e);
    }

    @Override
    @NonNull
    public String getErrorMessage() {
        // This dereferences mException, so call it only when hasError is true. Only an
        // ErrorJsonException cause supplies its own message.
        Throwable cause = mException.getCause();
        if (cause instanceof ErrorJsonException) {
            return ((ErrorJsonException) cause).getErrorMessage();
        } else {
            return AppMeApplication.getStaticApplicationContext().getString(R.string.connection_failure);
        }
    }
}
