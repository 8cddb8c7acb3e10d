/*
 * Registers and unregisters this device's Firebase push token with the app's server. It keeps the
 * outcome in SettingPrefs as a push-enabled flag plus the stored registration id.
 * requestRegisterIfNeeded, requestRegister and Firebase's onTokenRefresh callback all end in
 * saveToken, and requestUnRegister sends the stored id back for removal. Both flows chain Bolts
 * tasks: a background step, then the network call, then a UI-thread step that updates the prefs
 * and posts a finish event on the bus. A 400 reply is read as a duplicate, so the prefs change as
 * they would on success.
 */
package com.mimetia.appme.models;

import android.util.Log;

import bolts.Capture;
import bolts.Continuation;
import bolts.Task;

import com.mimetia.appme.AppMeApplication;
import com.mimetia.appme.Consts;
import com.mimetia.appme.R;
import com.mimetia.appme.common.BusProvider;
import com.mimetia.appme.common.utils.RetrofitErrorUtils;
import com.mimetia.appme.models.apis.PushRegistrationApi;
import com.mimetia.appme.models.apis.PushUnregistrationApi;
import com.mimetia.appme.models.entities.User;
import com.mimetia.appme.models.events.PushModelFinishedRegisterEvent;
import com.mimetia.appme.models.events.PushModelFinishedUnRegisterdEvent;
import com.mimetia.appme.models.prefs.SettingPrefs;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import java.util.concurrent.Callable;

import retrofit.RetrofitError;

public class PushModel extends FirebaseInstanceIdService {

    private static final String TAG = "PushModel";

    /**
     * Registers only when the user has push turned on; with it off, nothing is sent and no event
     * is posted.
     */
    public void requestRegisterIfNeeded() {
        if (!SettingPrefs.getPushEnabled()) {
            return;
        }

        requestRegister();
    }

    @Override
    public void onTokenRefresh() {
        // A new token is registered only while push is turned on in the settings.
        if (!SettingPrefs.getPushEnabled()) {
            return;
        }
        String token = FirebaseInstanceId.getInstance().getToken();
        saveToken(token);
    }

    /**
     * When Firebase has no token yet (getToken returns null), nothing is sent and no event is
     * posted.
     */
    public void requestRegister() {
        String token = FirebaseInstanceId.getInstance().getToken();
        if (token != null) {
            saveToken(token);
        }
    }

    public void saveToken(String token) {
        // Holds the token between the continuations so the last step can store the exact id that
        // was sent.
        final Capture<String> capturedRegistrationId = new Capture<>(null);

        // Starts the chain on a background thread; this first step only hands the token on.
        Task.callInBackground(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return token;
            }
        }).continueWithTask(new Continuation<String, Task<Object>>() {
            @Override
            public Task<Object> then(Task<String> task) throws Exception {
                // Rethrowing keeps an earlier fault as the fault of the chain, so the final step
                // sees it.
                if (task.isFaulted()) {
                    throw task.getError();
                }

                capturedRegistrationId.set(task.getResult());
                String existingRegistrationId = SettingPrefs.getRegistrationId();

                User user = ModelLocator.getInstance().getUserModel().getUser();
                // Sends the app id from resources, the device type and the token; a user id of 0
                // goes out when no user is stored.
                return PushRegistrationApi.getRegisterTask(
                        AppMeApplication.getStaticApplicationContext().getString(R.string.kAppMeId),
                        Consts.DEVICE_TYPE,
                        capturedRegistrationId.get(),
                        user != null ? user.getUserId() : 0);
            }
        }).continueWith(new Continuation<Object, Void>() {
            @Override
            public Void then(Task<Object> task) throws Exception {
                boolean isError = false;

                // A 400 reply is taken to mean the token is already registered, so push is marked
                // on and no error is reported. Any other fault leaves the prefs unchanged and
                // reports an error.
                if (task.isFaulted()) {
                    if (isDuplicationError(task.getError())) {
                        savePushEnabled(capturedRegistrationId.get());
                    } else {
                        isError = true;
                    }

                    Log.e(TAG, task.getError().getMessage());
                } else {
                    savePushEnabled(capturedRegistrationId.get());
                }

                // Posted on the UI thread in every case, with true meaning the registration
                // failed.
                BusProvider.getInstance().post(new PushModelFinishedRegisterEvent(isError));
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    public void requestUnRegister() {
        // Same chain shape as saveToken; the empty first step only moves the work off the caller's
        // thread before the network call.
        Task.callInBackground(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                return null;
            }
        }).continueWithTask(new Continuation<Void, Task<Object>>() {
            @Override
            public Task<Object> then(Task<Void> task) throws Exception {
                if (task.isFaulted()) {
                    throw task.getError();
                }

                // Sends the registration id from prefs, which is null after savePushDisabled has
                // run.
                return PushUnregistrationApi.getUnregisterTask(
                        AppMeApplication.getStaticApplicationContext().getString(R.string.kAppMeId),
                        Consts.DEVICE_TYPE,
                        SettingPrefs.getRegistrationId());
            }
        }).continueWith(new Continuation<Object, Void>() {
            @Override
            public Void then(Task<Object> task) throws Exception {
                boolean isSuccess = true;

                if (task.isFaulted()) {
                    // Every fault reports failure. On a 400 response the local push state is
                    // cleared anyway. Other faults leave the prefs as they were.
                    isSuccess = false;
                    if (isDuplicationError(task.getError())) {
                        savePushDisabled();
                    }

                    Log.e(TAG, task.getError().getMessage());
                } else {
                    savePushDisabled();
                }

                // The flag is inverted so this event, like the registration one, carries true on
                // failure.
                BusProvider.getInstance().post(new PushModelFinishedUnRegisterdEvent(!isSuccess));
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Writes both prefs together so the enabled flag and the stored id stay in step.
     */
    private void savePushEnabled(String registrationId) {
        SettingPrefs.putPushEnabled(true);
        SettingPrefs.putRegistrationId(registrationId);
    }

    /**
     * Clears the id along with the flag, so no old id stays behind for a later unregister.
     */
    private void savePushDisabled() {
        SettingPrefs.putPushEnabled(false);
        SettingPrefs.putRegistrationId(null);
    }

    /**
     * Only a RetrofitError that RetrofitErrorUtils.is400Error accepts counts; any other exception
     * type returns false.
     */
    private boolean isDuplicationError(Exception e) {
        if (!(e instanceof RetrofitError)) {
            return false;
        }

        RetrofitError retrofitError = (RetrofitError) e;
        return RetrofitErrorUtils.is400Error(retrofitError);
    }
}
