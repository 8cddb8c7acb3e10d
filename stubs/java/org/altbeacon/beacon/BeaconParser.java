// Stand-in for the AltBeacon BeaconParser (not served by any registry; no beacon radio here): nothing is parsed.
package org.altbeacon.beacon;

public class BeaconParser {

    public BeaconParser setBeaconLayout(String beaconLayout) {
        return this;
    }
}
