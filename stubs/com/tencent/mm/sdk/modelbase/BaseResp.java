package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for WeChat's SDK (a sign-in and payment service, not rebuilt): WeChat's answer.
 */
public class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
    }

    public int errCode;
}
