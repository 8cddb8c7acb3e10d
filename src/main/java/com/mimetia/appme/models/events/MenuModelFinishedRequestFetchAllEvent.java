/*
 * Carries only the inherited error flag for the menu fetch-all result.
 */
package com.mimetia.appme.models.events;

public class MenuModelFinishedRequestFetchAllEvent extends AbstractResultEvent {

    public MenuModelFinishedRequestFetchAllEvent(boolean isError) {
        super(isError);
    }
}
