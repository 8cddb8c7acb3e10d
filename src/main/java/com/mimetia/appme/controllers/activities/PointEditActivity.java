/*
 * Lets the user edit a point card shown as a grid, with one cell per point history, and then
 * commit the result. parseBundle takes the current history list from the shared PointModel as
 * mTempPoints. Tapping a cell either moves an existing entry into mRemovePoints or appends a new
 * local entry marked with pointUsed 99, and the list is re-sorted newest first after each tap. The
 * header's right button sends the number of marked entries and the dates of removed server entries
 * through PointManuallyApi, then finishes with RESULT_OK on success. Otto subscriptions refresh
 * the views after PointModel fetches and after point give or use events, and the "isPointFragment"
 * preference is true only while the activity is resumed.
 */
package com.mimetia.appme.controllers.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.mimetia.appme.R;
import com.mimetia.appme.common.utils.BaseAdapterItemUtils;
import com.mimetia.appme.common.utils.DateUtilsEx;
import com.mimetia.appme.common.utils.DialogUtils;
import com.mimetia.appme.common.utils.ListUtilsEx;
import com.mimetia.appme.common.utils.PreferenceUtils;
import com.mimetia.appme.common.utils.ToastUtils;
import com.mimetia.appme.models.ModelLocator;
import com.mimetia.appme.models.PointModel;
import com.mimetia.appme.models.PointUseModel;
import com.mimetia.appme.models.apis.PointManuallyApi;
import com.mimetia.appme.models.entities.Point;
import com.mimetia.appme.models.entities.PointHistory;
import com.mimetia.appme.models.events.EditTextDialogFragmentDoneEvent;
import com.mimetia.appme.models.events.FinishedUsePointsEvent;
import com.mimetia.appme.models.events.PointModelFinishedFetchAllEvent;
import com.mimetia.appme.models.events.PointPublisherModelFinishedGivePointsEvent;
import com.mimetia.appme.views.adapters.BaseAdapterItem;
import com.mimetia.appme.views.adapters.BaseAdapterItemConverter;
import com.mimetia.appme.views.adapters.PointViewHolder;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import retrofit.RetrofitError;

import uk.co.ribot.easyadapter.EasyAdapter;

public class PointEditActivity extends BaseActivity {
    private static final String TAG = PointEditActivity.class.getSimpleName();
    /**
     * A string resource id doubles as the dialog request id, so done events from other dialogs are
     * ignored.
     */
    private static final int EDIT_TEXT_DIALOG_REQUEST_ID = R.string.point;



    private List<BaseAdapterItem> mBaseAdapterItems = new ArrayList<>();
    private PointModel mPointModel;
    private PointUseModel mPointUseModel;

    private GridView mGridView;
    private TextView mTotalPointsTextView;
    private EasyAdapter<BaseAdapterItem> mEasyAdapter;
    private List<PointHistory> mTempPoints; // 編集用
    /**
     * Holds entries taken out of mTempPoints; commitPoint reports only the ones not marked 99.
     */
    private List<PointHistory> mRemovePoints;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_edit);
        super.setHeaderTitle(getString(R.string.point));
        super.enableBackButton();
        mEasyAdapter = new EasyAdapter<>(this, PointViewHolder.class);

        assginViews();
        setDefaults();
        setActions();
        updatePointView();
    }

    @Override
    public void parseBundle() {
        super.parseBundle();

        if (getIntent() == null) { return; }

        mPointModel           = ModelLocator.getInstance().getPointModel();
        mPointUseModel        = ModelLocator.getInstance().getPointUseModel();

        mTempPoints = new ArrayList<>();
        // With no Point yet, editing starts from an empty list that is not attached to the model.
        if (mPointModel.getPoint() != null){
            // This is a reference assignment, so it shares the pointHistorys list of the returned
            // Point rather than copying it.
            mTempPoints = mPointModel.getPoint().pointHistorys;
        }
        mRemovePoints = new ArrayList<>();
    }

    @Override
    public void onResume() {
        super.onResume();
        PreferenceUtils.putBoolean("isPointFragment", true);
    }

    @Override
    public void onPause() {
        super.onPause();
        PreferenceUtils.putBoolean("isPointFragment", false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PreferenceUtils.putBoolean("isPointFragment", false);
    }


    // For fetchAll
    private void updatePointView() {
        // The fetch is asynchronous; the views are filled only when
        // PointModelFinishedFetchAllEvent reaches onPointModelFinishedFetchAll.
        mPointModel.requestFetchAll();
    }

    @Subscribe
    public void onPointModelFinishedFetchAll(PointModelFinishedFetchAllEvent event) {
        // The event is not read; the views are rebuilt from mTempPoints as it was captured in
        // parseBundle.
        updateAllViews();
    }

    @Subscribe
    public void onPointPublisherModelFinishedGivePoints(PointPublisherModelFinishedGivePointsEvent event) {
        if (event.isError()) {
            return;
        }
        // The spinner stays up until the refetch's event calls updateAllViews, which shows the
        // content again.
        mProgressSwitcher.showProgress();
        mPointModel.requestFetchAll();
    }


    //各ボタンクリック後のダイアログフラグメント終了のイベントを受け取る
    @Subscribe
    public void onPasswordEditTextDialogFragmentDone(EditTextDialogFragmentDoneEvent event) {
        if (EDIT_TEXT_DIALOG_REQUEST_ID != event.getRequestId()) { return; }

        String agentIdStr = event.getBodyText();

        if (StringUtils.isNotBlank(agentIdStr)) {
            Point point = mPointModel.getPoint(); // パスワードと一緒に、選択されたポイントのpointsを投げる
            if (point == null) { return; }

            showProgressDialogFragment();

            // Selected grid positions are turned, through the Point, into point values and history
            // data strings; only the data strings are reversed before sending.
            List<Integer> points = BaseAdapterItemUtils.toSelectedIndexes(mBaseAdapterItems);
            List<Integer> selectPoints = point.toSelectedPoints(points, true);
            List<String> pointsStr = point.toSelectedPointDatas(points);

            Collections.reverse(pointsStr);

            mPointUseModel.requestUsePoints(selectPoints, pointsStr, agentIdStr);

        } else {
            // A null, empty or whitespace-only password shows this toast and sends no request.
            ToastUtils.displayShortToast(R.string.password_is_incorrect);
        }
    }

    //ポイント使用完了のイベントを受け取る
    @Subscribe
    public void onFinishedUsePointsEvent(FinishedUsePointsEvent event) {
        // The dialog is dismissed before the result is checked, so it closes on both success and
        // failure.
        dismissProgressDialogFragment();

        if (event.isError()) {
            ToastUtils.displayConnctionFailure();
        } else {
            // ポイント使用完了のAlertを表示する
            DialogUtils.showSimpleAlert(PointEditActivity.this, getString(R.string.confirm_use_points_title), getString(R.string.complete_using_points));
            // The refetch updates the grid after spending; its event then calls updateAllViews.
            mPointModel.requestFetchAll();
        }
    }

    private void assginViews() {
        mTotalPointsTextView = (TextView) findViewById(R.id.totalPointsTextView);
        mGridView = (GridView) findViewById(R.id.gridView);
        // This switcher wraps the grid and is toggled by the give-points handler and by
        // updateAllViews.
        super.setupProgressSwitcher(mGridView);
    }

    private void setDefaults() {
        mGridView.setAdapter(mEasyAdapter);
    }

    private void setActions() {
        // List
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggleBaseAdapterItem(position);
            }
        });

        // 決定
        mHeaderView.setRightItemTitle("決定");
        mHeaderView.setOnRightItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitPoint();
            }
        });
    }

    private void updateAllViews() {
        updateTotalPointsTextView();
        updateEasyAdapter();
        mProgressSwitcher.showContent();
    }

    private void updateTotalPointsTextView() {
        // The total counts entries rather than summing pointNum, e.g. three histories show "3 pt".
        int totalPoints = mTempPoints.size();
        String totalPointsStr = Integer.toString(totalPoints) + " pt";
        mTotalPointsTextView.setText(totalPointsStr);
    }

    private void updateEasyAdapter() {
        try {
            // A NullPointerException from the conversion is printed, and the adapter keeps its
            // previous items.
            mBaseAdapterItems = BaseAdapterItemConverter.toPointCheckableAdapterItems(mTempPoints);
            mEasyAdapter.setItems(mBaseAdapterItems);
        } catch(NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void toggleBaseAdapterItem(int position) {
        try {
            BaseAdapterItem baseAdapterItem = ListUtilsEx.get(mBaseAdapterItems, position);
            if (baseAdapterItem == null) { return; }
            // Items whose isCheckable() is true are ignored; only the other cells toggle.
            if (baseAdapterItem.isCheckable()) { return; }

            // A position inside the list removes that entry and keeps it for commit. A tap past
            // the end appends a new entry dated now, with pointNum 1 and marker 99; e.g. with 3
            // entries, a tap at position 5 adds a fourth.
            if (mTempPoints.size() > position){
                mRemovePoints.add(mTempPoints.get(position));
                mTempPoints.remove(position);
            }else{
                final PointHistory pointHistory = new PointHistory();
                pointHistory.pointGetUseDate = DateUtilsEx.toFormattedString(new Date(), "yyyyMMddHHmmss");
                pointHistory.pointNum = 1;
                pointHistory.pointUsed = 99;
                mTempPoints.add(pointHistory);
            }

            // Re-sorting keeps the list newest first, so entries stamped with the current time
            // move ahead of past-dated ones.
            Collections.sort(mTempPoints, new PointComparator());

            updateAllViews();

            updateTotalPointsTextView();
            mEasyAdapter.notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void commitPoint(){
        // Entries marked 99 were created locally, so removing one only drops it here; the other
        // removed entries are sent by their pointGetUseDate.
        List<String> removedPoints = new ArrayList<>();
        for(PointHistory history : mRemovePoints){
            if (history.pointUsed != 99){
                removedPoints.add(history.pointGetUseDate);
            }
        }

        // Counts the marked entries still present, e.g. adding two cells and then removing one of
        // them sends 1.
        int createNum = 0;
        for (PointHistory history : mTempPoints){
            if (history.pointUsed == 99){
                createNum++;
            }
        }

        showProgressDialogFragment();
        // UI_THREAD_EXECUTOR runs the continuation on the main thread, where it dismisses the
        // dialog, shows the toast and calls finish.
        PointManuallyApi.commitPointsTask(createNum, removedPoints).continueWith(new Continuation<Object, Void>() {
            @Override
            public Void then(Task<Object> task) throws Exception {
                dismissProgressDialogFragment();
                if (task.isFaulted()) {
                    // The error is cast to RetrofitError for printing; a null error skips the
                    // trace but still shows the failure toast.
                    RetrofitError error = (RetrofitError)task.getError();
                    if (error != null) {
                        error.printStackTrace();
                    }
                    ToastUtils.displayShortToast("ポイント反映に失敗しました");
                } else {
                    // RESULT_OK tells the caller that the server accepted the committed changes.
                    PointEditActivity.this.setResult(RESULT_OK);
                    PointEditActivity.this.finish();
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);

    }
}
