/*
 * Carries only the inherited error flag for the point-give check result.
 */
package com.mimetia.appme.models.events;

public class PointPublisherModelFinishedGiveCheckEvent extends AbstractResultEvent {

    public PointPublisherModelFinishedGiveCheckEvent(boolean isError) {
        super(isError);
    }
}
