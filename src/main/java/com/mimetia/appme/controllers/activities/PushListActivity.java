/*
 * Lists the current user's push messages and opens the one tapped. onCreate binds an EasyAdapter
 * that uses PushListAdapter to the list view. Every onResume refetches the list through
 * PushListApi for the user held by ModelLocator's UserModel, so coming back from a message reloads
 * it. On success the continuation runs on the UI thread: it stores the PushDataGroup, converts it
 * to adapter items and installs the click listener. The listener maps the tapped position straight
 * into mPushDatas.data and passes that PushData to ActivityTransitionHandler.
 */
package com.mimetia.appme.controllers.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import bolts.Continuation;
import bolts.Task;

import com.mimetia.appme.R;
import com.mimetia.appme.controllers.common.ActivityTransitionHandler;
import com.mimetia.appme.models.ModelLocator;
import com.mimetia.appme.models.apis.PushListApi;
import com.mimetia.appme.models.entities.PushData;
import com.mimetia.appme.models.entities.PushDataGroup;
import com.mimetia.appme.views.adapters.BaseAdapterItem;
import com.mimetia.appme.views.adapters.BaseAdapterItemConverter;
import com.mimetia.appme.views.adapters.PushListAdapter;

import java.util.List;

import uk.co.ribot.easyadapter.EasyAdapter;

public class PushListActivity extends BaseActivity {
    private static final String TAG = PushListActivity.class.getSimpleName();

    ListView mListView;

    PushDataGroup mPushDatas;
    EasyAdapter<BaseAdapterItem> mEasyAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_list);
        super.setHeaderTitle("お知らせ");
        super.enableBackButton();

        mListView = (ListView)findViewById(R.id.push_list_view);
        mEasyAdapter = new EasyAdapter<BaseAdapterItem>(this, PushListAdapter.class);
        mListView.setAdapter(mEasyAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadContents();
    }

    private void loadContents() {
        // The user id is read synchronously here, so UserModel must already hold a user when the
        // activity resumes.
        PushListApi.getPushListTask(ModelLocator.getInstance().getUserModel().getUser().getUserId()).continueWithTask(new Continuation<PushDataGroup, Task<Void>>() {
            @Override
            public Task<Void> then(Task<PushDataGroup> task) throws Exception {
                if (task.isFaulted()) {
                    // Rethrowing faults the returned task; nothing chains on it, so a failed fetch
                    // leaves the previous list on screen with no message.
                    throw task.getError();
                } else {
                    mPushDatas = task.getResult();
                    updateListView();
                }

                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }



    private void updateListView() {
        List<BaseAdapterItem> baseAdapterItems = BaseAdapterItemConverter.toPushListBaseAdapterItems(mPushDatas);

        mEasyAdapter.setItems(baseAdapterItems);

        // The listener is installed again after each load and reads mPushDatas at tap time.
        // Position n opens data.get(n), e.g. position 2 opens the third element, which assumes the
        // converter emits one item per element, in order.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    PushData pushData = mPushDatas.data.get(position);
                    ActivityTransitionHandler.transitToPushInvidualActivity(PushListActivity.this, pushData);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
