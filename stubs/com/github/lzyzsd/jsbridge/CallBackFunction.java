package com.github.lzyzsd.jsbridge;

/**
 * Stand-in for the JsBridge library: sends a handler's answer back to the page that called it.
 */
public interface CallBackFunction {

    void onCallBack(String data);
}
