package com.mimetia.appme.controllers.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.commonsware.cwac.merge.MergeAdapter;
import com.mimetia.appme.R;
import com.mimetia.appme.common.utils.ApplicationUtils;
import com.mimetia.appme.controllers.activities.AgreementActivity;
import com.mimetia.appme.controllers.activities.PrivacyPolicyActivity;
import com.mimetia.appme.models.ModelLocator;
import com.mimetia.appme.models.PushModel;
import com.mimetia.appme.models.enums.MenuResolver;
import com.mimetia.appme.models.events.PushModelFinishedRegisterEvent;
import com.mimetia.appme.models.events.PushModelFinishedUnRegisterdEvent;
import com.mimetia.appme.models.prefs.SettingPrefs;
import com.mimetia.appme.views.enums.CornerRoundType;
import com.mimetia.appme.views.widgets.ListContentView;
import com.mimetia.appme.views.widgets.ListHeaderView;
import com.squareup.otto.Subscribe;

public class SettingFragment extends BaseFragment {
	/**
	 * Shared model from the ModelLocator singleton that issues the push register and unregister
	 * requests.
	 */
	PushModel mPushModel;

	/**
	 * Kept as a field because the switch listener and isSameChecked read its current checked
	 * state.
	 */
	ListContentView mPushListContentView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPushModel = ModelLocator.getInstance().getPushModel();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View viewContent = inflater.inflate(R.layout.layout_common_list,
				container, false);
		super.setupHeaderView(viewContent, false);
		setHeaderViewTitle(MenuResolver.MenuType.SETTING);

		ListView listView = (ListView) viewContent.findViewById(R.id.listView);
		listView.setDivider(null);
		// The list content is built entirely here from local views; nothing is fetched for this
		// screen.
		listView.setAdapter(createMergeAdapter(inflater));

		return viewContent;
	}

	private MergeAdapter createMergeAdapter(LayoutInflater inflater) {
		MergeAdapter mergeAdapter = new MergeAdapter();

		// 設定
		ListHeaderView listHeaderView = new ListHeaderView(getActivity(),
				CornerRoundType.TOP_ROUNDED);
		listHeaderView.setTitle(getString(R.string.setting));
		mergeAdapter.addView(listHeaderView);

		mPushListContentView = new ListContentView(getActivity(),
				CornerRoundType.DEFAULT);
		mPushListContentView.setTitle(getString(R.string.push));
		// The initial state is set before the listener is attached, so filling in the stored value
		// triggers no request.
		mPushListContentView.setSwitchChecked(SettingPrefs.getPushEnabled());
		mPushListContentView
				.setSwitchOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// 既に設定の値と一緒の場合はAPIコールしない
						if (isSameChecked()) {
							return;
						}
						// 登録/登録解除リクエストを出す
						if (mPushListContentView.isSwitchChecked()) {
							mPushModel.requestRegister();
						} else {
							mPushModel.requestUnRegister();
						}
					}
				});
		mergeAdapter.addView(mPushListContentView);

		// このアプリについて
		final ListHeaderView listHeaderAboutThisApp = new ListHeaderView(
				getActivity(), CornerRoundType.DEFAULT);
		listHeaderAboutThisApp
				.setTitle(getString(R.string.about_this_app));
		mergeAdapter.addView(listHeaderAboutThisApp);

		// このアプリについて
		final ListContentView contentAboutThisApp = new ListContentView(
				getActivity(), CornerRoundType.DEFAULT);
		// This row has no click listener and only shows its title.
		contentAboutThisApp.setTitle(getString(R.string.about_this_app));
		mergeAdapter.addView(contentAboutThisApp);

		// プライバシーポリシー
		final ListHeaderView listHeaderPrivacyPolicy = new ListHeaderView(
				getActivity(), CornerRoundType.DEFAULT);
		listHeaderPrivacyPolicy.setTitle(getString(R.string.about_pp_title));
		mergeAdapter.addView(listHeaderPrivacyPolicy);

		final ListContentView contentPrivacyPolicy = new ListContentView(
				getActivity(), CornerRoundType.DEFAULT);
		contentPrivacyPolicy.setTitle(getString(R.string.about_pp_content));
		contentPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						PrivacyPolicyActivity.class);
				startActivity(intent);
			}
		});
		mergeAdapter.addView(contentPrivacyPolicy);

		// 利用規約
		final ListHeaderView listHeaderRiyouKiyaku = new ListHeaderView(
				getActivity(), CornerRoundType.DEFAULT);
		listHeaderRiyouKiyaku.setTitle(getString(R.string.about_riyou_kiyaku));
		mergeAdapter.addView(listHeaderRiyouKiyaku);

		final ListContentView contentRiyouKiyaku = new ListContentView(
				getActivity(), CornerRoundType.DEFAULT);
		contentRiyouKiyaku
				.setTitle(getString(R.string.about_riyou_kiyaku_wo_hyouji));
		contentRiyouKiyaku.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						AgreementActivity.class);
				startActivity(intent);
			}
		});
		mergeAdapter.addView(contentRiyouKiyaku);

		// バージョン
		final ListHeaderView listHeaderVersion = new ListHeaderView(
				getActivity(), CornerRoundType.DEFAULT);
		listHeaderVersion.setTitle(getString(R.string.version));
		mergeAdapter.addView(listHeaderVersion);

		final ListContentView contentVersion = new ListContentView(
				getActivity(), CornerRoundType.BOTTOM_ROUNDED);
		// Shows the version name from ApplicationUtils as the row title.
		contentVersion.setTitle(ApplicationUtils
				.getVersionName(getActivity()));
		mergeAdapter.addView(contentVersion);

		// copyright
		mergeAdapter.addView(inflater.inflate(R.layout.view_copylight, null));

		return mergeAdapter;
	}

	/**
	 * Otto delivers push registration results here; no view changes, so the switch keeps the state
	 * the user set.
	 */
	@Subscribe
	public void onPushModelFinishedRegisterEvent(PushModelFinishedRegisterEvent e) {
	}

	@Subscribe
	public void onPushModelFinishedUnRegisterd(PushModelFinishedUnRegisterdEvent e) {
	}

	////////////////////////////////////////////////////////////
	// utils
	////////////////////////////////////////////////////////////
	private boolean isSameChecked() {
		// True when the switch matches the stored push flag.
		return SettingPrefs.getPushEnabled() == mPushListContentView
				.isSwitchChecked();
	}
}
