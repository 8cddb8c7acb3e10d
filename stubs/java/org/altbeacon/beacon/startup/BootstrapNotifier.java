// Stand-in for the AltBeacon BootstrapNotifier (not served by any registry; no beacon radio here).
package org.altbeacon.beacon.startup;

import android.content.Context;

import org.altbeacon.beacon.Region;

public interface BootstrapNotifier {

    Context getApplicationContext();

    void didEnterRegion(Region region);

    void didExitRegion(Region region);

    /** state: 1 inside, 0 outside. */
    void didDetermineStateForRegion(int state, Region region);
}
