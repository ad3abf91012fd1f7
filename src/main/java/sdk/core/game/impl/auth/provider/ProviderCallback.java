package sdk.core.game.impl.auth.provider;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

/**
 * 第三方授权、分享、支付的结果回调
 *
 * The providers' answers arrive on the main thread. Callers override only the answers of their request
 * type, so all but onFailure are empty here.
 */
public abstract class ProviderCallback {

    /**
     * 登录成功
     */
    public void onSuccess(LoginResult loginResult) {}

    /**
     * 分享成功
     */
    public void onSuccess() {}

    /**
     * 打开小程序成功
     */
    public void onSuccess(WXLaunchMiniProgram.Resp resp) {}

    /**
     * 支付成功
     */
    public void onSuccess(String bizOrderId, String msg) {}

    /**
     * 失败（登录时也包括用户取消）
     */
    public abstract void onFailure(int code, String msg);

    /**
     * 用户取消（分享、小程序、支付）
     */
    public void onCancel() {}
}
