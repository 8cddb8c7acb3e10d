// Stand-in for the AltBeacon RegionBootstrap (not served by any registry; no beacon radio here): monitors the regions through
// BeaconManager, whose report methods then reach the notifier.
package org.altbeacon.beacon.startup;

import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.Region;

import java.util.List;

public class RegionBootstrap {

    public RegionBootstrap(BootstrapNotifier notifier, List<Region> regions) {
        BeaconManager.getInstanceForApplication(notifier.getApplicationContext())
                .startMonitoring(notifier, regions);
    }
}
