// Stand-in for the jp.abidarma beacon library's BeaconRegion (not served by any registry; no beacon radio here): one iBeacon
// region (uuid, major, minor) known by its identifier.
package jp.abidarma.android.ble.beacon;

import java.util.UUID;

public class BeaconRegion {

    private final int mMinor;
    private final String mIdentifier;

    public BeaconRegion(UUID uuid, int major, int minor, String identifier) {
        mMinor = minor;
        mIdentifier = identifier;
    }

    public int getMinor() {
        return mMinor;
    }

    public String getIdentifier() {
        return mIdentifier;
    }
}
