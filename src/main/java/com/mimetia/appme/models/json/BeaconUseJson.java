/*
 * Gson model holding the "beaconUseFlg" value, kept as the raw string the server sends.
 */
package com.mimetia.appme.models.json;

import com.google.gson.annotations.SerializedName;

public class BeaconUseJson {
    @SerializedName("beaconUseFlg")
    private String beaconUseFlg;

    public String getBeaconUseFlg() {
        return beaconUseFlg;
    }

}
