/*
 * Shows one push notification as a list of three fixed rows: a gift card with title, date, image
 * and body, a video link row, and an external link row. Arguments supply the PushData and whether
 * the screen runs as its own activity. That choice decides whether the header gets a back button
 * that finishes the activity. refresh fills the card and turns the video and link rows on or off
 * from the push data. When the push has a valid video id, refresh also asks YoutubeModel to fetch
 * details, and the fetch-finished event fills in the thumbnail and title. reload swaps in new data
 * and runs refresh again on the same views.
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
import com.mimetia.appme.models.entities.News;
import com.mimetia.appme.models.entities.PushData;
import com.mimetia.appme.models.entities.YoutubeJson;
import com.mimetia.appme.models.events.YoutubeModelFinishedFetchEvent;
import com.mimetia.appme.views.widgets.GiftCardView;
import com.squareup.otto.Subscribe;

import org.apache.commons.lang3.StringUtils;

public class PushIndividualFragment extends BaseFragment {

  private static final String TAG = PushIndividualFragment.class.getSimpleName();
  
  MergeAdapter mMergeAdapter;
  GiftCardView mGiftCardView;
  View mYoutubeVideoInfoView;
  View mExternalLinkView;
  
  private static final String BUNDLE_KEY_IS_ACTIVITY_STYLE = "bundle_key_is_activity_style";
  
  private boolean mIsActivityStyle;
  
  /**
   * Read directly in initHeaderView, requestFetch and the update methods, so it must be set from
   * the arguments before onCreateView runs.
   */
  @NonNull
  PushData mPushData;
  
  YoutubeModel mYoutubeModel;

  private static final String kKey_Data = "pushdata_key";

  /**
   * The push data travels as a Serializable under kKey_Data. The style flag selects the header
   * layout.
   */
  public static PushIndividualFragment newInstance(News notice, boolean isActivityStyle, PushData data) {
    Bundle bundle = new Bundle();
    bundle.putParcelable("BUNDLE_KEY_NEWS_DATUM", notice);
    bundle.putBoolean(BUNDLE_KEY_IS_ACTIVITY_STYLE, isActivityStyle);

    bundle.putSerializable(kKey_Data, data);
    
    PushIndividualFragment fragment = new PushIndividualFragment();
    fragment.setArguments(bundle);
    return fragment;
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
    mYoutubeModel = ModelLocator.getInstance().getYoutubeModel();
    
    // Must run in onCreate, before onCreateView reads mPushData and mIsActivityStyle.
    parseBundle();
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    
    View rootView = inflater.inflate(R.layout.layout_common_list, container, false);
    initHeaderView(rootView);
    
    // Creates the row views that refresh updates, so it has to come before refresh().
    mMergeAdapter = createMergeAdapter(inflater);
    
    ListView notificationsListView = (ListView) rootView.findViewById(R.id.listView);
    notificationsListView.setAdapter(mMergeAdapter);
    
    refresh();

    View progressContainer = rootView.findViewById(R.id.progressContainer);
    super.setContentViewForProgressSwitcher(progressContainer);
      
    return rootView;
  }
  
  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    
    outState.putParcelable("BUNDLE_KEY_PUSH_DATUM", mPushData);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Subscribe
  public void onYoutubeModelFinishedFetch(YoutubeModelFinishedFetchEvent event) {
    // On error the video row keeps whatever it showed before.
    if (!event.isError()) {
      updateYoutubeVideoInfoView(event.getYoutubeJson());
    }
  }

  @Override
  public void parseBundle() {
    Bundle bundle = getArguments();
    if (bundle == null) return;
    
    mPushData = bundle.getParcelable("BUNDLE_KEY_PUSH_DATUM");
    // When the key is absent the flag is false, which gives the embedded header without a back
    // button.
    mIsActivityStyle = bundle.getBoolean(BUNDLE_KEY_IS_ACTIVITY_STYLE);
    mPushData = (PushData)bundle.getSerializable(kKey_Data);
  }

  /**
   * Reuses the existing views. Call it only after onCreateView, because refresh uses the adapter
   * and the row views.
   */
  public void reload(PushData data) {
    mPushData = data;
    refresh();
  }
  
  public void initHeaderView(View rootView) {
    if (mIsActivityStyle) {
      super.setupHeaderView(rootView, true);
      enableHeaderViewBackButton(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          getActivity().finish();
        }
      });
    } else {
      super.setupHeaderView(rootView, false);
    }
    
    setHeaderViewTitle(mPushData.individualNoticeTitle);
  }
  
  //// private methods
  private void refresh() {
    updateGiftCardView();
    
    updateYoutubeVideoInfoViewVisibleState();
    
    updatExternalLink();
    
    // Runs last, so the fetch result fills a row whose visibility has already been set.
    requestFetch();
  }
  
  private void requestFetch() {
    if (!mPushData.validateYoutubeId()) {
      return;
    }
    
    mYoutubeModel.requestFetch(mPushData.youtubeId);
  }
  
  private MergeAdapter createMergeAdapter(LayoutInflater inflater) {
    MergeAdapter retAdapter = new MergeAdapter();
    
    mGiftCardView = new GiftCardView(getActivity(), null, true);
    
    // Rows are added in display order: card, video link, external link. setActive later shows or
    // hides a row without removing it.
    retAdapter.addView(mGiftCardView);
    
    // Youtubeへのリンク
    mYoutubeVideoInfoView = inflater.inflate(R.layout.view_youtube_video_info, null);
    mYoutubeVideoInfoView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The id is checked again at tap time because reload may have replaced the data since the
        // row became visible.
        if (!mPushData.validateYoutubeId()) {
          return;
        }
        
        IntentTransitionHandler.toYoutube(getActivity(), mPushData.youtubeId);
      }
    });
    retAdapter.addView(mYoutubeVideoInfoView);
    
    // 外部リンク
    mExternalLinkView = inflater.inflate(R.layout.view_external_link, null);
    retAdapter.addView(mExternalLinkView);
    
    return retAdapter;
  }
  
  private void updateGiftCardView() {
    if (mGiftCardView == null || mPushData == null) {
      return;
    }
    
    mGiftCardView.updateView(mPushData.individualNoticeTitle, mPushData.sendDate, mPushData.individualNoticeImageUrl, mPushData.individualNoticeContent);
  }
  
  private void updateYoutubeVideoInfoViewVisibleState() {
    if (mPushData.validateYoutubeId()) {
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
      // A missing level anywhere in this chain raises NullPointerException. The update stops at
      // that point, and the exception is caught and logged.
      String thumbnailUrl = youtubeJson.getFirstItem().snippet.thumbnailGroup.high.url;
      
      ImageView imageView = (ImageView) mYoutubeVideoInfoView.findViewById(R.id.thumbnailImageView);
      PicassoUtils.load(getActivity(), thumbnailUrl, imageView);
      
      String title = youtubeJson.getFirstItem().snippet.title;
      TextView titleTextView = (TextView) mYoutubeVideoInfoView.findViewById(R.id.titleTextView);
      titleTextView.setText(title);
      
    } catch (NullPointerException e) {
      e.printStackTrace();
    }
    
  }
  
  private void updatExternalLink() {
    if (StringUtils.isNotBlank(mPushData.externalLink)) {
      String displayString = 
          StringUtils.isBlank(mPushData.labelName) ? getString(R.string.apply_hp) : mPushData.labelName;
      
      TextView titleTextView = (TextView) mExternalLinkView.findViewById(R.id.titleTextView);
      titleTextView.setText(displayString);
      
      // The listener reads mPushData at tap time, so after a reload it opens the current link.
      mExternalLinkView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          try {
            IntentTransitionHandler.toBrowser(getActivity(), mPushData.externalLink);
          } catch (NullPointerException e) {
            e.printStackTrace();
          }
        }
      });
      
      mMergeAdapter.setActive(mExternalLinkView, true);
    } else {
      // A blank externalLink hides the row.
      mMergeAdapter.setActive(mExternalLinkView, false);
    }
  }

}
