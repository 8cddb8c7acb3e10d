/*
 * Carries only the inherited error flag for the push registration result.
 */
package com.mimetia.appme.models.events;

public class PushModelFinishedRegisterEvent extends AbstractResultEvent {

    public PushModelFinishedRegisterEvent(boolean isError) {
        super(isError);
    }
}
