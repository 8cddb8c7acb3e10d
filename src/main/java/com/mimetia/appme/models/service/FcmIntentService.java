/*
 * Receives Firebase Cloud Messaging data messages, turns their key-value data into a JSONObject
 * and routes it by the "content-available" value and the presence of "individualId". Individual
 * and latest-news messages each show a notification and post an Otto bus event on the UI thread.
 * Other messages are treated as inside-store notices, shown only when the inside flag kept by
 * BeaconService is set, after loading the notice synchronously by its id. Any exception along the
 * way is caught and logged in onMessageReceived.
 */
package com.mimetia.appme.models.service;

import android.util.Log;

import bolts.Task;

import com.mimetia.appme.common.BusProvider;
import com.mimetia.appme.common.utils.NotificationManagerUtils;
import com.mimetia.appme.models.apis.LocalNoticeApi;
import com.mimetia.appme.models.entities.LocalNotice;
import com.mimetia.appme.models.events.GcmIntentServiceRecievedIndividualEvent;
import com.mimetia.appme.models.events.GcmIntentServiceRecievedLatestNewsEvent;
import com.mimetia.appme.models.prefs.SettingPrefs;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;
import java.util.concurrent.Callable;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * FCMのメッセージ受信サービス
 */
public class FcmIntentService extends FirebaseMessagingService {
    private static final String TAG = "FcmIntentService";

    @Override
    public void onMessageReceived(final RemoteMessage message) {
        Log.e("dataChat", message.getData().toString());
        // Any Throwable from parsing or routing, including a JSONException for a missing key, is
        // caught below and only logged, so a bad message shows nothing.
        try {
            // RemoteMessage data is a map of strings, so every JSON value below is a String, which
            // is why the casts and the string comparison hold.
            Map params = message.getData();
            JSONObject json = new JSONObject(params);

            notify(json);
            Log.e("JSON_OBJECT", json.toString());
        } catch (Throwable e) {
            // JSONパースエラーの場合
            Log.d("Error", e.getLocalizedMessage()); // ログ出力
        }
    }


    /**
     * get throws JSONException when "content-available" is absent; only the exact string "true"
     * selects the individual or news branch, and any other value goes to the inside-store path.
     */
    private void notify(JSONObject json) throws JSONException {
        // content-available が true
        if (json.get("content-available").equals("true")) {
            // isNull is true when the key is missing, so a message goes to the individual path
            // only when it carries an individualId.
            if (!json.isNull("individualId")) {
                notifyIndividual(json); // 個償化されたデータ
            } else {
                notifyLatestNews(json); // 全端末に同じものが送信されたデータ
            }
        } else {
            notifyInsideOfStore(json); //　店舗内のみの通知
        }
    }

    private void notifyLatestNews(JSONObject json) throws JSONException {

        final String message = (String) json.get("message");

        // The notification and the bus post run on the UI thread executor; message is final so the
        // callable can capture it.
        Task.call(
                new Callable<Object>() {
                    @Override
                    public Object call() throws Exception {
                        NotificationManagerUtils.sendSimpleNotificationWithLaunch(
                                getApplicationContext(), StringUtils.defaultString(message), "");

                        BusProvider.getInstance()
                                .post(new GcmIntentServiceRecievedLatestNewsEvent(message));
                        return null;
                    }
                },
                Task.UI_THREAD_EXECUTOR);
    }


    private void notifyIndividual(JSONObject json) throws JSONException {

        final String individualId = (String) json.get("individualId");
        final String message = (String) json.get("message");

        Task.call(
                new Callable<Object>() {
                    @Override
                    public Object call() throws Exception {
                        NotificationManagerUtils.sendSimpleNotificationWithLaunch(
                                getApplicationContext(), StringUtils.defaultString(message), "");

                        BusProvider.getInstance()
                                .post(new GcmIntentServiceRecievedIndividualEvent(individualId));
                        return null;
                    }
                },
                Task.UI_THREAD_EXECUTOR);
    }

    private void notifyInsideOfStore(JSONObject json) throws JSONException {

        // When the user is not inside a store, the message is dropped before any network call.
        if (!SettingPrefs.getInsideOfStore()) {
            return;
        }

        final String localNoticeId = (String) json.get("localNoticeId");
        // Blocks this call until the notice is fetched; a null result means nothing is shown.
        final LocalNotice localNotice = LocalNoticeApi.getAllSynchronously(localNoticeId);

        if (localNotice == null) {
            return;
        }

        Task.call(
                new Callable<Object>() {
                    @Override
                    public Object call() throws Exception {
                        NotificationManagerUtils.sendSimpleNotificationWithLaunch(
                                getApplicationContext(),
                                StringUtils.defaultString(localNotice.localNoticeTitle),
                                StringUtils.defaultString(localNotice.localNoticeContent));
                        return null;
                    }
                },
                Task.UI_THREAD_EXECUTOR);
    }
}
