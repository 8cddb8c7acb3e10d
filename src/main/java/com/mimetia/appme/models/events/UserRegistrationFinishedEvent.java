/*
 * Carries only the inherited error flag for the user registration result.
 */
package com.mimetia.appme.models.events;

public class UserRegistrationFinishedEvent extends AbstractResultEvent {

    public UserRegistrationFinishedEvent(boolean isError) {
        super(isError);
    }

}
