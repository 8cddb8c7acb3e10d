/*
 * Shows the store's information screen: a header with the main visual image, a theme-dependent
 * ornament and the base title, followed by a striped list of store details built from the base
 * entity. onCreate takes the shared TopModel from ModelLocator. onCreateView puts a MergeAdapter
 * of the header view and a StripeAdapter into the list and gives the progress container to the
 * progress switcher. onActivityCreated, which Android calls after onCreateView, fills both from
 * the model, and tapping a list row opens maps, a call prompt or the browser according to its
 * position.
 */
package com.mimetia.appme.controllers.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.commonsware.cwac.merge.MergeAdapter;
import com.mimetia.appme.R;
import com.mimetia.appme.common.utils.PicassoUtils;
import com.mimetia.appme.common.utils.ViewUtils;
import com.mimetia.appme.controllers.common.IntentTransitionHandler;
import com.mimetia.appme.models.ModelLocator;
import com.mimetia.appme.models.TopModel;
import com.mimetia.appme.models.entities.Base;
import com.mimetia.appme.models.enums.MenuResolver;
import com.mimetia.appme.models.enums.ThemeResolver;
import com.mimetia.appme.views.adapters.BaseAdapterItem;
import com.mimetia.appme.views.adapters.StripeAdapter;

import java.util.List;

public class StoreInfoFragment extends BaseFragment {
    TopModel mTopModel;
    StripeAdapter mStripeAdapter;
    /**
     * Inflated in createMergeAdapter and added to the MergeAdapter first, so it is the top row of
     * the list and the stripe rows come after it.
     */
    View mCastMainVisualView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTopModel = ModelLocator.getInstance().getTopModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.layout_common_list, container, false);
        super.setupHeaderView(rootView, false);
        setHeaderViewTitle(MenuResolver.MenuType.STORE);
        ListView listView = (ListView) rootView.findViewById(R.id.listView);
        listView.setDivider(null);
        ViewUtils.setMargins(listView, 0);
        listView.setAdapter(createMergeAdapter(inflater));
        // Registered here in onCreateView, so the progress container is in place before
        // onActivityCreated reaches updateAllViews.
        super.setContentViewForProgressSwitcher(rootView.findViewById(R.id.progressContainer));
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        updateAllViews();
    }

    private MergeAdapter createMergeAdapter(LayoutInflater inflater) {
        MergeAdapter mergeAdapter = new MergeAdapter();
        mCastMainVisualView = inflater.inflate(R.layout.view_store_info_header, null);
        mergeAdapter.addView(mCastMainVisualView);
        mStripeAdapter = new StripeAdapter(getActivity());
        mergeAdapter.addAdapter(mStripeAdapter);
        return mergeAdapter;
    }

    /**
     * When the model reports no base data, the empty state is shown and neither the header nor the
     * stripe list is filled.
     */
    private void updateAllViews() {
        if (mTopModel.isBaseEmpty()) {
            mProgressSwitcher.showEmpty();
        } else {
            updateCastMainVisualView();
            updateStripeAdapter();
        }
    }

    /**
     * Any null along the model chain, such as a missing basic record or main visual group, is
     * caught and logged, and the header steps after the failing one are skipped, so a failure
     * while reading the image URL also leaves the ornament and title untouched.
     */
    private void updateCastMainVisualView() {
        try {
            ImageView icon = (ImageView) mCastMainVisualView.findViewById(R.id.thumbnailImageView);
            PicassoUtils.load(
                    getActivity(),
                    mTopModel.getBasic().mMainVisualGroup.getFirstMainVisual().imageUrl,
                    icon
            );
            ImageView ornament = (ImageView) mCastMainVisualView.findViewById(R.id.ornamentImageView);
            ThemeResolver.ThemeType theme = ThemeResolver.getThemeType();
            // The ornament is shown only for the CLUB theme; INVISIBLE rather than GONE keeps its
            // space in the header layout for every other theme.
            switch (theme) {
                case CLUB:
                    ornament.setVisibility(View.VISIBLE);
                    break;
                default:
                    ornament.setVisibility(View.INVISIBLE);
                    break;
            }
            TextView title = (TextView) mCastMainVisualView.findViewById(R.id.titleTextView);
            title.setText(mTopModel.getBasic().base.baseTitle);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void updateStripeAdapter() {
        try {
            List<BaseAdapterItem> items = mTopModel.getBasic().base.toStoreInfoBaseAdapterItems();
            mStripeAdapter.setItems(items);
            // The listener is set again on each update, and the clicked position indexes the
            // stripe rows produced by toStoreInfoBaseAdapterItems.
            mStripeAdapter.setOnContentClickListener(new StripeAdapter.OnContentClickListener() {
                @Override
                public void onContentClick(int position) {
                    transitByPosition(position);
                }
            });
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void transitByPosition(int position) {
        try {
            Base base = mTopModel.getBasic().base;
            // Positions follow that row order: 0 opens maps for the address, 1 offers a call to
            // the contact number, and any position from 4 up, for example 4, opens the homepage
            // URL in the browser.
            switch (position) {
                case 0:
                    IntentTransitionHandler.alertGoogleMaps(getActivity(), base.address);
                    break;
                case 1:
                    IntentTransitionHandler.alertCall(getActivity(), base.contactTel);
                    break;
                case 2:
                    break;
                case 3:
                    break;
                default:
                    IntentTransitionHandler.toBrowser(getActivity(), base.hpUrl);
                    break;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
}
