/*
 * Flag-only result for point use, with no exception or message.
 */
package com.mimetia.appme.models.events;

public class FinishedUsePointsEvent extends AbstractResultEvent {

    public FinishedUsePointsEvent(boolean isError) {
        super(isError);
    }
}
