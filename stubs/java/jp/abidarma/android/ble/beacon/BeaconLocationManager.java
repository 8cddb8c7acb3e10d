// Stand-in for the jp.abidarma beacon library's BeaconLocationManager (not served by any registry; no beacon radio here):
// nothing is scanned; a run or test reports entry, exit or ranging for a monitored region, which
// goes to the listener.
package jp.abidarma.android.ble.beacon;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class BeaconLocationManager {

    public interface Listener {
        void onEnterRegion(BeaconRegion region);

        void onExitRegion(BeaconRegion region);

        /** distance: estimated meters. */
        void onRangeRegion(BeaconRegion region, double distance);
    }

    private static BeaconLocationManager sInstance;

    private final Context mContext;
    private final List<BeaconRegion> mMonitoredRegions = new ArrayList<>();
    private Listener mListener;

    private BeaconLocationManager(Context context) {
        mContext = context;
    }

    /** There is no radio that could be missing. */
    public static boolean isRegionMonitoringAvailable(Context context) {
        return true;
    }

    /** One instance per application. */
    public static BeaconLocationManager getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (sInstance == null || sInstance.mContext != appContext) {
            sInstance = new BeaconLocationManager(appContext);
        }
        return sInstance;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public void startMonitoring(BeaconRegion region) {
        mMonitoredRegions.add(region);
    }

    public void stopMonitoring(BeaconRegion region) {
        mMonitoredRegions.remove(region);
    }

    public List<BeaconRegion> getMonitoredRegions() {
        return mMonitoredRegions;
    }

    /** Reports that the device entered the monitored region with the same identifier. */
    public void reportEntered(BeaconRegion region) {
        BeaconRegion monitored = findMonitored(region);
        if (monitored != null && mListener != null) {
            mListener.onEnterRegion(monitored);
        }
    }

    /** Reports that the device left the monitored region with the same identifier. */
    public void reportExited(BeaconRegion region) {
        BeaconRegion monitored = findMonitored(region);
        if (monitored != null && mListener != null) {
            mListener.onExitRegion(monitored);
        }
    }

    /** Reports a beacon of the monitored region with the same identifier seen at a distance. */
    public void reportRanged(BeaconRegion region, double distance) {
        BeaconRegion monitored = findMonitored(region);
        if (monitored != null && mListener != null) {
            mListener.onRangeRegion(monitored, distance);
        }
    }

    private BeaconRegion findMonitored(BeaconRegion region) {
        for (BeaconRegion monitored : mMonitoredRegions) {
            if (monitored.getIdentifier().equals(region.getIdentifier())) {
                return monitored;
            }
        }
        return null;
    }
}
