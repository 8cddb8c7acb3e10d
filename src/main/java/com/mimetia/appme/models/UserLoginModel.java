/*
 * Creates a new account or logs in an existing one, then saves the user to the local database and
 * hands it to the shared UserModel. Each request chains three steps. First comes the API call.
 * Next, a step copies the entered nickname and birthday onto the returned user and runs
 * UserDao.getSynchronizeIfNeededTask. Last, a UI-thread step sets the user and posts a finish
 * event whose flag is true on any fault.
 */
package com.mimetia.appme.models;

import android.support.annotation.NonNull;

import bolts.Continuation;
import bolts.Task;

import com.mimetia.appme.AppMeApplication;
import com.mimetia.appme.R;
import com.mimetia.appme.common.BusProvider;
import com.mimetia.appme.common.utils.DeviceUtils;
import com.mimetia.appme.models.apis.UserLoginApi;
import com.mimetia.appme.models.apis.UserRegistrationApi;
import com.mimetia.appme.models.db.UserDao;
import com.mimetia.appme.models.entities.User;
import com.mimetia.appme.models.enums.GenderType;
import com.mimetia.appme.models.events.UserLoginFinishedEvent;
import com.mimetia.appme.models.events.UserRegistrationFinishedEvent;
import com.mimetia.appme.models.json.UserLoginResult;

import org.apache.commons.lang3.StringUtils;

import retrofit.RetrofitError;

public class UserLoginModel {

    private static final String TAG = "UserLoginModel";

    /**
     * Sends the device id, type and info from DeviceUtils, plus the gender id and birth year; the
     * nickname and birthday go to the API and are also set on the returned user before it is
     * stored.
     */
    public void requestUserRegistration(final String nickname, final String birthday, @NonNull GenderType genderType, int birthYear) {
        UserRegistrationApi
                .getCreateTask(nickname, birthday, DeviceUtils.createDeviceId(), DeviceUtils.getDeviceType(), DeviceUtils.getDeviceInfo(),
                        genderType.getId(), birthYear)
                .continueWithTask(new Continuation<User, Task<User>>() {
                    @Override
                    public Task<User> then(Task<User> task) throws Exception {
                        // Rethrowing passes the API fault down to the last step and skips the
                        // database write.
                        if (task.isFaulted()) {
                            throw task.getError();
                        }

                        User user = task.getResult();
                        user.setNickname(nickname);
                        user.setBirthday(birthday);
                        return UserDao.getSynchronizeIfNeededTask(user);
                    }
                }).continueWith(new Continuation<User, Void>() {
            @Override
            public Void then(Task<User> task) throws Exception {
                // Only network errors keep the current user. With no error, the stored user is
                // set; with any other fault the result is null, so the user becomes null.
                if (! (task.getError() instanceof RetrofitError)) {
                    User user = task.getResult();
                    ModelLocator.getInstance().getUserModel().setUser(user);
                }

                BusProvider.getInstance().post(new UserRegistrationFinishedEvent(task.isFaulted()));
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    public void requestUserLogin(final String nickname, final String birthday) {
        // Logs in with the app id from resources plus the nickname and birthday.
        UserLoginApi.getCreateTask(AppMeApplication.getStaticApplicationContext().getString(R.string.kAppMeId), nickname, birthday)
                .continueWithTask(new Continuation<UserLoginResult, Task<User>>() {
                    @Override
                    public Task<User> then(Task<UserLoginResult> task) throws Exception {
                        if (task.isFaulted()) {
                            throw task.getError();
                        }

                        // The login result is converted to a User, then given the entered nickname
                        // and birthday before it is synchronized with the database.
                        User user = task.getResult().toUser();
                        user.setNickname(nickname);
                        user.setBirthday(birthday);
                        return UserDao.getSynchronizeIfNeededTask(user);
                    }
                }).continueWith(new Continuation<User, Void>() {
            @Override
            public Void then(Task<User> task) throws Exception {
                // Same rule as registration: a network error keeps the current user, while a
                // database fault sets it to null.
                if (! (task.getError() instanceof RetrofitError)) {
                    User user = task.getResult();
                    ModelLocator.getInstance().getUserModel().setUser(user);
                }

                BusProvider.getInstance().post(new UserLoginFinishedEvent(task.isFaulted()));
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Checks presence only; StringUtils.isEmpty rejects null and the empty string, but
     * whitespace-only text passes.
     */
    public boolean validate(String nickname, String password, String birthday) {
        return !StringUtils.isEmpty(nickname) && !StringUtils.isEmpty(password) && !StringUtils.isEmpty(birthday);
    }
}
