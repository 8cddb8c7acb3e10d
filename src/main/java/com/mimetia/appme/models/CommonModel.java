/*
 * Fetches the app configuration, persists it and keeps the reloaded copy in memory as the source
 * for getApp. The chain runs the API fetch, the DAO save and the DAO load, then a UI-thread step
 * stores the result and posts a finished event. The error flag on that event is not the task state
 * but whether the loaded app is missing or has no menus. isLatestAppVersionAvailable compares the
 * installed version name with one held in setting preferences.
 */
package com.mimetia.appme.models;

import android.support.annotation.NonNull;

import bolts.Continuation;
import bolts.Task;

import com.mimetia.appme.AppMeApplication;
import com.mimetia.appme.common.BusProvider;
import com.mimetia.appme.common.utils.ApplicationUtils;
import com.mimetia.appme.models.apis.AppApi;
import com.mimetia.appme.models.db.AppDao;
import com.mimetia.appme.models.entities.App;
import com.mimetia.appme.models.events.CommonModelFinishedRequestFetchAllEvent;
import com.mimetia.appme.models.prefs.SettingPrefs;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class CommonModel {

    private static final String TAG = "CommonModel";

    private App mApp;

    public @NonNull App getApp() {
        return mApp;
    }

    public void requestFetchAll() {

        AppApi.getFetchAllTask().continueWithTask(new Continuation<App, Task<Void>>() {
            @Override public Task<Void> then(Task<App> task) throws Exception {
                // A failed fetch passes null to the save instead of rethrowing, so the chain still
                // goes on to the reload.
                return AppDao.getSaveTask(task.isFaulted() ? null : task.getResult());
            }
        }).continueWithTask(new Continuation<Void, Task<App>>() {
            @Override public Task<App> then(Task<Void> task) throws Exception {
                return AppDao.getLoadTask();
            }
        }).continueWith(new Continuation<App, Object>() {
            @Override public Object then(Task<App> task) throws Exception {
                // Null when the load step faulted.
                mApp = task.getResult();
                // Fatal means no app or an empty menu list, so a fetch failure counts as fatal
                // only when the database also lacks menus.
                boolean isError = isFatalError();
                BusProvider.getInstance().post(new CommonModelFinishedRequestFetchAllEvent(isError));
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);

    }

    public boolean isLatestAppVersionAvailable() {
        String currentAppVersionName = ApplicationUtils.getVersionName(AppMeApplication.getStaticApplicationContext());
        String latestAppVersionName = SettingPrefs.getLatestAppVersion();
        // Any difference counts, not only a newer version. Installed "1.2" against stored "1.1"
        // returns true, and so does a null stored value against a non-null installed name.
        // StringUtils.equals treats two nulls as equal, which gives false.
        return !StringUtils.equals(currentAppVersionName, latestAppVersionName);
    }

    private boolean isFatalError() {
        return mApp == null || CollectionUtils.isEmpty(mApp.appMenus);
    }

}
