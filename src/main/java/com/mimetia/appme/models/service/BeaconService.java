/*
 * Runs a started Android service that watches the beacon regions saved in the local database and
 * keeps a stored flag saying whether the user is inside a store. onCreate clears that flag and, if
 * region monitoring is available, builds a BeaconWatcher that reports to the inner handler, then
 * moves the service to the foreground. Each onStartCommand reloads the regions from the database
 * and asks the watcher to restart monitoring with them. The handler turns watcher messages into
 * the stored flag, a ranging broadcast, a bus event, notice fetches and analytics sends. When a
 * notice event is delivered to the Otto subscriber, it posts a notification with the notice's in
 * or out text.
 */
package com.mimetia.appme.models.service;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import bolts.Task;

import com.dalsaren.os.ThreadUtils;
import com.mimetia.appme.common.BusProvider;
import com.mimetia.appme.common.beacon.BeaconWatcher;
import com.mimetia.appme.common.utils.BeaconUtils;
import com.mimetia.appme.common.utils.MyLog;
import com.mimetia.appme.common.utils.NotificationManagerUtils;
import com.mimetia.appme.models.BeaconAnalyticsModel;
import com.mimetia.appme.models.BeaconNoticeModel;
import com.mimetia.appme.models.ModelLocator;
import com.mimetia.appme.models.db.BeaconDao;
import com.mimetia.appme.models.db.DataBaseHelper;
import com.mimetia.appme.models.enums.BeaconInoutState;
import com.mimetia.appme.models.events.BeaconServiceEnteredStoreEvent;
import com.mimetia.appme.models.events.ReceivedBeaconNoticeEvent;
import com.mimetia.appme.models.prefs.SettingPrefs;
import com.squareup.otto.Subscribe;

import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import jp.abidarma.android.ble.beacon.BeaconLocationManager;
import jp.abidarma.android.ble.beacon.BeaconRegion;

import org.apache.commons.lang3.StringUtils;

/**
 * ユーザーが店舗内に入ったかどうかを監視する
 * Beacon情報を定期検知してDB保存されたBeaconがあるかどうかを調べる
 * 見つかったらInside判定
 * 見つからなかったらOutside判定
 *
 * @see com.mimetia.appme.models.tasks.BeaconServiceScheduler
 */
public class BeaconService extends BaseService {

    private static final String TAG = "BeaconService";

    /**
     * Stays null when region monitoring was unavailable in onCreate or its setup failed; onDestroy
     * checks for that before stopping.
     */
    private BeaconWatcher mBeaconWatcher;

    /**
     * Replaced on every onStartCommand from the database rows and handed to the watcher; if
     * loading throws, the previous list is kept.
     */
    private List<BeaconRegion> mBeaconRegions;

    /**
     * Both models come from the shared ModelLocator in onCreate and are used only by the handler
     * on store entry and exit.
     */
    private BeaconNoticeModel mBeaconNoticeModel;
    private BeaconAnalyticsModel mBeaconAnalyticsModel;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate");

        mBeaconNoticeModel = ModelLocator.getInstance().getBeaconNoticeModel();
        mBeaconAnalyticsModel = ModelLocator.getInstance().getBeaconAnalyticsModel();

        try {
            // Cleared before the availability check, so a flag left over from an earlier run is
            // reset even when no watcher is created.
            SettingPrefs.putInsideOfStore(false);
            // Without region monitoring the service keeps running with no watcher and no
            // foreground notification.
            if (!BeaconLocationManager.isRegionMonitoringAvailable(this)) {
                return;
            }
            initBeacon();
            startForeground();

        } catch (Exception ex) {
            // Exceptions are swallowed so the service still starts; mBeaconWatcher may then be
            // null.
            ex.printStackTrace();
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand");

        try {
            // Same check as in onCreate; when it fails the watcher was never created, so returning
            // here keeps the next lines from using it.
            if (!BeaconLocationManager.isRegionMonitoringAvailable(this)) {
                // START_STICKY asks the system to recreate the service after it is killed; the
                // repeating alarm in BeaconServiceScheduler also delivers a start here at each
                // interval.
                return START_STICKY;
            }
            // Reloading on each start picks up regions added to or removed from the database since
            // the last start.
            loadBeaconRegionFromDb();
            // モニタリング再開
            mBeaconWatcher.restartMonitoringIfNeeded(mBeaconRegions);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // BIND MODEは使わないのでnull
        return null;
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        super.onDestroy();
        // Null when onCreate returned before initBeacon; there is then nothing to stop.
        if (mBeaconWatcher == null) {
            return;
        }
        mBeaconWatcher.stopAll();
        SettingPrefs.putInsideOfStore(false);
    }

    @com.squareup.otto.Subscribe
    public void onReceivedBeaconNoticeEvent(final ReceivedBeaconNoticeEvent event) {
        MyLog.d(this, "onReceivedBeaconNoticeEvent event -> " + event);

        // Error events produce no notification.
        if (event.isError()) {
            return;
        }

        try {

            BeaconInoutState beaconInoutState = event.getBeaconInoutState();

            String content;
            // OUTSIDE selects the out text; every other state, INSIDE included, selects the in
            // text.
            switch (beaconInoutState) {
                case OUTSIDE:
                    content = event.getBeaconNoticeJson().getBeaconNotice().getOutContents();
                    break;
                default:
                    content = event.getBeaconNoticeJson().getBeaconNotice().getInContents();
                    break;
            }

            String title = "";
            // The content goes in the second argument with an empty title; defaultString turns a
            // null content into an empty string.
            NotificationManagerUtils.sendSimpleNotificationWithLaunch(
                    this, StringUtils.defaultString(content), title);

        } catch (Exception ex) {
            ex.printStackTrace();

        }
    }


    /**
     * サービスを開始する
     *
     * @param context
     */
    public static void startService(Context context) {
        // An explicit intent; each call reaches onStartCommand, after onCreate when the service is
        // not yet running.
        Intent intent = new Intent(context, BeaconService.class);
        context.startService(intent);
    }

    /**
     * サービスを止める
     *
     * @param context
     */
    public static void stopService(Context context) {
        // Stopping the service runs onDestroy, which stops the watcher and clears the inside flag.
        Intent intent = new Intent(context, BeaconService.class);
        context.stopService(intent);
    }


    /**
     * The watcher is stopped right after creation and before any regions are loaded; monitoring
     * starts only when onStartCommand calls restartMonitoringIfNeeded.
     */
    private void initBeacon() {
        Log.d(TAG, "initBeacon");
        // インスタンス取得
        mBeaconWatcher = new BeaconWatcher(this);
        // ハンドルセット
        mBeaconWatcher.setHandler(new BeaconWatcherHandler());

        mBeaconWatcher.stopAll();
    }

    private void startForeground() {
        BeaconNotificationCommand.startForegroundNotification(this);
    }


    /**
     * Reads every saved beacon row and converts them into regions; on failure the exception is
     * only printed and mBeaconRegions is left unchanged.
     */
    public void loadBeaconRegionFromDb() {
        SQLiteDatabase db = null;
        try {
            db = DataBaseHelper.getInstance().getReadableDatabase();

            // 設置されているBeaconを読み込む
            BeaconDao beaconDao = new BeaconDao();
            mBeaconRegions = BeaconUtils.toBeaconRegions(beaconDao.selectAll(db));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Receives the watcher's messages and maps each msg.what to an action; most cases only log.
     */
    private class BeaconWatcherHandler extends Handler {

        public BeaconWatcherHandler() {
            super();
        }


        @Override
        public void handleMessage(android.os.Message msg) {
            MyLog.d(BeaconService.this, "BeaconWatcherHandler msg -> " + msg.what);
            // Locks on the handler instance itself, so two calls to handleMessage never run this
            // block at the same time.
            synchronized (this) {
                Log.d(TAG, "isMainThread:" + ThreadUtils.isMainThread());
                Log.d(TAG, "Beaconに変化がありました:" + msg.what);

                // Only ranging immediate, state changed, outside, stopped, entered and exited
                // messages act; the others only log.
                switch (msg.what) {

                    // Here, as for the entered and exited store messages, msg.obj must be a
                    // RegionStateHolder, or the cast throws.
                    case BeaconWatcher.EVENT_RANGING_IMMEDIATE:
                        // 検知したBeaconのminorをブロードキャストする
                        broadcastImmediate(
                                ((BeaconWatcher.RegionStateHolder) msg.obj).getRegion().getMinor());
                        break;

                    case BeaconWatcher.EVENT_MONITORING_STARTED:
                        // inの判定を始めたときに呼ばれる
                        MyLog.d(BeaconService.this, "Message -> EVENT_MONITORING_STARTED");
                        break;

                    case BeaconWatcher.EVENT_MONITORING_ENTERED:
                        // regionに入ったとき発火
                        MyLog.d(BeaconService.this, "Message -> EVENT_MONITORING_ENTERED");
                        break;

                    case BeaconWatcher.EVENT_MONITORING_EXIT:
                        MyLog.d(BeaconService.this, "Message -> EVENT_MONITORING_EXIT");

                        break;

                    case 4:
                        MyLog.d(BeaconService.this, "Message -> EVENT_MONITORING_ERROR");

                        break;

                    case BeaconWatcher.EVENT_RANGING_UPDATED:
                        MyLog.d(BeaconService.this, "BeaconWatcher.EVENT_RANGING_UPDATED");

                        break;

                    case 6:
                        MyLog.d(BeaconService.this, "Message -> EVENT_RANGING_ERROR");
                        break;


                    case BeaconWatcher.EVENT_STATE_CHANGED:
                        // The flag is true only when the watcher reports being inside all
                        // monitored regions.
                        SettingPrefs.putInsideOfStore(
                                mBeaconWatcher.isInsideOfAllMonitoredRegions());
                        break;

                    // Both mark the user as outside.
                    case BeaconWatcher.EVENT_STATE_OUTSIDE:
                    case BeaconWatcher.EVENT_STOPPED:
                        SettingPrefs.putInsideOfStore(false);
                        break;

                    case BeaconWatcher.EVENT_ENTERED_STORE:
                        // Runs the bus post on the UI thread executor, so subscribers get the
                        // event there whatever thread this handler is on.
                        Task.call(
                                new Callable<Void>() {
                                    @Override
                                    public Void call() throws Exception {
                                        // 店舗内に入ったイベントを発火する
                                        BusProvider.getInstance()
                                                .post(new BeaconServiceEnteredStoreEvent());
                                        return null;
                                    }
                                },
                                Task.UI_THREAD_EXECUTOR);

                        BeaconRegion region =
                                ((BeaconWatcher.RegionStateHolder) msg.obj).getRegion();

                        // Requests the inside notice and reports an entry to analytics with true;
                        // the exit case below does the same with OUTSIDE and false.
                        mBeaconNoticeModel.requestFetch(0, BeaconInoutState.INSIDE);
                        mBeaconAnalyticsModel.send(true);

                        break;

                    case BeaconWatcher.EVENT_EXITED_STORE:
                        BeaconRegion invalidRegion =
                                ((BeaconWatcher.RegionStateHolder) msg.obj).getRegion();

                        mBeaconNoticeModel.requestFetch(0, BeaconInoutState.OUTSIDE);
                        mBeaconAnalyticsModel.send(false);

                        break;

                    default:
                        break;
                }
            }
        }

        /**
         * Builds an implicit broadcast that receivers match by its action string; distance is
         * always 0, date is the current time in epoch milliseconds and minor is the detected
         * region's minor.
         */
        void broadcastImmediate(int minor) {
            Date date = new Date();
            // Broadcast用インテント
            Intent intent = new Intent();
            // 距離をセット
            intent.putExtra(
                    "distance",
                    0);
            // 日付をセット
            intent.putExtra("date", date.getTime());
            // minorをセット
            intent.putExtra("minor", minor);
            // インテントのアクションをセット ブロードキャストする時に対応させるため
            intent.setAction("appme.beacon.broadcast.ranging_update");

            BeaconService.this.getBaseContext().sendBroadcast(intent);
        }
    }
}
