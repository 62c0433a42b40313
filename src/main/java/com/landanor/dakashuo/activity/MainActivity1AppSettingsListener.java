/*
 * Opens this app's page in system settings on click. It uses the APPLICATION_DETAILS_SETTINGS
 * action with a package: URI built from the activity's own package name.
 */
package com.landanor.dakashuo.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class MainActivity1AppSettingsListener implements View.OnClickListener {

    final MainActivity1 activity;

    MainActivity1AppSettingsListener(MainActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Uri packageURI = Uri.parse("package:" + activity.getPackageName());
        Intent intent = new Intent(
                "android.settings.APPLICATION_DETAILS_SETTINGS", packageURI);
        activity.startActivity(intent);
    }
}
