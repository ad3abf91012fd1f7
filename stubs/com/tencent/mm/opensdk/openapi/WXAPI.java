// Stand-in for the WeChat open SDK's API object and the WeChat app behind it: it takes a request and posts
// the app's answer to the main looper. Sign-in answers a fresh code, shares succeed, a mini program answers
// with the page it opened, and a payment ends unpaid (the user cancels).
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.json.JSONObject;

import java.util.UUID;

public class WXAPI {

    /** Receives the WeChat app's answer to a request. */
    public interface EventHandler {
        void onResp(BaseResp resp);
    }

    // Payments are never completed by this stand-in; only tests turn this on (by reflection).
    private static boolean paid;

    private final String appId;

    private WXAPI(String appId) {
        this.appId = appId;
    }

    public static WXAPI create(Context context, String appId) {
        return new WXAPI(appId);
    }

    /**
     * Hands the request to the WeChat app. False when the app id is missing or the request fails its
     * argument check; otherwise the answer reaches the handler later, on the main looper.
     */
    public boolean sendReq(BaseReq req, EventHandler handler) {
        if (TextUtils.isEmpty(appId) || req == null || !req.checkArgs()) {
            return false;
        }
        BaseResp resp = answer(req);
        new Handler(Looper.getMainLooper()).post(() -> handler.onResp(resp));
        return true;
    }

    private BaseResp answer(BaseReq req) {
        if (req instanceof SendAuth.Req) {
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.code = UUID.randomUUID().toString().replace("-", "");
            return resp;
        }
        if (req instanceof WXLaunchMiniProgram.Req) {
            WXLaunchMiniProgram.Req launch = (WXLaunchMiniProgram.Req) req;
            WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
            try {
                resp.extMsg = new JSONObject().put("userName", launch.userName).put("path", launch.path).toString();
            } catch (Exception e) {
                resp.errCode = BaseResp.ERR_COMM;
                resp.errStr = e.getMessage();
            }
            return resp;
        }
        if (req instanceof PayReq) {
            PayResp resp = new PayResp();
            resp.prepayId = ((PayReq) req).prepayId;
            if (!paid) {
                resp.errCode = BaseResp.ERR_USER_CANCEL;
                resp.errStr = "用户取消支付";
            }
            return resp;
        }
        return new SendMessageToWX.Resp();
    }
}
