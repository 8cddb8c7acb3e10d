/*
 * Carries only the inherited error flag for the point fetch-all result.
 */
package com.mimetia.appme.models.events;

public class PointModelFinishedFetchAllEvent extends AbstractResultEvent {

    public PointModelFinishedFetchAllEvent(boolean isError) {
        super(isError);
    }
}
