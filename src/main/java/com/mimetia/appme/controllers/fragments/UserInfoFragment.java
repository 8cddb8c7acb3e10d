/*
 * Shows the signed-in user's details in a striped list, or, when no one is logged in, an empty
 * panel whose register button opens the login screen. The shared UserModel drives it:
 * onActivityCreated shows progress and requests a fetch, login and registration events trigger a
 * new fetch, and fetch-finished and logout events redraw through updateViewState. changeViewState
 * swaps which container is visible and rewires the header's right item between a log-out action
 * and nothing.
 */
package com.mimetia.appme.controllers.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.mimetia.appme.R;
import com.mimetia.appme.common.utils.ViewUtils;
import com.mimetia.appme.controllers.common.ActivityTransitionHandler;
import com.mimetia.appme.models.ModelLocator;
import com.mimetia.appme.models.UserModel;
import com.mimetia.appme.models.enums.MenuResolver;
import com.mimetia.appme.models.events.UserLogOutFinishedEvent;
import com.mimetia.appme.models.events.UserLoginFinishedEvent;
import com.mimetia.appme.models.events.UserModelFinishedFetchEvent;
import com.mimetia.appme.models.events.UserRegistrationFinishedEvent;
import com.mimetia.appme.views.adapters.BaseAdapterItem;
import com.mimetia.appme.views.adapters.BaseAdapterItemConverter;
import com.mimetia.appme.views.adapters.StripeAdapter;
import com.squareup.otto.Subscribe;

import java.util.List;

public class UserInfoFragment extends BaseFragment {
	RelativeLayout mEmptyUserContainer;
	Button mRegisterButton;
	ListView mListView;
	
	/**
	 * Comes from the ModelLocator singleton, so the login state read here is the same one other
	 * screens change.
	 */
	@NonNull
	UserModel mUserModel;
	
	StripeAdapter mStripeAdapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mUserModel = ModelLocator.getInstance().getUserModel();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View rootView = inflater.inflate(R.layout.fragment_user_info, container, false);

		{
			super.setupHeaderView(rootView, false);
			setHeaderViewTitle(MenuResolver.MenuType.USERINFO);
		}
		
		mEmptyUserContainer = (RelativeLayout) rootView.findViewById(R.id.emptyUserContainer);
		
		mStripeAdapter = new StripeAdapter(getActivity());
		mListView = (ListView) rootView.findViewById(R.id.listView);
		mListView.setDivider(null);
		ViewUtils.setMargins(mListView, 0);
		mListView.setAdapter(mStripeAdapter);
		
		mRegisterButton = (Button) rootView.findViewById(R.id.registerButton);
		mRegisterButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityTransitionHandler.transitToLoginActivity(getActivity());
			}
		});
		
		updateViewState();
		
		super.setContentViewForProgressSwitcher(rootView.findViewById(R.id.progressContainer));
		
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// The spinner stays up until a UserModelFinishedFetchEvent leads to updateViewState and
		// showContent.
		mProgressSwitcher.showProgress();
		fetchUserInfo();
	}

	@Subscribe
	public void onUserModelFinishedFetch(UserModelFinishedFetchEvent event) {
		updateViewState();
	}
	
	/**
	 * Registration and login change who is signed in, so these refetch instead of redrawing; the
	 * redraw follows the fetch event.
	 */
	@Subscribe
	public void onUserRegistrationFinished(UserRegistrationFinishedEvent event) {
		fetchUserInfo();
	}
	
	@Subscribe
	public void onUserLoginFinished(UserLoginFinishedEvent event) {
		fetchUserInfo();
	}
	
	/**
	 * Logout needs no fetch, since the model's login state alone decides which view is shown.
	 */
	@Subscribe
	public void onUserLogOutFinished(UserLogOutFinishedEvent event) {
		updateViewState();
	}
	
	/**
	 * Rebuilds all rows from the current user; updateViewState calls it only when isLogined is
	 * true.
	 */
	public void updateStripeAdapter() {
		List<BaseAdapterItem> baseAdapterItems = BaseAdapterItemConverter.toUserInfoBaseAdapterItems(mUserModel.getUser());
		mStripeAdapter.setItems(baseAdapterItems);
	}

	private void fetchUserInfo() {
		mUserModel.requestFetch();
	}
	
	private void alertLogOut() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.log_out);
		builder.setMessage(R.string.confirm_log_out);
		builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				logOut();
			}
		});
		
		// A null listener means the negative button just closes the dialog.
		builder.setNegativeButton(android.R.string.no, null);
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}
	
	/**
	 * The view is not changed here; it updates when UserLogOutFinishedEvent reaches
	 * onUserLogOutFinished.
	 */
	private void logOut() {
		mUserModel.logOut();
	}

	private void updateViewState() {
		if (mUserModel.isLogined()) {
			changeViewState(ViewState.LOGINED);
			updateStripeAdapter();
		} else {
			changeViewState(ViewState.EMPTY);
		}
		
		// Lets this run before a progress switcher exists; onCreateView calls it one step before
		// setContentViewForProgressSwitcher.
		if (mProgressSwitcher == null) {
			return;
		}
		
		mProgressSwitcher.showContent();
	}

	/**
	 * EMPTY also clears the right item's listener, so the log-out action set for LOGINED cannot
	 * fire after the user is gone; default treats any other value the same way.
	 */
	public void changeViewState(ViewState vs) {
		switch (vs) {
			case LOGINED:
				mEmptyUserContainer.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				mHeaderView.setRightItemTitle(getString(R.string.log_out));
				mHeaderView.setOnRightItemClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						alertLogOut();
					}
				});
				break;
			case EMPTY:
			default:
				mEmptyUserContainer.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
				mHeaderView.setDisplayRightItemTextViewEnabled(false);
				mHeaderView.setOnRightItemClickListener(null);
				break;
		}
	}
	
	private enum ViewState {
		EMPTY,
		LOGINED
	}
}
