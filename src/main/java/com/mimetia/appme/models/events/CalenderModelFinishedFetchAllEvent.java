/*
 * Carries only the inherited error flag for the calendar fetch-all result.
 */
package com.mimetia.appme.models.events;

public class CalenderModelFinishedFetchAllEvent extends AbstractResultEvent {

    public CalenderModelFinishedFetchAllEvent(boolean isError) {
        super(isError);
    }
}
