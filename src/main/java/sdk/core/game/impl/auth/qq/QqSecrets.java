package sdk.core.game.impl.auth.qq;

/**
 * QQ互联密钥
 */
public class QqSecrets {

    // Placeholder: the real secret is filled in per game before release.
    private static final String QQ_SECRET = "QQ_SECRET_PLACEHOLDER";

    public static String getQqSecret() {
        return QQ_SECRET;
    }
}
