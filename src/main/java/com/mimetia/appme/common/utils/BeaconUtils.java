/*
 * Holds the preference key, broadcast action and extra keys shared by beacon code, and converts
 * Beacon entities into BeaconRegion objects, dropping any that cannot be converted.
 */
package com.mimetia.appme.common.utils;

import com.mimetia.appme.models.entities.Beacon;

import java.util.ArrayList;
import java.util.List;

import jp.abidarma.android.ble.beacon.BeaconRegion;

/**
 * [BeaconUtils]
 * ビーコン用のユーティリティークラス
 * ビーコンに関しての便利なメソッドを持つ
 */
public class BeaconUtils {
    public static final String kSPKeyBeaconImmediateDate = "sp_key_immediate_date";

    /** BroadCastの定義 */

    public static final String kAcctionBeaconBroadCast_Name = "appme.beacon.broadcast.ranging_update";
    /**
     * Extra names and the distance value that go with the ranging-update broadcast action; sender
     * and receiver must use these same strings for the extras to be found.
     */
    public static final String kKeyBeaconBroadCast_Distance = "distance";
    public static final String kKeyBeaconBroadCast_Minor = "minor";
    public static final String kKeyBeaconBroadCast_Date = "date";
    public static final int kValueBeaconBroadCast_DistanceImmediate = 0;

    /**
     * {@link Beacon}から{@link BeaconRegion}へ変換
     *
     * @param beacons {@link Beacon}
     * @return {@link BeaconRegion}
     */
    public static List<BeaconRegion> toBeaconRegions(List<Beacon> beacons) {
        List<BeaconRegion> result = new ArrayList<>();
        // The list itself must not be null; null beacons and beacons whose toBeaconRegion returns
        // null are left out, and the rest keep their input order.
        for (Beacon beacon : beacons) {
            if (beacon == null) {
                continue;
            }
            BeaconRegion beaconRegion = beacon.toBeaconRegion();
            if (beaconRegion == null) {
                continue;
            }

            result.add(beaconRegion);
        }

        return result;
    }
}
