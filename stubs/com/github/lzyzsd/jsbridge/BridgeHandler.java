package com.github.lzyzsd.jsbridge;

/**
 * Stand-in for the JsBridge library, which no registry here serves: a native handler that the page
 * calls by name through {@link BridgeWebView}.
 */
public interface BridgeHandler {

    void handler(String data, CallBackFunction function);
}
