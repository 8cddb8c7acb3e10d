/*
 * Shows the menus of one MenuCategory, passed in the arguments, as a list. The first row is a
 * ListHeaderView with the category name, followed by one row per menu from an EasyAdapter.
 * parseBundle runs in onCreate, so onCreateView can build the list and fill the screen title,
 * header row and menu rows from the category. Tapping a menu row opens that menu's detail screen
 * through FragmentTransitionHandler, with both the category and the menu.
 */
package com.mimetia.appme.controllers.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.commonsware.cwac.merge.MergeAdapter;
import com.mimetia.appme.R;
import com.mimetia.appme.common.utils.MyLog;
import com.mimetia.appme.controllers.common.FragmentTransitionHandler;
import com.mimetia.appme.models.entities.Menu;
import com.mimetia.appme.models.entities.MenuCategory;
import com.mimetia.appme.views.adapters.BaseAdapterItem;
import com.mimetia.appme.views.adapters.MenuViewHolder;
import com.mimetia.appme.views.enums.CornerRoundType;
import com.mimetia.appme.views.widgets.ListHeaderView;

import java.util.List;

import uk.co.ribot.easyadapter.EasyAdapter;

public class MenuDetailFragment extends BaseFragment {

    /** Widgets */
    ListHeaderView mListHeaderView;

    /** Objects */
    MenuCategory mMenuCategory;

    /** Adapters */
    EasyAdapter<BaseAdapterItem> mEasyAdapter;



    // =============================================================================================
    // Public Methods
    // =============================================================================================

    public static MenuDetailFragment newInstance(MenuCategory menuCategory) {
        Bundle args = new Bundle();
        args.putParcelable("BUNDLE_KEY_MENU_CATEGORY_DATUM", menuCategory);
        MenuDetailFragment fragment = new MenuDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }



    // =============================================================================================
    // Override Methods
    // =============================================================================================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onCreateView, which reads mMenuCategory to fill the views.
        parseBundle();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.layout_common_list, container, false);

        super.setupHeaderView(view);

        ListView listView = ((ListView) view.findViewById(R.id.listView));
        listView.setBackgroundResource(R.drawable.background_common_cell_base_color_all_rounded);
        // The transparent selector keeps a tapped row from being highlighted over the rounded
        // background.
        listView.setSelector(R.color.transparence);
        listView.setAdapter(createMergeAdapter(inflater));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the list header
                if (position == 0) return;
                // The header row shifts menu rows down by one, so list position 3 opens menu index
                // 2.
                Menu menu = mMenuCategory.getMenuDatumAtIndex(position-1);
                MyLog.d(MenuDetailFragment.this, "menu:"+menu);
                // Any failure while opening the menu detail is only logged together with the menu
                // and its cause.
                try {
                    FragmentTransitionHandler.transitToMenuSuperDetailFragment(getFragmentManager(), mMenuCategory, menu);
                } catch (Exception e) {
                    MyLog.d(MenuDetailFragment.this, "menu:"+menu);
                    e.printStackTrace();
                }
            }
        });

        // Called after the adapter is set, so the header row and EasyAdapter exist when they are
        // filled.
        updateAllView();

        return view;
    }

    @Override
    public void parseBundle() {
        Bundle args = getArguments();
        if (args == null) {
            return;
        }

        // Without arguments mMenuCategory stays null, and each update method prints a
        // NullPointerException instead of filling its part.
        mMenuCategory = args.getParcelable("BUNDLE_KEY_MENU_CATEGORY_DATUM");
    }



    // =============================================================================================
    // Private Methods
    // =============================================================================================

    private MergeAdapter createMergeAdapter(LayoutInflater inflater) {
        MergeAdapter mergeAdapter = new MergeAdapter();

        mListHeaderView = new ListHeaderView(getActivity(), CornerRoundType.TOP_ROUNDED);
        // Added before the EasyAdapter so that it sits at position 0, which the click listener
        // skips.
        mergeAdapter.addView(mListHeaderView);

        mEasyAdapter = new EasyAdapter<>(
                getActivity(),
                MenuViewHolder.class);
        mergeAdapter.addAdapter(mEasyAdapter);

        return mergeAdapter;
    }

    private void updateAllView() {
        // Each step catches its own NullPointerException, so a failure in one step does not stop
        // the others.
        updateHeaderView();
        updateListHeaderView();
        updateEasyAdapter();
    }

    private void updateHeaderView() {
        try {
            // The category name is used both as the screen title here and as the list header
            // title.
            super.setHeaderViewTitle(mMenuCategory.categoryName);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void updateListHeaderView() {
        try {
            mListHeaderView.setTitle(mMenuCategory.categoryName);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void updateEasyAdapter() {
        try {
            List<BaseAdapterItem> adapterItems = mMenuCategory.toBaseAdapterItems();
            mEasyAdapter.setItems(adapterItems);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
}
