/*
 * Shows the top model's first news item in a NewsDetailFragment. On create it either adds the
 * fragment or, after recreation, finds the restored one. It then shows a progress view over the
 * root container and asks the shared top model to fetch everything. The model's finished event,
 * received over the bus, reloads the fragment with the first news and shows the content.
 */
package com.mimetia.appme.controllers.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;

import com.mimetia.appme.R;
import com.mimetia.appme.common.utils.FragmentTransactionUtils;
import com.mimetia.appme.controllers.fragments.NewsDetailFragment;
import com.mimetia.appme.models.ModelLocator;
import com.mimetia.appme.models.TopModel;
import com.mimetia.appme.models.entities.News;
import com.mimetia.appme.models.events.TopModelFinishedRequestFetchAllEvent;
import com.squareup.otto.Subscribe;

public class NewsDetailActivity extends BaseActivity {

    private static final String TAG = NewsDetailActivity.class.getSimpleName();

    TopModel mTopModel;

    // Fragments
    NewsDetailFragment mNewsDetailFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_common_fragment);

        mTopModel = ModelLocator.getInstance().getTopModel();
        // Only a fresh start adds the fragment. After recreation the manager has already restored
        // it, so it is looked up by container id to keep mNewsDetailFragment set for
        // reloadFragment.
        if (savedInstanceState == null) {
            assignFragment();
        } else {
            mNewsDetailFragment = (NewsDetailFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
        }

        // setupProgressSwitcher must come before showProgress because it creates the switcher that
        // showProgress uses.
        super.setupProgressSwitcher(findViewById(R.id.rootContainer));
        super.mProgressSwitcher.showProgress();
        mTopModel.requestFetchAll();
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }
    /*
     Subscribe
     */

    @Subscribe
    public void onTopModelFinishedRequestFetchAll(TopModelFinishedRequestFetchAllEvent event) {
        this.reloadFragment();
        super.mProgressSwitcher.showContent();
    }

    /*
     Private
     */

    private void reloadFragment() {
        // Any exception while reading the first news or reloading is only logged, and the caller
        // still shows the content afterwards.
        try {

            News firstNews = mTopModel.getBasic().newsGroup.getFirstNews();

            // リロード
            mNewsDetailFragment.reload(firstNews);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void assignFragment() {

        // The fragment is created without news, and its content arrives only through reload once
        // the fetch finishes.
        mNewsDetailFragment = NewsDetailFragment.newInstance(null, true);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = FragmentTransactionUtils.createBaseFragmentTransaction(fragmentManager);

        fragmentTransaction.add(R.id.fragment, mNewsDetailFragment);
        fragmentTransaction.commit();

        // Executing at once attaches the fragment before onCreate goes on to the progress setup.
        fragmentManager.executePendingTransactions();
    }

}
