/*
 * Reuses the WeChat entry screen for payment answers and passes the result code to the page as a
 * decimal string, so 0 becomes "0".
 */
package com.gz.knightonline.wxapi;

import com.gz.knightonline.GZApplication;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * 微信支付的回调: 把支付结果码交给页面
 */
public class WXPayEntryActivity extends WXEntryActivity {

    @Override
    public void onResp(BaseResp resp) {
        GZApplication.getInstance().getWebViewHandler().setPayResult(String.valueOf(resp.errCode));
    }
}
