/*
 * Fetches the notice for one beacon group and broadcasts it on the shared event bus. The model
 * keeps no state, so subscribers receive the result only through the posted event.
 */
package com.mimetia.appme.models;

import bolts.Continuation;
import bolts.Task;

import com.mimetia.appme.common.BusProvider;
import com.mimetia.appme.models.apis.BeaconApi;
import com.mimetia.appme.models.enums.BeaconInoutState;
import com.mimetia.appme.models.events.ReceivedBeaconNoticeEvent;
import com.mimetia.appme.models.json.BeaconNoticeJson;

public class BeaconNoticeModel {

    private static final String TAG = "BeaconNoticeModel";

    /**
     * beaconInoutState is not sent to the API but is carried into the event, so receivers know
     * which in/out state triggered the fetch.
     */
    public void requestFetch(int beaconGroupId, final BeaconInoutState beaconInoutState) {
        BeaconApi.getFetchTask(beaconGroupId).continueWith(new Continuation<BeaconNoticeJson, Object>() {
            @Override public Object then(Task<BeaconNoticeJson> task) throws Exception {
                // On failure the event is flagged faulted and carries a null result.
                BusProvider.getInstance().post(new ReceivedBeaconNoticeEvent(task.isFaulted(), task.getResult(), beaconInoutState));
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

}
