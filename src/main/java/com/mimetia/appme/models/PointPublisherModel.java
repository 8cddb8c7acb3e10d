/*
 * Tracks whether the user may receive points and asks the server to grant them.
 * requestPonitGiveCheck sets mCanGetPoint from the checker API's outcome. requestGivePoints calls
 * the giver API only while that flag is set and clears it after a successful grant, so a second
 * call does nothing until another check succeeds. requestGivePointsQRCode sets the flag itself and
 * grants without a check. Each request posts its own finished event with the failure flag.
 */
package com.mimetia.appme.models;

import android.util.Log;

import bolts.Continuation;
import bolts.Task;

import com.mimetia.appme.common.BusProvider;
import com.mimetia.appme.common.utils.DateUtilsEx;
import com.mimetia.appme.models.apis.PointGiveCheckerApi;
import com.mimetia.appme.models.apis.PointGiverApi;
import com.mimetia.appme.models.events.PointPublisherModelFinishedGiveCheckEvent;
import com.mimetia.appme.models.events.PointPublisherModelFinishedGivePointsEvent;

import java.util.Date;

import retrofit.RetrofitError;

public class PointPublisherModel {

    private static final String TAG = "PointPublisherModel";

    /**
     * Starts false, so requestGivePoints does nothing until a check succeeds or the QR path turns
     * it on.
     */
    private boolean mCanGetPoint;

    public boolean canGetPoint() {
        return mCanGetPoint;
    }

    public void requestPonitGiveCheck() {

        // Any successful reply makes the user eligible and the response body is ignored. A failure
        // clears eligibility. The timestamp is sent formatted as "yyyy-MM-dd HH:mm:ss".
        PointGiveCheckerApi.getGiveCheckTask(DateUtilsEx.toFormattedString(new Date(), "yyyy-MM-dd HH:mm:ss")).continueWith(new Continuation<Object, Void>() {
            @Override public Void then(Task<Object> task) throws Exception {
                if (task.isFaulted()) {
                    mCanGetPoint = false;
                    RetrofitError error = (RetrofitError) task.getError();
                    if (error != null) {
                        Log.e(TAG, error.toString());
                    }
                } else {
                    mCanGetPoint = true;
                }
                BusProvider.getInstance().post(new PointPublisherModelFinishedGiveCheckEvent(task.isFaulted()));
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);

    }

    public void requestGivePoints() {

        // Returns without posting any event, so a caller waiting for the give-points event
        // receives none.
        if (!canGetPoint()) {
            return;
        }

        // Sends the current time in the same format as the check.
        PointGiverApi.getGivePointsTask(DateUtilsEx.toFormattedString(new Date(), "yyyy-MM-dd HH:mm:ss")).continueWith(new Continuation<Object, Void>() {
            @Override public Void then(Task<Object> task) throws Exception {
                // A failed grant leaves the flag set, so the grant can be retried without a new
                // check.
                if (task.isFaulted()) {
                    RetrofitError error = (RetrofitError) task.getError();
                    if (error != null) {
                        error.printStackTrace();
                    }
                } else {
                    mCanGetPoint = false;
                }
                BusProvider.getInstance().post(new PointPublisherModelFinishedGivePointsEvent(task.isFaulted()));
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);

    }

    /**
     * Sets the flag synchronously, so the guard inside requestGivePoints passes on this path.
     */
    public void requestGivePointsQRCode() {
        mCanGetPoint = true;
        requestGivePoints();
    }

}
