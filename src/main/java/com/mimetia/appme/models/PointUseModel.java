/*
 * Spends the given points for the logged-in user and reports success or failure on the event bus.
 */
package com.mimetia.appme.models;

import bolts.Continuation;
import bolts.Task;

import com.mimetia.appme.common.BusProvider;
import com.mimetia.appme.models.apis.PointUseApi;
import com.mimetia.appme.models.events.FinishedUsePointsEvent;

import java.util.List;

public class PointUseModel {

    private static final String TAG = "CouponUseModel";

    /**
     * The two lists and the memo go to the API as given. The user id is read from the shared user
     * model, so a logged-in user must exist before this is called.
     */
    public void requestUsePoints(List<Integer> pointIds, List<String> pointPublisherKeys, String useMemo) {
        PointUseApi.getPointUseTask(pointIds,
                pointPublisherKeys,
                useMemo,
                ModelLocator.getInstance().getUserModel().getUser().getUserId()
        ).continueWith(new Continuation<Object, Object>() {
            @Override public Object then(Task<Object> task) throws Exception {
                // Only the failure flag is posted, and the error itself is not passed on.
                BusProvider.getInstance().post(new FinishedUsePointsEvent(task.isFaulted()));
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

}
