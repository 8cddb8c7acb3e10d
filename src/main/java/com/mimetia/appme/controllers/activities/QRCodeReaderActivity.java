/*
 * Runs a three-step flow: the camera view decodes one code, the text goes to the QR point API on a
 * Bolts task, and on success a give-points request goes to the point publisher model, whose result
 * comes back later as an Otto event. mGivingQRPoints links that event to this screen's request,
 * because the tab screen also subscribes to the same event. Every failure shows a toast and turns
 * single decoding back on so the user can scan again. Success shows a dialog, and closing the
 * dialog closes the screen.
 */
package com.mimetia.appme.controllers.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import bolts.Continuation;
import bolts.Task;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.mimetia.appme.R;
import com.mimetia.appme.common.utils.ToastUtils;
import com.mimetia.appme.models.ModelLocator;
import com.mimetia.appme.models.apis.QRPointApi;
import com.mimetia.appme.models.events.PointPublisherModelFinishedGivePointsEvent;
import com.squareup.otto.Subscribe;

import java.util.List;

/**
 * Reads the store's QR code with the camera and sends its text to the server. When the server
 * accepts it, the visit points are given, the user is told, and the screen closes.
 */
public class QRCodeReaderActivity extends BaseActivity {

    private DecoratedBarcodeView mBarcodeView;

    /**
     * True from this screen's give request until its result, so only this flow's result is told here.
     */
    private boolean mGivingQRPoints;

    /**
     * Decodes one code at a time; it is armed again only after a failed request.
     */
    private final BarcodeCallback mBarcodeCallback = new BarcodeCallback() {
        @Override
        public void barcodeResult(BarcodeResult result) {
            onDecoded(result.getText());
        }

        @Override
        public void possibleResultPoints(List<ResultPoint> resultPoints) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_reader);

        mBarcodeView = (DecoratedBarcodeView) findViewById(R.id.qr_surface_view);
        // decodeSingle delivers one result and then stops, so a second scan cannot send a second
        // request while the first is still running.
        mBarcodeView.decodeSingle(mBarcodeCallback);

        findViewById(R.id.btn_qr_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera preview runs from here until onPause, so it is active only while the screen
        // is in the foreground.
        mBarcodeView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mBarcodeView.pause();
    }

    /**
     * Handles the text of a decoded QR code.
     */
    public void onDecoded(String text) {
        showProgressDialogFragment();
        // UI_THREAD_EXECUTOR runs the continuation on the main thread, where the dialog, the
        // toast, the camera view and the flag are touched.
        QRPointApi.getPointTask(text).continueWith(new Continuation<Void, Void>() {
            @Override
            public Void then(Task<Void> task) throws Exception {
                dismissProgressDialogFragment();
                // A failed API call turns decoding back on and requests no points.
                if (task.isFaulted()) {
                    ToastUtils.displayConnctionFailure();
                    mBarcodeView.decodeSingle(mBarcodeCallback);
                    return null;
                }

                // Set just before the request, so the result event that arrives later on the bus
                // is recognised as belonging to this screen.
                mGivingQRPoints = true;
                ModelLocator.getInstance().getPointPublisherModel().requestGivePointsQRCode();
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    @Subscribe
    public void onPointPublisherModelFinishedGivePoints(PointPublisherModelFinishedGivePointsEvent event) {
        // Ignores results of give requests started elsewhere; clearing the flag first makes a
        // repeated event do nothing.
        if (!mGivingQRPoints) return;
        mGivingQRPoints = false;

        if (event.isError()) {
            ToastUtils.displayConnctionFailure();
            mBarcodeView.decodeSingle(mBarcodeCallback);
            return;
        }
        // Decoding stays off after success; the screen closes when the dialog is dismissed.
        showGotPointsDialog();
    }

    private void showGotPointsDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.got_points)
                .setMessage(R.string.congrats_on_getting_points)
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Any dismissal closes the reader, whether by the OK button or by back.
                        finish();
                    }
                })
                .show();
    }
}
