/*
 * Tracks a set of beacon regions through the manager from BeaconLocationManager.getInstance and
 * turns its enter, exit and range callbacks into Handler messages. restartMonitoringIfNeeded
 * compares the wanted region identifiers, in order, with the monitored ones, and only when they
 * differ stops everything and starts monitoring again. Each monitored region gets a
 * RegionStateHolder whose inside flag is updated by the enter and exit callbacks, and those
 * callbacks find their holder by identifier. Enter and exit each post three messages in a fixed
 * order. setHandler has to be called before any message is sent, because every message goes
 * through that handler.
 */
package com.mimetia.appme.common.beacon;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import jp.abidarma.android.ble.beacon.BeaconLocationManager;
import jp.abidarma.android.ble.beacon.BeaconRegion;

/**
 * [BeaconWatcher]
 * BeaconRegionを監視して、状態の変化をHandlerへMessageで通知する
 * Message.objは{@link RegionStateHolder}(EVENT_MONITORING_STARTED, EVENT_STOPPEDはnull)
 */
public class BeaconWatcher implements BeaconLocationManager.Listener {

    public static final int EVENT_MONITORING_STARTED = 1;
    public static final int EVENT_MONITORING_ENTERED = 2;
    public static final int EVENT_MONITORING_EXIT = 3;
    public static final int EVENT_RANGING_UPDATED = 5;
    public static final int EVENT_STATE_CHANGED = 7;
    public static final int EVENT_STATE_OUTSIDE = 8;
    public static final int EVENT_ENTERED_STORE = 9;
    public static final int EVENT_EXITED_STORE = 10;
    public static final int EVENT_STOPPED = 11;
    /**
     * EVENT_RANGING_IMMEDIATE is sent in addition to EVENT_RANGING_UPDATED, and after it.
     */
    public static final int EVENT_RANGING_IMMEDIATE = 50;

    /** この距離(m)未満をimmediateとする */
    private static final double IMMEDIATE_DISTANCE = 0.5;

    /**
     * 監視中のBeaconRegionとその中にいるかどうか
     */
    public static class RegionStateHolder {
        private final BeaconRegion mRegion;
        /**
         * Set by onEnterRegion and cleared by onExitRegion; it starts false, so a newly monitored
         * region counts as outside until an enter callback arrives.
         */
        private boolean mInside;

        RegionStateHolder(BeaconRegion region) {
            mRegion = region;
        }

        public BeaconRegion getRegion() {
            return mRegion;
        }
    }

    private final BeaconLocationManager mBeaconLocationManager;
    /**
     * Kept in the order of the list passed to restartMonitoringIfNeeded, which compares identifier
     * lists element by element.
     */
    private final List<RegionStateHolder> mRegionStateHolders = new ArrayList<>();
    private Handler mHandler;

    public BeaconWatcher(Context context) {
        mBeaconLocationManager = BeaconLocationManager.getInstance(context);
        // Registering here routes the manager's three on* callbacks below to this watcher.
        mBeaconLocationManager.setListener(this);
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    /**
     * 全Regionの監視を止める
     */
    public void stopAll() {
        // Each monitored region is stopped before the list is cleared, and EVENT_STOPPED is posted
        // even when nothing was being monitored.
        for (RegionStateHolder holder : mRegionStateHolders) {
            mBeaconLocationManager.stopMonitoring(holder.getRegion());
        }
        mRegionStateHolders.clear();
        sendMessage(EVENT_STOPPED, null);
    }

    /**
     * 監視中のRegionと違う場合だけ、regionsで監視をやり直す
     */
    public void restartMonitoringIfNeeded(List<BeaconRegion> regions) {
        List<String> identifiers = new ArrayList<>();
        for (BeaconRegion region : regions) {
            identifiers.add(region.getIdentifier());
        }
        List<String> monitoredIdentifiers = new ArrayList<>();
        for (RegionStateHolder holder : mRegionStateHolders) {
            monitoredIdentifiers.add(holder.getRegion().getIdentifier());
        }
        // List equality depends on order: wanted [A, B] against monitored [B, A] differ, so
        // monitoring restarts. An empty list with nothing monitored returns here and posts no
        // message.
        if (identifiers.equals(monitoredIdentifiers)) {
            return;
        }

        // A restart posts EVENT_STOPPED first and then EVENT_MONITORING_STARTED; the new holders
        // start outside.
        stopAll();
        for (BeaconRegion region : regions) {
            mRegionStateHolders.add(new RegionStateHolder(region));
            mBeaconLocationManager.startMonitoring(region);
        }
        sendMessage(EVENT_MONITORING_STARTED, null);
    }

    /**
     * 監視中の全Regionの中にいるかどうか(監視中のRegionがなければfalse)
     */
    public boolean isInsideOfAllMonitoredRegions() {
        // An empty list returns false, so having no regions is never read as being inside all of
        // them.
        if (mRegionStateHolders.isEmpty()) {
            return false;
        }
        for (RegionStateHolder holder : mRegionStateHolders) {
            if (!holder.mInside) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onEnterRegion(BeaconRegion region) {
        RegionStateHolder holder = findHolder(region);
        holder.mInside = true;
        sendMessage(EVENT_MONITORING_ENTERED, holder);
        sendMessage(EVENT_ENTERED_STORE, holder);
        sendMessage(EVENT_STATE_CHANGED, holder);
    }

    @Override
    public void onExitRegion(BeaconRegion region) {
        RegionStateHolder holder = findHolder(region);
        holder.mInside = false;
        sendMessage(EVENT_MONITORING_EXIT, holder);
        sendMessage(EVENT_EXITED_STORE, holder);
        sendMessage(EVENT_STATE_OUTSIDE, holder);
    }

    @Override
    public void onRangeRegion(BeaconRegion region, double distance) {
        RegionStateHolder holder = findHolder(region);
        sendMessage(EVENT_RANGING_UPDATED, holder);
        // Example: a distance of 0.3 m posts both UPDATED and IMMEDIATE, while exactly 0.5 m posts
        // only UPDATED, because the test is strict.
        if (distance < IMMEDIATE_DISTANCE) {
            sendMessage(EVENT_RANGING_IMMEDIATE, holder);
        }
    }

    private RegionStateHolder findHolder(BeaconRegion region) {
        for (RegionStateHolder holder : mRegionStateHolders) {
            // Matches by identifier rather than by object identity; returns null when no monitored
            // region matches.
            if (holder.getRegion().getIdentifier().equals(region.getIdentifier())) {
                return holder;
            }
        }
        return null;
    }

    private void sendMessage(int what, RegionStateHolder holder) {
        // Message.obtain takes a pooled Message aimed at mHandler; the holder becomes obj, and obj
        // is null for the started and stopped events.
        mHandler.sendMessage(Message.obtain(mHandler, what, holder));
    }
}
