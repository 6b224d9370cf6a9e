/*
 * The test side of the JS bridge. call invokes a registered handler through the web view's
 * JavaScript interface under a fresh callback id, then runs the main looper. It reads the answer
 * from the last URL the web view loaded, which is how the bridge delivers callbacks. The id
 * counter is static, so ids keep growing across the tests of one run.
 */
package com.gz.knightonline;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.github.lzyzsd.jsbridge.BridgeWebView;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.function.BooleanSupplier;

/** Plays the web page's part: calls the app's handlers through the bridge and reads the answers. */
class Page {

    private static int callbackId;

    /** Calls a handler as the page would; answers what the page's callback got, or null. */
    static String call(Activity activity, String handler, String data) {
        BridgeWebView webView = activity.findViewById(R.id.main);
        // Ids run cb1, cb2 and onward; a unique id keeps an older answer from being taken as this
        // call's.
        String id = "cb" + (++callbackId);
        ((BridgeWebView.Bridge) shadowOf(webView).getJavascriptInterface(BridgeWebView.INTERFACE_NAME))
                .callHandler(handler, data, id);
        shadowOf(Looper.getMainLooper()).idle();
        return answer(webView, id);
    }

    /** What the page's callback with this id got, or null. */
    static String answer(BridgeWebView webView, String id) {
        // An answer arrives as a URL such as javascript:window.bridgeCallback("cb3",<json>); a URL
        // for another id, or no URL, means no answer.
        String prefix = "javascript:window.bridgeCallback(\"" + id + "\",";
        String url = shadowOf(webView).getLastLoadedUrl();
        if (url == null || !url.startsWith(prefix)) {
            return null;
        }
        try {
            // Cutting off the prefix and the closing parenthesis leaves one JSON value. Wrapping
            // it in brackets lets JSONArray parse a string, number or object alike, and
            // getString(0) gives it as text, so ("cb3","ok") yields ok.
            return new JSONArray("[" + url.substring(prefix.length(), url.length() - 1) + "]").getString(0);
        } catch (JSONException e) {
            throw new AssertionError(url, e);
        }
    }

    static String lastId() {
        return "cb" + callbackId;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Sleeping lets background threads make progress before the posted work is run.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
