// Stand-in for FirebaseInstanceId (the push service is not reachable here): the token is a random
// UUID made on the device and kept in the app's SharedPreferences, so it stays the same.
package com.google.firebase.iid;

import android.content.SharedPreferences;

import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final String PREFS_NAME = "firebase_instance_id";
    private static final String KEY_TOKEN = "token";

    private final SharedPreferences mPreferences;

    private FirebaseInstanceId(SharedPreferences preferences) {
        mPreferences = preferences;
    }

    public static FirebaseInstanceId getInstance() {
        return new FirebaseInstanceId(FirebaseApp.getInstance().getApplicationContext()
                .getSharedPreferences(PREFS_NAME, 0));
    }

    public String getToken() {
        String token = mPreferences.getString(KEY_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            mPreferences.edit().putString(KEY_TOKEN, token).apply();
        }
        return token;
    }
}
