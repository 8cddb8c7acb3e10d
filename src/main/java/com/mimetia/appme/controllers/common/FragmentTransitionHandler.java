/*
 * Pushes detail fragments into one shared container, R.id.fragment, of the host activity. Every
 * transit method builds its fragment and hands it to the private helper, which adds it on top of
 * the current one and records a back-stack entry, so Back or the header back button in
 * BaseFragment returns to the previous screen. backToRootFragment undoes all of these entries at
 * once.
 */
package com.mimetia.appme.controllers.common;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.mimetia.appme.R;
import com.mimetia.appme.common.utils.FragmentTransactionUtils;
import com.mimetia.appme.controllers.fragments.CastDetailFragment;
import com.mimetia.appme.controllers.fragments.MenuDetailFragment;
import com.mimetia.appme.controllers.fragments.MenuSuperDetailFragment;
import com.mimetia.appme.controllers.fragments.NewsDetailFragment;
import com.mimetia.appme.models.entities.Cast;
import com.mimetia.appme.models.entities.Menu;
import com.mimetia.appme.models.entities.MenuCategory;
import com.mimetia.appme.models.entities.News;

public class FragmentTransitionHandler
{
	public static final int COMMON_CONTAINER_VIEW_ID = R.id.fragment;

	public static void backToRootFragment(FragmentActivity activity)
	{
		// Pops the back-stack entry with id 0 and, being INCLUSIVE, everything above it; this pop
		// is queued rather than run at once.
		activity.getSupportFragmentManager().popBackStack(0, FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}

	public static void transitToNewsDetailFragment(FragmentManager fragmentManager, News news)
	{
		transitToFragmnet(fragmentManager, NewsDetailFragment.newInstance(news, false));
	}

	public static void transitToCastDetailFragment(FragmentManager fragmentManager, Cast cast)
	{
		transitToFragmnet(fragmentManager, CastDetailFragment.newInstance(cast));
	}

	public static void transitToMenuDetailFragment(FragmentManager fragmentManager, MenuCategory category)
	{
		transitToFragmnet(fragmentManager, MenuDetailFragment.newInstance(category));
	}

	public static void transitToMenuSuperDetailFragment(FragmentManager fragmentManager, MenuCategory category, Menu menu)
	{
		transitToFragmnet(fragmentManager, MenuSuperDetailFragment.newInstance(category, menu));
	}

	public static void transitByMenuType(FragmentManager fragmentManager, FragmentActivity context, Class<? extends Fragment> cls)
	{
		// Builds the fragment by reflection from its class name with no arguments bundle, so cls
		// needs a public no-argument constructor.
		transitToFragmnet(fragmentManager, Fragment.instantiate(context, cls.getName(), null));
	}

	private static void transitToFragmnet(FragmentManager fragmentManager, Fragment fragment)
	{
		FragmentTransaction transaction = FragmentTransactionUtils.createBaseFragmentTransaction(fragmentManager);
		transaction.addToBackStack(null);
		// add rather than replace leaves the previous fragment's view beneath the new one;
		// BaseFragment makes each root view clickable so touches don't fall through to it.
		transaction.add(COMMON_CONTAINER_VIEW_ID, fragment);

		transaction.commit();
		// Runs the commit synchronously, so the fragment is attached and the back-stack count
		// updated when this returns; it must be called on the main thread.
		fragmentManager.executePendingTransactions();
	}
}
