/*
 * Hosts a CastFragment, created with true, in the common fragment container. The fragment is added
 * only on a fresh start, because after recreation the fragment manager restores the existing one
 * and adding again would stack a duplicate.
 */
package com.mimetia.appme.controllers.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.mimetia.appme.R;
import com.mimetia.appme.common.utils.FragmentTransactionUtils;
import com.mimetia.appme.controllers.fragments.CastFragment;

public class CastChoosingActivity extends BaseActivity {

    private final static String TAG = CastChoosingActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_common_fragment);

        if (savedInstanceState != null) return;
        assignFragment();
    }

    private void assignFragment() {

        CastFragment fragment = CastFragment.newInstance(true);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = FragmentTransactionUtils.createBaseFragmentTransaction(fragmentManager);

        fragmentTransaction.add(R.id.fragment, fragment);
        fragmentTransaction.commit();

        // Executing pending transactions makes the commit take effect at once, so the fragment is
        // attached when onCreate returns.
        fragmentManager.executePendingTransactions();
    }
}
