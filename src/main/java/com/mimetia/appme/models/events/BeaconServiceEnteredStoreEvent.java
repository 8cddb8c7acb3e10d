/*
 * Payload-free event, so receiving an instance is the whole message.
 */
package com.mimetia.appme.models.events;

public class BeaconServiceEnteredStoreEvent {

    public BeaconServiceEnteredStoreEvent() {}

}
