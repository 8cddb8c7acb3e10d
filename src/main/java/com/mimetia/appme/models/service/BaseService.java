package com.mimetia.appme.models.service;

import android.app.Service;

import com.mimetia.appme.common.BusProvider;

/**
 * Base for the app's services. A service is registered on the event bus from onCreate to
 * onDestroy, so its @Subscribe methods receive events while it lives.
 */
public abstract class BaseService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Guarded because Otto throws when unregistering an object that was never registered.
            BusProvider.getInstance().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
