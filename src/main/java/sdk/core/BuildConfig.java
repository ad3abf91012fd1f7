package sdk.core;

/**
 * A method call sets DEBUG, so callers never inline it as a constant.
 */
public final class BuildConfig {

    /**
     * SDK配置开关
     */
    public static final boolean DEBUG = Boolean.parseBoolean("true");

}
