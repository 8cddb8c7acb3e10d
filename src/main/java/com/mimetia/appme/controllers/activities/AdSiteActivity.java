/*
 * Shows the ad site layout under a header titled by the ADSITE menu entry, with a back button. The
 * title is set first because enableBackButton needs the header view that setHeaderTitle finds.
 */
package com.mimetia.appme.controllers.activities;

import android.os.Bundle;

import com.mimetia.appme.R;
import com.mimetia.appme.models.enums.MenuResolver;

public class AdSiteActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adsite);
        super.setHeaderTitle(MenuResolver.MenuType.ADSITE.toAppMenu().appMenuName);
        super.enableBackButton();
    }
}
