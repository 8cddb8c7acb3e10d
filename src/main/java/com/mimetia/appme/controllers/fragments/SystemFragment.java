/*
 * Shows the price system as a striped list that is filled only when a fetch-finished event
 * arrives. onActivityCreated shows the progress indicator and asks the shared PriceSystemModel to
 * fetch. The Otto-annotated handler then loads the fetched JSON into the StripeAdapter and
 * switches to the content or to an empty message, depending on whether a price system exists.
 */
package com.mimetia.appme.controllers.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.commonsware.cwac.merge.MergeAdapter;
import com.mimetia.appme.R;
import com.mimetia.appme.common.utils.ViewUtils;
import com.mimetia.appme.models.ModelLocator;
import com.mimetia.appme.models.PriceSystemModel;
import com.mimetia.appme.models.enums.MenuResolver;
import com.mimetia.appme.models.events.FinishedFetchPriceSystemEvent;
import com.mimetia.appme.views.adapters.BaseAdapterItem;
import com.mimetia.appme.views.adapters.BaseAdapterItemConverter;
import com.mimetia.appme.views.adapters.StripeAdapter;
import com.squareup.otto.Subscribe;

import java.util.List;

public class SystemFragment extends BaseFragment {
    private PriceSystemModel mPriceSystemModel;
    StripeAdapter mStripeAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPriceSystemModel = ModelLocator.getInstance().getPriceSystemModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.layout_common_list, container, false);
        super.setupHeaderView(rootView, false);
        setHeaderViewTitle(MenuResolver.MenuType.SYSTEM);
        ListView listView = (ListView) rootView.findViewById(R.id.listView);
        listView.setDivider(null);
        ViewUtils.setMargins(listView, 0);
        listView.setAdapter(createMergeAdapter());
        super.setContentViewForProgressSwitcher(rootView.findViewById(R.id.progressContainer));
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Progress stays visible until onFinishedFetchPriceSystemEvent switches the view to
        // content or to the empty state.
        mProgressSwitcher.showProgress();
        mPriceSystemModel.fetch();
    }

    /**
     * Called by the Otto bus when a FinishedFetchPriceSystemEvent is posted. The adapter is
     * refilled before the existence check, so its items are replaced even when the result is shown
     * as empty.
     */
    @Subscribe
    public void onFinishedFetchPriceSystemEvent(FinishedFetchPriceSystemEvent event) {
        updateStripeAdapter();
        if (mPriceSystemModel.priceSystemExists()) {
            mProgressSwitcher.showContent();
        } else {
            mProgressSwitcher.setEmptyText(R.string.empty);
            mProgressSwitcher.showEmpty();
        }
    }

    /**
     * The StripeAdapter is kept in a field so later events can replace its items without
     * rebuilding the list adapter.
     */
    private MergeAdapter createMergeAdapter() {
        MergeAdapter mergeAdapter = new MergeAdapter();
        mStripeAdapter = new StripeAdapter(getActivity());
        mergeAdapter.addAdapter(mStripeAdapter);
        return mergeAdapter;
    }

    private void updateAllViews() {
        try {
            updateStripeAdapter();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts the model's price system JSON into stripe rows and replaces the adapter's items
     * with them.
     */
    private void updateStripeAdapter() {
        List<BaseAdapterItem> items = BaseAdapterItemConverter.toSystemBaseAdapterItems(mPriceSystemModel.getPriceSystemJson());
        mStripeAdapter.setItems(items);
    }

}
