/*
 * Runs a payment on a background thread and posts its status string to the main thread. There it
 * goes to whichever callback is set when the result arrives; if none is set, the result is
 * dropped.
 */
package com.gz.knightonline.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import java.util.Map;

/**
 * 支付: 把服务器签好的订单交给支付服务, 在主线程把结果状态交给页面
 */
public class PayHelper {

    private Activity activity;

    private CallBackFunction callBackFunction;

    /**
     * Bound to the main looper, so posted runnables run on the UI thread whichever thread creates
     * this helper.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public PayHelper(Activity activity) {
        this.activity = activity;
    }

    public void setCallBackFunction(CallBackFunction callBackFunction) {
        this.callBackFunction = callBackFunction;
    }

    public void pay(final PayItem payItem) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 支付调用会阻塞, 不能在主线程
                final Map<String, String> result = new PayTask(activity).payV2(payItem.orderInfo, true);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The field is read when the result arrives, not when pay was called, so a
                        // callback that was replaced in the meantime never gets the answer.
                        if (callBackFunction != null) {
                            callBackFunction.onCallBack(result.get("resultStatus"));
                        }
                    }
                });
            }
        }).start();
    }
}
