/*
 * Started service that watches for the store's configured iBeacons through the AltBeacon library
 * and reacts to the user entering or leaving them. onCreate builds one region per configured
 * beacon and hands them to a RegionBootstrap. Its callbacks, didEnterRegion and didExitRegion,
 * update the inside-of-store setting, request a notice for that state, send analytics, and start
 * or stop ranging. While ranging, beacons closer than 0.5 m are reported by broadcast if the app
 * is in the foreground. Fetched notices arrive as ReceivedBeaconNoticeEvent through the Otto
 * subscription, and their in or out text is shown as a notification.
 */
package com.mimetia.appme.models.service;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.util.Log;

import bolts.Task;

import com.mimetia.appme.AppMeApplication;
import com.mimetia.appme.common.BusProvider;
import com.mimetia.appme.common.utils.MyLog;
import com.mimetia.appme.common.utils.NotificationManagerUtils;
import com.mimetia.appme.models.BeaconAnalyticsModel;
import com.mimetia.appme.models.BeaconNoticeModel;
import com.mimetia.appme.models.ModelLocator;
import com.mimetia.appme.models.entities.Beacon;
import com.mimetia.appme.models.enums.BeaconInoutState;
import com.mimetia.appme.models.events.BeaconServiceEnteredStoreEvent;
import com.mimetia.appme.models.events.ReceivedBeaconNoticeEvent;
import com.mimetia.appme.models.prefs.SettingPrefs;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.Identifier;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;
import org.altbeacon.beacon.startup.BootstrapNotifier;
import org.altbeacon.beacon.startup.RegionBootstrap;
import org.apache.commons.lang3.StringUtils;

public class BeaconMonitoringService extends BaseService implements BootstrapNotifier {
    /**
     * Pause between background scans in milliseconds, passed to setBackgroundBetweenScanPeriod.
     */
    public static final long beaconScanInterval = 300l;
    private static final String TAG ="BeaconService";
    /**
     * AltBeacon layout for iBeacon packets: matches the 0215 prefix at bytes 2–3 and reads a
     * 16-byte UUID, a 2-byte major and a 2-byte minor, plus the transmit power byte at 24. getId1,
     * getId2 and getId3 below follow this order.
     */
    public static final String IBEACON_FORMAT = "m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24";
    private BeaconManager mBeaconManager;
    private final static int NOTIFICATION_ID = 1;
    /**
     * Minor value of the first configured beacon; stays 0 when the beacon list is empty.
     */
    private int mFirstMinorNumber = 0;
    /**
     * Null when initBeacon never ran or failed before this point; onDestroy checks for that.
     */
    private RegionBootstrap mRegionBootstrap;
    private BeaconNoticeModel mBeaconNoticeModel;
    private BeaconAnalyticsModel mBeaconAnalyticsModel;
    /**
     * Region id prefix; each region built here adds its index to it.
     */
    public static final String mBeaconName = "beacon"; //固定

    public BeaconMonitoringService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mBeaconManager = BeaconManager.getInstanceForApplication(this);
        try {
            //サービスを起動した時点では入店していない
            SettingPrefs.putInsideOfStore(false);

            // When Bluetooth is not available, no region is registered and the service stays
            // running without monitoring. Any exception here or in initBeacon is printed and also
            // leaves monitoring off.
            if (!mBeaconManager.checkAvailability()) {
                return;
            }
            initBeacon();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        super.onDestroy();
        // Null only if onCreate did not get as far as obtaining the manager.
        if(mBeaconManager == null){
            return;
        }
        // Monitoring and ranging stop with the service, so the store flag is cleared.
        if (mRegionBootstrap != null) {
            mRegionBootstrap.disable();
        }
        // Detaches the range callback so no immediate broadcasts follow once the service is gone.
        mBeaconManager.setRangeNotifier(null);
        SettingPrefs.putInsideOfStore(false);
    }

    /**
     * Runs only from onCreate, after mBeaconManager is set. It reads the App's beacon list once,
     * so beacons configured later are not monitored until the service is created again.
     */
    private void initBeacon() {
        mBeaconNoticeModel = ModelLocator.getInstance().getBeaconNoticeModel();
        mBeaconAnalyticsModel = ModelLocator.getInstance().getBeaconAnalyticsModel();

        // Without this parser the library would not decode iBeacon packets, and none of the
        // regions below could match.
        mBeaconManager.getBeaconParsers().add(new BeaconParser().setBeaconLayout(IBEACON_FORMAT));
        BeaconManager.setDebug(true);
        mBeaconManager.setBackgroundBetweenScanPeriod(beaconScanInterval);

        List<Region> regionList = new ArrayList<>();

        List<Beacon> beaconList = ModelLocator.getInstance().getCommonModel().getApp().beacons;

        for (Beacon beacon : beaconList) {
            Identifier uuid = Identifier.parse(beacon.beaconUuid);
            Identifier major = Identifier.parse(beacon.majorVersion);
            // Each region matches on UUID and major only; the null third identifier lets any minor
            // match. The list size before the add is the index, so three beacons give beacon0,
            // beacon1 and beacon2.
            regionList.add(new Region(mBeaconName + regionList.size(), uuid, major, null));

            if (regionList.size()==1) {
                // Only the first beacon's minor is kept. Integer.parseInt throws on a non-numeric
                // minor, which ends initBeacon before the bootstrap is created.
                mFirstMinorNumber = Integer.parseInt(beacon.minorVersion);
            }
        }
        // Starts monitoring every region and routes the callbacks to this service's
        // didEnterRegion, didExitRegion and didDetermineStateForRegion.
        mRegionBootstrap = new RegionBootstrap(this, regionList);

        // Receives readings only for regions passed to startRangingBeaconsInRegion, that is, after
        // an entry.
        mBeaconManager.setRangeNotifier(new RangeNotifier() {
            @Override
            public void didRangeBeaconsInRegion(Collection<org.altbeacon.beacon.Beacon> beacons, Region region) {
                for (org.altbeacon.beacon.Beacon onebeacon : beacons) {
                    Log.d(TAG, "UUID:" + onebeacon.getId1() + ", major:" + onebeacon.getId2() + ", minor:" + onebeacon.getId3() +
                                    ", Distance:" + onebeacon.getDistance() + ",RSSI" + onebeacon.getRssi() + ", TxPower" + onebeacon.getTxPower()
                    );
                    // Thresholds in metres on the library's distance estimate: 0.3 is immediate
                    // and broadcast, 1.2 is near, and 4.0 is far. Only the immediate case acts;
                    // the other two just log.
                    if (onebeacon.getDistance() < 0.5) {
                        Log.d(TAG, "immediate");
                        // Under IBEACON_FORMAT, getId3 is the minor, converted to int for the
                        // broadcast.
                        broadcastImmediate(onebeacon.getId3().toInt());
                    } else if (onebeacon.getDistance() < 3.0) {
                        Log.d(TAG, "near");
                    } else {
                        Log.d(TAG, "far");
                    }

                }
            }
        });
    }

    /**
     * Calling this while the service already runs only delivers another start command; onCreate
     * and region setup run once per instance.
     */
    public static void startService(final Context context) {
        Intent intent = new Intent(context, BeaconMonitoringService.class);
        context.startService(intent);
    }

    public static void stopService(final Context context) {
        Intent intent = new Intent(context, BeaconMonitoringService.class);
        context.stopService(intent);
    }

    /**
     * broadcast result intent while the app is in the foreground
     */
    void broadcastImmediate(int minor) {
        // Drops the reading while the application reports it is not in the foreground.
        boolean isOuterActivityState = ((AppMeApplication) AppMeApplication.getStaticApplicationContext()).isForeground();
        if (!isOuterActivityState) {
            return;
        }
        // Implicit broadcast with action "appme.beacon.broadcast.ranging_update". distance is
        // always 0, date is the current time in epoch milliseconds, and minor is the beacon's
        // minor value.
        Intent intent = new Intent();
        intent.putExtra("distance", 0);
        intent.putExtra("date", (new Date()).getTime());
        intent.putExtra("minor", minor);
        intent.setAction("appme.beacon.broadcast.ranging_update");
        getBaseContext().sendBroadcast(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void didEnterRegion(Region region) {
        Log.d(TAG, "Enter Region");

        // Stored before the event is posted, so subscribers that read getInsideOfStore already see
        // true.
        SettingPrefs.putInsideOfStore(true);

        // Bolts runs the post on the UI thread instead of the thread delivering this callback.
        Task.call(new Callable<Void>() {
            @Override public Void call() throws Exception {
                BusProvider.getInstance().post(new BeaconServiceEnteredStoreEvent());
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);

        mBeaconNoticeModel.requestFetch(0, BeaconInoutState.INSIDE);
        mBeaconAnalyticsModel.send(true);
        try {
            // Ranging starts only after entry, so distance readings cover just the regions the
            // user is in. A RemoteException is printed, and the entry handling above still stands.
            mBeaconManager.startRangingBeaconsInRegion(region);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void didExitRegion(Region region) {
        // Mirrors didEnterRegion with the flag cleared, the OUTSIDE notice requested and false
        // sent as analytics, but posts no bus event.
        Log.d(TAG, "Exit Region");
        SettingPrefs.putInsideOfStore(false);
        mBeaconNoticeModel.requestFetch(0, BeaconInoutState.OUTSIDE);
        mBeaconAnalyticsModel.send(false);
        try {
            // Stops readings for this region, so no immediate broadcasts come from it after exit.
            mBeaconManager.stopRangingBeaconsInRegion(region);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void didDetermineStateForRegion(int state, Region region) {
        // Only logs the state; entry and exit handling happens in the two callbacks above.
        Log.d(TAG, "Determine State: " + state);
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Returns null, so the service cannot be bound and runs only through startService.
        return null;
    }

    /**
     * イベント出力後に届くのでここで通知.
     */
    @Subscribe
    public void onReceivedBeaconNoticeEvent(ReceivedBeaconNoticeEvent event) {
        MyLog.d(this, "onReceivedBeaconNoticeEvent event -> " + event);
        // An errored event shows no notification.
        if (event.isError()) {
            return;
        }
        try {
            String beaconNotice;
            BeaconInoutState state = event.getBeaconInoutState();
            // OUTSIDE picks the leaving text; every other state, INSIDE included, picks the
            // entering text.
            switch (state) {
                case OUTSIDE:
                    beaconNotice = event.getBeaconNoticeJson().getBeaconNotice().getOutContents();
                    break;
                default:
                    beaconNotice = event.getBeaconNoticeJson().getBeaconNotice().getInContents();
            }
            // A null text is shown as an empty string. Any exception, such as a missing notice
            // body, is printed and no notification is posted.
            NotificationManagerUtils.sendSimpleNotificationWithLaunch(this, StringUtils.defaultString(beaconNotice), "");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
