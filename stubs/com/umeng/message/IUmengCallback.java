package com.umeng.message;

/**
 * Stand-in for Umeng's push (an outside service, not rebuilt).
 */
public interface IUmengCallback {

    void onSuccess();

    void onFailure(String code, String info);
}
