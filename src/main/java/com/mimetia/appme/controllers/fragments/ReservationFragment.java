/*
 * Runs a reservation form whose entries live in the shared ReservationModel, or shows an external
 * reservation page in a WebView instead when settings hold such a URL. onCreateView reads that
 * URL, binds and labels the input rows, wires the pickers and submit button, then asks
 * ReservationInfoModel to fetch the shop's reservation info. Entries round-trip through the model:
 * onPause stores a Reserve built from the rows and onResume writes it back. Date, time and cast
 * choices come back through a dialog listener or Otto events that write straight into their rows.
 * Submitting validates, stores the Reserve, shows a progress dialog and requests the reservation,
 * whose completion event closes the dialog.
 */
package com.mimetia.appme.controllers.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mimetia.appme.R;
import com.mimetia.appme.common.utils.DateUtilsEx;
import com.mimetia.appme.common.utils.ToastUtils;
import com.mimetia.appme.controllers.common.ActivityTransitionHandler;
import com.mimetia.appme.models.ModelLocator;
import com.mimetia.appme.models.ReservationInfoModel;
import com.mimetia.appme.models.ReservationModel;
import com.mimetia.appme.models.entities.Reserve;
import com.mimetia.appme.models.enums.MenuResolver;
import com.mimetia.appme.models.events.CastFragmentDoneChoosingCastEvent;
import com.mimetia.appme.models.events.FinishedFetchReserveInfoEvent;
import com.mimetia.appme.models.events.ReservationModelFinishedMakeReservationEvent;
import com.mimetia.appme.models.events.TimePickerDialogFragmentSetTimeEvent;
import com.mimetia.appme.models.json.ReserveJson;
import com.mimetia.appme.models.prefs.SettingPrefs;
import com.mimetia.appme.views.dialogs.TimePickerDialogFragment;
import com.mimetia.appme.views.widgets.ReservationItemView;
import com.roomorama.caldroid.CaldroidListener;
import com.squareup.otto.Subscribe;

import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public class ReservationFragment extends BaseFragment {
	/**
	 * Supplies the fetched ReserveJson, used for the footer note and for whether the cast row is
	 * shown.
	 */
	ReservationInfoModel mReservationInfoModel;
	/**
	 * Holds the Reserve being edited and the chosen cast name, and performs the reservation
	 * request.
	 */
	ReservationModel mReservationModel;

	ReservationItemView mNameReservationItemView;
	ReservationItemView mPeopleReservationItemView;
	ReservationItemView mDateReservationItemView;
	ReservationItemView mTimeReservationItemView;
	ReservationItemView mPhoneReservationItemView;
	ReservationItemView mChosenCastReservationItemView;
	ReservationItemView mNoteReservationItemView;

	Button mSubmitButton;

	TextView mFooterTextView;

	ScrollView scrMain;

	WebView webMain;

	/**
	 * Non-null means the WebView is used in place of the native form; read before setupViews and
	 * setupActions, which both branch on it.
	 */
	String strExternalReserveUrl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mReservationInfoModel = ModelLocator.getInstance()
				.getReservationInfoModel();
		mReservationModel = ModelLocator.getInstance().getReservationModel();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		strExternalReserveUrl = SettingPrefs.getLatestAppExternalReserveUrl();
		// root
		View viewContent = inflater.inflate(R.layout.fragment_reservation,
				container, false);

		super.setupHeaderView(viewContent, false);
		setHeaderViewTitle(MenuResolver.MenuType.RESERVE);
		// setup
		assignViews(viewContent);
		setupViews();
		setupActions();
		// fetch
		mReservationInfoModel.fetch();
		return viewContent;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on each return to the screen so the rows show whatever Reserve the model holds,
		// including entries stored by onPause.
		updateReservationViews();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Saves the current entries so they are not lost when the view is rebuilt; the cast name
		// is not part of this Reserve and is kept separately by the model.
		mReservationModel.setReserve(createReserveByReservationItemViews());
	}

	@Subscribe
	public void onFinishedFetchReserveInfoEvent(
			FinishedFetchReserveInfoEvent e) {
		ReserveJson json = mReservationInfoModel.getReserveJson();
		// Nothing changes unless the fetch produced JSON that the model reports as real
		// reservation info.
		if (json == null) {
			return;
		}
		if (!mReservationInfoModel.reserveInfoExists()) {
			return;
		}
		// defaultString turns a null note into an empty string so the footer is cleared rather
		// than given null.
		mFooterTextView.setText(StringUtils.defaultString(json.reserve.data.reserveNote));
		// Refreshes the rows so the cast row's visibility follows the newly fetched castFlg.
		updateReservationViews();
	}

	@Subscribe
	public void onReservationModelFinishedMakeReservation(
			ReservationModelFinishedMakeReservationEvent e) {
		// Closes the progress dialog opened in reserve(), for both success and error.
		super.dismissProgressDialogFragment();
		if (!e.isError()) {
			ToastUtils.displayShortToast(R.string.complete_reservation_message);
			updateReservationViews();
		} else {
			ToastUtils.displayConnctionFailure();
		}
	}

	@Subscribe
	public void onTimePickerDialogFragmentSetTime(
			TimePickerDialogFragmentSetTimeEvent e) {
		try {
			// Pads both parts to two digits, so hour 9 and minute 5 become "09:05"; any exception
			// is only logged and the row keeps its old text.
			mTimeReservationItemView.setBody(String.format(
					Locale.getDefault(), "%02d:%02d", e.getHourOfDay(),
					e.getMinute()));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	@Subscribe
	public void onCastFragmentDoneChoosingCast(
			CastFragmentDoneChoosingCastEvent e) {
		String choosedCastName = e.getCastName();
		// A null cast name is written as an empty string.
		mChosenCastReservationItemView.setBody(StringUtils
				.defaultString(choosedCastName));
	}

	////////////////////////////////////////////////////////////
	// views
	////////////////////////////////////////////////////////////
	private void assignViews(View v) {
		mNameReservationItemView = (ReservationItemView) v
				.findViewById(R.id.nameReservationItemView);
		mPeopleReservationItemView = (ReservationItemView) v
				.findViewById(R.id.peopleReservationItemView);
		mDateReservationItemView = (ReservationItemView) v
				.findViewById(R.id.dateReservationItemView);
		mTimeReservationItemView = (ReservationItemView) v
				.findViewById(R.id.timeReservationItemView);
		mPhoneReservationItemView = (ReservationItemView) v
				.findViewById(R.id.phoneReservationItemView);
		mChosenCastReservationItemView = (ReservationItemView) v
				.findViewById(R.id.chosenCastReservationItemView);
		mNoteReservationItemView = (ReservationItemView) v
				.findViewById(R.id.noteReservationItemView);
		mSubmitButton = (Button) v.findViewById(R.id.submitButton);
		mFooterTextView = (TextView) v.findViewById(R.id.footerTextView);
		scrMain = (ScrollView)v.findViewById(R.id.id_scr_main);
		webMain = (WebView)v.findViewById(R.id.id_web_main);
	}

	private void setupViews() {
		mNameReservationItemView.setup("お名前", "名前",
				ReservationItemView.ReservationInputType.ReservationInputTypeSingleLine);
		mPeopleReservationItemView.setup("人数", "3",
				ReservationItemView.ReservationInputType.ReservationInputTypeNumber);
		mDateReservationItemView.setup("日にち", "2014/11/10",
				ReservationItemView.ReservationInputType.ReservationInputTypeDateDialog);
		mTimeReservationItemView.setup("時間", "18:00",
				ReservationItemView.ReservationInputType.ReservationInputTypeTimeDialog);
		mPhoneReservationItemView.setup("電話番号", "000-000-0000",
				ReservationItemView.ReservationInputType.ReservationInputTypePhone);
		mChosenCastReservationItemView.setup("ご指名", "",
				ReservationItemView.ReservationInputType.ReservationInputTypeChosenCast);
		mNoteReservationItemView.setup("備考", "備考",
				ReservationItemView.ReservationInputType.ReservationInputTypeMultiLine);

		// show either the native form or the external reservation page
		scrMain.setVisibility(strExternalReserveUrl == null ? View.VISIBLE : View.INVISIBLE);
		webMain.setVisibility(strExternalReserveUrl != null ? View.VISIBLE : View.INVISIBLE);
	}

	private void updateReservationViews() {
		Reserve reserve = mReservationModel.getReserve();
		mNameReservationItemView.setBody(reserve.reserveName);
		mPeopleReservationItemView
				.setBody(Integer.toString(reserve.peopleNum));
		mDateReservationItemView.setBody(reserve.reserveDate);
		mTimeReservationItemView.setBody(reserve.reserveTime);
		mPhoneReservationItemView.setBody(reserve.contactTel);
		mNoteReservationItemView.setBody(reserve.reserveNote);
		ReserveJson json = mReservationInfoModel.getReserveJson();
		// The cast row is shown only when info has been fetched and castFlg is exactly 1; before
		// the fetch, or with any other value, it is GONE.
		if ((json != null) && (json.reserve.castFlg == 1)) {
			String choosedCastName = mReservationModel.getChoosedCastName();
			mChosenCastReservationItemView.setBody(choosedCastName);
			mChosenCastReservationItemView.setVisibility(View.VISIBLE);
		} else {
			mChosenCastReservationItemView.setVisibility(View.GONE);
		}
	}

	private void setupActions() {
		mDateReservationItemView
				.setOnEditTextTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent e) {
						// Returning false leaves the touch to the EditText as well; the picker
						// opens only on ACTION_UP, so one tap opens it once rather than on both
						// press and release.
						int action = e.getAction();
						switch (action) {
							case MotionEvent.ACTION_UP:
								showCustomCaldroidFragment();
								break;
						}
						return false;
					}
				});
		mTimeReservationItemView
				.setOnEditTextTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent e) {
						int action = e.getAction();
						switch (action) {
							case MotionEvent.ACTION_UP:
								showTimePickerFragment();
								break;
						}
						return false;
					}
				});
		// Opens the cast picker screen; a name lands in this row when a
		// CastFragmentDoneChoosingCastEvent reaches onCastFragmentDoneChoosingCast.
		mChosenCastReservationItemView
				.setOnEditTextTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent e) {
						int action = e.getAction();
						switch (action) {
							case MotionEvent.ACTION_UP:
								ActivityTransitionHandler.transitToCastChoosingActivity(getActivity(),
										null);
								break;
						}
						return false;
					}
				});
		mSubmitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reserve();
			}
		});

		// JavaScript is enabled and the page loaded only in the external-URL case, matching the
		// visibility chosen in setupViews.
		if (strExternalReserveUrl != null) {
			webMain.getSettings().setJavaScriptEnabled(true);
			webMain.loadUrl(strExternalReserveUrl);
		}
	}

	private void showCustomCaldroidFragment() {
		final CustomCaldroidFragment customCaldroidFragment = CustomCaldroidFragment
				.newInstance();
		customCaldroidFragment.show(getActivity()
				.getSupportFragmentManager(), null);
		// The listener is set right after show(); the dialog is not built until the fragment
		// transaction runs, so it is in place before any date can be picked.
		customCaldroidFragment
				.setCaldroidListener(new CaldroidListener() {
					@Override
					public void onSelectDate(Date date, View view) {
						// The date is written as yyyy/MM/dd; a null result from formatting becomes
						// an empty string, and the calendar closes after one pick.
						String strDate = StringUtils
								.defaultString(DateUtilsEx
										.toFormattedString(date,
												"yyyy/MM/dd"));
						mDateReservationItemView.setBody(strDate);
						customCaldroidFragment.dismiss();
					}
				});
	}

	private void showTimePickerFragment() {
		TimePickerDialogFragment timePickerDialogFragment = new TimePickerDialogFragment();
		// The picked time returns through onTimePickerDialogFragmentSetTime when a
		// TimePickerDialogFragmentSetTimeEvent arrives.
		timePickerDialogFragment.show(getFragmentManager(), null);
	}

	////////////////////////////////////////////////////////////
	// functions
	////////////////////////////////////////////////////////////
	private void reserve() {
		Reserve reserve = createReserveByReservationItemViews();
		// An invalid Reserve is not stored and no request is made; only a validation toast
		// appears.
		if (reserve.validate()) {
			// The Reserve is stored in the model before requestMakeReservation so the model holds
			// the entries being submitted.
			mReservationModel.setReserve(reserve);
			super.showProgressDialogFragment();
			mReservationModel.requestMakeReservation();
		} else {
			ToastUtils.displayShortToast(R.string.error_validation);
		}
	}

	////////////////////////////////////////////////////////////
	// utils
	////////////////////////////////////////////////////////////
	private Reserve createReserveByReservationItemViews() {
		// Builds the Reserve from the six text rows in constructor order name, people, date, time,
		// phone, note; the people count is passed as the row's text.
		return new Reserve(mNameReservationItemView.getBody(),
				mPeopleReservationItemView.getBody(),
				mDateReservationItemView.getBody(),
				mTimeReservationItemView.getBody(),
				mPhoneReservationItemView.getBody(),
				mNoteReservationItemView.getBody());
	}
}
