/*
 * Saves and loads the combined Basic data as Bolts tasks, spreading it across seven tables with
 * one DAO for each. Saving runs the group, base, sns and button-display syncs in a fixed order
 * inside the helper's execSynchonizedQueries callback. Loading reads each table and assembles a
 * Basic from the seven results.
 */
package com.mimetia.appme.models.db;

import android.database.sqlite.SQLiteDatabase;

import bolts.Task;

import com.mimetia.appme.models.entities.Base;
import com.mimetia.appme.models.entities.Basic;
import com.mimetia.appme.models.entities.ButtonDisplay;
import com.mimetia.appme.models.entities.CouponGroup;
import com.mimetia.appme.models.entities.MainVisualGroup;
import com.mimetia.appme.models.entities.NewsGroup;
import com.mimetia.appme.models.entities.PickupGroup;
import com.mimetia.appme.models.entities.Sns;

/**
 * Basic情報テーブルのM/Rを担保するクラス
 */
public class BasicDao extends AbstractDao {

    /**
     * 保存用タスクの作成
     * @param basic Basic情報のデータクラス
     * @return 保存用タスク
     */
    public static Task<Void> getSaveTask(final Basic basic)
    {
        final Task<Void>.TaskCompletionSource tcs = Task.create();
        DataBaseHelper.getInstance().execSynchonizedQueries(new ReadyBeginTransactionCallback() {
            @Override
            public void exec(SQLiteDatabase db) {
                try
                {
                    // The syncs run in this order, and the first exception skips every later sync
                    // and becomes the task's error.
                    new MainVisualGroupDao().synchronizeAllIfNeeded(db, basic.mMainVisualGroup);
                    new CouponGroupDao().synchronizeAllIfNeeded(db, basic.mCouponGroup);
                    new PickupGroupDao().synchronizeAllIfNeeded(db, basic.pickupGroup);
                    new NewsGroupDao().synchronizeAllIfNeeded(db, basic.newsGroup);
                    new BaseDao().synchronizeIfNeeded(db, basic.base);
                    new SnsDao().synchronizeIfNeeded(db, basic.sns);
                    new ButtonDisplayDao().synchronizeIfNeeded(db, basic.buttonDisplay);
                    // Success is reported only after all seven syncs have returned.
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
    public static Task<Basic> getLoadTask()
    {
        final Task<Basic>.TaskCompletionSource tcs = Task.create();
        DataBaseHelper.getInstance().execSynchonizedQueries(new ReadyBeginTransactionCallback() {
            @Override
            public void exec(SQLiteDatabase db) {
                try
                {
                    // Every read uses the same db handle. BaseDao.select returns null when its
                    // table is empty, so base can be null in the result.
                    MainVisualGroup mainVisualGroup = new MainVisualGroupDao().selectAll(db);
                    CouponGroup couponGroup = new CouponGroupDao().selectAll(db);
                    PickupGroup pickupGroup = new PickupGroupDao().selectAll(db);
                    NewsGroup newsGroup = new NewsGroupDao().selectAll(db);
                    Base base = new BaseDao().select(db);
                    Sns sns = new SnsDao().select(db);
                    ButtonDisplay buttonDisplay = new ButtonDisplayDao().select(db);
                    Basic basic = new Basic(mainVisualGroup, couponGroup, pickupGroup, newsGroup, base, sns, buttonDisplay);

                    tcs.setResult(basic);
                }catch (Exception e){
                    // A failure in any read sets that error on the task, and no partial Basic is
                    // returned.
                    tcs.setError(e);
                }
            }
        });
        return tcs.getTask();
    }
}
