/*
 * Shows the usage agreement in a WebView, loaded from a URL built from the app's id string
 * resource. Pressing the agree button closes the screen and reports RESULT_OK to the activity that
 * started it.
 */
package com.mimetia.appme.controllers.activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.mimetia.appme.AppMeApplication;
import com.mimetia.appme.R;

public class AgreementActivity extends BaseActivity {
    private final static String TAG = "AgreementActivity";

    private Button agreeButton;
    private TextView contentTextView;
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);

        agreeButton = (Button)findViewById(R.id.agreeButton);
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transitToRootActivity();
            }
        });

        mWebView = (WebView) findViewById(R.id.webView);
        String appMeId =  AppMeApplication.getStaticApplicationContext().getString(R.string.kAppMeId);

        // The id fills the %s slot, so an id of abc yields a path ending in /agreement/abc.
        String url = String.format("https://api.service-host.example/agreement/%s", appMeId);
        mWebView.loadUrl(url);

        super.setHeaderTitle("利用規約");
    }

    /**
     * The result is set before finish so that it is delivered to the activity that started this
     * one for a result.
     */
    private void transitToRootActivity() {
        super.setResult(RESULT_OK);
        this.finish();
    }

}
