/*
 * Sends a reservation to the server as a POST and returns the server's reply as a Bolts task.
 * Every field travels as a URL query parameter. getMakeReservationTask unpacks the Reserve into
 * the Retrofit interface call and gives the callback the completion source, so the returned task
 * completes only through that callback.
 */
package com.mimetia.appme.models.apis;

import bolts.Task;

import com.mimetia.appme.common.BoltsTaskRestCallback;
import com.mimetia.appme.models.entities.Reserve;
import com.mimetia.appme.models.entities.ReserveResult;

import retrofit.Callback;
import retrofit.http.POST;
import retrofit.http.Query;

public class ReserveCeateApi {

    private static interface ReserveApiInterface
    {
        /**
         * Every value, including the free-text note, is sent in the query string rather than in a
         * request body.
         */
        @POST("/reserve/create")
        public void makeReservation(@Query("appMeId")int appMeId,
                                    @Query("reserveName")String reserveName,
                                    @Query("peopleNum")int peopleNum,
                                    @Query("reserveDate")String reserveDate,
                                    @Query("reserveTime")String reserveTime,
                                    @Query("contactTel")String contactTel,
                                    @Query("reserveNote")String reserveNote,
                                    Callback<ReserveResult> callback);
    }

    public static Task<ReserveResult> getMakeReservationTask(Reserve reserve)
    {
        final Task<ReserveResult>.TaskCompletionSource task = Task.create();

        final ReserveApiInterface repository = CommonRestApiCreater.create(ReserveApiInterface.class);
        repository.makeReservation(
                reserve.appMeId,
                reserve.reserveName,
                reserve.peopleNum,
                reserve.reserveDate,
                reserve.reserveTime,
                reserve.contactTel,
                reserve.reserveNote,
                new BoltsTaskRestCallback<ReserveResult>(task));

        return task.getTask();
    }
}
