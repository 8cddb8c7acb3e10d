// Stand-in for FirebaseInstanceIdService (the push service is not reachable here): a Service that
// does nothing on construction; onTokenRefresh is for subclasses.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
