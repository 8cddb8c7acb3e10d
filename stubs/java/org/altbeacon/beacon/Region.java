// Stand-in for the AltBeacon Region (not served by any registry; no beacon radio here): up to three identifiers (null
// matches any); regions are told apart by their unique id, as the library does.
package org.altbeacon.beacon;

public class Region {

    private final String mUniqueId;
    private final Identifier mId1;
    private final Identifier mId2;
    private final Identifier mId3;

    public Region(String uniqueId, Identifier id1, Identifier id2, Identifier id3) {
        mUniqueId = uniqueId;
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

    @Override
    public boolean equals(Object other) {
        return other instanceof Region && mUniqueId.equals(((Region) other).mUniqueId);
    }

    @Override
    public int hashCode() {
        return mUniqueId.hashCode();
    }
}
