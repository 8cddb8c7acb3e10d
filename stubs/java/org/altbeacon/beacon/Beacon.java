// Stand-in for the AltBeacon Beacon (not served by any registry; no beacon radio here): a beacon as a run or test reports it.
package org.altbeacon.beacon;

public class Beacon {

    private final Identifier mId1;
    private final Identifier mId2;
    private final Identifier mId3;
    private final double mDistance;
    private final int mRssi;
    private final int mTxPower;

    public Beacon(Identifier id1, Identifier id2, Identifier id3, double distance, int rssi, int txPower) {
        mId1 = id1;
        mId2 = id2;
        mId3 = id3;
        mDistance = distance;
        mRssi = rssi;
        mTxPower = txPower;
    }

    public Identifier getId1() {
        return mId1;
    }

    public Identifier getId2() {
        return mId2;
    }

    public Identifier getId3() {
        return mId3;
    }

    /** Estimated distance in meters. */
    public double getDistance() {
        return mDistance;
    }

    public int getRssi() {
        return mRssi;
    }

    public int getTxPower() {
        return mTxPower;
    }
}
