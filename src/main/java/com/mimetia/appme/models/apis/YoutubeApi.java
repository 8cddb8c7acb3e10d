/*
 * Fetches video details with a GET on the YouTube Data API videos endpoint and returns them as a
 * Bolts task.
 */
package com.mimetia.appme.models.apis;

import bolts.Task;

import com.mimetia.appme.common.BoltsTaskRestCallback;
import com.mimetia.appme.models.entities.YoutubeJson;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.http.GET;
import retrofit.http.Query;

/*
 * YouTube video info Api Factory
 */
public class YoutubeApi{

    private static interface YoutubeApiInterface
    {
        /**
         * The part=snippet parameter is fixed in the path, and id and key are appended as further
         * query parameters.
         */
        @GET("/youtube/v3/videos?part=snippet")
        public void get(@Query("id")String id, @Query("key")String key, Callback<YoutubeJson> callback);
    }

    public static Task<YoutubeJson> getFetchTask(String id, String key){
        final Task<YoutubeJson>.TaskCompletionSource task = Task.create();

        // The host comes from the appme.youtube.endpoint system property and defaults to the
        // Google APIs host written here. A new adapter is built on every call.
        final YoutubeApiInterface repository = (new RestAdapter.Builder())
                .setEndpoint(System.getProperty("appme.youtube.endpoint", "https://www.googleapis.com"))
                .build().create(YoutubeApiInterface.class);
        repository.get(id, key, new BoltsTaskRestCallback<YoutubeJson>(task));
        return task.getTask();
    }
}
