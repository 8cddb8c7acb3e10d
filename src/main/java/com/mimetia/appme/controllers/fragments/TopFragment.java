/*
 * Builds the app's top screen as one ListView fed by a MergeAdapter that stacks, in order, a
 * pickup row, an auto-turning image slider with a coupon button, map and call tool buttons, a news
 * list and a store website row. Data comes from the shared TopModel: onActivityCreated shows
 * cached content or a progress state and asks the model to fetch, and the fetch-finished event
 * handler redraws every section through updateAllView. Sections are switched on and off with
 * setActive rather than removed, so the set of views in the merged list stays fixed. A Timer posts
 * ticks to the UI thread to turn slider pages, and it is stopped on pause and while the user drags
 * the slider.
 */
package com.mimetia.appme.controllers.fragments;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import bolts.Continuation;
import bolts.Task;

import com.commonsware.cwac.merge.MergeAdapter;
import com.mimetia.appme.R;
import com.mimetia.appme.common.EasyAdapterEx;
import com.mimetia.appme.common.utils.PreferenceUtils;
import com.mimetia.appme.common.widgets.ViewPagerEx;
import com.mimetia.appme.controllers.common.ActivityTransitionHandler;
import com.mimetia.appme.controllers.common.FragmentTransitionHandler;
import com.mimetia.appme.controllers.common.IntentTransitionHandler;
import com.mimetia.appme.models.ModelLocator;
import com.mimetia.appme.models.TopModel;
import com.mimetia.appme.models.apis.PushListApi;
import com.mimetia.appme.models.entities.Base;
import com.mimetia.appme.models.entities.Basic;
import com.mimetia.appme.models.entities.ButtonDisplay;
import com.mimetia.appme.models.entities.MainVisual;
import com.mimetia.appme.models.entities.News;
import com.mimetia.appme.models.entities.Pickup;
import com.mimetia.appme.models.entities.PushData;
import com.mimetia.appme.models.entities.PushDataGroup;
import com.mimetia.appme.models.entities.User;
import com.mimetia.appme.models.enums.MenuResolver;
import com.mimetia.appme.models.events.TopModelFinishedRequestFetchAllEvent;
import com.mimetia.appme.views.adapters.BaseAdapterItem;
import com.mimetia.appme.views.adapters.BaseAdapterItemConverter;
import com.mimetia.appme.views.adapters.ImageSliderPagerAdapter;
import com.mimetia.appme.views.adapters.NewsViewHolder;
import com.mimetia.appme.views.dialogs.CouponDialogFragment;
import com.mimetia.appme.views.navigation.HeaderView;
import com.mimetia.appme.views.widgets.PickupView;
import com.squareup.otto.Subscribe;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * mHeaderView and mProgressSwitcher are not declared here and come from BaseFragment; they are
 * used only after setupHeaderView and setContentViewForProgressSwitcher run in onCreateView.
 */
public class TopFragment extends BaseFragment {
	private static final String TAG = TopFragment.class.getSimpleName();


	ListView mListView;
	

	/**
	 * Taken from the ModelLocator singleton in onCreate, so it can already hold data when the view
	 * is built, which lets onActivityCreated draw at once.
	 */
	@NonNull
	TopModel mTopModel;
	

	/**
	 * Holds every row of the list; the section views below are kept as fields so setActive can
	 * show or hide each one by reference.
	 */
	MergeAdapter mMergeAdapter;


    PickupView mPickupView;

	ImageButton mCouponImageButton;

    ViewPagerEx mViewPager;
	ImageSliderPagerAdapter mImageSliderPagerAdapter;




	View mToolButtons;

    View mStoreWebSiteView;

	/**
	 * Added inside the MergeAdapter between the tool buttons and the store website row, so news
	 * items scroll together with the other sections.
	 */
	EasyAdapterEx<BaseAdapterItem> mNewsEasyAdapter;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mTopModel = ModelLocator.getInstance().getTopModel();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View rootView = inflater.inflate(R.layout.fragment_top, container, false);

		{
			super.setupHeaderView(rootView);
		}

		// mListView must be assigned before createMergeAdapter, because the slider's ViewPagerEx
		// is handed this list view there.
		mListView = (ListView) rootView.findViewById(R.id.listView);
		
		mMergeAdapter = createMergeAdapter(inflater);
		mListView.setAdapter(mMergeAdapter);

		// Must run after createMergeAdapter, since it hides views that method creates.
		setDefaults();
		
		super.setContentViewForProgressSwitcher(mListView);

		{
			// The right item opens the push message list; updateHeaderView decides its title and
			// unread badge.
			mHeaderView.setOnRightItemClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ActivityTransitionHandler.transitToPushListActivity(getActivity());
				}
			});
		}
		
		return rootView;
	}
	


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// An empty model gets a spinner; otherwise cached data is drawn at once while the fetch
		// below refreshes it.
		if (mTopModel.isEmpty()) {
			mProgressSwitcher.showProgress();
		} else { 
			updateAllView();
		}
		
		{
			// Always fetches, even when cached data is already shown; the redraw happens in
			// onTopModelFinishedRequestFetchAll.
			mTopModel.requestFetchAll();
		}
		
	}

	/**
	 * A cancelled Timer cannot be scheduled again, so each start creates a new Timer and a new
	 * task.
	 */
	private Timer sliderTimer;
	private TimerTask sliderTimerTask;

	/**
	 * tCnt counts 500 ms ticks toward a page turn; timerFlg records whether a timer is running and
	 * guards both starting and cancelling.
	 */
	private long tCnt = 0;
	private Handler handler = new Handler();
	private boolean timerFlg = false;

	private int curPage = 0;

	@Override
	public void onResume() {
		//タイマーが多重に起動しないようにする
		if (!timerFlg) {
			sliderTimer = new Timer();
			sliderTimerTask = new sliderTimerTask();
			// The first tick comes after 500 ms, so the eighth tick, and the first automatic turn,
			// lands 4000 ms after resume.
			sliderTimer.schedule(sliderTimerTask, 500L, 500L);	//500msec で onTick

			timerFlg = true;

		}
		
		super.onResume();
		
		// Refreshes the header each time the fragment returns, so the title and unread badge
		// follow changes made on other screens.
		updateHeaderView();
	}

	@Override
	public void onPause() {
		// Cancelling stops ticks while the fragment is not visible; resetting tCnt makes the next
		// start count a full 8 ticks again.
		if (timerFlg) {
			sliderTimer.cancel();
			timerFlg = false;
			tCnt = 0;
		}

		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}
	



	
	
	@Subscribe
	public void onTopModelFinishedRequestFetchAll(TopModelFinishedRequestFetchAllEvent event) {
		// The fetch ended with no data, so the empty state replaces the spinner.
		if (mTopModel.isEmpty()) {
			mProgressSwitcher.showEmpty();
		} else {
			updateAllView();

			// Permissions are requested only on API 23 and later, and only after data has loaded.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				onCheckPermission();
			}
		}
		
	}
	
	


	/**
	 * Rows are added in display order: pickup, slider container, tool buttons, news list, store
	 * website. Each view is created here once; the update methods only fill and toggle them.
	 */
	private MergeAdapter createMergeAdapter(LayoutInflater inflater) {
		MergeAdapter adapter = new MergeAdapter();

		{
            mPickupView = new PickupView(getActivity(), null);
            mPickupView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The pickup is read from the model at click time, so the click follows the
                    // latest fetched data; a missing basic or pickup group ends in the caught
                    // exception and nothing opens.
                    try {
                        Pickup pickup = mTopModel.getBasic().pickupGroup.getFirstPickupDatum();
                        ActivityTransitionHandler.transitToPickupActivity(getActivity(), pickup);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            });
            adapter.addView(mPickupView);
		}

		{
			View view  = inflater.inflate(R.layout.view_image_silder_container, null);

			{
				mCouponImageButton = (ImageButton) view.findViewById(R.id.couponImageButton);
				mCouponImageButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The coupon group is read at click time; the button is only visible when
						// updateCouponImageButton found at least one coupon.
						try {
							CouponDialogFragment dialogFragment = CouponDialogFragment.newInstance(mTopModel.getBasic().mCouponGroup);
							dialogFragment.show(getActivity().getSupportFragmentManager(), "TopFragmentCouponDialogFragment");

						} catch (NullPointerException e) {
							e.printStackTrace();
						}
					}
				});
			}
            {
                //イメージスライダーセット
				mImageSliderPagerAdapter = new ImageSliderPagerAdapter(inflater.getContext(), new ArrayList<MainVisual>());

                // The slider adapter starts with an empty list; updateImageSlider fills it once
                // main visuals arrive.
                mViewPager = (ViewPagerEx) view.findViewById(R.id.viewPager);
                mViewPager.setListView(mListView);
				mViewPager.setAdapter(mImageSliderPagerAdapter);
                mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
					}
					@Override
					public void onPageSelected(int position) {
					}

					@Override
					public void onPageScrollStateChanged(int state) {
						// A drag stops the auto-turn timer so it does not fight the swipe; when
						// scrolling settles, a fresh timer starts with no delay. With ticks at 0,
						// 500, ..., 3500 ms, the next automatic turn comes 3.5 s after the swipe
						// ends.
						switch (state) {
							case ViewPager.SCROLL_STATE_IDLE:// フリック終了後に呼ばれる
								if (!timerFlg) {
									sliderTimer = new Timer();
									sliderTimerTask = new sliderTimerTask();
									sliderTimer.schedule(sliderTimerTask, 0L, 500L);
									timerFlg = true;
								}
								break;
							case ViewPager.SCROLL_STATE_DRAGGING:// フリックされた時
								if (timerFlg) {
									sliderTimer.cancel();
									timerFlg = false;
									tCnt = 0;
								}
								break;
							default:
								break;
						}
					}
				});
                // The indicator is bound to the same ViewPager, so its dots follow both swipes and
                // timer turns.
                CirclePageIndicator mCirclePageIndicator = (CirclePageIndicator) view.findViewById(R.id.circlePageIndicator);
                mCirclePageIndicator.setViewPager(mViewPager);
            }

			adapter.addView(view);
		}

		{
			mToolButtons = inflater.inflate(R.layout.view_top_tool_buttons, null);
			adapter.addView(mToolButtons);
		}
		{
			mNewsEasyAdapter = new EasyAdapterEx<BaseAdapterItem>(getActivity(), NewsViewHolder.class);
			adapter.addAdapter(mNewsEasyAdapter);
		}

		{
			mStoreWebSiteView = inflater.inflate(R.layout.view_top_store_website, null);
			adapter.addView(mStoreWebSiteView);
		}

		return adapter;
	}
	
	/**
	 * Before any data arrives, the coupon button and pickup row stay hidden; updateAllView turns
	 * them on when the data allows.
	 */
	private void setDefaults() {
		mCouponImageButton.setVisibility(View.GONE);

		mMergeAdapter.setActive(mPickupView, false);

		updateHeaderView();
	}
	
	/**
	 * Each update method catches its own NullPointerException, so a missing part of the model
	 * leaves only that section unchanged while the rest still redraw before showContent.
	 */
	private void updateAllView() {
		updateHeaderView();
		updatePickupView();
		updateCouponImageButton();
		updateImageSlider();
		updateToolButtons();
		updateNewsEasyAdapter();
		updateStoreWebSiteView();

		mProgressSwitcher.showContent();
	}

	private void updateHeaderView() {

		{
			// Only a logged-in user gets the message item and badge; without a user the right
			// item's text is disabled.
			User user = ModelLocator.getInstance().getUserModel().getUser();
			if (user != null) {

				mHeaderView.setRightItemTitle("\uD83D\uDCAC");
				mHeaderView.setBadgeShow(false);

				final HeaderView header = mHeaderView;
				// The push list loads as a Bolts task and the continuation runs on
				// UI_THREAD_EXECUTOR, so the badge is changed on the main thread; header is a
				// final local so the continuation can use it.
				PushListApi.getPushListTask(user.getUserId()).continueWithTask(new Continuation<PushDataGroup, Task<Void>>() {
					@Override
					public Task<Void> then(Task<PushDataGroup> task) throws Exception {
						// Rethrowing makes the returned task faulted, so on failure the badge
						// stays hidden.
						if (task.isFaulted()) {
							throw task.getError();
						}
						List<PushData> list = task.getResult().data;


						// The badge shows if at least one message has no read flag stored under
						// "ReadMessages" plus its individualId; the loop stops at the first such
						// message, and an empty list leaves the badge hidden.
						for (PushData pd : list) {
							SharedPreferences pref = getActivity().getSharedPreferences("DataSave", Context.MODE_PRIVATE);
							boolean read = PreferenceUtils.getBoolean("ReadMessages" + pd.individualId, false);
							if(!read) {
								header.setBadgeShow(true);
								break;
							}
						}
						return null;
					}

				}, Task.UI_THREAD_EXECUTOR);
			} else {
				mHeaderView.setDisplayRightItemTextViewEnabled(false);
			}
		}

		try {
			Basic basic = mTopModel.getBasic();
			// A non-blank base title from fetched data wins; otherwise the title of the TOP menu
			// entry is used.
			if (basic != null
					&& basic.base != null
					&& !StringUtils.isBlank(basic.base.baseTitle)) {
				super.setHeaderViewTitle(basic.base.baseTitle);
			} else {
				super.setHeaderViewTitle(MenuResolver.MenuType.TOP);
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

	}
	
	private void updatePickupView() {
		try {
			Pickup pickup = mTopModel.getBasic().pickupGroup.getFirstPickupDatum();
			// No first pickup resets the view and hides the row; any pickup makes the row active
			// and fills its thumbnail, title and content.
			if (pickup == null) {
                mPickupView.setDefault();
				mMergeAdapter.setActive(mPickupView, false);
			} else {
				mMergeAdapter.setActive(mPickupView, true);
                mPickupView.update(pickup.pickupThumbnailUrl, pickup.pickupTitle, pickup.pickupContent);
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}
	
	private void updateCouponImageButton() {
		if (mTopModel.hasAtLeastOneCoupon()) {
			mCouponImageButton.setVisibility(View.VISIBLE);
		} else {
			mCouponImageButton.setVisibility(View.GONE);
		}
	}


	private void updateImageSlider() {
		try {
			List<MainVisual> mainVisuals = mTopModel.getBasic().mMainVisualGroup.mainVisuals;
            // A null or empty list returns early, so the slider keeps whatever pages it already
            // had.
            if (CollectionUtils.isEmpty(mainVisuals)) {
                return;
            }
			mImageSliderPagerAdapter.setItems(mainVisuals);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	private void updateToolButtons() {
		try {

			ButtonDisplay buttonDisplay = mTopModel.getBasic().buttonDisplay;
			// A null ButtonDisplay counts as showing both buttons. The row is active when either
			// flag equals 1: mapDisplay 1 with telDisplay 0 shows the row with only the map
			// button, while both flags other than 1 hide the whole row.
			if (buttonDisplay == null
					|| buttonDisplay.mapDisplay == 1
					|| buttonDisplay.telDisplay == 1) {

				{
					Button btnMap = (Button) mToolButtons.findViewById(R.id.mapButton);
					if (buttonDisplay == null || buttonDisplay.mapDisplay == 1) {
						btnMap.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								try {
									// The address is read at click time rather than when the
									// listener is set, so it follows later fetches.
									IntentTransitionHandler.alertGoogleMaps(getActivity(), mTopModel.getBasic().base.address);
								} catch (NullPointerException e) {
									e.printStackTrace();
								}
							}
						});
						btnMap.setVisibility(View.VISIBLE);
					} else {
						btnMap.setVisibility(View.GONE);
					}
				}
				{
					Button btnTel = (Button) mToolButtons.findViewById(R.id.callButton);
					if (buttonDisplay == null || buttonDisplay.telDisplay == 1) {
						btnTel.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								try {
									IntentTransitionHandler.alertCall(getActivity(), mTopModel.getBasic().base.contactTel);
								} catch (NullPointerException e) {
									e.printStackTrace();
								}
							}
						});
						btnTel.setVisibility(View.VISIBLE);
					} else {
						btnTel.setVisibility(View.GONE);
					}
				}

				mMergeAdapter.setActive(mToolButtons, true);

			} else {
				mMergeAdapter.setActive(mToolButtons, false);
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

	}

	private void updateNewsEasyAdapter() {
		try {
			// The click position is used directly as an index into newsGroup, so the converted
			// items must keep the same order and count as the news data.
			List<BaseAdapterItem> baseAdapterItems = BaseAdapterItemConverter.toBaseAdapterItems(mTopModel.getBasic().newsGroup);
			mNewsEasyAdapter.setItems(baseAdapterItems);
			mNewsEasyAdapter.setOnEasyAdapterItemClickListener(new EasyAdapterEx.OnEasyAdapterItemClickListener() {
				@Override
				public void onItemClick(View v, int pos) {
					try {
						News news = mTopModel.getBasic().newsGroup.getNewsDatumAtIndex(pos);
						FragmentTransitionHandler.transitToNewsDetailFragment(getFragmentManager(), news);
					} catch (NullPointerException e) {
						e.printStackTrace();
					}
				}
			});
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	private void updateStoreWebSiteView() {
		try {
			Base base = mTopModel.getBasic().base;
			// A missing base or blank hpUrl hides the row; otherwise the click handler and title
			// are set before the row is made active.
			if (base == null || StringUtils.isBlank(base.hpUrl)) {
				mMergeAdapter.setActive(mStoreWebSiteView, false);
			} else {
				mStoreWebSiteView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							String url = mTopModel.getBasic().base.hpUrl;
							IntentTransitionHandler.toBrowser(getActivity(), url);
						} catch (NullPointerException e) {
							e.printStackTrace();
						}
					}
				});

				TextView titleTextView = (TextView) mStoreWebSiteView.findViewById(R.id.titleTextView);

				String label = base.labelName;
				// A blank labelName falls back to a fixed default label.
				titleTextView.setText(StringUtils.isBlank(label) ? "ホームページ" : label);

				mMergeAdapter.setActive(mStoreWebSiteView, true);
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs on the Timer's background thread. It posts to handler, which was created with the
	 * fragment, so the ViewPager is only touched on that thread. It turns the page every 8 ticks
	 * of 500 ms (4 s), cycling through the slider's pages and from the last back to the first.
	 */
	public class sliderTimerTask extends TimerTask {
		@Override
		public void run() {

			handler.post(new Runnable() {
				public void run() {
					//タイマー時間ディレイ
					tCnt++;
					if (tCnt >= 8) {
						tCnt = 0;
						// Reading the current item on each turn lets a manual swipe set where the
						// next automatic turn starts.
						curPage = mViewPager.getCurrentItem();
						// Wraps at the last page: with 3 pages, page 2 goes to 0. With no pages
						// getCount() - 1 is -1, so curPage becomes 0.
						if (curPage >= mImageSliderPagerAdapter.getCount() - 1) {
							//最後のページまでいったら先頭に戻る
							curPage = 0;
						} else {
							curPage++;
						}
						mViewPager.setCurrentItem(curPage, true);//trueでアニメーションONになる
					}
				}
			});

		}
	}

	public static final int EXTERNAL_STORAGE_CAMERA_REQUEST_PERMISSION_CODE = 101;
	/**
	 * Checks four permissions and, if any one is not granted, asks for the whole array in one
	 * request; the request code is matched again in onRequestPermissionsResult.
	 */
	public void onCheckPermission() {

		if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED
				|| ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
				!= PackageManager.PERMISSION_GRANTED
				|| ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)
				!= PackageManager.PERMISSION_GRANTED
				|| ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE)
				!= PackageManager.PERMISSION_GRANTED) {

			requestPermissions(
					new String[]{
							Manifest.permission.CAMERA,
							Manifest.permission.READ_EXTERNAL_STORAGE,
							Manifest.permission.ACCESS_COARSE_LOCATION,
							Manifest.permission.READ_PHONE_STATE,
							Manifest.permission.CALL_PHONE,
					},
					EXTERNAL_STORAGE_CAMERA_REQUEST_PERMISSION_CODE);

		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   @NonNull String[] permissions, @NonNull int[] grantResults) {
		// A short toast appears only for this fragment's request code, when more than one result
		// came back and the first, CAMERA as ordered in the request, was denied; every result
		// still reaches the superclass.
		if (EXTERNAL_STORAGE_CAMERA_REQUEST_PERMISSION_CODE == requestCode
				&& grantResults.length > 1 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
			// パーミッションが許可されなかった
			Toast.makeText(getActivity(), "拒否された", Toast.LENGTH_SHORT)
					.show();
		}
		super.onRequestPermissionsResult(requestCode, permissions,
				grantResults);
	}
}
