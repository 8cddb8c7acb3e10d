/*
 * Network result for the price-system fetch, where a null exception means success.
 */
package com.mimetia.appme.models.events;

public class FinishedFetchPriceSystemEvent extends BaseNetworkEvent {

    public FinishedFetchPriceSystemEvent(Exception e) {
        super(e);
    }

}
