/*
 * Checks for a newer app build and offers to install it. checkAppVersion downloads version.xml
 * into the app files directory, and its success callback parses that file. If the remote
 * "version-code" is higher than the installed one, a dialog shows the "content" text. Confirming
 * downloads the APK from "download-url" with progress shown in LoadingLayer, then hands the file
 * to the system installer. needShow is shared state: startCheck(false) still downloads and parses
 * the file but never raises the dialog.
 */
package com.gz.knightonline.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.gz.knightonline.config.GlobalConfig;
import com.gz.utils.SysUtils;
import com.gz.utils.Utils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class AppVersionChecker {
    private Activity context;
    private boolean needShow = true;

    public AppVersionChecker(Activity context) {
        this.context = context;
    }

    public void startCheck() {
        // 进行检查
        checkAppVersion();
    }

    /**
     * Sets needShow for this and every later check on this instance, because the field is never
     * reset.
     */
    public void startCheck(boolean show) {
        this.needShow = show;
        checkAppVersion();
    }

    // 检查版本更新
    private void checkAppVersion() {
        // 下载XML文件
        String filePath = context.getFilesDir().getAbsolutePath() + "/temp/version.xml";
        HttpUtils httpUtils = new HttpUtils();
        String fullUrl = GlobalConfig.URL + "/static/app/version.xml";
        // The parse runs only after the download succeeds; on failure only the message is logged,
        // so no dialog appears.
        httpUtils.download(fullUrl, filePath, new RequestCallBack<File>() {
            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                checkAppVersion(filePath);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                LogUtils.e(s);
            }
        });
    }

    // 检查下载到的XML文件
    private void checkAppVersion(String xmlFile) {
        File file = new File(xmlFile);
        try {
            final DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
            // 尽量禁止DTD与实体展开，防止外部实体注入
            try {
                builderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException ignored) {}
            builderFactory.setExpandEntityReferences(false);
            final DocumentBuilder builder = builderFactory.newDocumentBuilder();
            // Any exception from here on (parse error, non-numeric or missing version-code) falls
            // into the empty catch, so the check ends without a dialog. Example: version-code 12
            // against an installed code of 11 shows the dialog; 11 or lower does nothing.
            final Document document = builder.parse(file);
            // 检查版本更新
            if (needShow && Integer.parseInt(getNodeText(document, "version-code")) > SysUtils.getAppVersionCode(context)) {
                // 提示下载更新程序
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog is built inside runOnUiThread on the Activity passed to the
                        // constructor. The negative button only closes it.
                        new AlertDialog.Builder(context)
                                .setTitle("发现新版本")
                                .setMessage(getNodeText(document, "content"))
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        downloadApkAndInstall(getNodeText(document, "download-url"));
                                    }
                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();
                    }
                });
            }
        } catch (Exception e) {

        }
    }

    /**
     * Reads the text of the first element with that tag anywhere in the document. A missing tag
     * makes item(0) null, so getTextContent throws.
     */
    private String getNodeText(Document document, String nodeName) {
        Node node = document.getElementsByTagName(nodeName).item(0);
        return node.getTextContent();
    }

    // 下载并安装发现的新版本
    private void downloadApkAndInstall(String url) {
        // The APK goes under Utils.getFilePath(), not the files directory used for version.xml.
        String filePath = Utils.getFilePath() + "/temp/app.apk";
        new HttpUtils().download(url, filePath, new RequestCallBack<File>() {
            @Override
            public void onStart() {
                // LoadingLayer.init must already have run, because these static calls use its
                // instance. setEnableRemoved(false) makes the back key leave the overlay up while
                // downloading.
                LoadingLayer.show();
                LoadingLayer.setEnableRemoved(false);
                LoadingLayer.setBottomText("正在下载更新包...");
                LoadingLayer.setMiddleText("0%");
            }

            // Rounds the share downloaded to a whole percent. Example: current 1023 of total 2048
            // gives 49.95, which HALF_UP turns into "50%".
            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                // 显示下载进度
                LoadingLayer.setMiddleText(
                        new BigDecimal((double) (current * 100L) / total).setScale(0, RoundingMode.HALF_UP).toPlainString() + "%");
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                // hide only decrements LoadingLayer's show count, so the overlay stays up if other
                // callers still hold it.
                LoadingLayer.hide();
                // 下载成功，直接安装
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // ACTION_VIEW with the package-archive MIME type opens the downloaded file in the
                // system package installer.
                intent.setDataAndType(Uri.fromFile(responseInfo.result), "application/vnd.android.package-archive");
                context.startActivity(intent);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                LoadingLayer.hide();
                // The file path is used as the log tag.
                Log.e(filePath, s);
            }

            @Override
            public void onCancelled() {
            }
        });
    }
}
