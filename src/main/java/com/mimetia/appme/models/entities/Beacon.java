/*
 * Holds one BLE beacon definition, read from JSON or a database row, and converts it into a
 * BeaconRegion.
 */
package com.mimetia.appme.models.entities;

import android.database.Cursor;

import java.util.UUID;

import jp.abidarma.android.ble.beacon.BeaconRegion;

import org.apache.commons.lang3.math.NumberUtils;

public class Beacon implements BaseSQLiteEntity {

    public String   beaconUuid;
    public String   majorVersion;
    public String   minorVersion;
    public int      typeId;

    public Beacon() {}

    /**
     * Major and minor are parsed to int, with -1 for null or non-numeric text; e.g. "12" and "x"
     * give 12 and -1. A bad UUID becomes null, and any exception from the region constructor makes
     * the whole result null.
     */
    public BeaconRegion toBeaconRegion() {
        try {
            return new BeaconRegion(getBeaconUuid(),
                    NumberUtils.toInt(majorVersion, -1), NumberUtils.toInt(minorVersion, -1),
                    getIdentifier());
        } catch (Exception e) {
            return null;
        }
    }

    private UUID getBeaconUuid() {
        try {
            return UUID.fromString(beaconUuid);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Joins the raw strings with "+", so a null part appears as the text "null".
     */
    private String getIdentifier() {
        return beaconUuid + "+" + majorVersion + "+" + minorVersion;
    }

    @Override
    public BaseSQLiteEntity readCursorByColumName(Cursor cursor) {
        beaconUuid = cursor.getString(cursor.getColumnIndex("beacon_uuid"));
        majorVersion = cursor.getString(cursor.getColumnIndex("major_version"));
        minorVersion = cursor.getString(cursor.getColumnIndex("minor_version"));
        return this;
    }
}
