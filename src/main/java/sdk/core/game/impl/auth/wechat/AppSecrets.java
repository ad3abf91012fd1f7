package sdk.core.game.impl.auth.wechat;

/**
 * 微信开放平台密钥
 */
public class AppSecrets {

    // Placeholder: the real secret is filled in per game before release.
    private static final String WX_SECRET = "WX_SECRET_PLACEHOLDER";

    public static String getWxSecret() {
        return WX_SECRET;
    }
}
