package com.gz.knightonline.wxapi;

import android.app.Activity;

public class WXPayEntryActivity extends Activity {
}
