/*
 * Collects a reservation being built, made of the Reserve form and the chosen cast names, and
 * submits it through ReserveCeateApi. The constructor and each successful submission call clear,
 * so both fields are fresh objects at the start and after a booking. A failed submission keeps
 * them for another try. Cast changes go straight to the ChoosedCastSet.
 */
package com.mimetia.appme.models;

import android.support.annotation.NonNull;
import android.util.Log;

import bolts.Continuation;
import bolts.Task;

import com.mimetia.appme.common.BusProvider;
import com.mimetia.appme.models.apis.ReserveCeateApi;
import com.mimetia.appme.models.entities.ChoosedCastSet;
import com.mimetia.appme.models.entities.Reserve;
import com.mimetia.appme.models.entities.ReserveResult;
import com.mimetia.appme.models.events.ReservationModelFinishedMakeReservationEvent;

import retrofit.RetrofitError;

public class ReservationModel {

    private static final String TAG = "ReservationModel";

    /**
     * Never null after construction: clear sets both fields and runs in the constructor.
     */
    @NonNull private Reserve mReserve;
    @NonNull private ChoosedCastSet mChoosedCastSet;

    public Reserve getReserve() {
        return mReserve;
    }

    /**
     * Replaces the form object wholesale; a later successful submission swaps in an empty one
     * again.
     */
    public void setReserve(Reserve mReserve) {
        this.mReserve = mReserve;
    }

    public void addCast(String friendlyName) {
        this.mChoosedCastSet.addCast(friendlyName);
    }

    public void removeCast(String friendlyName) {
        this.mChoosedCastSet.removeCast(friendlyName);
    }

    public boolean hasSameCastName(String friendlyName) {
        return this.mChoosedCastSet.hasSameCastName(friendlyName);
    }

    /**
     * Relies on ChoosedCastSet.toString for the text of the chosen names.
     */
    public String getChoosedCastName() {
        return this.mChoosedCastSet.toString();
    }

    public void requestMakeReservation() {
        ReserveCeateApi.getMakeReservationTask(mReserve).continueWith(new Continuation<ReserveResult, Void>() {
            @Override
            public Void then(Task<ReserveResult> task) throws Exception {
                // A failure keeps the form and the cast choices, so they can be resubmitted
                // unchanged.
                if (task.isFaulted()) {
                    RetrofitError e = (RetrofitError)task.getError();
                    if(e != null) {
                        Log.e(TAG, e.toString());
                    }
                } else {
                    ReserveResult reserveResult = task.getResult();
                    clear();
                }

                // True in the event means the submission faulted.
                BusProvider.getInstance().post(new ReservationModelFinishedMakeReservationEvent(task.isFaulted()));
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    public ReservationModel() {
        clear();
    }

    private void clear() {
        mReserve = new Reserve();
        mChoosedCastSet = new ChoosedCastSet();
    }
}
