package com.mimetia.appme.views.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.ViewGroup;
import android.view.Window;

import com.mimetia.appme.common.BusProvider;
import com.mimetia.appme.controllers.activities.BaseActivity;

/**
 * Base for dialogs drawn from their own layout. It keeps the event-bus registration between
 * onCreate and onDestroy and shows the progress dialog of its activity.
 */
public class BaseCustomDialogFragment extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Guarded because Otto throws when unregistering an object that was never registered.
            BusProvider.getInstance().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives the dialog the layout without a title, on a transparent window as wide as the screen.
     * Call it before dialog.findViewById.
     */
    protected void enableCustomDialog(int layoutResId, Dialog dialog) {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutResId);

        Window window = dialog.getWindow();
        if (window == null) return;
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void showProgressDialogFragment() {
        ((BaseActivity) getActivity()).showProgressDialogFragment();
    }

    public void dismissProgressDialogFragment() {
        ((BaseActivity) getActivity()).dismissProgressDialogFragment();
    }
}
