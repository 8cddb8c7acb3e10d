/*
 * Network result for coupon use, where a null exception means success.
 */
package com.mimetia.appme.models.events;

public class FinishedUseCouponEvent extends BaseNetworkEvent {

    public FinishedUseCouponEvent(Exception e) {
        super(e);
    }

}
