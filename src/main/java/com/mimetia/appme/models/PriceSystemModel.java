/*
 * Fetches the price system from the server and caches the last successful response. fetch keeps
 * the old cache on failure and posts an event on every outcome, carrying the task's error, which
 * is null on success. priceSystemExists then checks that the cache holds a group with at least one
 * data entry.
 */
package com.mimetia.appme.models;

import android.support.annotation.Nullable;

import bolts.Continuation;
import bolts.Task;

import com.mimetia.appme.common.BusProvider;
import com.mimetia.appme.models.apis.PriceSystemAPI;
import com.mimetia.appme.models.events.FinishedFetchPriceSystemEvent;
import com.mimetia.appme.models.json.PriceSystemJson;

import org.apache.commons.collections4.CollectionUtils;

public class PriceSystemModel {

    @Nullable private PriceSystemJson mPriceSystemJson;

    public void fetch() {
        PriceSystemAPI.getSendTask().continueWith(new Continuation<PriceSystemJson, Object>() {
            @Override public Object then(Task<PriceSystemJson> task) throws Exception {
                if (!task.isFaulted()) {
                    mPriceSystemJson = task.getResult();
                }
                // Posted after any cache update, so a listener calling getPriceSystemJson sees the
                // new response.
                BusProvider.getInstance().post(new FinishedFetchPriceSystemEvent(task.getError()));
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    public boolean priceSystemExists() {
        // Each level is checked in order, so a missing response, a missing group, or a null or
        // empty data list gives false.
        return mPriceSystemJson != null && mPriceSystemJson.priceSystemGroup != null && !CollectionUtils.isEmpty(mPriceSystemJson.priceSystemGroup.data);
    }

    @Nullable public PriceSystemJson getPriceSystemJson() {
        return mPriceSystemJson;
    }

}
