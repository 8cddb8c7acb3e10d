/*
 * Uses a coupon by posting its id and a password as form fields to /coupon/use, and reports the
 * outcome through a Bolts task.
 */
package com.mimetia.appme.models.apis;

import bolts.Task;

import com.mimetia.appme.common.BoltsTaskRestCallback;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * クーポン使用API
 */
public class CouponUseApi {
    private interface APIInterface {
        /**
         * Form-encoded, so the id and password travel in the request body, not the URL.
         */
        @FormUrlEncoded
        @POST("/coupon/use")
        public void use(@Field("couponId") int couponId,
                        @Field("password") String password, Callback<Object> callback);
    }

    /**
     * The result type is Object, so a successful task carries no typed data; success or failure of
     * the task is what callers get.
     */
    public static Task<Object> getCouponUseTask(int couponId, String password) {
        Task<Object>.TaskCompletionSource tcs = Task.create();
        APIInterface api = CommonRestApiCreater.create(APIInterface.class);
        api.use(couponId, password, new BoltsTaskRestCallback<>(tcs));
        return tcs.getTask();
    }
}
