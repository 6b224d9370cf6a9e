package com.gz.knightonline;

import android.app.Activity;

public class AlarmActivity extends Activity {
}
