/*
 * Process-wide holder created before any activity: onCreate records the singleton, builds one
 * shared SoundPool and starts logging and push. The WebViewHandler is stored through the setter so
 * that callback screens, such as the WeChat entry activities, can reach the page.
 */
package com.gz.knightonline;

import android.app.Application;
import android.media.AudioManager;
import android.media.SoundPool;

import com.gz.utils.CommonLogger;
import com.gz.utils.PushUtils;

public class GZApplication extends Application {

    private static GZApplication instance;

    private WebViewHandler webViewHandler;

    private SoundPool soundPool;

    public static GZApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance answers null until this line has run.
        instance = this;
        // Up to ten streams play at once on the music stream; the bell handlers play through this
        // one pool.
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        CommonLogger.init();
        PushUtils.initAPP();
        PushUtils.initCustomAction();
    }

    public WebViewHandler getWebViewHandler() {
        return webViewHandler;
    }

    public void setWebViewHandler(WebViewHandler webViewHandler) {
        this.webViewHandler = webViewHandler;
    }

    public SoundPool getSoundPool() {
        return soundPool;
    }
}
