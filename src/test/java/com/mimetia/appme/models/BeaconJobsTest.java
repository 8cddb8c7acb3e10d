/*
 * Checks the beacon features under Robolectric: the application's start-up, the alarm-driven
 * BeaconService, BeaconMonitoringService on the AltBeacon manager, when BeaconMessageActivity pops
 * up, and the alarm set again after a package update. Sightings are fed in through the radio
 * managers' report methods or the ranging broadcast, and results are read from notifications,
 * SettingPrefs, the started-activity queue and the visits the test server records. Tests that
 * count store entries register this object on the Otto bus, so entered rises only in those tests.
 */
package com.mimetia.appme.models;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.mimetia.appme.AppTestCase;
import com.mimetia.appme.R;
import com.mimetia.appme.common.BusProvider;
import com.mimetia.appme.common.utils.PreferenceUtils;
import com.mimetia.appme.controllers.activities.BeaconMessageActivity;
import com.mimetia.appme.controllers.activities.RootActivity;
import com.mimetia.appme.controllers.activities.SplashActivity;
import com.mimetia.appme.models.entities.App;
import com.mimetia.appme.models.events.BeaconServiceEnteredStoreEvent;
import com.mimetia.appme.models.prefs.SettingPrefs;
import com.mimetia.appme.models.service.BeaconMonitoringService;
import com.mimetia.appme.models.service.BeaconService;
import com.squareup.otto.Subscribe;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.Identifier;
import org.altbeacon.beacon.Region;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import jp.abidarma.android.ble.beacon.BeaconLocationManager;
import jp.abidarma.android.ble.beacon.BeaconRegion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Process start, the two beacon services, the beacon pop-up and the package update. */
public class BeaconJobsTest extends AppTestCase {

    /**
     * Store-entry events received since this test registered on the bus.
     */
    private int entered;

    @Subscribe
    public void onEnteredStore(BeaconServiceEnteredStoreEvent event) {
        entered++;
    }

    @Test
    public void restartKeepsTheSavedUserAndResetsTheFlags() {
        registerUser("みき");
        int userId = ModelLocator.getInstance().getUserModel().getUser().getUserId();
        // Both flags start true so the restart has to visibly reset them.
        PreferenceUtils.putBoolean("isBeacon", true);
        PreferenceUtils.putBoolean("isPointFragment", true);

        // Runs the application's onCreate again over the same preferences and database, as a new
        // process would.
        RuntimeEnvironment.getApplication().onCreate();

        assertTrue(ModelLocator.getInstance().getUserModel().isLogined());
        assertEquals(userId, ModelLocator.getInstance().getUserModel().getUser().getUserId());
        // The default passed is true, so these pass only if start-up wrote false, not if it
        // removed the keys.
        assertFalse(PreferenceUtils.getBoolean("isBeacon", true));
        assertFalse(PreferenceUtils.getBoolean("isPointFragment", true));
    }

    @Test
    public void regionServiceNotifiesAndRecordsEntryAndExit() {
        startToTabs();
        BusProvider.getInstance().register(this);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
        // Opening the tabs schedules the beacon alarm, repeating every 10 * 60 * 1000 = 600000 ms,
        // ten minutes.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(10 * 60 * 1000L, alarm.getIntervalMs());
        // The service is built from the intent saved in the alarm's PendingIntent, so it starts as
        // the alarm would start it; startCommand passes flags 0 and start id 1.
        BeaconService service = Robolectric.buildService(BeaconService.class,
                shadowOf(alarm.operation).getSavedIntent()).create().startCommand(0, 1).get();
        // The service runs in the foreground with the launcher icon.
        assertEquals(R.drawable.ic_launcher, shadowOf(service).getLastForegroundNotification().icon);

        BeaconLocationManager radio = BeaconLocationManager.getInstance(app());
        BeaconRegion region = radio.getMonitoredRegions().get(0);
        // Entering the first monitored region yields the entry notification, one entered event,
        // the inside-store flag and a first visit with access type 0.
        radio.reportEntered(region);
        awaitNotification("クラブ ルミエールへようこそ。");
        assertEquals(1, entered);
        assertTrue(SettingPrefs.getInsideOfStore());
        assertEquals("0", accessType(0));

        // Leaving yields the exit notification, clears the flag and records the second visit with
        // type 1.
        radio.reportExited(region);
        awaitNotification("ご来店ありがとうございました。");
        assertFalse(SettingPrefs.getInsideOfStore());
        assertEquals("1", accessType(1));
    }

    @Test
    public void monitoringServiceRangesWhileInsideAndClearsTheStoreOnExit() {
        // Agreement and first initialization are preset so the splash goes straight to the tabs.
        SettingPrefs.putBootAgreement(true);
        SettingPrefs.putInitializedAtFirst(true);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        RootActivity root = next(splash.get(), RootActivity.class);
        splash.destroy();
        BusProvider.getInstance().register(this);
        // A second beacon is added to the app configuration, keeping the first, so the service is
        // expected to monitor two regions.
        com.mimetia.appme.models.entities.Beacon second = new com.mimetia.appme.models.entities.Beacon();
        second.beaconUuid = "4A2F1C3E-7B5D-4E8A-9C61-2D3F4B5A6C7E";
        second.majorVersion = "2";
        second.minorVersion = "1";
        App config = ModelLocator.getInstance().getCommonModel().getApp();
        config.beacons = Arrays.asList(config.beacons.get(0), second);
        ServiceController<BeaconMonitoringService> service = Robolectric.buildService(BeaconMonitoringService.class).create();
        BeaconManager radio = BeaconManager.getInstanceForApplication(app());
        assertEquals(2, radio.getMonitoredRegions().size());
        Region region = radio.getMonitoredRegions().get(0);

        radio.reportRegionEntered(region);
        awaitNotification("クラブ ルミエールへようこそ。");
        assertEquals(1, entered);
        assertTrue(SettingPrefs.getInsideOfStore());
        assertEquals("0", accessType(0));

        // A single beacon with the region's identifiers and minor 1, 0.3 away, counts as close
        // while inside and brings up the message screen from the tab screen.
        List<Beacon> close = Collections.singletonList(new Beacon(region.getId1(), region.getId2(), Identifier.parse("1"), 0.3, -40, -59));
        radio.reportBeaconsRanged(close, region);
        assertNotNull(next(root, BeaconMessageActivity.class));

        radio.reportRegionExited(region);
        awaitNotification("ご来店ありがとうございました。");
        assertFalse(SettingPrefs.getInsideOfStore());
        assertEquals("1", accessType(1));
        // Zeroing the stored immediate-range time rules it out, so only the exit can keep the next
        // close beacon from popping up.
        PreferenceUtils.putLong("sp_key_immediate_date", 0);
        radio.reportBeaconsRanged(close, region);
        settle();
        assertFalse(poppedUp());

        // Once the service is destroyed a new entry has no effect here: the count stays 1 and the
        // store flag stays false.
        service.destroy();
        radio.reportRegionEntered(region);
        settle();
        assertEquals(1, entered);
        assertFalse(SettingPrefs.getInsideOfStore());
    }

    @Test
    public void closeBeaconPopsUpItsMessageOnlyWhereAllowed() {
        SettingPrefs.putBootAgreement(true);
        SettingPrefs.putInitializedAtFirst(true);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // While the splash is still up, a close beacon starts no message screen.
        ranging(1);
        assertFalse(poppedUp());
        splash.destroy();

        // The tab screen is built directly, and the time is zeroed so the earlier ranging cannot
        // hold this one back.
        RootActivity root = Robolectric.buildActivity(RootActivity.class).setup().get();
        PreferenceUtils.putLong("sp_key_immediate_date", 0);
        ranging(1);
        BeaconMessageActivity message = next(root, BeaconMessageActivity.class);
        ListView rows = (ListView) message.findViewById(R.id.listView);
        // The message screen lists two rows, the first with the expected greeting.
        assertEquals(2, rows.getAdapter().getCount());
        assertTrue(texts(row(rows, 0)).toString().contains("本日もごゆっくりお過ごしください。"));

        // Another close beacon right away pops nothing, and still nothing with the time zeroed,
        // while the message screen is open.
        ranging(1);
        assertFalse(poppedUp());
        PreferenceUtils.putLong("sp_key_immediate_date", 0);
        ranging(1);
        assertFalse(poppedUp());

        // With the message screen paused and the point tab opened, a close beacon with the time
        // zeroed still pops nothing.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(message);
        openOther(root, "point");
        PreferenceUtils.putLong("sp_key_immediate_date", 0);
        ranging(1);
        assertFalse(poppedUp());
    }

    @Test
    public void packageUpdateSetsTheBeaconAlarmAgain() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
        // No alarm exists before the broadcast, so the one found after it comes from the
        // package-replaced handling.
        assertNull(alarms.getNextScheduledAlarm());
        app().sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        settle();
        assertEquals(BeaconService.class.getName(),
                shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The access type of the server's n-th recorded visit: 0 entered, 1 left. */
    private String accessType(final int visit) {
        // Waits until the server holds more than visit entries; for visit 1 that means at least
        // two.
        waitUntil(new Callable<Boolean>() {
            @Override public Boolean call() {
                return server.getVisits().size() > visit;
            }
        });
        return server.getVisits().get(visit).get("accessType");
    }

    private static void awaitNotification(String title) {
        // Polls until a notification with this title is posted.
        waitUntil(() -> notification(title) != null);
    }

    /** A ranging update as the beacon services broadcast it: a beacon of the minor right at the device. */
    private static void ranging(int minor) {
        // Distance 0 and the minor travel as extras of the ranging action; settle lets receivers
        // act before the caller checks.
        app().sendBroadcast(new Intent("appme.beacon.broadcast.ranging_update").putExtra("distance", 0).putExtra("minor", minor));
        settle();
    }

    /** Whether a beacon message screen was started since the last look. */
    private static boolean poppedUp() {
        boolean popped = false;
        // Drains the application's started-activity queue, so each call sees only starts since the
        // previous call; an intent without a component is not counted.
        for (Intent i; (i = shadowOf(app()).getNextStartedActivity()) != null; ) {
            popped |= i.getComponent() != null && BeaconMessageActivity.class.getName().equals(i.getComponent().getClassName());
        }
        return popped;
    }
}
