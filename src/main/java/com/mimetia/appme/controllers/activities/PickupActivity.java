/*
 * Shows one Pickup entry, taken from the intent, as a list backed by a MergeAdapter that holds two
 * custom views. The first is a gift card with the title, period start, image and content; the
 * second is an external link button. setDefaults reads mPickup fields directly, so parseBundle
 * must have set it first. createMergeAdapter must run before the update calls, because it is what
 * creates both views.
 */
package com.mimetia.appme.controllers.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.ListView;

import com.commonsware.cwac.merge.MergeAdapter;
import com.mimetia.appme.R;
import com.mimetia.appme.models.entities.Pickup;
import com.mimetia.appme.views.widgets.ExternalLinkView;
import com.mimetia.appme.views.widgets.GiftCardView;

import org.apache.commons.lang3.StringUtils;

public class PickupActivity extends BaseActivity{
    private static final String TAG = PickupActivity.class.getSimpleName();

    @NonNull Pickup mPickup;
    GiftCardView mGiftCardView;
    private ExternalLinkView mExternalLinkView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_common_list);
        super.setHeaderTitle(getString(R.string.pickup));
        super.enableBackButton();

        setDefaults();
    }

    @Override
    public void parseBundle() {
        super.parseBundle();

        Intent intent = getIntent();
        if (intent == null) { return; }

        // The key must match the one used by whoever starts this activity; a missing extra leaves
        // mPickup null.
        mPickup = (Pickup) intent.getParcelableExtra("BUNDLE_KEY_PICKUP_DATUM");
    }

    private void setDefaults() {
        ListView listView = (ListView) findViewById(R.id.listView);
        MergeAdapter mergeAdapter = createMergeAdapter();
        listView.setAdapter(mergeAdapter);

        updateGiftCardView();
        // A labelName that is null, empty or whitespace only, e.g. "  ", falls back to the
        // R.string.apply_hp title.
        String buttonTitle = StringUtils.isNotBlank(mPickup.labelName) ? mPickup.labelName : getString(R.string.apply_hp);
        mExternalLinkView.update(mPickup.externalLink, buttonTitle);
    }

    private void updateGiftCardView() {
        // The guard makes this a no-op if it runs before createMergeAdapter or without a parsed
        // pickup.
        if (mGiftCardView == null || mPickup == null) { return; }
        mGiftCardView.updateView(mPickup.pickupTitle, mPickup.pickupPeriodStart, mPickup.pickupImageUrl, mPickup.pickupContent);
    }

    private MergeAdapter createMergeAdapter() {
        MergeAdapter mergeAdapter = new MergeAdapter();
        mGiftCardView = new GiftCardView(this, null, true);
        mergeAdapter.addView(mGiftCardView);
        mExternalLinkView = new ExternalLinkView(this, null);
        mergeAdapter.addView(mExternalLinkView);

        return mergeAdapter;
    }
}
