/*
 * Delivers a parsed beacon notice, the inside or outside state, and the inherited error flag to
 * subscribers.
 */
package com.mimetia.appme.models.events;

import com.mimetia.appme.models.enums.BeaconInoutState;
import com.mimetia.appme.models.json.BeaconNoticeJson;

public class ReceivedBeaconNoticeEvent extends AbstractResultEvent {

    private final BeaconNoticeJson beaconNoticeJson;

    private final BeaconInoutState mBeaconInoutState;

    /**
     * Both payload fields are stored without null checks, so subscribers should check isError
     * before relying on the notice.
     */
    public ReceivedBeaconNoticeEvent(boolean isError, BeaconNoticeJson beaconNoticeJson, BeaconInoutState beaconInoutState) {
        super(isError);
        this.beaconNoticeJson = beaconNoticeJson;
        mBeaconInoutState = beaconInoutState;
    }

    public BeaconNoticeJson getBeaconNoticeJson() {
        return this.beaconNoticeJson;
    }

    public BeaconInoutState getBeaconInoutState() {
        return mBeaconInoutState;
    }
}
