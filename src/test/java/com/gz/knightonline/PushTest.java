/*
 * Checks that the app's push settings and callbacks reach the PushAgent singleton under
 * Robolectric. The page's device_token call and PushUtils must both answer the agent's
 * registration id. PushUtils' enable, sound and vibration switches must land on the agent. The
 * agent's notification click handler must start MainActivity only when the app's process is not in
 * front. start() fetches the agent for the test application before each test, so the assertions
 * read the same instance that app code writes to.
 */
package com.gz.knightonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.gz.utils.PushUtils;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private Application app;
    private PushAgent agent;

    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
        agent = PushAgent.getInstance(app);
    }

    @Test
    public void deviceTokenAnswersTheRegisteredToken() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        String token = Page.call(activity, "device_token", "");
        assertEquals(agent.getRegistrationId(), token);
        // The equality above would also pass if both sides were empty, so this rules out an
        // unregistered agent answering "".
        assertFalse(token.isEmpty());
        assertEquals(token, PushUtils.getDeviceToken());
    }

    @Test
    public void pushSoundAndVibrationSettingsReachTheAgent() {
        PushUtils.setEnable(false);
        assertFalse(agent.isEnabled());
        PushUtils.setEnable(true);
        assertTrue(agent.isEnabled());

        PushUtils.setAudio(true);
        // Sound and vibration read back as ints: the test expects 1 after switching a setting on
        // and 2 after switching it off, for both settings.
        assertEquals(1, agent.getNotificationPlaySound());
        PushUtils.setAudio(false);
        assertEquals(2, agent.getNotificationPlaySound());
        PushUtils.setVibrate(true);
        assertEquals(1, agent.getNotificationPlayVibrate());
        PushUtils.setVibrate(false);
        assertEquals(2, agent.getNotificationPlayVibrate());
    }

    /**
     * Makes the ActivityManager shadow report a single running process, named after this app's
     * package, with the given importance. Each call replaces the whole list, so the second call in
     * the click test undoes the first.
     */
    private void appProcess(int importance) {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = app.getPackageName();
        process.importance = importance;
        ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(manager).setProcesses(Collections.singletonList(process));
    }

    @Test
    public void notificationClickOpensTheAppOnlyWhenItIsNotInFront() {
        appProcess(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        agent.getNotificationClickHandler().launchApp(app, new UMessage());
        // While the process is foreground, no activity is started. Once it is cached, the same
        // click must start MainActivity.
        assertNull(shadowOf(app).getNextStartedActivity());

        appProcess(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        agent.getNotificationClickHandler().launchApp(app, new UMessage());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
