/*
 * Shows the app's extra menu entries as a grid and routes a tapped entry to an activity, an
 * external intent or a fragment, depending on its menu type. The entries come from CommonModel's
 * app data. The grid is filled only after an asynchronous external-link list task completes, and
 * that list can add one more entry. Grid positions map straight onto mAppMenus, because the
 * adapter items are converted from that same list.
 */
package com.mimetia.appme.controllers.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import bolts.Continuation;
import bolts.Task;

import com.mimetia.appme.R;
import com.mimetia.appme.common.utils.ListUtilsEx;
import com.mimetia.appme.common.utils.ViewUtils;
import com.mimetia.appme.controllers.common.ActivityTransitionHandler;
import com.mimetia.appme.controllers.common.FragmentTransitionHandler;
import com.mimetia.appme.controllers.common.IntentTransitionHandler;
import com.mimetia.appme.models.CommonModel;
import com.mimetia.appme.models.ModelLocator;
import com.mimetia.appme.models.apis.ExtrnalListApi;
import com.mimetia.appme.models.entities.AppMenu;
import com.mimetia.appme.models.entities.ExternalLink;
import com.mimetia.appme.models.enums.MenuResolver;
import com.mimetia.appme.models.json.ExternalLinkJson;
import com.mimetia.appme.views.adapters.BaseAdapterItem;
import com.mimetia.appme.views.adapters.BaseAdapterItemConverter;
import com.mimetia.appme.views.adapters.OtherViewHolder;

import java.util.List;

import uk.co.ribot.easyadapter.EasyAdapter;

public class OthersFragment extends BaseFragment {
    EasyAdapter<BaseAdapterItem> mEasyAdapter;

    /**
     * Grid position n corresponds to element n here, since the adapter items are built from this
     * list.
     */
    List<AppMenu> mAppMenus;

    CommonModel mCommonModel;

    public OthersFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mCommonModel = ModelLocator.getInstance().getCommonModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.layout_common_grid, container, false);

        super.setupHeaderView(rootView, false);
        setHeaderViewTitle(MenuResolver.MenuType.OTHERS);

        mEasyAdapter = new EasyAdapter<BaseAdapterItem>(getActivity(), OtherViewHolder.class);
        GridView gridView = (GridView) rootView.findViewById(R.id.gridView);
        ViewUtils.setMargins(gridView, 0);
        gridView.setAdapter(mEasyAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A null result ends the tap without navigation.
                AppMenu appMenu = ListUtilsEx.get(mAppMenus, position);
                if (appMenu == null) {
                    return;
                }

                MenuResolver.MenuType menuType =  MenuResolver.MenuType.from(appMenu);
                // ADSITE opens an activity and NINJA fires an intent; every other type becomes a
                // fragment chosen by its class.
                switch (menuType) {
                case ADSITE:
                    ActivityTransitionHandler.transitToAdSiteActivity(getActivity());
                    break;
                case NINJA:
                    IntentTransitionHandler.toNinjaLock(getActivity());
                    break;
                default:
                    FragmentTransitionHandler.transitByMenuType(getFragmentManager(), getActivity(), menuType.getFragmentClass());
                    break;
                }
            }
        });
        updateEasyAdapter();

        return rootView;
    }

    private void updateEasyAdapter() {
        try {
            // The list from the app model is mutated below when the NINJA entry is appended.
            mAppMenus = mCommonModel.getApp().getAppMenusForOthers();

            // The grid stays empty until this task completes, because items are only set in the
            // continuation.
            ExtrnalListApi.getListTask().continueWithTask(new Continuation<ExternalLinkJson, Task<ExternalLinkJson>>() {
                @Override
                public Task<ExternalLinkJson> then(Task<ExternalLinkJson> task) throws Exception {
                    // A faulted task skips the NINJA check but still shows the base entries.
                    if (!task.isFaulted()) {
                        for (ExternalLink externalLink : task.getResult().externalLinkList) {
                            // An entry with key NinjyaLock and value "1" appends the NINJA menu; a
                            // value of "0" adds nothing.
                            if (externalLink.key.equals("NinjyaLock") && externalLink.value.equals("1")) {
                                mAppMenus.add(MenuResolver.MenuType.NINJA.toAppMenu());
                            }
                        }
                    }

                    List<BaseAdapterItem> baseAdapterItems = BaseAdapterItemConverter.toOtherBaseAdapterItems(mAppMenus);

                    mEasyAdapter.setItems(baseAdapterItems);

                    return null;
                }
            });
        }
        catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
}
