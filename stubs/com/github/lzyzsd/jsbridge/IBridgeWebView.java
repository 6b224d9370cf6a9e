package com.github.lzyzsd.jsbridge;

/**
 * Stand-in for the JsBridge library: a web view whose page can call native handlers by name.
 */
public interface IBridgeWebView {

    void registerHandler(String handlerName, BridgeHandler handler);
}
