/*
 * Shows the privacy policy in a WebView and sets up the header title and the back button. The page
 * is loaded from a fixed host, and the app's kAppMeId string resource is placed in the URL path.
 */
package com.mimetia.appme.controllers.activities;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.mimetia.appme.AppMeApplication;
import com.mimetia.appme.R;

public class PrivacyPolicyActivity extends BaseActivity {
    private static final String TAG = PrivacyPolicyActivity.class.getSimpleName();
    private Button doneButton;
    private TextView contentTextView;
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        super.enableBackButton();

        mWebView = (WebView) findViewById(R.id.webView);
        // %s is replaced with the kAppMeId resource, so each app id gets its own policy page.
        String url = String.format("https://api.policyhost.example/policy/%s", AppMeApplication.getStaticApplicationContext().getString(R.string.kAppMeId));

        mWebView.loadUrl(url);

        super.setHeaderTitle("プライバシ・ポリシー");
        super.enableBackButton();
    }
}
