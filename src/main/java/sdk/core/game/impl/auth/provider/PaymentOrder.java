/*
 * Creates a payment order on the SDK backend: createOrder takes the pid and third secret from the
 * ProviderRegistry singleton, builds a signed form, posts it through HttpClient and reduces every
 * outcome to one OrderCallback answer, with success only when the backend's code is 0.
 */
package sdk.core.game.impl.auth.provider;

import com.synono.game.sdk.auth.entity.PayOrderData;
import com.synono.game.sdk.base.utils.LogUtils;
import com.synono.game.sdk.base.utils.MD5Utils;
import com.synono.game.sdk.base.utils.TimeUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import sdk.net.HttpClient;

/**
 * 支付下单：向SDK后台创建订单，拿到调起支付所需的参数
 */
public class PaymentOrder {

    public interface OrderCallback {

        /**
         * 下单成功
         *
         * @param responseData 后台返回的原始数据（code为0）
         */
        void onSuccess(String responseData);

        /**
         * 下单失败
         */
        void onFailure(int code, String msg);
    }

    /**
     * 创建订单
     *
     * @param payType   支付方式：1 微信，2 支付宝
     * @param orderData 订单数据
     * @param callback  下单回调
     */
    public static void createOrder(int payType, PayOrderData orderData, OrderCallback callback) {
        // The registry setters must have run before this, since the pid and the third secret are
        // read from it here.
        ProviderRegistry registry = ProviderRegistry.getInstance();
        String pid = registry.getPid();
        Map<String, String> params = new HashMap<>();
        params.put("pid", pid);
        params.put("pay_type", String.valueOf(payType));
        params.put("order_id", orderData.getOrderId());
        params.put("product_name", orderData.getProductName());
        params.put("price", String.valueOf(orderData.getPirce()));
        // The sign is the MD5 of pid, third secret and this timestamp joined in that order, and
        // the same t is sent in the form so the two match.
        long ts = TimeUtils.getTimeStamp();
        params.put("t", String.valueOf(ts));
        params.put("sign", MD5Utils.getMD5Str(pid + registry.getThirdSecret() + ts));

        HttpClient.post("https://sdk.vendor.example/api/v1/android/pay/create_order", params, new HttpClient.Callback() {
            @Override
            public void onSuccess(String responseData) {
                // Only code 0 is an order; the caller reads "data" without looking at the code.
                int code;
                String msg;
                try {
                    JSONObject response = new JSONObject(responseData);
                    // A response without a code counts as -1, and text that is not JSON gives -1
                    // with a parse message, so both end in onFailure.
                    code = response.optInt("code", -1);
                    msg = response.optString("msg");
                } catch (JSONException e) {
                    code = -1;
                    msg = "订单数据解析失败";
                }
                if (code == 0) {
                    // onSuccess gets the whole response text, not only its data part.
                    callback.onSuccess(responseData);
                } else {
                    LogUtils.e("创建订单失败：code：" + code + " msg：" + msg);
                    callback.onFailure(code, msg);
                }
            }

            @Override
            public void onFailure(String errorData, IOException e) {
                // Transport errors all map to code -1; the IOException is dropped and only
                // errorData reaches the message.
                callback.onFailure(-1, "创建订单失败：" + errorData);
            }

            @Override
            public void onNetworkError(String msg, String error, String url) {
                callback.onFailure(-1, "网络错误：" + msg);
            }
        });
    }
}
