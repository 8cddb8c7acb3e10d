/*
 * Builds a tab host with one tab per app menu from the common model, picking each tab's image and
 * fragment class through MenuResolver. The rest reacts to bus events: a latest-news push opens the
 * news detail, an individual push fetches its notice by id and opens it, and a store entry event
 * starts the visit point flow. That flow goes from check to confirm dialog to give request to
 * result, and mGivingVisitPoints ties the result event to this screen's own request.
 */
package com.mimetia.appme.controllers.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import bolts.Continuation;
import bolts.Task;

import com.mimetia.appme.R;
import com.mimetia.appme.common.utils.DialogUtils;
import com.mimetia.appme.common.utils.ToastUtils;
import com.mimetia.appme.controllers.common.ActivityTransitionHandler;
import com.mimetia.appme.models.ModelLocator;
import com.mimetia.appme.models.apis.PushIndividualApi;
import com.mimetia.appme.models.entities.AppMenu;
import com.mimetia.appme.models.entities.PushData;
import com.mimetia.appme.models.entities.PushDataIndividual;
import com.mimetia.appme.models.enums.MenuResolver;
import com.mimetia.appme.models.events.BeaconServiceEnteredStoreEvent;
import com.mimetia.appme.models.events.GcmIntentServiceRecievedIndividualEvent;
import com.mimetia.appme.models.events.GcmIntentServiceRecievedLatestNewsEvent;
import com.mimetia.appme.models.events.PointPublisherModelFinishedGiveCheckEvent;
import com.mimetia.appme.models.events.PointPublisherModelFinishedGivePointsEvent;
import com.mimetia.appme.views.navigation.TabView;
import com.squareup.otto.Subscribe;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * Tab screen: the first four app menus and "others", each tab with its own fragment stack. It also takes
 * the push events and the store entry that gives visit points.
 */
public class RootActivity extends BaseActivity {

    /**
     * True from the visit point request until its result, so only this flow's result is told here.
     */
    private boolean mGivingVisitPoints;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top);

        // Set up first, because each addTab below adds to this host; tabs appear in the order the
        // menus are returned.
        setupTabHost(R.id.realtabcontent);
        for (AppMenu appMenu : ModelLocator.getInstance().getCommonModel().getApp().getAppMenusForTabMenu()) {
            MenuResolver.MenuType menuType = MenuResolver.MenuType.from(appMenu);
            // Each tab gets the menu key, a TabView with the menu type's image and the menu's
            // default name, and the fragment class for that type.
            addTab(appMenu.menuKey, new TabView(this, menuType.getTabImageResouceId(), appMenu.defaultAppMenuName()), menuType.getFragmentClass());
        }
    }

    @Subscribe
    public void onGcmIntentServiceRecievedLatestNews(GcmIntentServiceRecievedLatestNewsEvent event) {
        ActivityTransitionHandler.transitToNewsDetailActivity(this);
    }

    @Subscribe
    public void onGcmIntentServiceRecievedIndividual(GcmIntentServiceRecievedIndividualEvent event) {
        // The push message carries the notice id as text; NumberUtils.toInt turns null or
        // non-numeric text into 0, which is then requested like any other id. The continuation
        // runs on the UI thread, where the toast and the transition happen.
        PushIndividualApi.getTask(NumberUtils.toInt(event.getMessage())).continueWith(new Continuation<PushDataIndividual, Void>() {
            @Override
            public Void then(Task<PushDataIndividual> task) throws Exception {
                // A failed fetch only shows a toast, and no screen opens.
                if (task.isFaulted()) {
                    ToastUtils.displayConnctionFailure();
                    return null;
                }
                PushDataIndividual individual = task.getResult();
                // Copies the fetched notice field by field into PushData, the type the transition
                // takes; a field added to both types has to be copied here as well.
                PushData pushData = new PushData();
                pushData.individualId = individual.individualId;
                pushData.individualNoticeTitle = individual.individualNoticeTitle;
                pushData.individualNoticeContent = individual.individualNoticeContent;
                pushData.youtubeId = individual.youtubeId;
                pushData.sendDate = individual.sendDate;
                pushData.individualNoticeImageUrl = individual.individualNoticeImageUrl;
                pushData.externalLink = individual.externalLink;
                pushData.labelName = individual.labelName;
                ActivityTransitionHandler.transitToPushInvidualActivity(RootActivity.this, pushData);
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    @Subscribe
    public void onBeaconServiceEnteredStore(BeaconServiceEnteredStoreEvent event) {
        // Users who are not logged in get no visit point check at all.
        if (!ModelLocator.getInstance().getUserModel().isLogined()) return;

        // This only starts the check; its answer comes back as the give-check event handled below.
        ModelLocator.getInstance().getPointPublisherModel().requestPonitGiveCheck();
    }

    @Subscribe
    public void onPointPublisherModelFinishedGiveCheck(PointPublisherModelFinishedGiveCheckEvent event) {
        // Shows nothing on an error or when the model reports that no points can be got, so a
        // store entry with nothing to give stays silent.
        if (event.isError() || !ModelLocator.getInstance().getPointPublisherModel().canGetPoint()) return;

        new AlertDialog.Builder(this)
                .setMessage(R.string.confirm_get_visit_point)
                .setPositiveButton(R.string.get, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Set only when the user chooses to get the points; cancelling leaves it
                        // false, so no result message appears.
                        mGivingVisitPoints = true;
                        ModelLocator.getInstance().getPointPublisherModel().requestGivePoints();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    @Subscribe
    public void onPointPublisherModelFinishedGivePoints(PointPublisherModelFinishedGivePointsEvent event) {
        // Skips results of give requests started elsewhere, such as the QR reader's; clearing the
        // flag first makes a repeated event do nothing.
        if (!mGivingVisitPoints) return;
        mGivingVisitPoints = false;

        if (event.isError()) {
            ToastUtils.displayConnctionFailure();
            return;
        }
        // Success only shows a message, and the tab screen stays open.
        DialogUtils.showSimpleAlert(this, getString(R.string.got_points), getString(R.string.congrats_on_getting_points));
    }
}
