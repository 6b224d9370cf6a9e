/*
 * Forwards a notification tap to the package's launch intent, so the app comes up at its launcher
 * activity, then closes without showing anything itself.
 */
package com.gz.knightonline;

import android.app.Activity;
import android.os.Bundle;

/**
 * Started by a tap on the app's notification: brings the app up and finishes.
 */
public class NotificationReceiver extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName()));
        finish();
    }
}
