/*
 * Event base holding an optional exception, where a null exception means success.
 */
package com.mimetia.appme.models.events;

import android.support.annotation.NonNull;

import com.mimetia.appme.AppMeApplication;
import com.mimetia.appme.R;

public class BaseErrorEvent {

    protected final Exception mException;

    public BaseErrorEvent(Exception e) {
        this.mException = e;
    }

    public boolean hasError() {
        return mException != null;
    }

    /**
     * Check hasError first: without an exception this still returns the generic task-failure
     * string instead of an empty one.
     */
    @NonNull
    public String getErrorMessage() {
        return (mException != null) ?
                mException.getMessage() :
                AppMeApplication.getStaticApplicationContext().getString(R.string.task_failure);
    }
}
