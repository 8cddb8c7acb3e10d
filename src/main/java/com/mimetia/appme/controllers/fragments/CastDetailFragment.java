/*
 * Shows the detail page of one Cast, passed in the arguments, as a single ListView fed by a
 * MergeAdapter. onCreateView builds the sections empty, and updateAllView then fills them from the
 * cast. It also switches each link and video row on or off with setActive, depending on whether
 * the cast has the matching URL, ID or video. Its last step asks the YoutubeModel to fetch video
 * data, and the result comes back on the bus to onYoutubeModelFinishedFetch, which fills the video
 * row's thumbnail and title. Row clicks open a browser, a store screen, YouTube, maps or the
 * dialer through IntentTransitionHandler.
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
import com.mimetia.appme.controllers.common.IntentTransitionHandler;
import com.mimetia.appme.models.ModelLocator;
import com.mimetia.appme.models.YoutubeModel;
import com.mimetia.appme.models.entities.Cast;
import com.mimetia.appme.models.entities.YoutubeJson;
import com.mimetia.appme.models.events.YoutubeModelFinishedFetchEvent;
import com.mimetia.appme.views.adapters.BaseAdapterItem;
import com.mimetia.appme.views.adapters.StripeAdapter;
import com.mimetia.appme.views.adapters.StripeCardViewHolder;
import com.mimetia.appme.views.widgets.ZoomingImageView;
import com.squareup.otto.Subscribe;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

import uk.co.ribot.easyadapter.EasyAdapter;

public class CastDetailFragment extends BaseFragment {

    /** Widgets */
    View mCastMainVisualView;
    /**
     * The video row is active only while the model's validateYoutubeId accepts the cast. Its
     * thumbnail and title are filled later, from the fetch event.
     */
    View mYoutubeVideoInfoView;
    /**
     * The three link rows share the view_external_link layout, and each is shown only while its
     * own cast field is non-blank.
     */
    View mHPButttonView;
    View mBlogButttonView;
    View mLineStampView;

    /** Adapters */
    MergeAdapter mMergeAdapter;
    /**
     * In the merged list these two adapters come right after the main visual, and the HP, blog,
     * stamp and video rows follow them, in the order set in createMergeAdapter.
     */
    StripeAdapter mStripeAdapter;
    EasyAdapter<BaseAdapterItem> mEasyAdapter;

    /** Models */
    YoutubeModel mYoutubeModel;

    /**
     * Set only by parseBundle. While it is null, updateAllView leaves every section as inflated
     * and sends no fetch.
     */
    Cast mCast;



    // =============================================================================================
    // Public Methods
    // =============================================================================================

    public static CastDetailFragment newInstance(Cast cast) {
        Bundle args = new Bundle();
        // The key must match the one read back in parseBundle.
        args.putParcelable("BUNDLE_KEY_CAST_DATUM", cast);
        CastDetailFragment fragment = new CastDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }



    // =============================================================================================
    // Overrides
    // =============================================================================================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mYoutubeModel = ModelLocator.getInstance().getYoutubeModel();
        // Parsed in onCreate so that mCast is already set when onCreateView calls updateAllView.
        parseBundle();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.layout_common_list, container, false);

        super.setupHeaderView(view);

        // The adapter has to exist before updateAllView runs, since the update methods call
        // setActive on it.
        mMergeAdapter = createMergeAdapter(inflater);

        ListView mListView = ((ListView) view.findViewById(R.id.listView));
        mListView.setDivider(null);
        mListView.setAdapter(mMergeAdapter);

        updateAllView();

        return view;
    }

    @Override
    public void parseBundle() {
        Bundle args = getArguments();
        if (args == null) {
            return;
        }

        mCast = args.getParcelable("BUNDLE_KEY_CAST_DATUM");
    }

    /**
     * Receives the result of the fetch sent by requestFetch. An error event leaves the video row
     * as it was inflated.
     */
    @Subscribe
    public void onYoutubeModelFinishedFetch(YoutubeModelFinishedFetchEvent event) {
        if (event.isError()) {
            return;
        }

        updateYoutubeVideoInfoView(event.getYoutubeJson());
    }



    // =============================================================================================
    // Private Methods
    // =============================================================================================

    private MergeAdapter createMergeAdapter(LayoutInflater inflater) {
        MergeAdapter mergeAdapter = new MergeAdapter();

        // Rows are inflated with a null parent because the MergeAdapter holds them, not a
        // container.
        mCastMainVisualView = inflater.inflate(R.layout.view_cast_main_visual, null);
        mergeAdapter.addView(mCastMainVisualView);

        mStripeAdapter = new StripeAdapter(getActivity());
        mergeAdapter.addAdapter(mStripeAdapter);

        mEasyAdapter = new EasyAdapter<>(
                getActivity(),
                StripeCardViewHolder.class);
        mergeAdapter.addAdapter(mEasyAdapter);

        mHPButttonView = inflater.inflate(R.layout.view_external_link, null);
        mergeAdapter.addView(mHPButttonView);

        mBlogButttonView = inflater.inflate(R.layout.view_external_link, null);
        mergeAdapter.addView(mBlogButttonView);

        mLineStampView = inflater.inflate(R.layout.view_external_link, null);
        ((TextView) mLineStampView.findViewById(R.id.titleTextView)).setText(getString(R.string.line_stamp));
        mergeAdapter.addView(mLineStampView);

        mYoutubeVideoInfoView = inflater.inflate(R.layout.view_youtube_video_info, null);
        mYoutubeVideoInfoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked again at click time, so YouTube opens only for an ID the model accepts.
                if (!mYoutubeModel.validateYoutubeId(mCast)) {
                    return;
                }

                IntentTransitionHandler.toYoutube(getActivity(), mCast.youtubeId);
            }
        });
        mergeAdapter.addView(mYoutubeVideoInfoView);

        return mergeAdapter;
    }

    /**
     * Fills each section from mCast in turn and calls requestFetch last, so the fetch is sent only
     * after the sections are filled.
     */
    private void updateAllView() {
        if (mCast == null) {
            return;
        }

        updateCastMainVisualView();
        updateEasyAdapter();
        updateHPButtonView();
        updateBlogButtonView();
        updateLineStampView();
        updateYoutubeVideoInfoViewVisibleState();
        updateStripeAdapter();

        requestFetch();
    }

    private void updateYoutubeVideoInfoViewVisibleState() {
        if (mYoutubeModel.validateYoutubeId(mCast)) {
            mMergeAdapter.setActive(mYoutubeVideoInfoView, true);
        } else {
            mMergeAdapter.setActive(mYoutubeVideoInfoView, false);
        }
    }

    private void updateYoutubeVideoInfoView(YoutubeJson youtubeJson) {
        if (youtubeJson == null) {
            return;
        }

        try {
            // Any link in this chain may be null. A NullPointerException on this line skips both
            // thumbnail and title, while one on the title line leaves the thumbnail already
            // loading; either way it is only printed.
            String url = youtubeJson.getFirstItem().snippet.thumbnailGroup.high.url;
            ImageView imageView = (ImageView) mYoutubeVideoInfoView.findViewById(R.id.thumbnailImageView);
            PicassoUtils.load(getActivity(), url, imageView);

            String title = youtubeJson.getFirstItem().snippet.title;
            ((TextView) mYoutubeVideoInfoView.findViewById(R.id.titleTextView)).setText(title);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void updateCastMainVisualView() {
        try {
            ZoomingImageView imageView = (ZoomingImageView) mCastMainVisualView.findViewById(R.id.thumbnailImageView);
            PicassoUtils.load(getActivity(), mCast.castImageUrl, imageView);
            // The same URL is also handed to the ZoomingImageView itself.
            imageView.setmImageUrl(mCast.castImageUrl);
            ((TextView) mCastMainVisualView.findViewById(R.id.nameTextView)).setText(StringUtils.defaultString(mCast.castName));
            ((TextView) mCastMainVisualView.findViewById(R.id.catchCopyTextView)).setText(StringUtils.defaultString(mCast.castCatchcopy));

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void updateEasyAdapter() {
        try {
            // A null mCast or null items end here with a printed stack trace and leave the adapter
            // unchanged.
            mEasyAdapter.setItems(mCast.toBaseAdapterItems());
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void updateHPButtonView() {
        if (mCast == null) {
            return;
        }

        // Kept in a final local so the click listener opens the URL that was current when this
        // method ran.
        final String castUrl = mCast.castHpUrl;

        if (StringUtils.isNotBlank(castUrl)) {
            TextView titleTextView = (TextView) mHPButttonView.findViewById(R.id.titleTextView);
            // A blank hpLabelName falls back to the hp string resource. A castHpUrl of only spaces
            // counts as blank, so the row is hidden whatever the label.
            titleTextView.setText(StringUtils.isBlank(mCast.hpLabelName) ? getString(R.string.hp) : mCast.hpLabelName);
            mHPButttonView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentTransitionHandler.toBrowser(getActivity(), castUrl);
                }
            });
            mMergeAdapter.setActive(mHPButttonView, true);
        } else {
            mMergeAdapter.setActive(mHPButttonView, false);
        }
    }

    private void updateBlogButtonView() {
        if (mCast == null) {
            return;
        }

        final String castBlogUrl = mCast.castBlogUrl;

        if (StringUtils.isNotBlank(castBlogUrl)) {
            ((TextView) mBlogButttonView.findViewById(R.id.titleTextView)).setText(StringUtils.isBlank(mCast.blogLabelName) ? getString(R.string.blog) : mCast.blogLabelName);
            mBlogButttonView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentTransitionHandler.toBrowser(getActivity(), castBlogUrl);
                }
            });
            mMergeAdapter.setActive(mBlogButttonView, true);
        } else {
            mMergeAdapter.setActive(mBlogButttonView, false);
        }
    }

    private void updateLineStampView() {
        if (mCast == null) {
            return;
        }

        final String lineStampId = mCast.lineStampId;

        // A blank stamp ID hides the row, so its click can never pass a blank ID to the store
        // screen.
        if (StringUtils.isNotBlank(lineStampId)) {
            mLineStampView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentTransitionHandler.toLineStore(getActivity(), lineStampId);
                }
            });
            mMergeAdapter.setActive(mLineStampView, true);
        } else {
            mMergeAdapter.setActive(mLineStampView, false);
        }
    }

    private void updateStripeAdapter() {
        try {
            // The stripe rows come from toCastDetailBaseAdapterItems, and their click positions
            // are turned into actions by transitByPosition.
            List<BaseAdapterItem> items = mCast.toCastDetailBaseAdapterItems();
            mStripeAdapter.setItems(items);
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
            // join concatenates with no separator and shows null parts as empty strings. For
            // example, prefecture "A", address1 null and address2 "B" give "AB", so position 0
            // opens maps with "AB". If all three are null the result is "", so any position
            // becomes 1 and contactTel is dialled.
            String addressString = StringUtils.join(mCast.prefecture, mCast.address1, mCast.address2);
            // Any non-empty joined address counts as an address. Then position 0 opens maps and
            // every other position calls.
            boolean isGoogleMap = addressString.length() == 0 ? false : true;
            // Without an address only the phone row exists
            position = isGoogleMap ? position : 1;

            switch (position) {

                case 0:
                    IntentTransitionHandler.alertGoogleMaps(getActivity(), addressString);
                    break;

                default:
                    IntentTransitionHandler.alertCall(getActivity(), mCast.contactTel);
                    break;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void requestFetch() {
        // Without an ID the model accepts, no fetch is sent, and the video row stays inactive from
        // updateYoutubeVideoInfoViewVisibleState.
        if (!mYoutubeModel.validateYoutubeId(mCast)) {
            return;
        }

        mYoutubeModel.requestFetch(mCast.youtubeId);
    }
}
