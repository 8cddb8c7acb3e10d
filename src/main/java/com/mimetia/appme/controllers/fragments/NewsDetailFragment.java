/*
 * Shows one news item as a list of rows: a gift card view with title, date, image and content, an
 * optional YouTube row and an optional external link row. The news and a style flag come in
 * through arguments built by newInstance. After a recreation, saved state replaces the news.
 * refresh pushes the current mNews into all three rows, activating or hiding the optional ones,
 * and starts a YouTube fetch. Its result arrives later as a bus event. reload swaps the news and
 * runs refresh again.
 */
package com.mimetia.appme.controllers.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.mimetia.appme.models.entities.News;
import com.mimetia.appme.models.entities.YoutubeJson;
import com.mimetia.appme.models.events.YoutubeModelFinishedFetchEvent;
import com.mimetia.appme.views.widgets.GiftCardView;
import com.squareup.otto.Subscribe;

import org.apache.commons.lang3.StringUtils;

public class NewsDetailFragment extends BaseFragment {
    private static final String TAG = NewsDetailFragment.class.getSimpleName();

    private static final String BUNDLE_KEY_NEWS_DATUM = "BUNDLE_KEY_NEWS_DATUM";
    /**
     * When true, the header gets a back button that closes the hosting activity.
     */
    private static final String BUNDLE_KEY_IS_ACTIVITY_STYLE = "bundle_key_is_activity_style";

    /**
     * May be null; the gift card and external link updates check it before reading fields.
     */
    @Nullable News mNews;

    MergeAdapter mMergeAdapter;

    View mExternalLinkView;
    View mYoutubeVideoInfoView;

    YoutubeModel mYoutubeModel;

    GiftCardView mGiftCardView;

    private boolean mIsActivityStyle;


    public static NewsDetailFragment newInstance(News newsDatum, boolean isActivityStyle) {
        Bundle args = new Bundle();
        args.putParcelable(BUNDLE_KEY_NEWS_DATUM, newsDatum);
        args.putBoolean(BUNDLE_KEY_IS_ACTIVITY_STYLE, isActivityStyle);

        NewsDetailFragment fragment = new NewsDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }


    public NewsDetailFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mYoutubeModel = ModelLocator.getInstance().getYoutubeModel();

        // The saved state is read after the arguments on purpose, so its value wins over the one
        // the fragment was created with.
        parseBundle();
        // A recreated fragment shows the news it last showed, which reload may have replaced.
        if (savedInstanceState != null) {
            mNews = savedInstanceState.getParcelable(BUNDLE_KEY_NEWS_DATUM);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.layout_common_list, container, false);

        // Depends on mIsActivityStyle, which parseBundle set in onCreate.
        initHeaderView(rootView);

        mMergeAdapter = createMergeAdapter(inflater);
        ListView listView = (ListView) rootView.findViewById(R.id.listView);
        listView.setAdapter(mMergeAdapter);

        // Must follow createMergeAdapter, since refresh activates rows through mMergeAdapter.
        refresh();

        super.setContentViewForProgressSwitcher(rootView.findViewById(R.id.progressContainer));

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(BUNDLE_KEY_NEWS_DATUM, mNews);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Subscribe
    public void onYoutubeModelFinishedFetch(YoutubeModelFinishedFetchEvent event) {
        // Errors are ignored; the YouTube row keeps its default content.
        if (event.isError()) {}
        else {
            updateYoutubeVideoInfoView(event.getYoutubeJson());
        }
    }

    @Override
    public void parseBundle() {
        Bundle args = getArguments();
        if (args == null) {
            return;
        }

        mNews = args.getParcelable(BUNDLE_KEY_NEWS_DATUM);
        mIsActivityStyle = args.getBoolean(BUNDLE_KEY_IS_ACTIVITY_STYLE);
    }

    /**
     * Call only after onCreateView, because refresh uses mMergeAdapter and the row views built
     * there.
     */
    public void reload(News newsDatum) {
        mNews = newsDatum;
        refresh();
    }

    public void initHeaderView(View rootView) {
        if (mIsActivityStyle) {
            super.setupHeaderView(rootView, true);
            // In activity style, the back button closes the hosting activity, not just this
            // fragment.
            super.enableHeaderViewBackButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        }
        else {
            super.setupHeaderView(rootView, false);
        }
        setHeaderViewTitle(getString(R.string.news));
    }

    // Local ===============================================================================================================================================================================================================================
    private void refresh() {
        // Updates all three rows from the current mNews, then starts the YouTube fetch whose
        // result fills the video row later.
        updateGiftCardView();
        updateYoutubeVideoInfoViewVisibleState();
        updatExternalLink();
        requestFetch();
    }


    private void requestFetch() {
        // Only an id the model accepts is fetched; otherwise the video row stays hidden and no
        // request is made.
        if (!mYoutubeModel.validateYoutubeId(mNews)) {
            return;
        }

        mYoutubeModel.requestFetch(mNews.youtubeId);
    }


    private MergeAdapter createMergeAdapter(LayoutInflater inflater) {
        MergeAdapter mergeAdapter = new MergeAdapter();

        {
            // Rows are added in display order: gift card, YouTube info, external link.
            mGiftCardView = new GiftCardView(getActivity(), null, true);
            mergeAdapter.addView(mGiftCardView);

            mYoutubeVideoInfoView = inflater.inflate(R.layout.view_youtube_video_info, null);
            mYoutubeVideoInfoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!mYoutubeModel.validateYoutubeId(mNews)) {
                        return;
                    }

                    IntentTransitionHandler.toYoutube(getActivity(), mNews.youtubeId);
                }
            });
            mergeAdapter.addView(mYoutubeVideoInfoView);

            // Inflated without a parent because the MergeAdapter hosts it; its label and click are
            // set in updatExternalLink.
            mExternalLinkView = inflater.inflate(R.layout.view_external_link, null);
            mergeAdapter.addView(mExternalLinkView);
        }

        return mergeAdapter;
    }


    private void updateGiftCardView() {
        // Either field can be null here: the view before onCreateView, the news when no argument
        // was given.
        if (mGiftCardView == null || mNews == null) {
            return;
        }

        mGiftCardView.updateView(mNews.newsTitle, mNews.viewDate, mNews.newsImageUrl, mNews.newsContent);
    }


    private void updateYoutubeVideoInfoView(YoutubeJson json) {
        if (json == null) {
            return;
        }

        try {
            // Takes the first result's high thumbnail; any null link is caught below and leaves
            // the row as it was.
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


    private void updateYoutubeVideoInfoViewVisibleState() {
        if (mYoutubeModel.validateYoutubeId(mNews)) {
            mMergeAdapter.setActive(mYoutubeVideoInfoView, true);
        }
        else {
            mMergeAdapter.setActive(mYoutubeVideoInfoView, false);
        }
    }


    private void updatExternalLink() {
        // No news, or a link that is empty or only spaces, hides the row.
        if (mNews == null || !StringUtils.isNotBlank(mNews.externalLink)) {
            mMergeAdapter.setActive(mExternalLinkView, false);
            return;
        }

        ((TextView) mExternalLinkView.findViewById(R.id.titleTextView)).setText(StringUtils.isBlank(mNews.labelName) ? getString(R.string.apply_hp) : mNews.labelName);
        mExternalLinkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // mNews is read at tap time, so after reload the row opens the current news's
                    // link.
                    IntentTransitionHandler.toBrowser(getActivity(), mNews.externalLink);
                }
                catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        });
        mMergeAdapter.setActive(mExternalLinkView, true);
    }
}
