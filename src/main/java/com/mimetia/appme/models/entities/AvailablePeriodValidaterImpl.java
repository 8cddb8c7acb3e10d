/*
 * Contract for objects that report whether they are inside their availability period.
 */
package com.mimetia.appme.models.entities;

public interface AvailablePeriodValidaterImpl {

    boolean isWithInAvailablePeriod();
}
