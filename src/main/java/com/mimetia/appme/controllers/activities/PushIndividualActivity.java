/*
 * Shows one push message in PushIndividualFragment inside a common fragment layout. parseBundle
 * reads the PushData from the "pushData" extra and marks it as read in preferences. onCreate then
 * adds the fragment, or finds the restored one, and passes the data to it through reload,
 * switching the progress view around that call. Loading relies on parseBundle having set mPushData
 * beforehand, because both newInstance and reload receive it.
 */
package com.mimetia.appme.controllers.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;

import com.mimetia.appme.R;
import com.mimetia.appme.common.utils.FragmentTransactionUtils;
import com.mimetia.appme.common.utils.PreferenceUtils;
import com.mimetia.appme.controllers.fragments.PushIndividualFragment;
import com.mimetia.appme.models.entities.PushData;

public class PushIndividualActivity extends BaseActivity {
    private static final String TAG = PushIndividualActivity.class.getSimpleName();
    PushIndividualFragment mPushIndividualFragment;
    PushData mPushData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_common_fragment);

        // Adds the fragment only on first creation; a recreated activity looks it up again in the
        // fragment manager.
        if (savedInstanceState == null) {
            assignFragment();
        } else {
            mPushIndividualFragment = (PushIndividualFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
        }

        super.setupProgressSwitcher(findViewById(R.id.rootContainer));
        mProgressSwitcher.showProgress();
        loadContents();
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void parseBundle() {
        super.parseBundle();

        Intent intent = getIntent();
        if (intent == null) { return; }

        mPushData = (PushData) intent.getSerializableExtra("pushData");
        // The key is built per individualId, e.g. id 42 writes "ReadMessages42"; a missing extra
        // leaves mPushData null, and building the key then throws.
        PreferenceUtils.putBoolean("ReadMessages" + mPushData.individualId, true);
    }

    private void loadContents() {
        reloadFragment();
        // Content is shown as soon as reload returns; nothing waits for a callback.
        mProgressSwitcher.showContent();
    }

    private void reloadFragment() {
        try {
            // Exceptions from reload, including a null fragment when the lookup finds none, are
            // printed, and the content is still shown.
            mPushIndividualFragment.reload(mPushData);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    private void assignFragment() {
        mPushIndividualFragment = PushIndividualFragment.newInstance(null, true, mPushData);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = FragmentTransactionUtils.createBaseFragmentTransaction(fragmentManager);
        fragmentTransaction.add(R.id.fragment, mPushIndividualFragment);
        fragmentTransaction.commit();
        // Running the transaction at once attaches the fragment before loadContents calls reload
        // on it.
        fragmentManager.executePendingTransactions();
    }
}
