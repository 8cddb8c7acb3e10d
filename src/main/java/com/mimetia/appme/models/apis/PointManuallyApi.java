/*
 * Adds or deletes points by hand. It posts an add count, the dates of points to delete and the
 * current user's id as a form to /point/manually, and reports the outcome through a Bolts task.
 */
package com.mimetia.appme.models.apis;

import bolts.Task;

import com.mimetia.appme.common.BoltsTaskRestCallback;
import com.mimetia.appme.models.ModelLocator;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * ポイント手動加算・削除API
 */
public class PointManuallyApi {

    private interface PointManuallyApiInterface {
        /**
         * The list becomes repeated fields, so ["a","b"] is sent as
         * deletePointDate[]=a&deletePointDate[]=b, and an empty list adds no such field.
         */
        @FormUrlEncoded
        @POST("/point/manually")
        public void commitPoints(
                @Field("pointAddCount") int pointAddCount,
                @Field("deletePointDate[]") List<String> deletePointDate,
                @Field("userId") int userId,
                Callback<Object> callback);
    }

    /**
     * The user id is read from ModelLocator's user model when this runs, so a user must be set
     * there before calling.
     */
    public static Task<Object> commitPointsTask(int pointAddCount, List<String> deletePointDate) {
        Task<Object>.TaskCompletionSource tcs = Task.create();
        PointManuallyApiInterface api = CommonRestApiCreater.create(PointManuallyApiInterface.class);
        api.commitPoints(pointAddCount, deletePointDate, ModelLocator.getInstance().getUserModel().getUser().getUserId(), new BoltsTaskRestCallback<>(tcs));
        return tcs.getTask();
    }
}
