/*
 * Static accessors for the app's persistent settings; each pair reads and writes one key through
 * PreferenceUtils and falls back to a fixed default when the key is unset. Besides terms
 * acceptance, first-run and version markers, the class keeps the push registration id, the push
 * switch, and the inside-of-store flag. BeaconMonitoringService sets that flag on region entry and
 * exit and clears it when the service starts or stops.
 */
package com.mimetia.appme.models.prefs;

import com.mimetia.appme.common.utils.PreferenceUtils;

public class SettingPrefs {
    private static final String PREF_ACCEPTED_TERM_OF_USE = "pref_accepted_term_of_use";
    private static final String PREF_INITIALIZED_AT_FIRST = "pref_initialized_at_first";
    private static final String PREF_LATEST_APP_VERSION = "pref_latest_app_version";
    private static final String PREF_LATEST_APP_EXTERNAL_RESERVE_URL = "pref_latest_app_external_reserve_url";
    private static final String PREF_PUSH_ENABLED = "pref_push_enabled";
    private static final String PREF_REGISTRATION_ID = "pref_registration_id";
    /**
     * Package-private, unlike the other keys, so classes in this package can use the key directly.
     */
    static final String kPrefBootAgreement = "pref_boot_agreement";
    private static final String PREF_INSIDE_OF_STORE = "pref_inside_of_store";

    public static void putAcceptedTermOfUser(boolean isAccepted) {
        PreferenceUtils.putBoolean(PREF_ACCEPTED_TERM_OF_USE, isAccepted);
    }

    /**
     * False until putAcceptedTermOfUser(true) has been stored.
     */
    public static boolean getAcceptedTermOfUser() {
        return PreferenceUtils.getBoolean(PREF_ACCEPTED_TERM_OF_USE, false);
    }

    public static void putInitializedAtFirst(boolean isDone) {
        PreferenceUtils.putBoolean(PREF_INITIALIZED_AT_FIRST, isDone);
    }

    public static boolean getInitializedAtFirst() {
        // False until putInitializedAtFirst(true) has been stored.
        return PreferenceUtils.getBoolean(PREF_INITIALIZED_AT_FIRST, false);
    }

    public static void putLatestAppVersion(String version) {
        PreferenceUtils.putString(PREF_LATEST_APP_VERSION, version);
    }

    public static String getLatestAppVersion() {
        // Null until a version has been stored.
        return PreferenceUtils.getString(PREF_LATEST_APP_VERSION, null);
    }


    /**
     * A null or empty URL removes the key instead of storing it, so the getter then returns null.
     * For example, put("") followed by get() gives null, not "".
     */
    public static void putLatestAppExternalReserveUrl(String url) {
        if (url != null && url.length() > 0) {
            PreferenceUtils.putString(PREF_LATEST_APP_EXTERNAL_RESERVE_URL, url);
        } else {
            PreferenceUtils.remove(PREF_LATEST_APP_EXTERNAL_RESERVE_URL);
        }
    }

    public static String getLatestAppExternalReserveUrl() {
        return PreferenceUtils.getString(PREF_LATEST_APP_EXTERNAL_RESERVE_URL, null);
    }

    /**
     * Push Notification 受信設定.
     */
    public static void putPushEnabled(boolean enabled) {
        PreferenceUtils.putBoolean(PREF_PUSH_ENABLED, enabled);
    }

    /**
     * Push Notification 受信許否.
     */
    public static boolean getPushEnabled() {
        // Defaults to true, so push counts as enabled until false is stored; every other boolean
        // here defaults to false.
        return PreferenceUtils.getBoolean(PREF_PUSH_ENABLED, true);
    }

    public static void putRegistrationId(String id) {
        PreferenceUtils.putString(PREF_REGISTRATION_ID, id);
    }

    public static String getRegistrationId() {
        // Null until an id has been stored.
        return PreferenceUtils.getString(PREF_REGISTRATION_ID, null);
    }

    public static void putInsideOfStore(boolean isInside) {
        PreferenceUtils.putBoolean(PREF_INSIDE_OF_STORE, isInside);
    }

    public static boolean getInsideOfStore() {
        // Written true in didEnterRegion and false in didExitRegion, onCreate and onDestroy of
        // BeaconMonitoringService.
        return PreferenceUtils.getBoolean(PREF_INSIDE_OF_STORE, false);
    }

    /**
     * False until putBootAgreement(true) has been stored.
     */
    public static boolean isBootAgreement() {
        return PreferenceUtils.getBoolean(kPrefBootAgreement, false);
    }

    public static void putBootAgreement(boolean bootAgreement) {
        PreferenceUtils.putBoolean(kPrefBootAgreement, bootAgreement);
    }
}
