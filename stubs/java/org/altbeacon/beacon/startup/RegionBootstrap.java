// Stand-in for the AltBeacon RegionBootstrap (not served by any registry; no beacon radio here): monitors the regions through
// BeaconManager, whose report methods then reach the notifier.
package org.altbeacon.beacon.startup;

import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.Region;

import java.util.List;

public class RegionBootstrap {

    private final BeaconManager mBeaconManager;

    public RegionBootstrap(BootstrapNotifier notifier, List<Region> regions) {
        mBeaconManager = BeaconManager.getInstanceForApplication(notifier.getApplicationContext());
        mBeaconManager.startMonitoring(notifier, regions);
    }

    public void disable() {
        mBeaconManager.stopMonitoring();
    }
}
