package com.gz.knightonline;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.gz.knightonline.config.GlobalConfig;
import com.gz.knightonline.views.AppVersionChecker;
import com.gz.knightonline.views.LoadingLayer;

public class MainActivity extends Activity {

    private WebViewHandler webViewHandler;

    private View launchLayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // x86设备使用MainActivityX86
        if (getClass() == MainActivity.class && Build.SUPPORTED_ABIS[0].startsWith("x86")) {
            startActivity(new Intent(this, MainActivityX86.class));
            finish();
            return;
        }
        setContentView(R.layout.main);
        BridgeWebView webView = (BridgeWebView) findViewById(R.id.main);
        launchLayer = findViewById(R.id.main_layer);

        LoadingLayer.init(this);
        webViewHandler = new WebViewHandler(this);
        webViewHandler.registerHandlers(webView);
        webView.loadUrl(GlobalConfig.URL);

        new AppVersionChecker(this).startCheck();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        webViewHandler.onActivityResult(requestCode, resultCode, data);
    }

    // 页面加载完成, 隐藏启动画面
    public void onLoadFinished(String page) {
        launchLayer.setVisibility(View.GONE);
    }
}
