/*
 * Builds and sends WeChat sign-in, web page share, mini program launch and payment requests: the
 * setters fill only the fields the chosen type uses, start checks the WeChat app id from
 * ProviderRegistry, builds the matching request object and sends it, and onResp turns the answer
 * into a ProviderCallback call. A sign-in answer is not final here; its code goes to
 * ProviderRegistry.requestProfile, which answers the callback with the profile.
 */
package sdk.core.game.impl.auth.wechat;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.synono.game.sdk.base.utils.LogUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.WXAPI;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import sdk.core.game.impl.auth.provider.ProviderCallback;
import sdk.core.game.impl.auth.provider.ProviderRegistry;

/**
 * 微信请求：121 登录，132 分享，137 打开小程序，100 支付
 */
public class WeChatRequest {

    private final Context context;
    /**
     * type is read again in onResp when the answer arrives, so changing it after start changes how
     * the pending answer is handled.
     */
    private int type;
    private String title;
    private Bitmap thumb;
    private String description;
    private String url;
    /**
     * Sharing goes to a chat unless shareToTimeline is called; whichever of the two scene calls
     * comes last wins.
     */
    private int scene = SendMessageToWX.Req.SCENE_SESSION;
    private String userName;
    private String path;
    /**
     * The payment fields come from the created order and are copied as they are into the PayReq.
     */
    private String prepayId;
    private String partnerId;
    private String packageValue;
    private String nonceStr;
    private String timeStamp;
    private String sign;

    public WeChatRequest(Context context) {
        this.context = context;
    }

    public WeChatRequest setType(int type) {
        this.type = type;
        return this;
    }

    public WeChatRequest setTitle(String title) {
        this.title = title;
        return this;
    }

    public WeChatRequest setThumb(Bitmap thumb) {
        this.thumb = thumb;
        return this;
    }

    public WeChatRequest setDescription(String description) {
        this.description = description;
        return this;
    }

    public WeChatRequest setUrl(String url) {
        this.url = url;
        return this;
    }

    public WeChatRequest shareToSession() {
        this.scene = SendMessageToWX.Req.SCENE_SESSION;
        return this;
    }

    public WeChatRequest shareToTimeline() {
        this.scene = SendMessageToWX.Req.SCENE_TIMELINE;
        return this;
    }

    public WeChatRequest setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    public WeChatRequest setPath(String path) {
        this.path = path;
        return this;
    }

    public WeChatRequest setPrepayId(String prepayId) {
        this.prepayId = prepayId;
        return this;
    }

    public WeChatRequest setPartnerId(String partnerId) {
        this.partnerId = partnerId;
        return this;
    }

    public WeChatRequest setPackage(String packageValue) {
        this.packageValue = packageValue;
        return this;
    }

    public WeChatRequest setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
        return this;
    }

    public WeChatRequest setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
        return this;
    }

    public WeChatRequest setSign(String sign) {
        this.sign = sign;
        return this;
    }

    /**
     * 发起请求，结果在主线程回调
     */
    public void start(ProviderCallback callback) {
        String appId = ProviderRegistry.getInstance().getWxAppId();
        if (TextUtils.isEmpty(appId)) {
            LogUtils.e("微信AppId为空，请检查JYGAME_WXAPPID配置");
            callback.onFailure(-1, "微信AppId为空");
            return;
        }

        BaseReq req;
        switch (type) {
            case 121:
                SendAuth.Req auth = new SendAuth.Req();
                // This scope asks for access to the user's profile, which the later code exchange
                // relies on.
                auth.scope = "snsapi_userinfo";
                req = auth;
                break;
            case 132:
                WXMediaMessage message = new WXMediaMessage();
                message.title = title;
                message.description = description;
                message.webpageUrl = url;
                // Without a thumb the share goes out with no thumbnail data; with one, the bitmap
                // is encoded as PNG, for which the quality of 100 has no effect since PNG is
                // lossless.
                if (thumb != null) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    thumb.compress(Bitmap.CompressFormat.PNG, 100, out);
                    message.thumbData = out.toByteArray();
                }
                SendMessageToWX.Req share = new SendMessageToWX.Req();
                share.message = message;
                share.scene = scene;
                req = share;
                break;
            case 137:
                WXLaunchMiniProgram.Req launch = new WXLaunchMiniProgram.Req();
                launch.userName = userName;
                launch.path = path;
                req = launch;
                break;
            case 100:
                PayReq pay = new PayReq();
                // The pay request carries the registry's app id, not one taken from the order.
                pay.appId = appId;
                pay.partnerId = partnerId;
                pay.prepayId = prepayId;
                pay.nonceStr = nonceStr;
                pay.timeStamp = timeStamp;
                pay.packageValue = packageValue;
                pay.sign = sign;
                req = pay;
                break;
            default:
                // An unknown type fails before any WeChat call, e.g. a request whose type was
                // never set and is still 0.
                callback.onFailure(-1, "不支持的微信请求类型：" + type);
                return;
        }

        // A false return is reported at once as a parameter failure; a true one leaves the answer
        // to onResp.
        if (!WXAPI.create(context, appId).sendReq(req, resp -> onResp(resp, callback))) {
            LogUtils.e("微信请求发送失败，type：" + type);
            callback.onFailure(-1, "微信请求参数错误");
        }
    }

    private void onResp(BaseResp resp, ProviderCallback callback) {
        // Cancel is split out before the other errors: sign-in reports it as a failure carrying
        // ERR_USER_CANCEL as the code, every other type calls onCancel.
        if (resp.errCode == BaseResp.ERR_USER_CANCEL) {
            // Sign-in callers only listen to onFailure, so a cancelled sign-in is a failure.
            if (type == 121) {
                callback.onFailure(resp.errCode, "用户取消登录");
            } else {
                callback.onCancel();
            }
            return;
        }
        // Any other non-OK code goes to onFailure with WeChat's own errCode and errStr.
        if (resp.errCode != BaseResp.ERR_OK) {
            callback.onFailure(resp.errCode, resp.errStr);
            return;
        }
        switch (type) {
            case 121:
                // The code is exchanged for the user's profile by the SDK backend.
                Map<String, String> params = new HashMap<>();
                // The cast relies on a type 121 request getting a SendAuth.Resp back.
                params.put("code", ((SendAuth.Resp) resp).code);
                ProviderRegistry.requestProfile("wx", params, ProviderRegistry.getInstance().getWxSecret(), callback);
                break;
            case 137:
                callback.onSuccess((WXLaunchMiniProgram.Resp) resp);
                break;
            case 100:
                // A successful payment reports the prepay id in the order id slot, with a fixed
                // message.
                callback.onSuccess(((PayResp) resp).prepayId, "支付成功");
                break;
            default:
                // Type 132 share answers land here with the no-argument onSuccess.
                callback.onSuccess();
                break;
        }
    }
}
