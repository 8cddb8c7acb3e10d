/*
 * Carries only the inherited error flag for the user fetch result.
 */
package com.mimetia.appme.models.events;

public class UserModelFinishedFetchEvent extends AbstractResultEvent {


    public UserModelFinishedFetchEvent(boolean isError) {
        super(isError);
    }

}
