/*
 * Shows a beacon's notice. The minor, message and outbound URL arrive as intent extras, which
 * parseBundle reads during the base onCreate, before the list is built. The list merges a gift
 * card, showing the message and an image URL derived from the minor, with a clickable row that
 * opens the outbound URL in a browser when a URL is present. While this screen is in the
 * foreground it sets the stored isBeacon flag.
 */
package com.mimetia.appme.controllers.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ListView;

import com.commonsware.cwac.merge.MergeAdapter;
import com.mimetia.appme.R;
import com.mimetia.appme.common.utils.PreferenceUtils;
import com.mimetia.appme.controllers.common.IntentTransitionHandler;
import com.mimetia.appme.views.widgets.BeaconUrlView;
import com.mimetia.appme.views.widgets.GiftCardView;

public class BeaconMessageActivity extends BaseActivity {

    private static final String TAG = BeaconMessageActivity.class.getSimpleName();

    @NonNull
    int mMinor;
    String mMessage;
    String mOutUrl;

    GiftCardView mGiftCardView;
    BeaconUrlView mBeaconUrlView;

    /*
        Life Cycles
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_common_list);
        super.setHeaderTitle("");
        super.enableBackButton();
        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(createMergeAdapter());

        updateGiftCardView();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The isBeacon flag is true only between onResume and onPause.
        PreferenceUtils.putBoolean("isBeacon", true);
    }

    @Override
    protected void onPause() {
        super.onPause();

        PreferenceUtils.putBoolean("isBeacon", false);
    }

    /*
        BundleParser
    */

    @Override
    public void parseBundle() {
        super.parseBundle();
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // The default minor of 1 matches the default used by the base class's beacon receiver.
        mMinor = intent.getIntExtra("beaconMinor", 1);
        mMessage = intent.getStringExtra("beaconMessage");
        mOutUrl = intent.getStringExtra("beaconOutUrl");
    }

    private MergeAdapter createMergeAdapter() {

        MergeAdapter mergeAdapter = new MergeAdapter();

        this.getLayoutInflater();

        mGiftCardView = new GiftCardView(this, null);
        mergeAdapter.addView(mGiftCardView);

        // A null or empty URL leaves the link row out.
        if (mOutUrl != null && mOutUrl.length() > 0) {

            mBeaconUrlView = new BeaconUrlView(this, null);

            mBeaconUrlView.update(mOutUrl);
            mBeaconUrlView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        IntentTransitionHandler.toBrowser(BeaconMessageActivity.this, mOutUrl);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            });

            mergeAdapter.addView(mBeaconUrlView);
        }

        return mergeAdapter;
    }

    private String createBeaconImageURL() {
        // A system property, when set, replaces the default host. With minor 12 the result is the
        // endpoint followed by /picture/beacon/12.
        String format = System.getProperty("appme.web.endpoint", "https://api.service-host.example") + "/picture/beacon/%s";
        return String.format(format, mMinor);
    }

    private void updateGiftCardView() {
        // This needs createMergeAdapter to have run first, and when no message was passed the card
        // is left untouched.
        if (mGiftCardView == null || mMessage == null) {
            return;
        }
        mGiftCardView.updateView("", "", createBeaconImageURL(), mMessage);
    }
}
