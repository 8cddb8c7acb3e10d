/*
 * Base for result events carrying only a failure flag fixed at construction.
 */
package com.mimetia.appme.models.events;

public abstract class AbstractResultEvent {

    protected boolean mIsError;

    public AbstractResultEvent(boolean isError) {
        mIsError = isError;
    }

    public boolean isError() {
        return mIsError;
    }
}
