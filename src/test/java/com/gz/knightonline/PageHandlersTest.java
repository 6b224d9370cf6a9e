/*
 * Calls each bridge handler as the page would, against a fresh MainActivity per test, and checks
 * the effect through Robolectric shadows: intents started, system services used, stored values
 * answered back and sounds played. The StopRecordingSoundPool shadow is installed only for the
 * bell test. Answers come back through Page, so a handler that answers nothing yields null.
 */
package com.gz.knightonline;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Base64;
import android.widget.TextView;

import com.google.gson.Gson;
import com.gz.knightonline.config.GlobalConfig;
import com.gz.knightonline.models.LocationData;
import com.gz.knightonline.models.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowSoundPool;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PageHandlersTest {

    private MainActivity activity;

    @Before
    public void start() {
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    @Test
    public void telOpensTheDialer() {
        // The data is the bare number; the handler turns it into a tel: Uri and only opens the
        // dialer, without placing the call.
        Page.call(activity, "tel", "10086");
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:10086"), dial.getData());
    }

    @Test
    public void vibrateVibratesThePattern() {
        Page.call(activity, "vibrate", "");
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // The pattern alternates off and on durations in milliseconds, starting with a 100 ms
        // pause.
        assertArrayEquals(new long[]{100, 400, 100, 800}, shadowOf(vibrator).getPattern());
    }

    @Test
    public void notificationIsPostedAndItsTapBringsTheAppUp() {
        Page.call(activity, "notification", "{\"text\":\"新订单\",\"sound\":true,\"vibrate\":false}");
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up under the id that the handler posts it with.
        Notification notification = shadowOf(manager).getNotification(WebViewHandler.mNotificationId);
        assertEquals("新订单", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // With sound on and vibrate off, defaults holds DEFAULT_SOUND alone.
        assertEquals(Notification.DEFAULT_SOUND, notification.defaults);

        // The saved tap intent is given to NotificationReceiver, whose launch intent must name
        // MainActivity.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        NotificationReceiver receiver = Robolectric.buildActivity(NotificationReceiver.class, tap).setup().get();
        assertEquals(MainActivity.class.getName(),
                shadowOf(receiver).getNextStartedActivity().getComponent().getClassName());
        assertTrue(receiver.isFinishing());
    }

    @Test
    public void alarmShowsThePagesAlarmAndCloses() {
        Page.call(activity, "alarm", "{\"type\":\"安全提醒\",\"msg\":\"请注意车速\"}");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The alarm screen is built from the intent that was started, so it shows the AlarmItem
        // extra that the handler wrote.
        Activity alarm = Robolectric.buildActivity(AlarmActivity.class, intent).setup().get();
        assertEquals("安全提醒", ((TextView) alarm.findViewById(R.id.alarm_type)).getText().toString());
        assertEquals("请注意车速", ((TextView) alarm.findViewById(R.id.text)).getText().toString());

        alarm.findViewById(R.id.alarm_close).performClick();
        assertTrue(alarm.isFinishing());
    }

    /** Keeps the stream ids that play answered and that stop was given. */
    @Implements(SoundPool.class)
    public static class StopRecordingSoundPool extends ShadowSoundPool {
        static final List<Integer> played = new ArrayList<>();
        static final List<Integer> stopped = new ArrayList<>();

        @Override
        @Implementation
        protected int _play(int soundID, float leftVolume, float rightVolume, int priority, int loop, float rate) {
            // The stream id comes from the base shadow, so the play still counts for
            // wasResourcePlayed.
            int streamID = super._play(soundID, leftVolume, rightVolume, priority, loop, rate);
            played.add(streamID);
            return streamID;
        }

        /**
         * Records the id without calling the base shadow.
         */
        @Implementation
        protected void stop(int streamID) {
            stopped.add(streamID);
        }
    }

    @Test
    @Config(shadows = StopRecordingSoundPool.class)
    public void startBellPlaysTheNamedSoundAndStopBellStopsItsStream() {
        // The lists are static and outlive a test, so they are cleared first.
        StopRecordingSoundPool.played.clear();
        SoundPool soundPool = GZApplication.getInstance().getSoundPool();
        // With a second sound in the pool, wasResourcePlayed for shop_order holds only if the
        // handler plays the sound named by resource.
        soundPool.load(activity, R.raw.alarm_sound, 1);   // another sound is loaded already
        Page.call(activity, "start_bell", "{\"resource\":\"shop_order\",\"loop\":-1}");
        // Half a second of looper time lets delayed work that start_bell posted run before the
        // check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(shadowOf(soundPool).wasResourcePlayed(R.raw.shop_order));

        StopRecordingSoundPool.stopped.clear();
        Page.call(activity, "stop_bell", "");
        // Equal lists mean stop_bell stopped exactly the streams that start_bell played, in the
        // same order.
        assertEquals(StopRecordingSoundPool.played, StopRecordingSoundPool.stopped);
    }

    @Test
    public void loginIsSavedAndAnsweredBack() {
        Page.call(activity, "logined", "{\"id\":7,\"name\":\"张三\",\"phone\":\"13800000000\",\"token\":\"abc\"}");
        // get_login_info answers the saved user as JSON, which Gson reads back into a User.
        User user = new Gson().fromJson(Page.call(activity, "get_login_info", ""), User.class);
        assertEquals(7, user.id);
        assertEquals("张三", user.name);
        assertEquals("13800000000", user.phone);
        assertEquals("abc", user.token);
    }

    @Test
    public void baiduNavAnswersFalseWithoutTheMapApp() {
        // No navigation app resolves under Robolectric, so the answer is "false".
        assertEquals("false", Page.call(activity, "baidu_nav",
                "{\"from\":{\"lat\":\"39.90\",\"lng\":\"116.40\"},\"to\":{\"lat\":\"39.91\",\"lng\":\"116.41\"}}"));
    }

    @Test
    public void localFileAnswersTextAndImageAssets() {
        // An assets: path reads from the packaged assets, and text comes back as the file content,
        // trailing newline included.
        assertEquals("骑士无忧 asset text\n",
                Page.call(activity, "local_file", "{\"path\":\"assets:hello.txt\",\"type\":\"text\"}"));
        byte[] jpeg = Base64.decode(Page.call(activity, "local_file",
                "{\"path\":\"assets:logo.png\",\"type\":\"image\"}"), Base64.DEFAULT);
        assertEquals(48, BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getWidth());
    }

    @Test
    public void getApiAnswersTheServerAddress() {
        // get_api answers GlobalConfig.URL, so it follows server.url as well.
        assertEquals(GlobalConfig.URL, Page.call(activity, "get_api", ""));
    }

    @Test
    public void noticePhoneIsAddedOnlyWhenMissing() {
        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        // An empty cursor for the filter Uri means no contact has that number, so one call writes
        // two rows, one with the contact name and one with the number.
        resolver.setCursor(Uri.parse("content://com.android.contacts/data/phones/filter/01055500001"), new RoboCursor());
        Page.call(activity, "add_notice_phone", "");
        assertEquals(2, resolver.getInsertStatements().size());
        assertEquals("骑士无忧安全提醒", resolver.getInsertStatements().get(0).getContentValues().get("name"));
        assertEquals("01055500001", resolver.getInsertStatements().get(1).getContentValues().get("number"));

        // The second number already resolves to a contact, so add_notice_phone2 inserts nothing
        // and the count stays at 2.
        RoboCursor present = new RoboCursor();
        present.setColumnNames(Collections.singletonList("display_name"));
        present.setResults(new Object[][]{{"骑士无忧订单提醒"}});
        resolver.setCursor(Uri.parse("content://com.android.contacts/data/phones/filter/01055500002"), present);
        Page.call(activity, "add_notice_phone2", "");
        assertEquals(2, resolver.getInsertStatements().size());
    }

    @Test
    public void openGpsAnswersWhetherItHadToOpenTheSettings() {
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // -1 means GPS was already on and nothing was started; 1 means the location settings
        // screen was opened.
        assertEquals("-1", Page.call(activity, "open_gps", ""));
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        assertEquals("1", Page.call(activity, "open_gps", ""));
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void messageTimeIsSavedAndAnswered() {
        // The value is answered back exactly as it was stored.
        Page.call(activity, "setMsgLastTime", "2026-12-15 08:30:00");
        assertEquals("2026-12-15 08:30:00", Page.call(activity, "getMsgLastTime", ""));
    }

    @Test
    public void getGeocoderAnswersTheLastLocation() {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        // simulateLocation delivers the fix to MainActivity's listener, which saves it, and
        // getGeocoder then answers that saved position.
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);

        LocationData location = new Gson().fromJson(Page.call(activity, "getGeocoder", ""), LocationData.class);
        // Coordinates come back as String.valueOf of the doubles, so 39.9 reads as "39.9".
        assertEquals("39.9", location.lat);
        assertEquals("116.4", location.lng);
    }
}
