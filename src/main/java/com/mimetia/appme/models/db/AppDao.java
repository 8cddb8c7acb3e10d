/*
 * Saves and loads the App data as Bolts tasks, each run inside the helper's execSynchonizedQueries
 * callback using the database that callback supplies. Saving writes the version and external
 * reserve URL to SettingPrefs and then syncs the menu and beacon tables. Loading rebuilds an App
 * from those two tables only, so its version and reserve URL are not filled.
 */
package com.mimetia.appme.models.db;

import android.database.sqlite.SQLiteDatabase;

import bolts.Task;

import com.mimetia.appme.models.entities.App;
import com.mimetia.appme.models.prefs.SettingPrefs;

/**
 * APP情報テーブルのM/Rを担保するクラス
 */
public class AppDao extends AbstractDao {

    /**
     * 保存用タスクの作成
     * @param app APP情報のデータクラス
     * @return 保存用タスク
     */
    public static Task<Void> getSaveTask(final App app)
    {
        final Task<Void>.TaskCompletionSource tcs = Task.create();
        DataBaseHelper.getInstance().execSynchonizedQueries(new ReadyBeginTransactionCallback() {
            @Override
            public void exec(SQLiteDatabase db) {
                try
                {
                    String version = app.version;
                    String externalReserveUrl = app.externalReserveUrl;

                    // The preferences are written before the table syncs. If a sync throws, the
                    // new version and URL are already stored while the task reports the error.
                    SettingPrefs.putLatestAppVersion(version);
                    SettingPrefs.putLatestAppExternalReserveUrl(externalReserveUrl);

                    new AppMenuDao().synchronizeAll(db, app.appMenus);
                    new BeaconDao().synchronizeAll(db, app.beacons);

                    // Any exception, including one thrown when the menu or beacon list is null, is
                    // caught and becomes the task's error instead of escaping the callback.
                    tcs.setResult(null);
                }catch (Exception e){
                    tcs.setError(e);
                }
            }
        });
        return tcs.getTask();
    }

    /**
     * 読み込み処理のタスク生成
     * @return 読み込み処理タスク
     */
    public static Task<App> getLoadTask()
    {
        final Task<App>.TaskCompletionSource tcs = Task.create();
        DataBaseHelper.getInstance().execSynchonizedQueries(new ReadyBeginTransactionCallback() {
            @Override
            public void exec(SQLiteDatabase db) {
                try
                {
                    App at = new App();
                    at.appMenus = new AppMenuDao().selectAll(db);
                    at.beacons = new BeaconDao().selectAll(db);
                    tcs.setResult(at);
                }catch (Exception e){
                    tcs.setError(e);
                }
            }
        });
        return tcs.getTask();
    }
}
