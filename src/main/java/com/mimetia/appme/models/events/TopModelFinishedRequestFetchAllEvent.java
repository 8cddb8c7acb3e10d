/*
 * Carries only the inherited error flag for the top fetch-all result.
 */
package com.mimetia.appme.models.events;

public class TopModelFinishedRequestFetchAllEvent extends AbstractResultEvent {

    public TopModelFinishedRequestFetchAllEvent(boolean isError) {
        super(isError);
    }
}
