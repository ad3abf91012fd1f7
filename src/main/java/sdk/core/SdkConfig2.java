package sdk.core;

/**
 * A method call sets enabled, so callers never inline it as a constant.
 */
public final class SdkConfig2 {

    /**
     * SDK配置开关
     */
    public static final boolean enabled = Boolean.parseBoolean("true");

}
