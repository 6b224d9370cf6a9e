package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the JsBridge library, which no registry here serves.
 * <p>
 * The page calls a native handler with {@code AndroidBridge.callHandler(name, data, callbackId)}.
 * The handler runs on the main thread; what it hands to its {@link CallBackFunction} comes back to
 * the page as {@code window.bridgeCallback(callbackId, data)}.
 */
public class BridgeWebView extends WebView implements IBridgeWebView {

    public static final String INTERFACE_NAME = "AndroidBridge";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BridgeWebView(Context context) {
        this(context, null);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Bridge(), INTERFACE_NAME);
    }

    @Override
    public void registerHandler(String handlerName, BridgeHandler handler) {
        handlers.put(handlerName, handler);
    }

    /** The object that the page sees as {@code AndroidBridge}. */
    public class Bridge {

        @JavascriptInterface
        public void callHandler(final String handlerName, final String data, final String callbackId) {
            mainHandler.post(() -> {
                BridgeHandler handler = handlers.get(handlerName);
                if (handler != null) {
                    handler.handler(data, answer -> loadUrl("javascript:window.bridgeCallback("
                            + JSONObject.quote(callbackId) + "," + JSONObject.quote(answer) + ")"));
                }
            });
        }
    }
}
