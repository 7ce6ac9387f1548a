package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Test-only stand-in for the Alipay SDK's PayTask (the served SDK, which the app is built with,
 * would go out to Alipay's servers and wait for the wallet). Test classes come first on the test
 * class path, so under test the wallet answers unpaid (6001, cancelled) unless a test sets
 * {@link #resultStatus} to "9000".
 */
public class PayTask {

    public static String resultStatus = "6001";
    /** The order info the app handed over last. */
    public static String orderInfo;

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String info, boolean showLoading) {
        orderInfo = info;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        result.put("result", "");
        result.put("memo", "9000".equals(resultStatus) ? "" : "用户中途取消");
        return result;
    }
}
