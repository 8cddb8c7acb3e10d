// Stand-in for the AltBeacon RangeNotifier (not served by any registry; no beacon radio here).
package org.altbeacon.beacon;

import java.util.Collection;

public interface RangeNotifier {

    void didRangeBeaconsInRegion(Collection<Beacon> beacons, Region region);
}
