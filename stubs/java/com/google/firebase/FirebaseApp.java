// Stand-in for FirebaseApp (the push service is not reachable here): keeps the application
// context for the other Firebase stand-ins.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    private static FirebaseApp sInstance;

    private final Context mContext;

    private FirebaseApp(Context context) {
        mContext = context;
    }

    public static FirebaseApp initializeApp(Context context) {
        sInstance = new FirebaseApp(context.getApplicationContext());
        return sInstance;
    }

    /** Throws IllegalStateException before initializeApp, as Firebase does. */
    public static FirebaseApp getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process");
        }
        return sInstance;
    }

    public Context getApplicationContext() {
        return mContext;
    }
}
