/*
 * Posts appMeId, nickname and birthday as a form-encoded body to /login and returns a Bolts task
 * for the parsed UserLoginResult.
 */
package com.mimetia.appme.models.apis;

import bolts.Task;

import com.mimetia.appme.common.BoltsTaskRestCallback;
import com.mimetia.appme.models.json.UserLoginResult;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public class UserLoginApi {

    private static interface UserLoginApiInterface
    {
        @FormUrlEncoded
        @POST("/login")
        public void create(@Field("appMeId")String appMeId,
                           @Field("nickname")String nickname,
                           @Field("birthday")String birthday,
                           Callback<UserLoginResult> callback);
    }

    public static Task<UserLoginResult> getCreateTask(String appMeId, String nickname, String birthday)
    {
        final Task<UserLoginResult>.TaskCompletionSource task = Task.create();

        final UserLoginApiInterface repository = CommonRestApiCreater.create(UserLoginApiInterface.class);

        // The call returns at once, and the returned task completes later through the callback
        // that holds the completion source.
        repository.create(appMeId, nickname, birthday, new BoltsTaskRestCallback<UserLoginResult>(task));
        return task.getTask();
    }
}
