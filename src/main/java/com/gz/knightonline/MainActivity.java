/*
 * Hosts the app's web page in a bridged WebView: WebViewHandler registers the handlers the page
 * calls, the page is loaded from GlobalConfig.URL, a splash layer stays until onLoadFinished, and
 * an update check starts. Location updates from GPS and the network are geocoded and saved in
 * SPUtils on every fix. Activity results go on to WebViewHandler. On x86 this screen only starts
 * MainActivityX86 and finishes.
 */
package com.gz.knightonline;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.gz.knightonline.config.GlobalConfig;
import com.gz.knightonline.models.LocationData;
import com.gz.knightonline.views.AppVersionChecker;
import com.gz.knightonline.views.LoadingLayer;
import com.gz.utils.SPUtils;

import java.io.IOException;
import java.util.List;

public class MainActivity extends Activity {

    private WebViewHandler webViewHandler;

    private View launchLayer;

    private LocationManager locationManager;

    // 保存最新的位置, 供页面的getGeocoder读取
    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            LocationData locationData = new LocationData();
            // Coordinates are kept as decimal strings, so a fix at 39.9, 116.4 is saved as "39.9"
            // and "116.4".
            locationData.lat = String.valueOf(location.getLatitude());
            locationData.lng = String.valueOf(location.getLongitude());
            // Geocoding may throw IOException; the fix is then still saved, with lat and lng but a
            // null address.
            try {
                List<Address> addresses = new Geocoder(MainActivity.this)
                        .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    locationData.address = addresses.get(0).getAddressLine(0);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            SPUtils.saveObject(MainActivity.this, SPUtils.LOCATION, locationData);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // x86设备使用MainActivityX86
        if (getClass() == MainActivity.class && Build.SUPPORTED_ABIS[0].startsWith("x86")) {
            startActivity(new Intent(this, MainActivityX86.class));
            finish();
            // Returning here skips the layout and the location setup, so onDestroy later finds
            // locationManager still null.
            return;
        }
        setContentView(R.layout.main);
        BridgeWebView webView = findViewById(R.id.main);
        launchLayer = findViewById(R.id.main_layer);

        LoadingLayer.init(this);
        webViewHandler = new WebViewHandler(this);
        webViewHandler.registerHandlers(webView);
        webView.loadUrl(GlobalConfig.URL);

        new AppVersionChecker(this).startCheck();

        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // Each provider the device has is asked for updates at most every 10 seconds and every 10
        // metres of movement; a provider the device lacks is skipped, since requesting it would
        // throw.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (locationManager.getAllProviders().contains(provider)) {
                locationManager.requestLocationUpdates(provider, 10000, 10, locationListener);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when onCreate handed over to the x86 screen before reaching the location setup.
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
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
