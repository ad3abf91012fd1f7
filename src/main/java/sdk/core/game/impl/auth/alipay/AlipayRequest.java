/*
 * Runs an Alipay app payment: the setters fill the request, start checks that it is a pay request
 * with SDK pay on, runs the blocking pay call on a new thread and posts the result map to the main
 * thread, where onResult turns it into one ProviderCallback answer.
 */
package sdk.core.game.impl.auth.alipay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.synono.game.sdk.base.utils.LogUtils;

import org.json.JSONObject;

import java.util.Map;

import sdk.core.game.impl.auth.provider.ProviderCallback;

/**
 * 支付宝请求：100 支付
 */
public class AlipayRequest {

    private final Context context;
    /**
     * Left unset, type stays 0 and useSdkPay stays false, and either one makes start fail with -1.
     */
    private int type;
    private boolean useSdkPay;
    private String orderInfo;

    public AlipayRequest(Context context) {
        this.context = context;
    }

    public AlipayRequest setType(int type) {
        this.type = type;
        return this;
    }

    public AlipayRequest setUseSdkPay(boolean useSdkPay) {
        this.useSdkPay = useSdkPay;
        return this;
    }

    public AlipayRequest setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
        return this;
    }

    /**
     * 发起支付，结果在主线程回调
     */
    public void start(ProviderCallback callback) {
        // Only the SDK (app) pay is supported.
        if (type != 100 || !useSdkPay) {
            callback.onFailure(-1, "不支持的支付宝请求类型：" + type);
            return;
        }
        // The pay task blocks until the user leaves the cashier, so it runs off the main thread.
        new Thread(() -> {
            Map<String, String> result = new PayTask(context).payV2(orderInfo);
            new Handler(Looper.getMainLooper()).post(() -> onResult(result, callback));
        }).start();
    }

    private void onResult(Map<String, String> result, ProviderCallback callback) {
        String status = result.get("resultStatus");
        String memo = result.get("memo");
        LogUtils.d("支付宝支付结果：" + status + " " + memo);
        // 9000 counts as success and 6001 as cancel; any other status becomes the failure code,
        // e.g. "4000" gives 4000, while a missing or non-numeric status gives -1.
        if ("9000".equals(status)) {
            String tradeNo = null;
            try {
                // If the result text cannot be parsed, tradeNo stays null and onSuccess still
                // fires; parsed text without out_trade_no gives an empty string.
                tradeNo = new JSONObject(result.get("result")).optString("out_trade_no");
            } catch (Exception e) {
                LogUtils.e("支付宝支付结果解析失败：" + e.getMessage());
            }
            callback.onSuccess(tradeNo, memo);
        } else if ("6001".equals(status)) {
            callback.onCancel();
        } else {
            int code;
            try {
                code = Integer.parseInt(status);
            } catch (NumberFormatException e) {
                code = -1;
            }
            callback.onFailure(code, memo);
        }
    }
}
