/*
 * Holds the user's point record and fetches its history from the server. requestFetchAll stores
 * the response in memory, then hands it to the DAO for saving. Finally it posts a finished event
 * on the UI thread whose flag covers both the fetch and the save. The other methods read the
 * cached record and treat null as zero points.
 */
package com.mimetia.appme.models;

import android.support.annotation.Nullable;

import bolts.Continuation;
import bolts.Task;

import com.mimetia.appme.common.BusProvider;
import com.mimetia.appme.models.apis.PointHistoryApi;
import com.mimetia.appme.models.db.PointDao;
import com.mimetia.appme.models.entities.Point;
import com.mimetia.appme.models.events.PointModelFinishedFetchAllEvent;

public class PointModel {

    private static final String TAG = "PointModel";

    @Nullable Point mPoint;

    public Point getPoint() {
        return mPoint;
    }

    /**
     * After clearing, canUsePoints is false and getTotalPoints returns 0 until the next fetch.
     */
    public void clearPointGroup() {
        mPoint = null;
    }

    /**
     * 使えるポイントがあるかどうか
     */
    public boolean canUsePoints() {
        // A total of zero or less counts as nothing to use.
        return mPoint != null && mPoint.totalPointNum > 0;
    }

    public int getTotalPoints() {
        if (mPoint == null) {
            return 0;
        }
        return mPoint.totalPointNum;
    }

    /**
     * ポイントの履歴を取得
     */
    public void requestFetchAll() {
        PointHistoryApi.getPointHistoryTask().continueWithTask(new Continuation<Point, Task<Void>>() {
            @Override public Task<Void> then(Task<Point> task) throws Exception {
                if (task.isFaulted()) {
                    // Rethrowing skips the save and leaves the previously cached point untouched.
                    throw task.getError();
                }
                Point result = task.getResult();
                // Set before the save starts, so the cached value changes even if the save later
                // faults.
                mPoint = result;
                return PointDao.getSaveTask(result);
            }
        }).continueWith(new Continuation<Void, Void>() {
            @Override public Void then(Task<Void> task) throws Exception {
                BusProvider.getInstance().post(new PointModelFinishedFetchAllEvent(task.isFaulted()));
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

}
