package com.umeng.message;

/**
 * Stand-in for Umeng's push (an outside service, not rebuilt).
 */
public interface IUmengRegisterCallback {

    void onSuccess(String deviceToken);

    void onFailure(String code, String info);
}
