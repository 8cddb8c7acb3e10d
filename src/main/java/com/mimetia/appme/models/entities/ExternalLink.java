/*
 * Holds a plain key and value string pair, with no behavior.
 */
package com.mimetia.appme.models.entities;

public class ExternalLink {
    public String key;
    public String value;
}
