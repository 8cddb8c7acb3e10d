/*
 * Reports one beacon analytics record to the server and ignores the reply. send gathers the app id
 * string resource, the current time formatted as "yyyy-MM-dd HH:mm:ss", the logged-in user's id,
 * and the device id, type and info. It then starts the API task, and the UI-thread continuation
 * returns null without posting any event.
 */
package com.mimetia.appme.models;

import bolts.Continuation;
import bolts.Task;

import com.mimetia.appme.AppMeApplication;
import com.mimetia.appme.R;
import com.mimetia.appme.common.utils.DateUtilsEx;
import com.mimetia.appme.common.utils.DeviceUtils;
import com.mimetia.appme.models.apis.BeaconAnalyticsAPI;
import com.mimetia.appme.models.entities.User;
import com.mimetia.appme.models.json.ErrorJson;

import java.util.Date;

public class BeaconAnalyticsModel {

    public void send(boolean isOptIn) {
        User user = ModelLocator.getInstance().getUserModel().getUser();
        BeaconAnalyticsAPI.getSendTask(
                AppMeApplication.getStaticApplicationContext().getString(R.string.kAppMeId),
                DateUtilsEx.toFormattedString(new Date(), "yyyy-MM-dd HH:mm:ss"),
                user != null ? user.getUserId() : -1,
                DeviceUtils.createDeviceId(),
                DeviceUtils.getDeviceType(),
                DeviceUtils.getDeviceInfo(),
                null,
                !isOptIn ? 1 : 0
        ).continueWith(new Continuation<ErrorJson, Object>() {
            @Override public Object then(Task<ErrorJson> task) throws Exception {
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

}
