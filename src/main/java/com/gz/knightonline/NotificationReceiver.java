package com.gz.knightonline;

import android.app.Activity;

public class NotificationReceiver extends Activity {
}
