/*
 * Gson model of a beacon notice: the text used when entering, the text used when leaving and a URL
 * for the leaving case.
 */
package com.mimetia.appme.models.json;

import com.google.gson.annotations.SerializedName;

public class BeaconNotice {

    @SerializedName("inContents")
    private String inContents;

    @SerializedName("outContents")
    private String outContents;

    @SerializedName("outUrl")
    private String outUrl;

    public String getInContents() {
        return inContents;
    }

    public String getOutContents() {
        return outContents;
    }

    public String getOutUrl() {
        return outUrl;
    }
}
