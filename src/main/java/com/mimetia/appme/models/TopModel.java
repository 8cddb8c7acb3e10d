/*
 * Fetches Basic data with function id "all", writes it to the local database and reads it back,
 * keeping the loaded copy in mBasic. The chain runs fetch, then BasicDao save, then BasicDao load,
 * and the last step, on the UI thread, posts TopModelFinishedRequestFetchAllEvent. The emptiness
 * checks treat a missing Basic as empty.
 */
package com.mimetia.appme.models;

import android.support.annotation.Nullable;

import bolts.Continuation;
import bolts.Task;

import com.mimetia.appme.common.BusProvider;
import com.mimetia.appme.models.apis.BasicApi;
import com.mimetia.appme.models.db.BasicDao;
import com.mimetia.appme.models.entities.Basic;
import com.mimetia.appme.models.entities.EmptyEntityValidatorImpl;
import com.mimetia.appme.models.events.TopModelFinishedRequestFetchAllEvent;

import org.apache.commons.collections4.CollectionUtils;

public class TopModel implements EmptyEntityValidatorImpl {

    private static final String TAG = "TopModel";

    @Nullable
    private Basic mBasic;

    /**
     * Both constants are passed unchanged to BasicApi on every fetch.
     */
    private static final int PAGING_SIZE = 0;
    private static final String FUNCTION_ID = "all";

    public Basic getBasic() {
        return mBasic;
    }

    public void requestFetchAll() {
        BasicApi.getFetchAllTask(FUNCTION_ID, PAGING_SIZE)
                .continueWithTask(new Continuation<Basic, Task<Void>>() {
                    @Override
                    public Task<Void> then(Task<Basic> task) throws Exception {
                        if (task.isFaulted()) {
                            throw task.getError();
                        }

                        return BasicDao.getSaveTask(task.getResult());
                    }
                }).continueWithTask(new Continuation<Void, Task<Basic>>() {
                    // The load ignores the previous task's outcome, so after a failed fetch or
                    // save, mBasic still gets whatever the database already holds.
                    @Override
                    public Task<Basic> then(Task<Void> baseTask) throws Exception {
                        return BasicDao.getLoadTask();
                }
            }).continueWith(new Continuation<Basic, Void>() {
                    @Override
                    public Void then(Task<Basic> task) throws Exception {
                        // A faulted load yields a null result, so mBasic becomes null, and the
                        // event's flag reports only the load step's fault.
                        mBasic = task.getResult();
                        BusProvider.getInstance().post(new TopModelFinishedRequestFetchAllEvent(task.isFaulted()));
                        return null;
                }
            }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * True only with at least one coupon; a null list counts as empty.
     */
    public boolean hasAtLeastOneCoupon() {
        return mBasic != null
                && mBasic.mCouponGroup != null
                && ! CollectionUtils.isEmpty(mBasic.mCouponGroup.data);
    }

    @Override
    public boolean isEmpty() {
        // A null Basic counts as empty, as it does in isBaseEmpty.
        return mBasic == null || mBasic.isEmpty();
    }

    public boolean isBaseEmpty() {
        return mBasic == null || mBasic.isBaseEmpty();
    }
}
