/*
 * Wraps an id string from the push intent service, exposed through getMessage.
 */
package com.mimetia.appme.models.events;

public class GcmIntentServiceRecievedIndividualEvent {

    private String individualId;

    public GcmIntentServiceRecievedIndividualEvent(String individualId) {
        // Round-trips the string through UTF-8 bytes. Any exception, including the one from a null
        // argument, is swallowed and the value is stored as given.
        try {
            individualId = new String(individualId.getBytes("UTF-8"), "UTF-8");
        } catch (Exception e) {}
        this.individualId = individualId;
    }

    public String getMessage() {
        return individualId;
    }
}
