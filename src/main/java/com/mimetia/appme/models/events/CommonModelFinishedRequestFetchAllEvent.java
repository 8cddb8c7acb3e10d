/*
 * Carries only the inherited error flag for the common fetch-all result.
 */
package com.mimetia.appme.models.events;

public class CommonModelFinishedRequestFetchAllEvent extends AbstractResultEvent {

    public CommonModelFinishedRequestFetchAllEvent(boolean isError) {
        super(isError);
    }
}
