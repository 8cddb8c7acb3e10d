// Stand-in for the tab library com.zero.star.tabnyan (no registry serves it), written from the app's callers:
// a FragmentActivity that can host tabs, each tab holding its own fragment stack in R.id.fragment.
package com.zero.star.tabnyan;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.View;

public class TabNyanActivity extends FragmentActivity {

    private FragmentTabHost mTabHost;

    /**
     * Sets the tab host (@android:id/tabhost) of the current layout up on the given content id.
     */
    protected void setupTabHost(int realTabContentId) {
        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        mTabHost.setup(this, getSupportFragmentManager(), realTabContentId);
    }

    /**
     * Adds a tab whose root fragment of the given class sits at the bottom of the tab's own stack.
     */
    protected void addTab(String tag, View indicator, Class<? extends Fragment> rootFragmentClass) {
        Bundle args = new Bundle();
        args.putString(TabNyanRootFragment.ARG_ROOT_FRAGMENT_CLASS, rootFragmentClass.getName());
        mTabHost.addTab(mTabHost.newTabSpec(tag).setIndicator(indicator), TabNyanRootFragment.class, args);
    }

    /**
     * Back pops the current tab's stack first.
     */
    @Override
    public void onBackPressed() {
        if (mTabHost != null) {
            Fragment current = getSupportFragmentManager().findFragmentByTag(mTabHost.getCurrentTabTag());
            if (current instanceof TabNyanRootFragment && ((TabNyanRootFragment) current).popFragment()) {
                return;
            }
        }
        super.onBackPressed();
    }
}
