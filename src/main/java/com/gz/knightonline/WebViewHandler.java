/*
 * Lets a web page in a bridge web view use native phone features. registerHandlers attaches named
 * handlers; each one parses the page's JSON with Gson, acts, and may answer through the
 * CallBackFunction it was given. When the answer arrives later, the callback is kept in a field.
 * choosePicFunc waits for the pick-then-crop chain in onActivityResult, and nowFunction holds the
 * latest callback from the pay, auth, scan and contact handlers, answered by setWxCode,
 * setPayResult or the scan result. The owning activity must forward its onActivityResult calls
 * here, or those callbacks never fire.
 */
package com.gz.knightonline;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Contacts;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.IBridgeWebView;
import com.google.gson.Gson;
import com.gz.knightonline.config.GlobalConfig;
import com.gz.knightonline.models.AlarmItem;
import com.gz.knightonline.models.BellItem;
import com.gz.knightonline.models.FileParams;
import com.gz.knightonline.models.JsImageParam;
import com.gz.knightonline.models.LocationData;
import com.gz.knightonline.models.NotifyItem;
import com.gz.knightonline.models.PlanNodeMap;
import com.gz.knightonline.models.ShareItem;
import com.gz.knightonline.models.User;
import com.gz.knightonline.pay.PayHelper;
import com.gz.knightonline.pay.PayItem;
import com.gz.utils.SPUtils;
import com.gz.utils.Utils;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.util.HashMap;

/**
 * Implements ShareContentCustomizeCallback so the share handler can pass this instance to the
 * share dialog; onShare leaves the share parameters unchanged.
 */
public class WebViewHandler implements ShareContentCustomizeCallback {

    private static final String TAG = "WebViewHandler";

    private String login_back_str;

    private Vibrator vibrator;

    /**
     * Created and registered in the constructor, then used only from Runnables posted to handler
     * by the wx_pay and wx_auth handlers.
     */
    private IWXAPI wxApi;

    private Gson gson;

    /**
     * Built with the no-argument Handler constructor, so it posts to the looper of the thread that
     * constructs this object; the bell playback and the wx requests run there.
     */
    private Handler handler;

    private Activity activity;

    /**
     * Single shared slot: wx_pay, scan, wx_auth and both contact handlers overwrite it, so only
     * the most recent of those requests gets an answer from setWxCode, setPayResult or a scan
     * result.
     */
    private CallBackFunction nowFunction;

    //预植图片文件
    private static String[] PRELOAD_IMAGES = new String[]{};

    //照片URI
    private Uri imageUri = Uri.parse(IMAGE_FILE_LOCATION);

    //预植图片base64编码
    private HashMap<String, String> preloadImages = new HashMap<String, String>();

    /**
     * SharedPreferences key under which logined stores the user and from which get_login_info
     * reads it back.
     */
    private final static String SP_KEY_LOGIN = "login_user";

    //request码

    private final static int REQUEST_SCAN = 12345;
    /**
     * Request codes let onActivityResult tell the first step of a picture request (pick or camera)
     * from the crop step that follows it.
     */
    private static final int REQUEST_UPLOAD_FILE_CODE = 12343;
    private static final int REQUEST_CROP_CODE = 12344;

    /**
     * 图片临时文件位置
     */
    private static final String IMAGE_FILE_LOCATION = "file:///sdcard/temp.jpg";

    /**
     * Callback of the latest choosePic request; it is answered only after the crop step returns
     * RESULT_OK.
     */
    private CallBackFunction choosePicFunc;

    /**
     * Fixed id, so each new notification replaces the one already shown instead of adding another.
     */
    public static final int mNotificationId = 1;

    /**
     * Sample id returned by SoundPool.load; 0 means start_bell has never run, which stop_bell uses
     * to skip stopping.
     */
    private int alarmSound = 0;

    /**
     * Stream id returned by SoundPool.play, needed because stop works on streams, not samples.
     */
    private int alarmStream = 0;

    /**
     * Needs the hosting activity for system services, assets, contacts and startActivityForResult;
     * it also registers itself with GZApplication so other code can reach setWxCode and
     * setPayResult.
     */
    public WebViewHandler(Activity activity){
        this.activity = activity;
        vibrator = (Vibrator) activity.getSystemService(activity.VIBRATOR_SERVICE);
        gson = new Gson();
        handler = new Handler();
        wxApi = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID", true);
        wxApi.registerApp("YOUR_WX_APP_ID");
        // Decoding assets is done off the calling thread; until it finishes, local_file misses the
        // map and decodes the asset itself.
        new Thread(new Runnable() {
            @Override
            public void run() {
                preloadImages();
            }
        }).start();

        GZApplication.getInstance().setWebViewHandler(this);
    }

    /**
     * Fills preloadImages keyed by the same "scheme:name" path the page sends to local_file; with
     * PRELOAD_IMAGES empty the loop does nothing.
     */
    private void preloadImages(){
        for (String preloadImage : PRELOAD_IMAGES) {
            preloadImages.put(preloadImage, localFileToStr(preloadImage, "image"));
        }
    }

    /**
     * Only "assets:<name>" paths are served: the text before the first colon must be "assets" and
     * the second piece is the asset name, so "assets:img/a.png" opens "img/a.png". Any other
     * scheme, or an IOException, returns null. For type "image" the stream is decoded to a Bitmap
     * and converted by Utils.bitmaptoString; any other type is returned as text.
     */
    private String localFileToStr(String fileLocation, String type) {
        // A path with more colons keeps only the second piece, so "assets:a:b" opens "a". A path
        // with no colon makes location[1] throw ArrayIndexOutOfBoundsException.
        String[] location = fileLocation.split(":");
        String scheme = location[0];
        String name = location[1];
        if ("assets".equals(scheme)) {
            AssetManager assetManager = activity.getAssets();
            if ("image".equals(type)) {
                try (InputStream in = assetManager.open(name)) {
                    return Utils.bitmaptoString(BitmapFactory.decodeStream(in));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                try (InputStream in = assetManager.open(name)) {
                    return inputStream2String(in);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Must run before the page calls any handler. Handlers that never call function.onCallBack,
     * such as tel, vibrate, notification and alarm, leave the page without an answer.
     */
    public void registerHandlers(IBridgeWebView webView){
        webView.registerHandler("tel", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                // ACTION_DIAL opens the dialer with the number filled in; the user still has to
                // place the call.
                Intent phone_intent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + data));
                activity.startActivity(phone_intent);
            }

        });

        webView.registerHandler("vibrate", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                // With vibrate(long[], int), the entries alternate off and on times in
                // milliseconds: wait 100, buzz 400, wait 100, buzz 800, about 1.4 s in total. The
                // repeat index -1 plays the pattern once.
                long[] pattern = {100, 400, 100, 800};   // 停止 开启 停止 开启
                vibrator.vibrate(pattern, -1);
            }

        });


        webView.registerHandler("notification", new BridgeHandler() {


            @Override
            public void handler(String data, CallBackFunction function) {
                NotifyItem notifyItem = gson.fromJson(data, NotifyItem.class);

                Intent intent = new Intent(activity, NotificationReceiver.class);
                // FLAG_UPDATE_CURRENT makes repeated notifications reuse one PendingIntent and
                // refresh its extras instead of creating a new one.
                PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                Notification notification = new Notification.Builder(activity).setAutoCancel(true)
                        .setWhen(System.currentTimeMillis()).setSmallIcon(R.drawable.icon)
                        .setTicker(notifyItem.text).setContentTitle("骑士无忧")
                        .setContentText(notifyItem.text).setContentIntent(pendingIntent).getNotification();

                // Sound and vibration are opt-in bits: with both flags false, defaults stays 0 and
                // the notification is silent.
                int defaults = 0;
                if (notifyItem.sound) {
                    defaults |= Notification.DEFAULT_SOUND;
                }
                if (notifyItem.vibrate) {
                    defaults |= Notification.DEFAULT_VIBRATE;
                }
                notification.defaults = defaults;
                NotificationManager mNotificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
                mNotificationManager.notify(mNotificationId, notification);

            }

        });

        webView.registerHandler("alarm", new BridgeHandler() {


            @Override
            public void handler(String data, CallBackFunction function) {
                // The whole parsed AlarmItem is handed to AlarmActivity as an extra; nothing is
                // returned to the page.
                AlarmItem alarmItem = gson.fromJson(data, AlarmItem.class);
                Intent intent = new Intent(activity, AlarmActivity.class);
                intent.putExtra("alarm", alarmItem);
                activity.startActivity(intent);

            }
        });

        webView.registerHandler("start_bell", new BridgeHandler() {


            @Override
            public void handler(String data, CallBackFunction function) {
                final BellItem bellItem = gson.fromJson(data, BellItem.class);
                // The page names a raw resource by its file name. getIdentifier returns 0 when no
                // such resource exists.
                int bellSound = activity.getResources().getIdentifier(bellItem.resource, "raw", activity.getPackageName());
                alarmSound = GZApplication.getInstance().getSoundPool().load(activity, bellSound, 1);
                // SoundPool.load returns before the sample is decoded, and play on a sample that
                // is not ready yet makes no sound, so playback waits 500 ms. bellItem.loop is
                // SoundPool's loop count: 0 plays once and -1 repeats until stopped.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        alarmStream = GZApplication.getInstance().getSoundPool().play(alarmSound,
                                1f, 1f, 0, bellItem.loop, 1f);
                    }

                }, 500);

            }
        });

        webView.registerHandler("stop_bell", new BridgeHandler() {


            @Override
            public void handler(String data, CallBackFunction function) {
                // Stops only the stream from the latest start_bell. If start_bell ran more than
                // once, earlier streams are not stopped, because alarmStream holds only the last
                // id.
                if (GZApplication.getInstance().getSoundPool() != null && alarmSound != 0) {
                    try {
                        GZApplication.getInstance().getSoundPool().stop(alarmStream);
                    } catch (Exception e) {

                    }

                }

            }
        });

        webView.registerHandler("logined", new BridgeHandler() {


            @Override
            public void handler(String data, CallBackFunction function) {
                User loginUser = gson.fromJson(data, User.class);
                // Persists the page's user through SPUtils so get_login_info can return it after a
                // restart.
                SPUtils.saveObject(activity, SP_KEY_LOGIN, loginUser);
            }
        });

        webView.registerHandler("get_login_info", new BridgeHandler() {


            @Override
            public void handler(String data, CallBackFunction function) {
                User user = SPUtils.getObject(activity, SP_KEY_LOGIN, User.class);
                // Whatever SPUtils returns is serialized back to JSON, so the page gets back the
                // shape it sent to logined.
                function.onCallBack(gson.toJson(user));
            }
        });

        webView.registerHandler("choosePic", new BridgeHandler() {


            @Override
            public void handler(String data, CallBackFunction function) {
                // Stored before the activity starts, because the answer is produced in
                // onActivityResult after the crop step.
                choosePicFunc = function;
                Intent intent = null;
                JsImageParam imgParam = gson.fromJson(data, JsImageParam.class);
                // type "album" opens the content picker; any other value opens the camera, which
                // writes its photo to imageUri.
                if ("album".equals(imgParam.type)) {
                    intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");

                    intent.putExtra("return-data", false);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    intent.putExtra("outputFormat",
                            Bitmap.CompressFormat.JPEG.toString());
                    intent.putExtra("noFaceDetection", true);
                } else {
                    intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                }

                // The picked or captured image then goes to onActivityResult with
                // REQUEST_UPLOAD_FILE_CODE, which starts the 300x300 crop.
                activity.startActivityForResult(intent, REQUEST_UPLOAD_FILE_CODE);
            }
        });

        webView.registerHandler("baidu_nav", new BridgeHandler() {


            @Override
            public void handler(String data, CallBackFunction function) {

                PlanNodeMap planNodeMap = gson.fromJson(data, PlanNodeMap.class);

                try {
                    // Builds an intent URI for riding directions from the "from" coordinates to
                    // the "to" coordinates, addressed to the map app package given after package=.
                    Intent intent = Intent.getIntent("intent://map/direction?" +
                            "origin=latlng:" + planNodeMap.from.lat + "," + planNodeMap.from.lng + "|name:我的位置"
                            + "&destination=latlng:" + planNodeMap.to.lat + "," + planNodeMap.to.lng + "|name:店面"
                            + "&mode=riding&" + "src=gz|qushiwuyou#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                    // The page gets "false" only when the app is missing; a successful launch
                    // sends no answer.
                    if (isAppInstalled("com.baidu.BaiduMap")) {
                        activity.startActivity(intent); //启动调用
                    } else {
                        function.onCallBack("false");
                    }

                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
        });


        webView.registerHandler("local_file", new BridgeHandler() {


            @Override
            public void handler(String data, CallBackFunction function) {
                FileParams fileParams = gson.fromJson(data, FileParams.class);
                // Assets already decoded at startup come from the cache; all other paths are read
                // now, on the bridge's calling thread.
                if (preloadImages.containsKey(fileParams.path)) {
                    function.onCallBack(preloadImages.get(fileParams.path));
                } else {
                    function.onCallBack(localFileToStr(fileParams.path, fileParams.type));
                }

            }
        });


        webView.registerHandler("get_api", new BridgeHandler() {


            @Override
            public void handler(String data, CallBackFunction function) {
                // Gives the page the base URL held in GlobalConfig.URL.
                function.onCallBack(GlobalConfig.URL);
            }
        });

        // 支付支持
        webView.registerHandler("pay", new BridgeHandler() {


            @Override
            public void handler(String data, CallBackFunction function) {
                PayItem payItem = gson.fromJson(data, PayItem.class);
                // A new PayHelper is made per request and owns the page callback, so payment
                // results from this path do not go through nowFunction.
                PayHelper payHelper = new PayHelper(activity);
                // 设置回调
                payHelper.setCallBackFunction(function);
                payHelper.pay(payItem);
            }
        });


        webView.registerHandler("wx_pay", new BridgeHandler() {

            @Override
            public void handler(final String data, CallBackFunction function) {
                nowFunction = function;
                // The PayReq is parsed from the page JSON inside the posted Runnable and sent from
                // the handler's thread; the answer arrives later through setPayResult.
                handler.post(new Runnable() {

                    public void run() {
                        PayReq req = gson.fromJson(data, PayReq.class);
                        wxApi.sendReq(req);
                    }

                });
            }
        });


        webView.registerHandler("scan", new BridgeHandler() {


            @Override
            public void handler(String data, CallBackFunction function) {
                // The scanner's answer comes back through onActivityResult with REQUEST_SCAN.
                nowFunction = function;
                Intent intent = new Intent(activity, ScanCodeActivity.class);
                activity.startActivityForResult(intent, REQUEST_SCAN);
            }
        });

        webView.registerHandler("add_notice_phone", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                nowFunction = function;
                // Saves a fixed number under a fixed contact name unless a contact with that
                // number already exists; nowFunction is set but not answered here.
                validateOrAddContacter("01055500001", "骑士无忧安全提醒");
            }
        });

        webView.registerHandler("add_notice_phone2", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                nowFunction = function;
                validateOrAddContacter("01055500002", "骑士无忧订单提醒");
            }
        });

        webView.registerHandler("wx_auth", new BridgeHandler() {


            @Override
            public void handler(String data, CallBackFunction function) {
                // Only posting the Runnable is inside the try, so exceptions thrown while sending
                // the auth request are not caught here. The code comes back through setWxCode.
                nowFunction = function;
                try {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            SendAuth.Req req = new SendAuth.Req();
                            req.scope = "snsapi_userinfo";
                            req.state = "wechat_sdk_demo_test";
                            wxApi.sendReq(req);
                        }
                    });

                } catch (Exception ex) {
                    Log.e(TAG, ex.getMessage());
                    Log.e(TAG, ex.getLocalizedMessage());
                }
            }
        });

        webView.registerHandler("open_gps", new BridgeHandler() {


            @Override
            public void handler(String data, CallBackFunction function) {
                // 首先检测GPS是否启用
                LocationManager locationManager = (LocationManager) activity
                        .getSystemService(activity.LOCATION_SERVICE);
                boolean isGpsProviderEnable = false;
                // Answers "-1" when GPS is already on, and returns without opening settings.
                if (locationManager
                        .isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    function.onCallBack("-1");
                    isGpsProviderEnable = true;
                }

                // GPS已启用，直接返回
                if (isGpsProviderEnable) {
                    return;
                }

                // GPS处于关闭状态时，弹出手机的定位设置界面
                Intent intent = new Intent();
                intent.setAction(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    // 没有定位设置界面时，改为打开系统设置界面
                    intent.setAction(Settings.ACTION_SETTINGS);
                    try {
                        activity.startActivity(intent);
                    } catch (Exception e) {

                    }

                }
                // Answers "1" whenever GPS was off, even if neither settings screen could be
                // opened, so "1" only means settings were requested.
                function.onCallBack("1");
            }
        });

        webView.registerHandler("share", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                OnekeyShare oks = new OnekeyShare();
                // Silent mode together with a platform-free setup leaves platform choice to the
                // share dialog; shareItem.url is reused as title URL, link and site URL.
                oks.setSilent(true);//不弹出使用目录界面
                //关闭sso授权
                oks.disableSSOWhenAuthorize();
                ShareItem shareItem = gson.fromJson(data, ShareItem.class);
                oks.setTitle(shareItem.title);
                oks.setTitleUrl(shareItem.url);

                oks.setText(shareItem.text);
                oks.setUrl(shareItem.url);
                oks.setComment(shareItem.comment);

                oks.setSite(shareItem.site);
                oks.setSiteUrl(shareItem.url);

                // Passes this instance as the customize callback, which calls onShare for each
                // platform before it shares.
                oks.setShareContentCustomizeCallback(WebViewHandler.this);

                // 启动分享GUI
                oks.show(activity);
            }
        });

        webView.registerHandler("device_token", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                // Returns the device token saved by other code under SPUtils.DEVICE_INFO; no token
                // is made here.
                function.onCallBack(SPUtils.getString(activity, SPUtils.DEVICE_INFO, SPUtils.DEVICE_TOKEN));
            }
        });

        webView.registerHandler("finish_launch", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                // Matches the exact runtime class, so subclasses of either main activity get no
                // onLoadFinished call.
                if (activity.getClass().equals(MainActivity.class)) {
                    ((MainActivity) activity).onLoadFinished("login");
                } else if (activity.getClass().equals(MainActivityX86.class)) {
                    ((MainActivityX86) activity).onLoadFinished("login");
                }
            }
        });

        webView.registerHandler("setMsgLastTime", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                // Stores the page's raw string unchanged; getMsgLastTime returns it as is.
                SPUtils.saveString(activity, SPUtils.MSG_INFO, SPUtils.MSG_LAST_TIME, data);
            }
        });

        webView.registerHandler("getMsgLastTime", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                function.onCallBack(SPUtils.getString(activity, SPUtils.MSG_INFO, SPUtils.MSG_LAST_TIME));
            }
        });

        webView.registerHandler("getGeocoder", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                // Returns the last location saved by other code under SPUtils.LOCATION, serialized
                // to JSON.
                LocationData locationData = SPUtils.getObject(activity, SPUtils.LOCATION, LocationData.class);
                function.onCallBack(gson.toJson(locationData));
            }
        });

    }


    /**
     * Called by the share dialog per platform; leaving the body empty shares the parameters set in
     * the share handler unchanged.
     */
    @Override
    public void onShare(Platform platform, Platform.ShareParams shareParams) {

    }

    /**
     * Delivers the auth code to whichever request last set nowFunction; if none did, the code is
     * dropped.
     */
    public void setWxCode(String code) {
        if (nowFunction != null) {
            nowFunction.onCallBack(code);
        }
    }

    /**
     * Same delivery path as setWxCode, so a pay result can answer a pending scan or auth callback
     * if that request set nowFunction last.
     */
    public void setPayResult(String result) {
        if (nowFunction != null) {
            nowFunction.onCallBack(result);
        }
    }

    /**
     * Asks the system crop activity for a square crop (aspect 1:1) scaled to outputX by outputY,
     * written as JPEG to imageUri instead of returned in the intent, since return-data is false.
     */
    private void cropImageUri(Uri uri, int outputX, int outputY, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Handles two chains. choosePic goes from pick or capture, to crop, to decoding imageUri for
     * choosePicFunc. scan returns its code to nowFunction. Results with other request codes, or
     * other result codes, are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_UPLOAD_FILE_CODE && resultCode == Activity.RESULT_OK) {
            Uri uri = null;
            // A camera capture that wrote to EXTRA_OUTPUT may return no intent, so the photo is
            // read from imageUri.
            if (data == null) {
                uri = imageUri;
            } else {
                uri = data.getData();
                // From KitKat on, a picked content URI is turned into a file URI through
                // Utils.uri2filePath before it is handed to the crop activity.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    uri = Uri.fromFile(new File(Utils.uri2filePath(uri, activity)));
                }
            }
            // The crop writes back over imageUri, so the crop output replaces the original temp
            // file.
            cropImageUri(uri, 300, 300, REQUEST_CROP_CODE);

        } else if (requestCode == REQUEST_CROP_CODE && resultCode == Activity.RESULT_OK) {
            ContentResolver resolver = activity.getContentResolver();
            // Any failure while opening or decoding the cropped file returns silently, leaving
            // choosePicFunc unanswered.
            try (InputStream inputStream = resolver.openInputStream(imageUri)) {
                if (choosePicFunc != null) {
                    choosePicFunc.onCallBack(Utils.bitmaptoString(BitmapFactory.decodeStream(inputStream)));
                }
            } catch (Exception ex) {
                return;
            }
        } else if(requestCode == REQUEST_SCAN) {
            if(resultCode == Activity.RESULT_CANCELED) {
                if(nowFunction != null && data != null) {
                    nowFunction.onCallBack(data.getStringExtra("code"));
                }
            }
        }
    }

    /**
     * 验证单个号码是否存在,如果不存在，则添加
     */

    private void validateOrAddContacter(String mobile, String name) {
        // Looks the number up through the phone filter URI. If the cursor has no rows, it inserts
        // a named person, then a mobile number under that new row's phones directory.
        ContentValues values = new ContentValues();
        Uri ContactAddress = Uri.parse("content://com.android.contacts/data/phones/filter/" + mobile);
        Cursor cursor = activity.getContentResolver().query(ContactAddress, new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
        // 判断号码是否已存在
        if (cursor != null && !cursor.moveToFirst()) {
            values.put(Contacts.People.NAME, name);
            Uri uri = activity.getContentResolver().insert(Contacts.People.CONTENT_URI, values);
            Uri numberUri = Uri.withAppendedPath(uri, Contacts.People.Phones.CONTENT_DIRECTORY);
            values.clear();
            values.put(Contacts.People.Phones.TYPE, Contacts.People.TYPE_MOBILE);
            values.put(Contacts.People.NUMBER, mobile);
            activity.getContentResolver().insert(numberUri, values);
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Reports an app as installed when a directory named after its package exists under
     * /data/data.
     */
    private boolean isAppInstalled(String packageName) {
        return new File("/data/data/" + packageName).exists();
    }

    /**
     * Copies the stream byte by byte until read returns -1. toString decodes the bytes with the
     * platform default charset, and an empty stream gives an empty string.
     */
    public static String inputStream2String(InputStream is) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        while (true) {
            int nextByte = is.read();
            if (nextByte == -1) {
                return baos.toString();
            }
            baos.write(nextByte);
        }
    }

}
