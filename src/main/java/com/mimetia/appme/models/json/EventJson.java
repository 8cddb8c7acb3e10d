/*
 * Gson wrapper exposing the EventGroup found under the response's "calendars" key.
 */
package com.mimetia.appme.models.json;

import com.mimetia.appme.models.entities.EventGroup;
import com.google.gson.annotations.SerializedName;

public class EventJson {
    @SerializedName("calendars")
    public EventGroup eventGroup;
}
