/*
 * Wraps the Umeng PushAgent for the app. initAPP creates the shared agent, applies notification
 * settings and registers the device; every other method except isAppOnForeground uses that agent,
 * so initAPP must run first. When registration succeeds, the device token is cached in
 * mDeviceToken, stored through SPUtils and read back by getDeviceToken. The click handler skips
 * relaunching when the app is already in front.
 */
package com.gz.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.gz.knightonline.GZApplication;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.IUmengCallback;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.util.List;

public class PushUtils {

	/**
	 * Null until initAPP runs; setEnable, initCustomAction, getDeviceToken, setAudio and
	 * setVibrate all dereference it.
	 */
	private static PushAgent mPushAgent;
	/**
	 * Starts empty, so getDeviceToken falls back to the agent's registration id until registration
	 * succeeds.
	 */
	private static String mDeviceToken = "";

	// 程序启动时,初始化PushAgent并注册推送
	public static void initAPP() {
		Context context = GZApplication.getInstance().getApplicationContext();
		mPushAgent = PushAgent.getInstance(context);
		// 应用程序启动统计
		mPushAgent.onAppStart();
		MobclickAgent.setScenarioType(context,
				MobclickAgent.EScenarioType.E_UM_NORMAL);
		MobclickAgent.setCatchUncaughtExceptions(true);

		// 应用程序在前向运行时，是否显示推送信息
		mPushAgent.setNotificaitonOnForeground(true);

		// Keeps at most 10 notifications on display, sets a mute duration of 1 second and sets
		// quiet hours from 23:00 to 06:00.
		mPushAgent.setDisplayNotificationNumber(10);
		mPushAgent.setMuteDurationSeconds(1);

		mPushAgent.setNoDisturbMode(23, 0, 6, 0);

		// Registration is asynchronous. The token arrives in onSuccess, is cached for
		// getDeviceToken and is persisted under SPUtils.DEVICE_INFO and DEVICE_TOKEN.
		mPushAgent.register(new IUmengRegisterCallback() {
			@Override
			public void onSuccess(String deviceToken) {
				mDeviceToken = deviceToken;
				LogUtils.d("registerPush:" + deviceToken);
				SPUtils.saveString(context, SPUtils.DEVICE_INFO,
						SPUtils.DEVICE_TOKEN, deviceToken);
			}

			@Override
			public void onFailure(String code, String info) {
				LogUtils.e(code + "\n" + info);
			}
		});
	}

	// 设置消息推送是否有效
	public static void setEnable(boolean enable) {
		if (enable) {
			mPushAgent.enable(new IUmengCallback() {
				@Override
				public void onSuccess() {
					// Only refreshes and logs the cached token; the result is discarded.
					getDeviceToken();

				}

				@Override
				public void onFailure(String code, String info) {
					LogUtils.e(code + "\n" + info);
				}
			});
		} else {
			mPushAgent.disable(new IUmengCallback() {
				@Override
				public void onFailure(String code, String info) {
					LogUtils.e(code + "\n" + info);
				}

				@Override
				public void onSuccess() {

				}
			});
		}
	}

	// 设置通知点击的处理
	public static void initCustomAction() {
		UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
			@Override
			public void launchApp(Context context, UMessage msg) {

				// 判断应用程序是否在前台，如果在前台，则不启动应用程序
				if (!isAppOnForeground()) {
					// The default launch runs only when the app is not already in the foreground.
					super.launchApp(context, msg);
				}
			}

			@Override
			public void dealWithCustomAction(Context context, UMessage msg) {
			}
		};
		mPushAgent.setNotificationClickHandler(notificationClickHandler);
	}

	public static String getDeviceToken() {
		// Falls back to the agent's registration id when registration has not yet delivered a
		// token.
		if (TextUtils.isEmpty(mDeviceToken)) {
			mDeviceToken = mPushAgent.getRegistrationId();
		}
		LogUtils.d("deviceToken" + mDeviceToken);
		return mDeviceToken;
	}

	// 设置提醒是否有声音
	public static void setAudio(boolean hasSound) {
		if (hasSound) {
			// 1 is passed to turn sound on and 2 to turn it off; setVibrate uses the same pair.
			mPushAgent.setNotificationPlaySound(1);
		} else {
			mPushAgent.setNotificationPlaySound(2);
		}
	}

	// 设置提醒是否有震动
	public static void setVibrate(boolean hasVibration) {
		if (hasVibration) {
			mPushAgent.setNotificationPlayVibrate(1);
		} else {
			mPushAgent.setNotificationPlayVibrate(2);
		}
	}

	// 判断应用程序是否在前台
	public static boolean isAppOnForeground() {
		ActivityManager am = (ActivityManager) GZApplication.getInstance()
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processInfoList = am
				.getRunningAppProcesses();
		if (processInfoList != null && processInfoList.size() > 0) {
			for (ActivityManager.RunningAppProcessInfo processInfo : processInfoList) {
				// A process counts only when it is in the foreground and its name equals the
				// package name. A null or empty process list means not in the foreground.
				if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					if (processInfo.processName.equals(GZApplication
							.getInstance().getPackageName())) {
						return true;
					}
				}
			}
		}
		return false;
	}

}
