package com.gz.knightonline.pay;

import android.app.Activity;

import com.github.lzyzsd.jsbridge.CallBackFunction;

public class PayHelper {

    public PayHelper(Activity activity) {
    }

    public void setCallBackFunction(CallBackFunction callBackFunction) {
    }

    public void pay(PayItem payItem) {
    }
}
