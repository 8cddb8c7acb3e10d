/*
 * Shows one coupon at a time from a CouponGroup passed in the arguments, with arrow buttons that
 * page through the group and a button that opens a password-type EditTextDialogFragment. When that
 * dialog posts a done event with this fragment's request id and non-blank text, the active
 * coupon's id and the text go to CouponUseModel.requestUseCoupon while a progress dialog shows. A
 * FinishedUseCouponEvent then hides the progress dialog, shows a toast and dismisses this dialog
 * on success. mActiveIndex is the shared cursor read both by the view updates and by the use
 * request.
 */
package com.mimetia.appme.views.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mimetia.appme.R;
import com.mimetia.appme.common.utils.InputTypeUtils;
import com.mimetia.appme.common.utils.PicassoUtils;
import com.mimetia.appme.common.utils.ToastUtils;
import com.mimetia.appme.models.CouponUseModel;
import com.mimetia.appme.models.ModelLocator;
import com.mimetia.appme.models.entities.Coupon;
import com.mimetia.appme.models.entities.CouponGroup;
import com.mimetia.appme.models.events.EditTextDialogFragmentDoneEvent;
import com.mimetia.appme.models.events.FinishedUseCouponEvent;
import com.mimetia.appme.views.widgets.ZoomingImageView;
import com.squareup.otto.Subscribe;

import org.apache.commons.lang3.StringUtils;

public class CouponDialogFragment extends BaseCustomDialogFragment {

    /**
     * A string resource id serves as the request id, giving an int to compare with
     * event.getRequestId() in the done handler.
     */
    private static final int REQUEST_ID_USE_COUPON_DIAROG = R.string.coupon;

    public static final String TAG = "CouponDialogFragment";
    // **************************************
    // *** Properties
    // **************************************


    private TextView mTitleTextView;
    private TextView mSubtitleTextView;
    private ImageButton mLeftArrowImageButton;
    private ImageButton mRightArrowImageButton;
    private Button mUseCouponButton;
    private ZoomingImageView mCouponImageView;


    /**
     * Index into mCouponGroup.data of the coupon on screen; set to 0 in onCreate and moved by one
     * on each arrow tap.
     */
    private int mActiveIndex;
    private CouponGroup mCouponGroup;

    private static final String BUNDLE_KEY_COUPON = "BUNDLE_KEY_COUPON";

    private CouponUseModel mCouponUseModel;

    // **************************************
    // *** Instance
    // **************************************

    public static CouponDialogFragment newInstance(CouponGroup couponGroup){
        Bundle bundle = new Bundle();
        // Parcelled under BUNDLE_KEY_COUPON and read back by parseBundle in onCreate.
        bundle.putParcelable(BUNDLE_KEY_COUPON, couponGroup);

        CouponDialogFragment couponDialogFragment = new CouponDialogFragment();
        couponDialogFragment.setArguments(bundle);
        return couponDialogFragment;
    }

    // ************************************************************
    // *** Lifecycle
    // ************************************************************

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mCouponUseModel = ModelLocator.getInstance().getCouponUseModel();
        // Reads the group before onCreateDialog runs, because the view setup there reads
        // mCouponGroup.
        parseBundle();
        // Always starts at the first coupon, including when the fragment is recreated.
        mActiveIndex = 0;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        
        Dialog dialog = new Dialog(getActivity());
        super.enableCustomDialog(R.layout.dialog_coupon, dialog);


        // Order matters: views must be assigned before setDefualts touches them, and
        // updateAllViews then replaces the blank defaults with the active coupon and the proper
        // arrow state.
        assignViews(dialog);
        setDefualts();
        updateAllViews();
        setActions();

        View closeButton = dialog.findViewById(R.id.closeButton);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CouponDialogFragment.this.dismiss();
            }
        });

        return dialog;
    }


    @Subscribe
    public void onEditTextDialogFragmentDoneEvent(@NonNull EditTextDialogFragmentDoneEvent event) {

        int requestId = event.getRequestId();
        // Done events from other EditText dialogs carry other request ids and are ignored.
        if (REQUEST_ID_USE_COUPON_DIAROG == requestId) {
            String bodyText = event.getBodyText();
            // Empty or whitespace-only text shows the incorrect-password toast without calling the
            // model.
            if (StringUtils.isNotBlank(bodyText)) {

                if (mCouponGroup == null || mCouponGroup.getCoupon(mActiveIndex) == null) {
                    // With no group or no coupon at the active index, returns before the progress
                    // dialog is shown, so none is left open.
                    return;
                }

                showProgressDialogFragment();
                // クーポンを使う
                Coupon coupon = mCouponGroup.getCoupon(mActiveIndex);
                // coupon is non-null here because of the check above.
                mCouponUseModel.requestUseCoupon(coupon.couponId, bodyText);
            } else {
                ToastUtils.displayShortToast(R.string.password_is_incorrect);
            }
        }
    }

    @Subscribe
    public void onFinishedUseCouponEvent(FinishedUseCouponEvent event) {

        // The progress dialog is dismissed first, whatever the outcome; on error this dialog stays
        // open so the user can try again.
        dismissProgressDialogFragment();
        if (event.hasError()) {
            // エラー
            ToastUtils.displayShortToast(R.string.coupon_use_failure);

        } else {
            // クーポンチケット使用完了

            ToastUtils.displayShortToast(R.string.you_used_a_coupon);
            dismiss();
        }
    }

    // **************************************
    // *** Bundle
    // **************************************

    private void parseBundle() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }

        // If the key is missing, mCouponGroup stays null; the view updates then catch the
        // resulting NullPointerException and leave the views as they are.
        mCouponGroup = bundle.getParcelable(BUNDLE_KEY_COUPON);
    }

    // **************************************
    // *** アクション
    // **************************************

    private void assignViews(Dialog dialog) {
        mTitleTextView = (TextView) dialog.findViewById(R.id.titleTextView);
        mSubtitleTextView = (TextView) dialog.findViewById(R.id.subtitleTextView);
        mLeftArrowImageButton = (ImageButton) dialog.findViewById(R.id.leftArrowImageButton);
        mRightArrowImageButton = (ImageButton) dialog.findViewById(R.id.rightArrowImageButton);
        mUseCouponButton = (Button) dialog.findViewById(R.id.useCouponButton);
        mCouponImageView = (ZoomingImageView) dialog.findViewById(R.id.couponImageView);


    }


    /**
     * Hides both arrows and blanks the texts until updateAllViews fills them in.
     */
    private void setDefualts() {
        this.mTitleTextView.setText("");
        this.mSubtitleTextView.setText("");
        disableArrows();
    }

    private void setActions() {

        this.mLeftArrowImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calcNowIndex(false);
            }
        });

        this.mRightArrowImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calcNowIndex(true);
            }
        });

        this.mUseCouponButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUseCouponButtonDialog();
            }
        });
    }




    /**
     * Steps the index by one with no bounds check. The range 0..size-1 is kept by updateArrows
     * hiding the left arrow at index 0 and the right arrow at the last index before the next tap.
     */
    private void calcNowIndex(boolean isRightClick){

        if (isRightClick){
            mActiveIndex++;
        }else{
            mActiveIndex--;
        }

        updateAllViews();

    }


    // ************************************************************
    // *** imageview
    // ************************************************************

    private void updateAllViews(){
        updateArrows();
        updateCouponContainer();

    }


    private void updateArrows(){

        try{
            //全部1つの場合
            if(1 >= mCouponGroup.data.size()){
                disableArrows();
                return;
            }

            // 左右に動く
            if (0 >= mActiveIndex){
                mLeftArrowImageButton.setVisibility(View.INVISIBLE);
                mRightArrowImageButton.setVisibility(View.VISIBLE);
            }else if (mCouponGroup.data.size() - 1 <= mActiveIndex){

                mLeftArrowImageButton.setVisibility(View.VISIBLE);
                mRightArrowImageButton.setVisibility(View.INVISIBLE);
            }else{
                mLeftArrowImageButton.setVisibility(View.VISIBLE);
                mRightArrowImageButton.setVisibility(View.VISIBLE);
            }
        } catch (NullPointerException e){
            e.printStackTrace();
        }


    }

    private void updateCouponContainer(){
        try{
            // getCoupon can give null, which the branch below handles by blanking the texts and
            // showing a transparent image.
            final Coupon coupon = mCouponGroup.getCoupon(mActiveIndex);

            if (coupon == null){
                this.mTitleTextView.setText("");
                this.mSubtitleTextView.setText("");
                mCouponImageView.setImageResource(R.color.transparence);
            }else{
                this.mTitleTextView.setText(StringUtils.defaultString(coupon.couponTitle));
                this.mSubtitleTextView.setText(StringUtils.defaultString(coupon.couponContent));
                PicassoUtils.load(getActivity(), coupon.couponImageUrl, mCouponImageView);
                // The URL is handed to the zooming view as well as loaded into it through Picasso.
                mCouponImageView.setmImageUrl(coupon.couponImageUrl);
            }
        } catch (NullPointerException e){
            e.printStackTrace();
        }

    }

    private void disableArrows(){
        mLeftArrowImageButton.setVisibility(View.INVISIBLE);
        mRightArrowImageButton.setVisibility(View.INVISIBLE);
    }

    // ************************************************************
    // *** other
    // ************************************************************

    private void showUseCouponButtonDialog() {


        // Shown with a null tag; its result comes back only as an EditTextDialogFragmentDoneEvent
        // handled in onEditTextDialogFragmentDoneEvent, not as a callback.
        EditTextDialogFragment
                .newInstance(REQUEST_ID_USE_COUPON_DIAROG,
                        getString(R.string.coupon_use),
                        getString(R.string.coupon_use_message),
                        InputTypeUtils.getPasswordInputType())
                .show(getActivity().getSupportFragmentManager(), null);
    }
}
