/*
 * Plain holder for a point description text and its last update time.
 */
package com.mimetia.appme.models.entities;

public class PointInfo {
    public String pointDescription;
    public String lastUpdate;
}
