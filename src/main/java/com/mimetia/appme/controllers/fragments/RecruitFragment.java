/*
 * Shows recruitment details as a striped list followed by up to three apply buttons, for email,
 * phone and a web page. onCreateView builds a MergeAdapter with the stripe section first and the
 * three button rows added inactive, then asks the shared RecruitModel to fetch everything. A
 * progress display stays up until a RecruitModelFinishedFetchAllEvent arrives through Otto. That
 * handler refills the stripe items, turns on each button whose target field is non-blank, and
 * switches to content or empty text. Button clicks read the target from the model again at click
 * time instead of keeping a copy.
 */
package com.mimetia.appme.controllers.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.commonsware.cwac.merge.MergeAdapter;
import com.mimetia.appme.R;
import com.mimetia.appme.common.utils.ViewUtils;
import com.mimetia.appme.controllers.common.IntentTransitionHandler;
import com.mimetia.appme.models.ModelLocator;
import com.mimetia.appme.models.RecruitModel;
import com.mimetia.appme.models.entities.RecruitJson;
import com.mimetia.appme.models.enums.MenuResolver;
import com.mimetia.appme.models.events.RecruitModelFinishedFetchAllEvent;
import com.mimetia.appme.views.adapters.BaseAdapterItem;
import com.mimetia.appme.views.adapters.BaseAdapterItemConverter;
import com.mimetia.appme.views.adapters.StripeAdapter;
import com.squareup.otto.Subscribe;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class RecruitFragment extends BaseFragment {
	/**
	 * Shared model from the ModelLocator singleton; it runs the fetch and holds the RecruitJson
	 * that updateAllViews and the click handlers read.
	 */
	RecruitModel mRecruitModel;

	MergeAdapter mMergeAdapter;
	StripeAdapter mStripeAdapter;

	/**
	 * The three row views are kept so updateButtons can find each row's Button and toggle the
	 * row's active state in mMergeAdapter.
	 */
	View mApplyByEmailButtonView;
	View mApplyByPhoneButtonView;
	View mApplyHpButtonView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mRecruitModel = ModelLocator.getInstance().getRecruitModel();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View viewContent = inflater.inflate(R.layout.layout_common_list,
				container, false);
		super.setupHeaderView(viewContent, false);
		setHeaderViewTitle(MenuResolver.MenuType.RECRUIT);

		ListView listView = (ListView) viewContent.findViewById(R.id.listView);
		listView.setDivider(null);
		ViewUtils.setMargins(listView, 0);
		listView.setAdapter(createMergeAdapter(inflater));
		// The fetch starts only after the adapter exists, because its completion ends in
		// updateAllViews, which writes into mStripeAdapter and the button rows.
		mRecruitModel.requestFetchAll();

		// Registers the progress container as the view that mProgressSwitcher flips between
		// progress, content and empty states.
		super.setContentViewForProgressSwitcher(viewContent
				.findViewById(R.id.progressContainer));

		return viewContent;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The progress state holds until onRecruitModelFinishedFetchAll replaces it with content
		// or the empty message.
		mProgressSwitcher.showProgress();
	}

	/**
	 * Otto calls this when a RecruitModelFinishedFetchAllEvent is posted on a bus this fragment is
	 * registered with.
	 */
	@Subscribe
	public void onRecruitModelFinishedFetchAll(
			RecruitModelFinishedFetchAllEvent event) {
		updateAllViews();
	}

	private MergeAdapter createMergeAdapter(LayoutInflater inflater) {
		mMergeAdapter = new MergeAdapter();
		mStripeAdapter = new StripeAdapter(getActivity());
		// The stripe adapter goes in first, so its items sit above the buttons, which follow in
		// email, phone, web order.
		mMergeAdapter.addAdapter(mStripeAdapter);

		// メール
		mApplyByEmailButtonView = inflater.inflate(R.layout.button_apply, null);
		mMergeAdapter.addView(mApplyByEmailButtonView);
		// MergeAdapter leaves inactive views out of the list, so no button shows before data
		// arrives.
		mMergeAdapter.setActive(mApplyByEmailButtonView, false);

		// 電話
		mApplyByPhoneButtonView = inflater.inflate(R.layout.button_apply, null);
		mMergeAdapter.addView(mApplyByPhoneButtonView);
		mMergeAdapter.setActive(mApplyByPhoneButtonView, false);

		// HP
		mApplyHpButtonView = inflater.inflate(R.layout.button_apply, null);
		mMergeAdapter.addView(mApplyHpButtonView);
		mMergeAdapter.setActive(mApplyHpButtonView, false);

		return mMergeAdapter;
	}

	private void updateAllViews() {
		// A NullPointerException from updateButtons, such as when getRecruitJson() returns null,
		// is caught here before showContent or showEmpty runs, so the progress state stays as it
		// was.
		try {
			updateStripeAdapter();
			updateButtons();
			// Content versus empty is decided by the model's own check, not by whether the stripe
			// list or buttons ended up with anything.
			if (mRecruitModel.isExistRecruitInfomation()) {
				mProgressSwitcher.showContent();
			} else {
				mProgressSwitcher.setEmptyText(R.string.empty_recruit_information);
				mProgressSwitcher.showEmpty();
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	private void updateStripeAdapter() {
		try {
			// The converted list replaces the adapter's items; if conversion throws a
			// NullPointerException it is logged and the previous items stay.
			List<BaseAdapterItem> items = BaseAdapterItemConverter
					.toRecruitBaseAdapterItems(mRecruitModel.getRecruitJson());
			mStripeAdapter.setItems(items);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	private void updateButtons() {
		// Read once for all three buttons; a null RecruitJson or recruitGroup throws here and the
		// exception reaches updateAllViews.
		RecruitJson.RecruitGroup recruitGroup = mRecruitModel.getRecruitJson().recruitGroup;
		// メール
		Button applyEmailButton = (Button) mApplyByEmailButtonView
				.findViewById(R.id.applyButton);
		// isNotBlank is false for null, empty and whitespace-only text, so an address of "  "
		// hides the row; the label falls back to the stock string the same way.
		if (StringUtils.isNotBlank(recruitGroup.recruitEmail)) {
			applyEmailButton.setText(StringUtils
					.isNotBlank(recruitGroup.emailLabelName) ? recruitGroup.emailLabelName
					: getString(R.string.apply_by_email));
			applyEmailButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						IntentTransitionHandler.toMailer(getActivity(),
								mRecruitModel.getRecruitJson().recruitGroup.recruitEmail);
					} catch (NullPointerException e) {
						e.printStackTrace();
					}
				}
			});
			mMergeAdapter.setActive(mApplyByEmailButtonView, true);
		} else {
			mMergeAdapter.setActive(mApplyByEmailButtonView, false);
			applyEmailButton.setOnClickListener(null);
		}
		// 電話
		Button applyPhoneButton = (Button) mApplyByPhoneButtonView
				.findViewById(R.id.applyButton);
		// Same rule as the email row, keyed on recruitTel, with telLabelName or the stock phone
		// label as text.
		if (StringUtils.isNotBlank(recruitGroup.recruitTel)) {
			applyPhoneButton.setText(StringUtils
					.isNotBlank(recruitGroup.telLabelName) ? recruitGroup.telLabelName
					: getString(R.string.apply_by_phone));
			applyPhoneButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						String contactTel = ModelLocator.getInstance().getTopModel().getBasic().base.contactTel;
						IntentTransitionHandler.alertCall(getActivity(),
								mRecruitModel.getRecruitJson().recruitGroup.recruitTel);
					} catch (NullPointerException e) {
						e.printStackTrace();
					}
				}
			});
			mMergeAdapter.setActive(mApplyByPhoneButtonView, true);
		} else {
			mMergeAdapter.setActive(mApplyByPhoneButtonView, false);
			applyPhoneButton.setOnClickListener(null);
		}

		Button applyHpButton = (Button) mApplyHpButtonView
				.findViewById(R.id.applyButton);
		// Same rule again for the web page row, keyed on recruitUrl and opening it in a browser on
		// click.
		if (StringUtils.isNotBlank(recruitGroup.recruitUrl)) {
			applyHpButton.setText(StringUtils
					.isNotBlank(recruitGroup.urlLabelName) ? recruitGroup.urlLabelName
					: getString(R.string.apply_recruit_hp));
			applyHpButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						IntentTransitionHandler.toBrowser(getActivity(),
								mRecruitModel.getRecruitJson().recruitGroup.recruitUrl);
					} catch (NullPointerException e) {
						e.printStackTrace();
					}
				}
			});
			mMergeAdapter.setActive(mApplyHpButtonView, true);
		} else {
			mMergeAdapter.setActive(mApplyHpButtonView, false);
			applyHpButton.setOnClickListener(null);
		}
	}
}
