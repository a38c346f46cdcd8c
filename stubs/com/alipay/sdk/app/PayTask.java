// Stand-in for Alipay's com.alipay.sdk.app.PayTask (billing). Alipay can't be had, so every payment answers
// unpaid: resultStatus "6001" (the user left the payment), which the app's PayResult reads as not paid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户中途取消");
        return result;
    }
}
