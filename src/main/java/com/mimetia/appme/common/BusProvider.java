package com.mimetia.appme.common;

import com.squareup.otto.Bus;

/**
 * The one Otto bus of the app. Its default enforcer requires every register, unregister and post
 * to run on the main thread.
 */
public final class BusProvider {
    private static final Bus BUS = new Bus();

    private BusProvider() {
        throw new AssertionError();
    }

    public static Bus getInstance() {
        return BUS;
    }
}
