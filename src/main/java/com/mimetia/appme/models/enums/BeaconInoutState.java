/*
 * Two states, inside or outside, carried with each received beacon notice.
 */
package com.mimetia.appme.models.enums;

public enum BeaconInoutState {
    INSIDE,
    OUTSIDE
}
