// Stand-in for the AltBeacon Identifier (not served by any registry; no beacon radio here): a UUID or a number, as text.
package org.altbeacon.beacon;

import java.util.UUID;

public class Identifier {

    private final String mValue;

    private Identifier(String value) {
        mValue = value;
    }

    /**
     * Accepts a UUID or a decimal number; anything else throws IllegalArgumentException.
     */
    public static Identifier parse(String value) {
        try {
            return new Identifier(UUID.fromString(value).toString());
        } catch (RuntimeException notUuid) {
            try {
                return new Identifier(String.valueOf(Integer.parseInt(value)));
            } catch (RuntimeException notNumber) {
                throw new IllegalArgumentException("Unable to parse identifier: " + value);
            }
        }
    }

    public int toInt() {
        return Integer.parseInt(mValue);
    }

    @Override
    public String toString() {
        return mValue;
    }
}
