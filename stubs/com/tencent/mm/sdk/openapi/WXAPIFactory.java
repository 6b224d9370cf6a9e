/*
 * Unlike WeChat's SDK, appId and checkSignature are ignored, registerApp and isRegistered only
 * track ids in this process, and handleIntent answers even a pay with a SendAuth.Resp, where
 * WeChat sends a PayResp.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for WeChat's SDK (a sign-in and payment service, not rebuilt). With no WeChat to ask,
 * every request is answered as the user refusing: sendReq starts the app's
 * {@code wxapi.WXEntryActivity} (login) or {@code wxapi.WXPayEntryActivity} (pay) with that
 * answer, and handleIntent hands it to the activity.
 */
public class WXAPIFactory {

    public static final String EXTRA_ERR_CODE = "wx_err_code";
    public static final String EXTRA_CODE = "wx_code";

    private static final Set<String> registeredApps = new HashSet<>();

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return registeredApps.add(id);
            }

            @Override
            public boolean sendReq(BaseReq req) {
                String entry = req instanceof PayReq ? ".wxapi.WXPayEntryActivity" : ".wxapi.WXEntryActivity";
                Intent intent = new Intent().setClassName(context, context.getPackageName() + entry)
                        .putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (!intent.hasExtra(EXTRA_ERR_CODE)) {
                    return false;
                }
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
                resp.code = intent.getStringExtra(EXTRA_CODE);
                handler.onResp(resp);
                return true;
            }
        };
    }

    /** Whether an app registered with this id, as WeChat would know it. */
    public static boolean isRegistered(String appId) {
        return registeredApps.contains(appId);
    }
}
