/*
 * Unlike Umeng, register answers at once on the caller's thread with a random token kept in the
 * push_agent preferences; enable and disable only flip a flag, and the foreground,
 * notification-count, mute and no-disturb settings are ignored.
 */
package com.umeng.message;

import android.content.Context;

import java.util.UUID;

/**
 * Stand-in for Umeng's push (an outside service, not rebuilt): registration gives a device token
 * made for this install, and the agent keeps its settings; no push arrives.
 */
public class PushAgent {

    private static final String PREFS = "push_agent";
    private static PushAgent instance;

    private Context context;
    private boolean enabled = true;
    private int playSound;
    private int playVibrate;
    private UmengNotificationClickHandler clickHandler;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    public void onAppStart() {
    }

    public void setNotificaitonOnForeground(boolean show) {
    }

    public void setDisplayNotificationNumber(int number) {
    }

    public void setMuteDurationSeconds(int seconds) {
    }

    public void setNoDisturbMode(int startHour, int startMinute, int endHour, int endMinute) {
    }

    public void register(IUmengRegisterCallback callback) {
        String token = getRegistrationId();
        if (token.isEmpty()) {
            token = UUID.randomUUID().toString().replace("-", "");
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("token", token).commit();
        }
        callback.onSuccess(token);
    }

    public String getRegistrationId() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("token", "");
    }

    public void enable(IUmengCallback callback) {
        enabled = true;
        callback.onSuccess();
    }

    public void disable(IUmengCallback callback) {
        enabled = false;
        callback.onSuccess();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setNotificationPlaySound(int mode) {
        playSound = mode;
    }

    public int getNotificationPlaySound() {
        return playSound;
    }

    public void setNotificationPlayVibrate(int mode) {
        playVibrate = mode;
    }

    public int getNotificationPlayVibrate() {
        return playVibrate;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return clickHandler;
    }
}
