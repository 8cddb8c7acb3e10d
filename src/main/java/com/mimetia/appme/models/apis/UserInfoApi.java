/*
 * Fetches one user by id with a GET that puts the id in the URL path, and wraps the asynchronous
 * Retrofit callback in a Bolts task.
 */
package com.mimetia.appme.models.apis;

import bolts.Task;

import com.mimetia.appme.common.BoltsTaskRestCallback;
import com.mimetia.appme.models.entities.User;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;

/*
 * User info Api Factory
 */
public class UserInfoApi{

    private static interface UserInfoApiInterface
    {
        /**
         * For userId 42 the request path is /user/42/show.
         */
        @GET("/user/{userId}/show")
        public void getUser(@Path("userId")int userId, Callback<User> callback);
    }

    public static Task<User> getUserTask(int userId){
        final Task<User>.TaskCompletionSource task = Task.create();

        final UserInfoApi.UserInfoApiInterface repository
                = CommonRestApiCreater.create(UserInfoApi.UserInfoApiInterface.class);

        repository.getUser(userId, new BoltsTaskRestCallback<User>(task));

        return task.getTask();
    }
}
