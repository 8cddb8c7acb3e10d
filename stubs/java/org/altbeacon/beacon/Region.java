// Stand-in for the AltBeacon Region (not served by any registry; no beacon radio here): up to three identifiers (null
// matches any).
package org.altbeacon.beacon;

public class Region {

    private final Identifier mId1;
    private final Identifier mId2;
    private final Identifier mId3;

    public Region(String uniqueId, Identifier id1, Identifier id2, Identifier id3) {
        mId1 = id1;
        mId2 = id2;
        mId3 = id3;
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
}
