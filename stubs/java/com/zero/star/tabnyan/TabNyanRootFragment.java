// Stand-in for the tab library com.zero.star.tabnyan (no registry serves it): the root fragment of a tab,
// holding the tab's fragment stack in R.id.fragment of fragment_tabnyan_root.
package com.zero.star.tabnyan;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class TabNyanRootFragment extends Fragment {

    static final String ARG_ROOT_FRAGMENT_CLASS = "tabnyan_root_fragment_class";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tabnyan_root, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentManager fragmentManager = getChildFragmentManager();
        if (fragmentManager.findFragmentById(R.id.fragment) == null) {
            Fragment fragment = Fragment.instantiate(getActivity(), getArguments().getString(ARG_ROOT_FRAGMENT_CLASS), null);
            fragmentManager.beginTransaction().add(R.id.fragment, fragment).commit();
        }
    }

    boolean popFragment() {
        FragmentManager fragmentManager = getChildFragmentManager();
        if (fragmentManager.getBackStackEntryCount() == 0) {
            return false;
        }
        fragmentManager.popBackStack();
        return true;
    }
}
