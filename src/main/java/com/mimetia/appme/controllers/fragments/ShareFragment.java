/*
 * Shows a grid of share targets and opens the matching social app when a cell is tapped.
 * onCreateView fills the grid from BaseAdapterItemConverter.toShareBaseAdapterItems, attaches a
 * click listener that passes the tapped position to toSharedApp, and loads the Sns record from
 * SnsDao, whose data fields supply the value handed to each target.
 */
package com.mimetia.appme.controllers.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.mimetia.appme.R;
import com.mimetia.appme.common.utils.ViewUtils;
import com.mimetia.appme.controllers.common.IntentTransitionHandler;
import com.mimetia.appme.models.db.SnsDao;
import com.mimetia.appme.models.entities.Sns;
import com.mimetia.appme.models.enums.MenuResolver;
import com.mimetia.appme.views.adapters.BaseAdapterItemConverter;
import com.mimetia.appme.views.adapters.OtherViewHolder;

import uk.co.ribot.easyadapter.EasyAdapter;

public class ShareFragment extends BaseFragment {
    /**
     * Null until onCreateView runs, and stays null if SnsDao.select returns null; toSharedApp then
     * ignores every tap.
     */
    Sns mSns;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.layout_common_grid, container, false);
        super.setupHeaderView(rootView, false);
        setHeaderViewTitle(MenuResolver.MenuType.SHARE);
        EasyAdapter adapter = new EasyAdapter(getActivity(), OtherViewHolder.class);
        adapter.setItems(BaseAdapterItemConverter.toShareBaseAdapterItems());

        GridView gridView = (GridView) rootView.findViewById(R.id.gridView);
        ViewUtils.setMargins(gridView, 0);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toSharedApp(position);
            }
        });

        // The record is loaded after the listener is attached, but both happen within
        // onCreateView, so it is in place before the grid can deliver a tap.
        mSns = new SnsDao().select();

        return rootView;
    }

    /**
     * Positions must follow the order of the share grid items: 0 goes to Twitter, 1 to Facebook,
     * and any other position, for example 2, falls to the default branch and goes to LINE.
     */
    private void toSharedApp(int position) {
        if (mSns == null) return;

        switch (position) {
            case 0:
                IntentTransitionHandler.toTwitter(getActivity(), mSns.data.twitter);
                break;
            case 1:
                IntentTransitionHandler.toFacebook(getActivity(), mSns.data.facebook);
                break;
            default:
                IntentTransitionHandler.toLine(getActivity(), mSns.data.line);
                break;
        }
    }
}
