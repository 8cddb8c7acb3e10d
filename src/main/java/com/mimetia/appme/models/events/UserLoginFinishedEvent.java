/*
 * Carries only the inherited error flag for the login result.
 */
package com.mimetia.appme.models.events;

public class UserLoginFinishedEvent extends AbstractResultEvent {

    public UserLoginFinishedEvent(boolean isError) {
        super(isError);
    }
}
