/*
 * Exercises the page calls that leave the app (wx_auth, wx_pay, pay and share) and the WeChat
 * refresh broadcast, each on a MainActivity set up before the test. For the WeChat calls, the test
 * captures the intent the activity started and runs it through the matching wxapi callback
 * activity. It then reads the page's answer for the last call id. pay answers later, so it is
 * polled instead. unpaid() clears PayTask's paid flag after every test so that a paid state cannot
 * leak into the next one.
 */
package com.gz.knightonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.gz.knightonline.wxapi.WXEntryActivity;
import com.gz.knightonline.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeChatPayShareTest {

    private MainActivity activity;

    @Before
    public void start() {
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    @After
    public void unpaid() {
        PayTask.setPaid(false);
    }

    /** Runs the WeChat callback activity as Android would, and answers what the page got. */
    private String wechatAnswers(Class<? extends android.app.Activity> entry, Intent intent) {
        // Fails early if the page call opened some activity other than the expected callback.
        assertEquals(entry.getName(), intent.getComponent().getClassName());
        Robolectric.buildActivity(entry, intent).setup();
        // Idling the main looper lets the callback's answer reach the page before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return Page.answer(activity.findViewById(R.id.main), Page.lastId());
    }

    @Test
    public void wxAuthAnswersEmptyWhenRefusedAndTheCodeWhenGiven() {
        Page.call(activity, "wx_auth", "");
        // The first captured intent carries no error code or auth code, and the page then receives
        // an empty answer.
        assertEquals("", wechatAnswers(WXEntryActivity.class, shadowOf(activity).getNextStartedActivity()));

        Page.call(activity, "wx_auth", "");
        Intent login = shadowOf(activity).getNextStartedActivity()
                .putExtra(WXAPIFactory.EXTRA_ERR_CODE, 0).putExtra(WXAPIFactory.EXTRA_CODE, "0a1b2c");
        assertEquals("0a1b2c", wechatAnswers(WXEntryActivity.class, login));
    }

    @Test
    public void wxPayAnswersTheUnpaidCode() {
        Page.call(activity, "wx_pay", "{\"appId\":\"wx1\",\"partnerId\":\"p1\",\"prepayId\":\"pre1\","
                + "\"packageValue\":\"Sign=WXPay\",\"nonceStr\":\"n\",\"timeStamp\":\"1\",\"sign\":\"s\"}");
        // The captured intent is passed on unchanged, and the page must receive "-2".
        assertEquals("-2", wechatAnswers(WXPayEntryActivity.class, shadowOf(activity).getNextStartedActivity()));
    }

    private String pay() throws InterruptedException {
        Page.call(activity, "pay", "{\"orderInfo\":\"app_id=2026&biz_content=ride&sign=abc\"}");
        BridgeWebView webView = activity.findViewById(R.id.main);
        String id = Page.lastId();
        // The id is captured right after the call and polled until an answer exists for it,
        // because pay answers asynchronously.
        Page.waitFor(() -> Page.answer(webView, id) != null);
        return Page.answer(webView, id);
    }

    @Test
    public void payAnswersThePaymentStatus() throws InterruptedException {
        // The same helper runs twice, so each run makes its own call and reads its own id.
        assertEquals(PayTask.UNPAID, pay());
        PayTask.setPaid(true);
        assertEquals(PayTask.PAID, pay());
    }

    @Test
    public void shareGoesToTheChooserWithTitleTextAndUrl() {
        Page.call(activity, "share", "{\"title\":\"骑士无忧\",\"url\":\"https://example.com/s\",\"text\":\"一起骑行\","
                + "\"comment\":\"c\",\"site\":\"s\"}");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("骑士无忧", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // EXTRA_TEXT joins text and url with a newline. comment and site appear in neither extra
        // checked here.
        assertEquals("一起骑行\nhttps://example.com/s", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void refreshBroadcastRegistersTheAppWithWeChat() {
        // Setup alone must not register the id. The refresh broadcast does it once the looper has
        // run the receiver.
        assertFalse(WXAPIFactory.isRegistered("YOUR_WECHAT_APP_ID"));
        activity.sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(WXAPIFactory.isRegistered("YOUR_WECHAT_APP_ID"));
    }
}
