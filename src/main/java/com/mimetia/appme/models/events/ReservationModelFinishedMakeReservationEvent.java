/*
 * Carries only the inherited error flag for the result of making a reservation.
 */
package com.mimetia.appme.models.events;

public class ReservationModelFinishedMakeReservationEvent extends AbstractResultEvent {

    public ReservationModelFinishedMakeReservationEvent(boolean isError) {
        super(isError);
    }
}
