package com.gz.knightonline;

import android.app.Activity;

public class ScanCodeActivity extends Activity {
}
