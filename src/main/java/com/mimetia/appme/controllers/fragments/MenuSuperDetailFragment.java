/*
 * Shows one menu item with its picture, title, price, HTML-free detail text and external link,
 * plus an optional YouTube row. The Menu and its MenuCategory come in through arguments built by
 * newInstance and are read in onCreate, before onCreateView fills the views. A YouTube row lives
 * in a MergeAdapter-backed list. It is activated and fetched only when the model accepts the
 * menu's YouTube id. The fetched video's thumbnail and title arrive later through a bus event.
 */
package com.mimetia.appme.controllers.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.commonsware.cwac.merge.MergeAdapter;
import com.mimetia.appme.R;
import com.mimetia.appme.common.utils.PicassoUtils;
import com.mimetia.appme.controllers.common.IntentTransitionHandler;
import com.mimetia.appme.models.ModelLocator;
import com.mimetia.appme.models.YoutubeModel;
import com.mimetia.appme.models.entities.Menu;
import com.mimetia.appme.models.entities.MenuCategory;
import com.mimetia.appme.models.entities.YoutubeJson;
import com.mimetia.appme.models.events.YoutubeModelFinishedFetchEvent;
import com.mimetia.appme.views.widgets.ExternalLinkView;
import com.mimetia.appme.views.widgets.ListHeaderView;
import com.mimetia.appme.views.widgets.ZoomingImageView;
import com.squareup.otto.Subscribe;

import org.apache.commons.lang3.StringUtils;

public class MenuSuperDetailFragment extends BaseFragment {
    /**
     * These two keys are used both by newInstance for the arguments and by onSaveInstanceState.
     */
    private static final String BUNDLE_KEY_MENU_CATEGORY_DATUM = "BUNDLE_KEY_MENU_CATEGORY_DATUM";
    private static final String BUNDLE_KEY_MENU_DATUM = "BUNDLE_KEY_MENU_DATUM";

    ListHeaderView mListHeaderView;
    MergeAdapter mMergeAdapter;
    View mYoutubeVideoInfoView;
    View mLineStampView;

    YoutubeModel mYoutubeModel;

    /**
     * Read without a null check by updateAllView and the YouTube click, so the arguments must
     * carry a Menu.
     */
    @NonNull Menu mMenu;
    MenuCategory mMenuCategory;

    private ZoomingImageView mThumbnailImageView;
    private TextView mTitleTextView;
    private TextView mSubtitleTextView;
    private TextView mDetailTextView;
    private ExternalLinkView mExternalLinkView;

    public static MenuSuperDetailFragment newInstance(MenuCategory menuCategory, Menu menu) {
        Bundle args = new Bundle();
        args.putParcelable(BUNDLE_KEY_MENU_CATEGORY_DATUM, menuCategory);
        args.putParcelable(BUNDLE_KEY_MENU_DATUM, menu);

        MenuSuperDetailFragment fragment = new MenuSuperDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public MenuSuperDetailFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mYoutubeModel = ModelLocator.getInstance().getYoutubeModel();

        // Called here so mMenu and mMenuCategory are set before onCreateView reaches
        // updateAllView.
        parseBundle();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.fragment_menu_super_detail, container, false);

        super.setupHeaderView(rootView);

        mThumbnailImageView = (ZoomingImageView) rootView.findViewById(R.id.thumbnailImageView);
        mTitleTextView = (TextView) rootView.findViewById(R.id.titleTextView);
        mSubtitleTextView = (TextView) rootView.findViewById(R.id.subtitleTextView);
        mDetailTextView = (TextView) rootView.findViewById(R.id.detailTextView);
        mExternalLinkView = (ExternalLinkView) rootView.findViewById(R.id.externalLinkView);

        // The adapter holds only the YouTube row; the other detail views come from the layout
        // itself.
        mMergeAdapter = createMergeAdapter(inflater);

        ListView listView = (ListView) rootView.findViewById(R.id.listView);
        listView.setDivider(null);
        listView.setAdapter(mMergeAdapter);

        // The text fields are blanked first, then updateAllView fills them from mMenu and starts
        // the YouTube fetch.
        setDefault();
        updateAllView();

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only written to the saved state; onCreate reads the arguments through parseBundle.
        outState.putParcelable(BUNDLE_KEY_MENU_CATEGORY_DATUM, mMenuCategory);
        outState.putParcelable(BUNDLE_KEY_MENU_DATUM, mMenu);
    }

    @Subscribe
    public void onYoutubeModelFinishedFetch(YoutubeModelFinishedFetchEvent event) {
        // A failed fetch is ignored, so the YouTube row keeps whatever its layout shows by
        // default.
        if (event.isError()) {}
        else {
            updateYoutubeVideoInfoView(event.getYoutubeJson());
        }
    }


    private MergeAdapter createMergeAdapter(LayoutInflater inflater) {
        MergeAdapter mergeAdapter = new MergeAdapter();

        {
            // Inflated without a parent because the MergeAdapter, not a ViewGroup, hosts this row.
            mYoutubeVideoInfoView = inflater.inflate(R.layout.view_youtube_video_info, null);
            mYoutubeVideoInfoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id is checked again on tap, so an invalid id opens nothing even if the
                    // row is visible.
                    if (!mYoutubeModel.validateYoutubeId(mMenu)) {
                        return;
                    }

                    IntentTransitionHandler.toYoutube(getActivity(), mMenu.youtubeId);
                }
            });
            mergeAdapter.addView(mYoutubeVideoInfoView);
        }

        return mergeAdapter;
    }


    private void updateYoutubeVideoInfoView(YoutubeJson json) {
        if (json == null) {
            return;
        }

        try {
            // Uses the first result's high-quality thumbnail; a null anywhere in this chain is
            // caught below and leaves the row unchanged.
            String thumbnailUrl = json.getFirstItem().snippet.thumbnailGroup.high.url;
            ImageView imageView = (ImageView) mYoutubeVideoInfoView.findViewById(R.id.thumbnailImageView);
            PicassoUtils.load(getActivity(), thumbnailUrl, imageView);

            String title = json.getFirstItem().snippet.title;
            ((TextView) mYoutubeVideoInfoView.findViewById(R.id.titleTextView)).setText(title);
        }
        catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void parseBundle() {
        Bundle args = getArguments();
        if (args == null) {
            return;
        }

        mMenuCategory = args.getParcelable(BUNDLE_KEY_MENU_CATEGORY_DATUM);
        mMenu = args.getParcelable(BUNDLE_KEY_MENU_DATUM);
    }

    private void setDefault() {
        mTitleTextView.setText("");
        mSubtitleTextView.setText("");
        mDetailTextView.setText("");
    }

    private void updateAllView() {
        updateHeaderView();
        // A showPrice of 0 gives an empty subtitle, hiding the price; any other value shows
        // priceStr.
        updateView(mMenu.menuTitle, mMenu.showPrice == 0 ? "" : mMenu.priceStr, mMenu.menuPictureUrl, mMenu.menuContent, mMenu.externalLink, mMenu.labelName);

        requestFetch();
    }


    private void updateHeaderView() {
        try {
            // A missing category throws here and is printed, leaving the header title unset.
            super.setHeaderViewTitle(mMenuCategory.categoryName);
        }
        catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets every visible field from plain values; the picture URL is both loaded into the image
     * view and stored on it with setmImageUrl.
     */
    public void updateView(String title, String subtitle, String thumbnailUrl, String detailHtml, String externalLink, String externalLinkLabel) {
        mTitleTextView.setText(title);
        mSubtitleTextView.setText(subtitle);

        PicassoUtils.load(getActivity(), thumbnailUrl, mThumbnailImageView);
        mThumbnailImageView.setmImageUrl(thumbnailUrl);

        mDetailTextView.setText(detailHtml);

        // A blank label, e.g. only spaces, falls back to the R.string.apply_hp text.
        mExternalLinkView.update(externalLink, StringUtils.isNotBlank(externalLinkLabel) ? externalLinkLabel : getString(R.string.apply_hp));

        updateYoutubeVideoInfoViewVisibleState();
    }

    private void updateYoutubeVideoInfoViewVisibleState() {
        // The row is active only when validateYoutubeId accepts mMenu, so a menu without a usable
        // id shows no YouTube row.
        if (mYoutubeModel.validateYoutubeId(mMenu)) {
            mMergeAdapter.setActive(mYoutubeVideoInfoView, true);
        }
        else {
            mMergeAdapter.setActive(mYoutubeVideoInfoView, false);
        }
    }

    private void requestFetch() {
        // The same check gates the network request; the result comes back through
        // onYoutubeModelFinishedFetch.
        if (!mYoutubeModel.validateYoutubeId(mMenu)) {
            return;
        }

        mYoutubeModel.requestFetch(mMenu.youtubeId);
    }
}
