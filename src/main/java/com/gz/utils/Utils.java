package com.gz.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class Utils {

    /**
     * 应用在外部存储上的目录, 安装程序可以读取其中的APK
     */
    public static String getFilePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/knightonline";
    }

    /**
     * 图片转为Base64编码的JPEG
     */
    public static String bitmaptoString(Bitmap bitmap) {
        ByteArrayOutputStream bStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bStream);
        return Base64.encodeToString(bStream.toByteArray(), Base64.DEFAULT);
    }

    public static String uri2filePath(Uri uri, Context context) {
        return null;
    }
}
