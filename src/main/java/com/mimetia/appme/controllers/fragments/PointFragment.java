/*
 * Shows the user's point total and a grid of point entries that can be selected and spent, with
 * buttons that open the point-use, QR reader and point-edit screens. Data moves through the event
 * bus. Resuming, or a successful give-points result, asks PointModel to fetch all, and the
 * fetch-finished event rebuilds the total, the grid items and the isPointUse flag. Tapping grid
 * cells toggles items and recomputes isPointUse, which gates the header's right item. That item
 * and the edit button each open a password dialog whose done event is routed by request id, either
 * to a use-points request or to a manual auth call.
 */
package com.mimetia.appme.controllers.fragments;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.mimetia.appme.BuildConfig;
import com.mimetia.appme.R;
import com.mimetia.appme.common.utils.BaseAdapterItemUtils;
import com.mimetia.appme.common.utils.DialogUtils;
import com.mimetia.appme.common.utils.InputTypeUtils;
import com.mimetia.appme.common.utils.ListUtilsEx;
import com.mimetia.appme.common.utils.PreferenceUtils;
import com.mimetia.appme.common.utils.ToastUtils;
import com.mimetia.appme.controllers.common.ActivityTransitionHandler;
import com.mimetia.appme.models.ModelLocator;
import com.mimetia.appme.models.PointModel;
import com.mimetia.appme.models.PointUseModel;
import com.mimetia.appme.models.apis.PointManuallyAuthApi;
import com.mimetia.appme.models.entities.Point;
import com.mimetia.appme.models.enums.MenuResolver;
import com.mimetia.appme.models.events.EditTextDialogFragmentDoneEvent;
import com.mimetia.appme.models.events.FinishedUsePointsEvent;
import com.mimetia.appme.models.events.PointModelFinishedFetchAllEvent;
import com.mimetia.appme.models.events.PointPublisherModelFinishedGivePointsEvent;
import com.mimetia.appme.views.adapters.BaseAdapterItem;
import com.mimetia.appme.views.adapters.BaseAdapterItemConverter;
import com.mimetia.appme.views.adapters.PointViewHolder;
import com.mimetia.appme.views.dialogs.EditTextDialogFragment;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

import retrofit.RetrofitError;

import uk.co.ribot.easyadapter.EasyAdapter;

public class PointFragment extends BaseFragment {
  
  /**
   * String resource ids serve only as request ids, so the shared dialog-done event can tell the
   * two dialogs apart. They must stay unequal or both branches would match the first check.
   */
  private static final int EDIT_TEXT_DIALOG_REQUEST_ID = R.string.point;
  private static final int EDIT_TEXT_DIALOG_REQUEST_ID_2 = R.string.point_edit;
  
  private TextView mTotalPointsTextView;
  private Button mPrivilegeButton;
  private Button mQRButton;
  private Button mPointEditButton;
  private GridView mGridView;
  
  private PointModel mPointModel;
  private PointUseModel mPointUseModel;
  
  private EasyAdapter<BaseAdapterItem> mEasyAdapter;
  
  /**
   * Rebuilt from the model on every fetch, and the checked state lives in these items. Starts
   * empty, so a tap before the first fetch returns early in toggleBaseAdapterItem.
   */
  private List<BaseAdapterItem> mBaseAdapterItems = new ArrayList<BaseAdapterItem>();
  
  /**
   * True only when point data exists and both the selected indexes and the points derived from
   * them are non-empty. Boxed, so setDefaults must assign it before the header click can unbox it.
   */
  private Boolean isPointUse;
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState); 
    
    mPointModel = ModelLocator.getInstance().getPointModel();
    mPointUseModel = ModelLocator.getInstance().getPointUseModel();
    
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      // Debug builds allow remote inspection of WebView content. The static call needs API 19
      // (KITKAT), hence the version check.
      WebView.setWebContentsDebuggingEnabled(BuildConfig.DEBUG);
    }
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    
    View rootView = inflater.inflate(R.layout.fragment_point, container, false);
    super.setupHeaderView(rootView, false);
    setHeaderViewTitle(MenuResolver.MenuType.POINT);
    
    // The adapter must exist before assginViews and setDefaults run, because setDefaults attaches
    // it to the grid.
    mEasyAdapter = new EasyAdapter<BaseAdapterItem>(getActivity(), PointViewHolder.class);
    
    assginViews(rootView);
    setDefaults();
    setActions();
    
    // プレゼントポイントの取得
    ModelLocator.getInstance().getPointPublisherModel().requestGivePoints();
    
    return rootView;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

  }

  @Override
  public void onResume() {
    super.onResume();
    
    // The flag is set here and cleared in both onPause and onDestroy, so it reads true only while
    // this fragment is resumed.
    PreferenceUtils.putBoolean("isPointFragment", true);
    
    // The progress view stays up until the fetch-finished event calls updateAllViews, which
    // switches back to content.
    mProgressSwitcher.showProgress();
    mPointModel.requestFetchAll();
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

  @Subscribe
  public void onPointModelFinishedFetchAll(PointModelFinishedFetchAllEvent event) {
    updateAllViews();
  }
  
  @Subscribe
  public void onPointPublisherModelFinishedGivePoints(PointPublisherModelFinishedGivePointsEvent event) {
    // A failed give-points request leaves the current list as it is. On success the list is
    // refetched so the granted points appear.
    if (event.isError()) return;
    
    mProgressSwitcher.showProgress();
    mPointModel.requestFetchAll();
  }
  
  @Subscribe
  public void onPasswordEditTextDialogFragmentDone(EditTextDialogFragmentDoneEvent event) {
    String bodyText = event.getBodyText();
    // Blank input in either dialog is treated as a wrong password, and no request is sent.
    if (StringUtils.isNotBlank(bodyText)) {
      if (EDIT_TEXT_DIALOG_REQUEST_ID == event.getRequestId()) {
        // 利用ポイント(データ)の取得
        Point point = mPointModel.getPoint();
        // Without loaded point data there is nothing to spend. Returning here, before the progress
        // dialog opens, avoids leaving it on screen.
        if (point == null) return;
        
        showProgressDialogFragment();
        
        // Indexes come from the items' checked state. With cells 0 and 2 checked, both lists below
        // are built from [0, 2]. Only the data list is then reversed in place; the point list
        // keeps the order toSelectedPoints returns.
        List<Integer> selectedIndexes = BaseAdapterItemUtils.toSelectedIndexes(mBaseAdapterItems);
        List<Integer> selectedPoints = point.toSelectedPoints(selectedIndexes, true);
        List<String> selectedDatas = point.toSelectedPointDatas(selectedIndexes);
        Collections.reverse(selectedDatas);
        // The result arrives as FinishedUsePointsEvent, whose handler dismisses the progress
        // dialog opened above.
        mPointUseModel.requestUsePoints(selectedPoints, selectedDatas, bodyText);
      } else if (EDIT_TEXT_DIALOG_REQUEST_ID_2 == event.getRequestId()) {
        showProgressDialogFragment();
        // The continuation runs on the UI thread executor so it can dismiss the dialog, show a
        // toast or start an activity.
        PointManuallyAuthApi.authTask(bodyText).continueWith(new Continuation<Object, Void>() {
          @Override
          public Void then(Task<Object> task) throws Exception {
            // ダイアログ消去
            dismissProgressDialogFragment();
            
            if (task.isFaulted()) {
              // Any fault is shown to the user as an incorrect password, and the error is only
              // logged.
              RetrofitError error = (RetrofitError) task.getError();
              if (error != null) error.printStackTrace();
              
              ToastUtils.displayShortToast(R.string.password_is_incorrect);
            } else {
              ActivityTransitionHandler.transitToPoimtEditActivity(getActivity());
            }
            
            return null;
          }
        }, Task.UI_THREAD_EXECUTOR);
      }
    } else {
      ToastUtils.displayShortToast(R.string.password_is_incorrect);
    }
  }
  
  @Subscribe
  public void onFinishedUsePointsEvent(FinishedUsePointsEvent event) {
    // Dismissed before the branch because the progress dialog was shown before requestUsePoints,
    // whatever the outcome.
    dismissProgressDialogFragment();
    if (event.isError()) {
      ToastUtils.displayConnctionFailure();
    } else {
      DialogUtils.showSimpleAlert(
          getActivity(),
          getString(R.string.confirm_use_points_title),
          getString(R.string.complete_using_points));
      
      // Refetch so the spent points leave the total and the grid. The resulting fetch event
      // rebuilds the items and the isPointUse flag.
      mPointModel.requestFetchAll();
    }
    
  }
  
  private void assginViews(View view) {
    mTotalPointsTextView = (TextView) view.findViewById(R.id.totalPointsTextView);
    mPrivilegeButton = (Button) view.findViewById(R.id.usePointsButton);
    mQRButton = (Button) view.findViewById(R.id.qrButton);
    mPointEditButton = (Button) view.findViewById(R.id.editPointButton);
    mGridView = (GridView) view.findViewById(R.id.gridView);
    
    // The grid is the content that the progress switcher swaps with its spinner. It must be
    // registered here, before onResume calls showProgress.
    super.setContentViewForProgressSwitcher(mGridView);
  }
  
  private void setDefaults() {
    isPointUse = false;
    
    mGridView.setAdapter(mEasyAdapter);
  }
  
  private void setActions() {
    mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        toggleBaseAdapterItem(position);
      }
      
    });
    
    mPrivilegeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ActivityTransitionHandler.transitToPointUseActivity(getActivity());
      }
    });
    
    mPointEditButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Editing requires a logged-in user; otherwise the tap is ignored without a message.
        if (ModelLocator.getInstance().getUserModel().isLogined()) {
          EditTextDialogFragment dialog = EditTextDialogFragment.newInstance(
              EDIT_TEXT_DIALOG_REQUEST_ID_2,
              getString(R.string.confirm_edit_points_title),
              getString(R.string.confirm_edit_points_message),
              InputTypeUtils.getPasswordInputType());
          
          // ダイアログFragment起動
          dialog.show(getActivity().getSupportFragmentManager(), null);
        }
      }
    });
    
    mQRButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ActivityTransitionHandler.transitToQRCodeReaderActivity(getActivity());
      }
    });
    
    mHeaderView.setRightItemTitle("ポイント使用");
    mHeaderView.setOnRightItemClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // With no valid selection the header item does nothing and shows no message.
        if (isPointUse) {
          EditTextDialogFragment dialog = EditTextDialogFragment.newInstance(
              EDIT_TEXT_DIALOG_REQUEST_ID,
              getString(R.string.confirm_use_points_title),
              getString(R.string.confirm_use_points_message),
              InputTypeUtils.getPasswordInputType());
          
          // ダイアログFragment起動
          dialog.show(getActivity().getSupportFragmentManager(), null);
        }
      }
    });
  }
  
  /**
   * Order matters: the adapter items must be rebuilt before updateUsePointsButton reads their
   * checked state.
   */
  private void updateAllViews() {
    updateTotalPointsTextView();
    updateEasyAdapter();
    updateUsePointsButton();
    
    mProgressSwitcher.showContent();
  }
  
  private void updateTotalPointsTextView() {
    int totalPoints = mPointModel.getTotalPoints();
    // For a total of 120 the text reads "120 pt".
    mTotalPointsTextView.setText(Integer.toString(totalPoints) + " pt");
  }
  
  /**
   * 選択状態に応じてポイント使用の可否を更新
   */
  private void updateUsePointsButton() {
    Point point = mPointModel.getPoint();
    if (point != null) {
      List<Integer> selectedIndexes = BaseAdapterItemUtils.toSelectedIndexes(mBaseAdapterItems);
      List<Integer> selectedPoints = point.toSelectedPoints(selectedIndexes, true);
      
      // Selected cells alone do not enable use. The points derived from them must also be
      // non-empty.
      if (CollectionUtils.isNotEmpty(selectedIndexes) && CollectionUtils.isNotEmpty(selectedPoints)) {
        isPointUse = true;
      } else {
        isPointUse = false;
      }
    } else {
      isPointUse = false;
    }
  }
  
  private void updateEasyAdapter() {
    // If the converter throws NullPointerException, the assignment never completes, so the field
    // and the adapter keep their previous items. The exception is only logged.
    try {
      // グリッド向けAdapterItem生成
      mBaseAdapterItems = BaseAdapterItemConverter.toPointCheckableAdapterItems(mPointModel.getPoint());
      
      // EasyAdapter更新
      mEasyAdapter.setItems(mBaseAdapterItems);
      
    } catch (NullPointerException e) {
      e.printStackTrace();
    }
  }
  
  private void toggleBaseAdapterItem(int index) {
    try {
      // 要素がなければ何もしない
      if (CollectionUtils.isEmpty(mBaseAdapterItems)) return;
      
      // A null item ends the tap without any change.
      BaseAdapterItem baseAdapterItem = ListUtilsEx.get(mBaseAdapterItems, index);
      if (baseAdapterItem == null) return;
      
      // checkableなら何もしない
      if (baseAdapterItem.isCheckable()) return;
      
      // 既存のグリッドラインをタップした場合は選択済み設定のトグル
      baseAdapterItem.toggleCheckedIfImageShown();
      // The flag is recomputed right after the toggle, so the header item follows the new
      // selection before the grid redraws.
      updateUsePointsButton();
      
      // リスト更新
      mEasyAdapter.notifyDataSetChanged();
    } catch (Exception e) {
      // Exceptions raised during a tap are logged and swallowed, so the grid stays on screen.
      e.printStackTrace();
    }
  }
}
