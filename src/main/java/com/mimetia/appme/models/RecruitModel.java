/*
 * Fetches recruitment information through RecruitInfoApi and keeps the last successful result in
 * memory. It posts a bus event on the UI thread when each fetch ends. Callers read the cached
 * value through getRecruitJson and isExistRecruitInfomation after that event.
 */
package com.mimetia.appme.models;

import android.support.annotation.Nullable;
import android.util.Log;

import bolts.Continuation;
import bolts.Task;

import com.mimetia.appme.common.BusProvider;
import com.mimetia.appme.models.apis.RecruitInfoApi;
import com.mimetia.appme.models.entities.RecruitJson;
import com.mimetia.appme.models.events.RecruitModelFinishedFetchAllEvent;

import org.apache.commons.collections4.CollectionUtils;

import retrofit.RetrofitError;

public class RecruitModel {

    private static final String TAG = "RecruitModel";

    /**
     * Null until the first successful fetch; a failed fetch keeps the previous value.
     */
    @Nullable
    RecruitJson mRecruitJson;

    public RecruitJson getRecruitJson() {
        return mRecruitJson;
    }

    public void requestFetchAll() {
        RecruitInfoApi.getFetchAllTask()
                .continueWith(new Continuation<RecruitJson, Void>() {
                    @Override
                    public Void then(Task<RecruitJson> task) throws Exception {
                        if (task.isFaulted()) {
                            RetrofitError e = (RetrofitError)task.getError();
                            if(e != null) {
                                Log.e(TAG, e.toString());
                            }
                        } else {
                            mRecruitJson = task.getResult();
                        }

                        // The event carries true when the fetch faulted, and is posted whatever
                        // the outcome.
                        BusProvider.getInstance().post(new RecruitModelFinishedFetchAllEvent(task.isFaulted()));
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * True only when the group holds at least one entry; CollectionUtils.isEmpty counts a null
     * list as empty, so a missing list also gives false.
     */
    public boolean isExistRecruitInfomation() {
        return mRecruitJson != null
                && mRecruitJson.recruitGroup != null
                && ! CollectionUtils.isEmpty(mRecruitJson.recruitGroup.data);
    }
}
