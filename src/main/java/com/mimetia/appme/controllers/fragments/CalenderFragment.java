/*
 * Shows the calendar screen: it embeds a CustomCaldroidFragment in a child container and asks the
 * shared CalenderModel to fetch all events when the activity is created, showing progress
 * meanwhile. When the bus delivers CalenderModelFinishedFetchAllEvent, the model's event group is
 * passed to the calendar to redraw it. Tapping a date that has an event opens an alert with the
 * date and that event's dayTitle, and the header's right item moves the calendar to today.
 * Receiving the bus event depends on BaseFragment registering this fragment in super.onCreateView.
 */
package com.mimetia.appme.controllers.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mimetia.appme.R;
import com.mimetia.appme.common.utils.DateUtilsEx;
import com.mimetia.appme.common.utils.DialogUtils;
import com.mimetia.appme.models.CalenderModel;
import com.mimetia.appme.models.ModelLocator;
import com.mimetia.appme.models.entities.Event;
import com.mimetia.appme.models.entities.EventGroup;
import com.mimetia.appme.models.enums.MenuResolver;
import com.mimetia.appme.models.events.CalenderModelFinishedFetchAllEvent;
import com.roomorama.caldroid.CaldroidListener;
import com.squareup.otto.Subscribe;

import java.util.Date;

import org.apache.commons.lang3.StringUtils;

/**
 * カレンダー
 */
public class CalenderFragment extends BaseFragment
{
	CustomCaldroidFragment caldroidFragment;
    CalenderModel mCalenderModel;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The model comes from the shared ModelLocator; this fragment only requests fetches and
		// reads its event data.
		mCalenderModel = ModelLocator.getInstance().getCalenderModel();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Called for its bus registration; the view it returns is not used.
		super.onCreateView(inflater, container, savedInstanceState);

		View rootView = inflater.inflate(R.layout.fragment_calender, container, false);

		super.setupHeaderView(rootView, false);
		setHeaderViewTitle(MenuResolver.MenuType.CALENDAR);

		// mHeaderView is used without a null check, so the layout must contain R.id.headerView.
		mHeaderView.setRightItemTitle(getString(R.string.today));
		mHeaderView.setOnRightItemClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// caldroidFragment is assigned further down in this method, before any click can
				// occur.
				caldroidFragment.moveToDate(new Date());
			}
		});

		initCaldroidFragment();

		// Must follow initCaldroidFragment, since caldroidFragment is null until then.
		caldroidFragment.setCaldroidListener(new CaldroidListener()
		{
			@Override
			public void onSelectDate(Date date, View view)
			{
				// Any exception while reading the event data or showing the alert is printed and
				// ignored, so a tap cannot crash the screen.
				try
				{
					Event pickupEvent = mCalenderModel.getEventJson().eventGroup.getFirstEventWithDate(date);
					// Dates without an event show nothing.
					if (pickupEvent == null) return;

					// Formats as four-digit year, then zero-padded month and day separated by
					// slashes.
					String title = DateUtilsEx.toFormattedString(date, "yyyy/MM/dd");
					String message = pickupEvent.dayTitle;
					DialogUtils.showSimpleAlert(getActivity()
							, StringUtils.defaultString(title)
							, StringUtils.defaultString(message));

				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

			}
		});


		// Must be set before onActivityCreated so BaseFragment builds mProgressSwitcher from it;
		// otherwise showProgress below fails.
		super.setContentViewForProgressSwitcher(rootView.findViewById(R.id.progressContainer));
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

        mCalenderModel.requestFetchAll();

		// Progress stays visible until the finished event calls updateAllViews.
		mProgressSwitcher.showProgress();
	}

	@Subscribe
	public void onCalenderModelFinishedFetchAll(CalenderModelFinishedFetchAllEvent event)
	{
		updateAllViews();
	}

	private void initCaldroidFragment()
	{
		caldroidFragment = CustomCaldroidFragment.newInstance();

		FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.fragmentContainer, caldroidFragment);
		fragmentTransaction.commit();
	}

	// UpdateViews
	private void updateAllViews()
	{
		// The switcher ends in the content state once the calendar has been refreshed.
		mProgressSwitcher.showProgress();

		updateCustomCaldroidFragment();

		mProgressSwitcher.showContent();
	}

	public void updateCustomCaldroidFragment()
	{
		try
		{
			// Refresh errors are printed and ignored, leaving the calendar as it was.
			EventGroup eventGroup = mCalenderModel.getEventJson().eventGroup;
			caldroidFragment.refreshView(eventGroup);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
