/*
 * Carries only the inherited error flag for the result of giving points.
 */
package com.mimetia.appme.models.events;

public class PointPublisherModelFinishedGivePointsEvent extends AbstractResultEvent {

    public PointPublisherModelFinishedGivePointsEvent(boolean isError) {
        super(isError);
    }
}
