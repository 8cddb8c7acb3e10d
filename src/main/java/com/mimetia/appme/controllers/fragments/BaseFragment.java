/*
 * Base class for the app's fragments, giving them event-bus registration, an optional header bar
 * and an optional progress/empty switcher. onCreate calls the parseBundle hook for subclasses to
 * read their arguments; onCreateView registers with the bus and onDestroyView unregisters. A
 * subclass is expected, inside onCreateView, to call super.onCreateView, setupHeaderView with its
 * inflated root and setContentViewForProgressSwitcher, because onActivityCreated then builds the
 * switcher from that view. The header back button is chosen after the first layout pass from the
 * fragment manager's back stack.
 */
package com.mimetia.appme.controllers.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.mimetia.appme.R;
import com.mimetia.appme.common.BundleParserImpl;
import com.mimetia.appme.common.BusProvider;
import com.mimetia.appme.common.dialogs.SupportProgressDialogFragment;
import com.mimetia.appme.common.utils.ListUtilsEx;
import com.mimetia.appme.common.utils.ViewTreeObserverUtils;
import com.mimetia.appme.models.ModelLocator;
import com.mimetia.appme.models.enums.MenuResolver;
import com.mimetia.appme.views.navigation.HeaderView;

import org.apache.commons.lang3.StringUtils;

import ru.vang.progressswitcher.ProgressSwitcher;

public class BaseFragment extends Fragment implements BundleParserImpl
{
	/**
	 * Package-private so subclasses such as CalenderFragment use it directly; null until
	 * setupHeaderView finds R.id.headerView in the given view.
	 */
	@Nullable
	HeaderView mHeaderView;

	/**
	 * Null unless a content view was given before onActivityCreated; subclasses that call
	 * showProgress in onActivityCreated depend on that order.
	 */
	@Nullable
	protected ProgressSwitcher mProgressSwitcher;

	@Nullable
	protected View mContentView;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		parseBundle();
	}

	@Override
	public void parseBundle()
	{
		// do nothing
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		Log.d(getClass().getSimpleName(), "onCreateView");
		// Paired with the unregister in onDestroyView, so @Subscribe methods of subclasses only
		// receive events while the view exists, and only if they call this super method.
		BusProvider.getInstance().register(this);
		// The default Fragment returns no view here; subclasses ignore this value and return their
		// own inflated view.
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		// Runs after onCreateView, so getView() is the subclass's root view and the content view
		// has been set.
		preventTouchEventOnBackgroundFragment();
		setupProgressSwitcher();
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// Any exception from unregistering is printed and swallowed so the teardown finishes.
		try
		{
			BusProvider.getInstance().unregister(this);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void setProgressSwitcher(ProgressSwitcher progressSwitcher)
	{
		this.mProgressSwitcher = progressSwitcher;
	}

	public void setContentViewForProgressSwitcher(@NonNull View contentView)
	{
		this.mContentView = contentView;
	}

	public void setupHeaderView(View view)
	{
		setupHeaderView(view, false);
	}

	public void setupHeaderView(View view, boolean disableBackButton)
	{
		if (view == null) return;

		mHeaderView = (HeaderView) view.findViewById(R.id.headerView);

		if (disableBackButton)
		{
			// do nothing
			return;
		}

		enableHeaderViewBackButtonAutomatically();
	}

	private void enableHeaderViewBackButtonAutomatically()
	{
		if (mHeaderView == null) return;

		// Waits for the first layout pass, after the transaction that added this fragment has run,
		// and the listener then removes itself so the back-button check happens once.
		mHeaderView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
		{
			@Override
			public void onGlobalLayout()
			{
				shouldEnableHeaderViewBackButton();

				if (mHeaderView == null) return;
				ViewTreeObserverUtils.removeOnGlobalLayoutListener(mHeaderView.getViewTreeObserver(), this);
			}
		});
	}

	public void setHeaderViewTitle(String title)
	{
		if (mHeaderView == null) return;

		title = StringUtils.defaultString(title);
		mHeaderView.setTitle(title);
	}

	public void setHeaderViewTitle(MenuResolver.MenuType menuType)
	{
		String title = ModelLocator.getInstance().getCommonModel().getApp().getAppMenuForHeaderTitle(menuType).defaultAppMenuName();
		setHeaderViewTitle(title);
	}

	private void shouldEnableHeaderViewBackButton()
	{
		Fragment rootFragment = ListUtilsEx.getFirst(getFragmentManager().getFragments());
		// Example: the first fragment in the manager never gets a back button, while a detail
		// fragment added by FragmentTransitionHandler sees a count of 1 and is not first, so its
		// button is enabled.
		boolean shouldEnable = getFragmentManager().getBackStackEntryCount() > 0 && this != rootFragment;
		if (shouldEnable)
		{
			enableHeaderViewBackButton();
		}
		else
		{
			disableHeaderViewBackButton();
		}
	}


	/**
	 * Public so a subclass can show the back button with its own click handler instead of the
	 * default pop.
	 */
	public void enableHeaderViewBackButton(View.OnClickListener listener)
	{
		if (mHeaderView == null) return;

		mHeaderView.setDisplayBackButtonEnabled(true);
		mHeaderView.setOnBackButtonClickListener(listener);
	}

	private void enableHeaderViewBackButton()
	{
		View.OnClickListener listener = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Pops the top back-stack entry synchronously, which is the one that added this
				// fragment when it is on top.
				getFragmentManager().popBackStackImmediate();
			}
		};

		enableHeaderViewBackButton(listener);
	}

	private void disableHeaderViewBackButton()
	{
		if (mHeaderView == null) return;

		mHeaderView.setDisplayBackButtonEnabled(false);
	}

	private void preventTouchEventOnBackgroundFragment()
	{
		if (getView() == null) return;

		// A clickable root consumes touches, so fragments left underneath by add() do not receive
		// them.
		getView().setClickable(true);
	}

	private void setupProgressSwitcher()
	{
		if (mContentView == null) return;

		// The default empty layout is static library state, so it is set before every switcher is
		// created.
		ProgressSwitcher.setDefaultEmptyView(R.layout.layout_common_empty);
		ProgressSwitcher progressSwitcher = ProgressSwitcher.fromContentView(getActivity(), mContentView);
		setProgressSwitcher(progressSwitcher);
		mProgressSwitcher.showContent(false);
	}

	public void showProgressDialogFragment()
	{
		// Looks the dialog up by tag in the activity's manager, so fragments share one dialog and
		// a second show call while it exists does nothing.
		SupportProgressDialogFragment progressDialogFragment = (SupportProgressDialogFragment) getActivity().getSupportFragmentManager().findFragmentByTag(SupportProgressDialogFragment.TAG);
		if (progressDialogFragment != null) return;

		progressDialogFragment = SupportProgressDialogFragment.newInstance("", getString(R.string.connecting), false);
		progressDialogFragment.show(getActivity().getSupportFragmentManager(), SupportProgressDialogFragment.TAG);
	}

	public void dismissProgressDialogFragment()
	{
		SupportProgressDialogFragment progressDialogFragment = (SupportProgressDialogFragment) getActivity().getSupportFragmentManager().findFragmentByTag(SupportProgressDialogFragment.TAG);
		// Dismissing when no dialog is found is a no-op.
		if (progressDialogFragment == null) return;

		progressDialogFragment.dismiss();
	}
}
