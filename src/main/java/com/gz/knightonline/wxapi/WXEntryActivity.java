package com.gz.knightonline.wxapi;

import android.app.Activity;

public class WXEntryActivity extends Activity {
}
