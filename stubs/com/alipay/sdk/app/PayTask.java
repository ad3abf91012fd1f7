// Stand-in for the Alipay SDK's pay task and the Alipay app behind it: it reads the signed order string
// and, as the user never pays here, answers "6001" (cancelled). Blocking, like the real call: run it off
// the main thread.
package com.alipay.sdk.app;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    // Payments are never completed by this stand-in; only tests turn this on (by reflection).
    private static boolean paid;

    public PayTask(Context context) {
    }

    /** Returns resultStatus ("9000" paid, "6001" cancelled, "4000" failed), result and memo. */
    public Map<String, String> payV2(String orderInfo) {
        Map<String, String> answer = new HashMap<>();
        String tradeNo = null;
        String amount = "";
        try {
            Uri order = Uri.parse("?" + orderInfo);
            JSONObject biz = new JSONObject(order.getQueryParameter("biz_content"));
            if (!TextUtils.isEmpty(order.getQueryParameter("sign"))) {
                tradeNo = biz.optString("out_trade_no", null);
                amount = biz.optString("total_amount");
            }
        } catch (Exception e) {
            // An unreadable order string fails below.
        }
        if (TextUtils.isEmpty(tradeNo)) {
            answer.put("resultStatus", "4000");
            answer.put("memo", "订单信息错误");
        } else if (!paid) {
            answer.put("resultStatus", "6001");
            answer.put("memo", "用户中途取消");
        } else {
            answer.put("resultStatus", "9000");
            answer.put("memo", "支付成功");
            answer.put("result", new JSONObject(Map.of("out_trade_no", tradeNo, "total_amount", amount)).toString());
        }
        return answer;
    }
}
