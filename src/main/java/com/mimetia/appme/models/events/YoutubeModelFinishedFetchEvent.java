/*
 * Carries fetched YouTube data alongside the error flag. Unlike the flag-only events, the
 * constructor takes the data argument before the flag.
 */
package com.mimetia.appme.models.events;

import com.mimetia.appme.models.entities.YoutubeJson;

public class YoutubeModelFinishedFetchEvent extends AbstractResultEvent {

    private YoutubeJson mYoutubeJson;

    public YoutubeModelFinishedFetchEvent(YoutubeJson youtubeJson, boolean isError) {
        super(isError);
        mYoutubeJson = youtubeJson;
    }

    public YoutubeJson getYoutubeJson() {
        return mYoutubeJson;
    }
}
