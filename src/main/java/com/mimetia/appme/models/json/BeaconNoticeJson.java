/*
 * Gson wrapper that unpacks the notice found under the response's "beacon" key.
 */
package com.mimetia.appme.models.json;

import com.google.gson.annotations.SerializedName;

public class BeaconNoticeJson {
    @SerializedName("beacon")
    private BeaconNotice beaconNotice;

    public BeaconNotice getBeaconNotice() {
        return beaconNotice;
    }
}
