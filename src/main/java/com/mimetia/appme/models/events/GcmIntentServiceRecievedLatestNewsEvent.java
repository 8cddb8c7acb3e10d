package com.mimetia.appme.models.events;

public class GcmIntentServiceRecievedLatestNewsEvent {

    private String message;

    public GcmIntentServiceRecievedLatestNewsEvent(String message) {
        // A null message throws here; the exception is swallowed and null is kept.
        try {
            message = new String(message.getBytes("UTF-8"), "UTF-8");
        } catch (Exception e) {}
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
