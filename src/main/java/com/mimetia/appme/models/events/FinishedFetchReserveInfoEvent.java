/*
 * Network result for the reservation-info fetch, where a null exception means success.
 */
package com.mimetia.appme.models.events;

public class FinishedFetchReserveInfoEvent extends BaseNetworkEvent {

    public FinishedFetchReserveInfoEvent(Exception e) {
        super(e);
    }
}
