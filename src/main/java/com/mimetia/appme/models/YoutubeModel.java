/*
 * Fetches YouTube data for an id, using the API key from resources. The result goes straight to
 * listeners through YoutubeModelFinishedFetchEvent, and the model keeps nothing itself. The
 * validateYoutubeId overloads add a null check in front of each entity's own check.
 */
package com.mimetia.appme.models;

import android.util.Log;

import bolts.Continuation;
import bolts.Task;

import com.mimetia.appme.AppMeApplication;
import com.mimetia.appme.R;
import com.mimetia.appme.common.BusProvider;
import com.mimetia.appme.models.apis.YoutubeApi;
import com.mimetia.appme.models.entities.Cast;
import com.mimetia.appme.models.entities.Menu;
import com.mimetia.appme.models.entities.News;
import com.mimetia.appme.models.entities.YoutubeJson;
import com.mimetia.appme.models.events.YoutubeModelFinishedFetchEvent;

import retrofit.RetrofitError;

public class YoutubeModel {

    private static final String TAG = "YoutubeModel";


    public void requestFetch(String id) {
        YoutubeApi.getFetchTask(
                id,
                AppMeApplication.getStaticApplicationContext().getString(R.string.kYoutubeAPIKey))
                .continueWith(new Continuation<YoutubeJson, Void>() {
                    @Override
                    public Void then(Task<YoutubeJson> task) throws Exception {
                        if (task.isFaulted()) {
                            RetrofitError e = (RetrofitError)task.getError();
                            if(e != null) {
                                Log.e(TAG, e.toString());
                            }
                        }

                        // After a fault the result is null, so listeners get null data together
                        // with a true flag.
                        BusProvider.getInstance().post(new YoutubeModelFinishedFetchEvent(task.getResult(), task.isFaulted()));
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * False for a null item; otherwise the item's own validateYoutubeId decides, and the Cast and
     * Menu overloads follow the same rule.
     */
    public boolean validateYoutubeId(News news) {
        return news != null && news.validateYoutubeId();
    }

    public boolean validateYoutubeId(Cast cast) {
        return cast != null && cast.validateYoutubeId();
    }

    public boolean validateYoutubeId(Menu menu) {
        return menu != null && menu.validateYoutubeId();
    }
}
