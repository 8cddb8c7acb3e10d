/*
 * Carries only the inherited error flag for the recruit fetch-all result.
 */
package com.mimetia.appme.models.events;

public class RecruitModelFinishedFetchAllEvent extends AbstractResultEvent {

    public RecruitModelFinishedFetchAllEvent(boolean isError) {
        super(isError);
    }
}
