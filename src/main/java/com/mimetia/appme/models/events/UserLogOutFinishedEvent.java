/*
 * Carries only the inherited error flag for the logout result.
 */
package com.mimetia.appme.models.events;

public class UserLogOutFinishedEvent extends AbstractResultEvent {

    public UserLogOutFinishedEvent(boolean isError) {
        super(isError);
    }
}
