/*
 * Carries only the inherited error flag for the push unregistration result.
 */
package com.mimetia.appme.models.events;

public class PushModelFinishedUnRegisterdEvent extends AbstractResultEvent {

    public PushModelFinishedUnRegisterdEvent(boolean isError) {
        super(isError);
    }
}
