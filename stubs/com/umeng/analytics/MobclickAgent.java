package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for Umeng's analytics (an outside service, not rebuilt): takes its settings and sends
 * nothing.
 */
public class MobclickAgent {

    public enum EScenarioType {
        E_UM_NORMAL
    }

    public static void setScenarioType(Context context, EScenarioType type) {
    }

    public static void setCatchUncaughtExceptions(boolean catchExceptions) {
    }
}
