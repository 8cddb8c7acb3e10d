/*
 * Registers a user by posting nickname, birthday, device details, sex and age as a form-encoded
 * body to /user/create, and returns a Bolts task for the created User. The static factory builds
 * the Retrofit proxy on each call and passes the arguments through unchanged. Completing the task
 * is left to the callback bound to its completion source.
 */
package com.mimetia.appme.models.apis;

import bolts.Task;

import com.mimetia.appme.common.BoltsTaskRestCallback;
import com.mimetia.appme.models.entities.User;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/*
 * Abstruct User regsitration Api Factory
 */
public class UserRegistrationApi{

    private static interface UserCreateApiInterface
    {
        /**
         * Sex and age are ints, so they are always sent as numbers. The argument order of
         * getCreateTask matches this method's parameter order.
         */
        @FormUrlEncoded
        @POST("/user/create")
        public void create(
                @Field("nickname")String nickname,
                @Field("birthday")String birthday,
                @Field("deviceId")String deviceId,
                @Field("deviceType")String deviceType,
                @Field("deviceInfo")String deviceInfo,
                @Field("sex")int sex,
                @Field("age")int age,
                Callback<User> callback);
    }

    public static Task<User> getCreateTask(String nickname,
                                                         String birthday,
                                                         String deviceId,
                                                         String deviceType,
                                                         String deviceInfo,
                                                         int sex,
                                                         int age){
        final Task<User>.TaskCompletionSource task = Task.create();

        final UserCreateApiInterface repository
                = CommonRestApiCreater.create(UserCreateApiInterface.class);

        repository.create(nickname, birthday, deviceId, deviceType,
                deviceInfo, sex, age, new BoltsTaskRestCallback<User>(task));

        return task.getTask();
    }
}
