/*
 * Sends one coupon use request for an id and code and reports the outcome on the event bus. The
 * event carries the task's error itself, null on success, so subscribers can inspect the exception
 * rather than only a flag.
 */
package com.mimetia.appme.models;

import bolts.Continuation;
import bolts.Task;

import com.mimetia.appme.common.BusProvider;
import com.mimetia.appme.models.apis.CouponUseApi;
import com.mimetia.appme.models.events.FinishedUseCouponEvent;

public class CouponUseModel {

    private static final String TAG = "CouponUseModel";

    public void requestUseCoupon(int couponId, String couponCode) {
        CouponUseApi.getCouponUseTask(couponId, couponCode).continueWith(new Continuation<Object, Object>() {
            @Override public Object then(Task<Object> task) throws Exception {
                BusProvider.getInstance().post(new FinishedUseCouponEvent(task.getError()));
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

}
