// Stand-in for the AltBeacon BeaconManager (not served by any registry; no beacon radio here): nothing is scanned; a run or
// test reports region entry/exit and ranged beacons, which go to the registered notifiers.
package org.altbeacon.beacon;

import android.content.Context;
import android.os.RemoteException;

import org.altbeacon.beacon.startup.BootstrapNotifier;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class BeaconManager {

    private static BeaconManager sInstance;

    private final Context mContext;
    private final List<BeaconParser> mBeaconParsers = new ArrayList<>();
    private final List<Region> mMonitoredRegions = new ArrayList<>();
    private final List<Region> mRangedRegions = new ArrayList<>();
    private BootstrapNotifier mBootstrapNotifier;
    private RangeNotifier mRangeNotifier;

    private BeaconManager(Context context) {
        mContext = context;
    }

    /** One instance per application. */
    public static BeaconManager getInstanceForApplication(Context context) {
        Context appContext = context.getApplicationContext();
        if (sInstance == null || sInstance.mContext != appContext) {
            sInstance = new BeaconManager(appContext);
        }
        return sInstance;
    }

    public static void setDebug(boolean debug) {
    }

    /** There is no radio that could be missing. */
    public boolean checkAvailability() {
        return true;
    }

    public List<BeaconParser> getBeaconParsers() {
        return mBeaconParsers;
    }

    public void setBackgroundBetweenScanPeriod(long millis) {
    }

    public void setRangeNotifier(RangeNotifier notifier) {
        mRangeNotifier = notifier;
    }

    public void startRangingBeaconsInRegion(Region region) throws RemoteException {
        mRangedRegions.add(region);
    }

    public void stopRangingBeaconsInRegion(Region region) throws RemoteException {
        mRangedRegions.remove(region);
    }

    /** Called by RegionBootstrap: the regions are monitored for this notifier; a region replaces one of the same id. */
    public void startMonitoring(BootstrapNotifier notifier, List<Region> regions) {
        mBootstrapNotifier = notifier;
        mMonitoredRegions.clear();
        for (Region region : regions) {
            mMonitoredRegions.remove(region);
            mMonitoredRegions.add(region);
        }
    }

    /** Called by RegionBootstrap.disable: monitoring and ranging stop. */
    public void stopMonitoring() {
        mBootstrapNotifier = null;
        mMonitoredRegions.clear();
        mRangedRegions.clear();
    }

    /** The regions handed to the last RegionBootstrap. */
    public List<Region> getMonitoredRegions() {
        return mMonitoredRegions;
    }

    /** Reports that the device entered a monitored region, as a scan would. */
    public void reportRegionEntered(Region region) {
        if (mBootstrapNotifier == null || !mMonitoredRegions.contains(region)) {
            return;
        }
        mBootstrapNotifier.didEnterRegion(region);
        mBootstrapNotifier.didDetermineStateForRegion(1, region);
    }

    /** Reports that the device left a monitored region, as a scan would. */
    public void reportRegionExited(Region region) {
        if (mBootstrapNotifier == null || !mMonitoredRegions.contains(region)) {
            return;
        }
        mBootstrapNotifier.didExitRegion(region);
        mBootstrapNotifier.didDetermineStateForRegion(0, region);
    }

    /** Reports beacons seen in a region; they reach the range notifier while the region is ranged. */
    public void reportBeaconsRanged(Collection<Beacon> beacons, Region region) {
        if (mRangeNotifier == null || !mRangedRegions.contains(region)) {
            return;
        }
        mRangeNotifier.didRangeBeaconsInRegion(beacons, region);
    }
}
