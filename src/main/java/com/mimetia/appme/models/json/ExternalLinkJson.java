/*
 * Gson wrapper exposing the ExternalLink entries under the "ExternalLink" key. The field has no
 * initializer, so it stays null when the key is absent.
 */
package com.mimetia.appme.models.json;

import com.mimetia.appme.models.entities.ExternalLink;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ExternalLinkJson {
    @SerializedName("ExternalLink")
    public List<ExternalLink> externalLinkList;
}
