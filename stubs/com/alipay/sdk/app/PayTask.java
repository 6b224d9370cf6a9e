package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Alipay's payment SDK (a billing service, not rebuilt). Every order is answered
 * unpaid (resultStatus 6001, the user left the payment); only a test's own call to setPaid makes
 * it answer paid (resultStatus 9000).
 */
public class PayTask {

    public static final String UNPAID = "6001";
    public static final String PAID = "9000";

    private static boolean paid;

    public PayTask(Activity activity) {
    }

    public static void setPaid(boolean paidForTest) {
        paid = paidForTest;
    }

    /**
     * Only resultStatus comes back, without Alipay's result and memo; orderInfo is ignored.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", paid ? PAID : UNPAID);
        return result;
    }
}
