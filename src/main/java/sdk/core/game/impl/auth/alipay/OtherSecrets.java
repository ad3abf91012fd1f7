package sdk.core.game.impl.auth.alipay;

/**
 * 第三方（支付宝等）密钥
 */
public class OtherSecrets {

    // Placeholder: the real secret is filled in per game before release.
    private static final String THIRD_SECRET = "THIRD_SECRET_PLACEHOLDER";

    public static String getThirdSecret() {
        return THIRD_SECRET;
    }
}
