/*
 * Static helpers for files and pictures: the app's external directory, JPEG as Base64 text for the
 * page, and the mapping of a picture Uri to a file path.
 */
package com.gz.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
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
        // Quality 100 keeps the most detail. Base64.DEFAULT breaks lines every 76 characters, and
        // Base64.decode with DEFAULT reads them back.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bStream);
        return Base64.encodeToString(bStream.toByteArray(), Base64.DEFAULT);
    }

    /**
     * uri对应的文件路径: file:的路径, 或content:在MediaStore中的data列
     */
    public static String uri2filePath(Uri uri, Context context) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        // Any non-file Uri is asked for the MediaStore data column; a null cursor or an empty
        // result leaves the answer null.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws if the provider has no such column.
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }
}
