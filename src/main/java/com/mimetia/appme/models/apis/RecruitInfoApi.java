/*
 * Fetches recruiting information from /recruit and returns the RecruitJson body through a Bolts
 * task.
 */
package com.mimetia.appme.models.apis;

import bolts.Task;

import com.mimetia.appme.common.BoltsTaskRestCallback;
import com.mimetia.appme.models.entities.RecruitJson;

import retrofit.Callback;
import retrofit.http.GET;

/**
 * 採用情報取得API
 */
public class RecruitInfoApi {

    private interface RecruitInfoApiInterface {
        @GET("/recruit")
        public void getAll(Callback<RecruitJson> callback);
    }

    /**
     * Takes no arguments; the task is returned at once and completed by the callback.
     */
    public static Task<RecruitJson> getFetchAllTask() {
        Task<RecruitJson>.TaskCompletionSource tcs = Task.create();
        RecruitInfoApiInterface api = CommonRestApiCreater.create(RecruitInfoApiInterface.class);
        api.getAll(new BoltsTaskRestCallback<>(tcs));
        return tcs.getTask();
    }
}
