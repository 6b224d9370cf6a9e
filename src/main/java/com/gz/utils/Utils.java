package com.gz.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

public class Utils {

    /**
     * 应用在外部存储上的目录, 安装程序可以读取其中的APK
     */
    public static String getFilePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/knightonline";
    }

    public static String bitmaptoString(Bitmap bitmap) {
        return null;
    }

    public static String uri2filePath(Uri uri, Context context) {
        return null;
    }
}
