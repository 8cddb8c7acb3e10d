/*
 * Shows the menu categories held by the shared MenuModel as a list and opens a category's detail
 * screen when a row is tapped. The model is fetched in onCreate. The list and adapter are built in
 * onCreateView. onActivityCreated shows cached data or a progress state, then always asks the
 * model to fetch again. The fetch result comes back as a bus event, which switches the screen to
 * the empty state or refills the adapter.
 */
package com.mimetia.appme.controllers.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mimetia.appme.R;
import com.mimetia.appme.common.utils.ViewUtils;
import com.mimetia.appme.controllers.common.FragmentTransitionHandler;
import com.mimetia.appme.models.MenuModel;
import com.mimetia.appme.models.ModelLocator;
import com.mimetia.appme.models.entities.MenuCategory;
import com.mimetia.appme.models.enums.MenuResolver;
import com.mimetia.appme.models.events.MenuModelFinishedRequestFetchAllEvent;
import com.mimetia.appme.views.adapters.BaseAdapterItem;
import com.mimetia.appme.views.adapters.MenuViewHolder;
import com.squareup.otto.Subscribe;

import java.util.List;

import uk.co.ribot.easyadapter.EasyAdapter;

// メニューカテゴリーが一覧表示される
public class MenuFragment extends BaseFragment {
    private static final String TAG = MenuFragment.class.getSimpleName();

    /**
     * Shared model from ModelLocator; fetched in onCreate so it exists before onActivityCreated
     * and the event handler read it.
     */
    MenuModel mMenuModel;
    EasyAdapter<BaseAdapterItem> mEasyAdapter;
    ListView mListView;

    public MenuFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mMenuModel = ModelLocator.getInstance().getMenuModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.layout_common_list, container, false);

        super.setupHeaderView(rootView);
        setHeaderViewTitle(MenuResolver.MenuType.MENU);

        // Each row is drawn by MenuViewHolder from a BaseAdapterItem; the adapter stays empty
        // until updateEasyAdapter supplies items.
        mEasyAdapter = new EasyAdapter<>(getActivity(), MenuViewHolder.class);
        mListView = (ListView) rootView.findViewById(R.id.listView);
        ViewUtils.setBackgroundResourceAndKeepPadding(mListView, R.drawable.background_common_cell_base_color_all_rounded);
        mListView.setAdapter(mEasyAdapter);

        // The progress container is registered here, during view creation, which comes before
        // onActivityCreated and the event handler switch between progress, empty and content.
        super.setContentViewForProgressSwitcher(rootView.findViewById(R.id.progressContainer));

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        {
            if (mMenuModel.isEmpty()) {
                // 初回データ取得時は、まだ取得に失敗したか否かは判らないが、Loadingを表示
                mProgressSwitcher.showProgress();
            }
            else {
                // Cached categories appear at once; the fetch below still runs, so the
                // finished-fetch event later replaces them with fresh data.
                updateAllView();
            }

            // Runs in both branches; the result arrives through onMenuModelFinishedRequestFetchAll
            // rather than as a return value.
            mMenuModel.requestFetchAll();
        }
    }

    @Subscribe
    public void onMenuModelFinishedRequestFetchAll(MenuModelFinishedRequestFetchAllEvent event) {
        // Emptiness is judged after the fetch: if a first fetch brings back nothing, the screen
        // moves from the loading view to the empty view instead of staying on loading.
        if (mMenuModel.isEmpty()) {
            mProgressSwitcher.showEmpty();
        }
        else {
            updateAllView();
        }
    }

    private void updateAllView() {
        updateEasyAdapter();
        mProgressSwitcher.showContent();
    }

    private void updateEasyAdapter() {
        try {
            List<BaseAdapterItem> baseAdapterItems = mMenuModel.getMenuCategoryGroup().toBaseAdapterItems();
            mEasyAdapter.setItems(baseAdapterItems);
            // Row position indexes the same category group the items were built from, so tapping
            // row 2 opens the category at index 2.
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        MenuCategory menuCategory = mMenuModel.getMenuCategoryGroup().getMenuDatumAtIndex(position);
                        FragmentTransitionHandler.transitToMenuDetailFragment(getFragmentManager(), menuCategory);
                    }
                    catch (NullPointerException e) {
                        // A null along the lookup chain is printed and the tap does nothing.
                        e.printStackTrace();
                    }
                }
            });
        }
        catch (NullPointerException e) {
            // A missing category group leaves the adapter's previous items and listener in place.
            e.printStackTrace();
        }
    }
}
