/*
 * Sets up process-wide services once when the app process starts, and tracks whether any activity
 * is visible. onCreate first stores the application context in a static field, because the
 * database helper is given that context through getStaticApplicationContext. It then starts the
 * Stetho inspector and Joda-Time, prepares the database and models, and resets two preference
 * flags. Finally it registers a lifecycle callback that counts started activities to drive
 * mAppStatus, which getAppStatus and isForeground read.
 */
package com.mimetia.appme;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.mimetia.appme.common.utils.PreferenceUtils;
import com.mimetia.appme.models.ModelLocator;
import com.mimetia.appme.models.db.DataBaseHelper;
import com.mimetia.appme.models.prefs.SettingPrefs;
import com.mimetia.appme.models.service.BeaconService;
import com.facebook.stetho.Stetho;

import java.io.IOException;

import net.danlew.android.joda.JodaTimeAndroid;

public class AppMeApplication extends Application {

    private static final String TAG = "AppMeApplication";

    /**
     * Null until onCreate runs. getStaticApplicationContext hands it to code that has no Context
     * of its own.
     */
    private static Context sApplicationContext;

    public enum AppStatus {
        BACKGROUND,
        RETURNED_TO_FOREGROUND,
        FOREGROUND
    }

    /**
     * Holds FOREGROUND before any activity has started, and is then changed only by
     * MyActivityLifecycleCallbacks.
     */
    private AppStatus mAppStatus = AppStatus.FOREGROUND;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "application!");

        // コンテキストの保存
        sApplicationContext = getApplicationContext();

        // Stetho
        Stetho.initialize(
                Stetho.newInitializerBuilder(this)
                        .enableDumpapp(Stetho.defaultDumperPluginsProvider(this))
                        .enableWebKitInspector(Stetho.defaultInspectorModulesProvider(this))
                        .build());
        // Jodatime のインスタンス開始
        JodaTimeAndroid.init(this);

        // Must come after sApplicationContext is assigned. It reads the context through the static
        // getter, which would still return null earlier.
        DataBaseHelper.initialize(getStaticApplicationContext());

        // A failed database copy or creation is only printed, and model initialization below still
        // runs.
        try {
            // 内部データベースを使えるようにする
            DataBaseHelper.getInstance().createEmptyDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // モデルの初期化
        ModelLocator.getInstance().init();

        // Runs on every process start, so these flags never carry values over from an earlier run.
        PreferenceUtils.putBoolean("isBeacon", false);
        PreferenceUtils.putBoolean("isPointFragment", false);

        // activityライフサイクルのハンドラを登録
        this.registerActivityLifecycleCallbacks(new MyActivityLifecycleCallbacks());
    }

    @Override
    @SuppressLint("MissingSuperCall")
    public void onTerminate() {
        Log.d(TAG, "onTerminate");
        BeaconService.stopService(getApplicationContext());
        SettingPrefs.putInsideOfStore(false);
    }

    public class MyActivityLifecycleCallbacks implements
            Application.ActivityLifecycleCallbacks {
        /**
         * Number of activities started but not yet stopped.
         */
        private int running = 0;

        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        public void onActivityDestroyed(Activity activity) {
        }

        public void onActivityPaused(Activity activity) {
        }

        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        /**
         * Example: activity A starts and running becomes 1, giving RETURNED_TO_FOREGROUND. B
         * starts before A stops, so running is 2 and the status is FOREGROUND. When A then stops,
         * running is 1 and the status is unchanged.
         */
        public void onActivityStarted(Activity activity) {
            // foreground/background状態の遷移の処理
            if (++running == 1) {
                mAppStatus = AppStatus.RETURNED_TO_FOREGROUND;
            } else if (running > 1) {
                mAppStatus = AppStatus.FOREGROUND;
            }
        }

        /**
         * Only the last stop, bringing running to 0, marks the app as BACKGROUND.
         */
        public void onActivityStopped(Activity activity) {
            // foreground/background状態の遷移の処理
            if (--running == 0) {
                mAppStatus = AppStatus.BACKGROUND;
            }
        }

        public void onActivityResumed(Activity activity) {
        }
    }

    /**
     * スタティック コンテキストを取得する
     */
    public static Context getStaticApplicationContext() {
        return sApplicationContext;
    }

    public AppStatus getAppStatus() {
        return mAppStatus;
    }

    /**
     * BACKGROUND is declared first, so both other states count as foreground. Reordering the enum
     * constants would change this result.
     */
    public boolean isForeground() {
        return mAppStatus.ordinal() > AppStatus.BACKGROUND.ordinal();
    }
}
