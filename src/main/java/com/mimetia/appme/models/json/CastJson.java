/*
 * Gson wrapper exposing the CastGroup found under the response's "cast" key.
 */
package com.mimetia.appme.models.json;

import com.mimetia.appme.models.entities.CastGroup;
import com.google.gson.annotations.SerializedName;

public class CastJson {
    @SerializedName("cast")
    public CastGroup castGroup;
}
