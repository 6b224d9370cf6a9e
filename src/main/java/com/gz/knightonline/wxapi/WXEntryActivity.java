/*
 * Receives WeChat's answers. onCreate hands the launching intent to the WeChat API, with this
 * screen as the handler, and finishes at once; onResp then passes the login code through
 * GZApplication to the shared WebViewHandler. Subclasses reuse onCreate and change only onResp.
 */
package com.gz.knightonline.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.gz.knightonline.GZApplication;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信登录的回调: 把微信给的code(拒绝时为空)交给页面
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Any result other than ERR_OK sends the empty string in place of a code.
        String code = "";
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            code = ((SendAuth.Resp) resp).code;
        }
        GZApplication.getInstance().getWebViewHandler().setWxCode(code);
    }
}
