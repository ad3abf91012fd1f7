package sdk.core.game.impl.auth.provider;

/**
 * 第三方登录结果（用户资料）
 */
public class LoginResult {

    // The profile as the SDK backend sent it (JSON text).
    public String rawData;
    public String openId;
    public String unionId;
    public String nickname;
    public String sex;
    public String country;
    public String province;
    public String city;
    public String headImgUrl;
}
