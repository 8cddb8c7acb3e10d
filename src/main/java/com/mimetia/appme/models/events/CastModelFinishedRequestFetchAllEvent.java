/*
 * Carries only the inherited error flag for the cast fetch-all result.
 */
package com.mimetia.appme.models.events;

public class CastModelFinishedRequestFetchAllEvent extends AbstractResultEvent {

    public CastModelFinishedRequestFetchAllEvent(boolean isError) {
        super(isError);
    }
}
