package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for WeChat's SDK (a sign-in and payment service, not rebuilt): a request to WeChat.
 */
public abstract class BaseReq {
}
