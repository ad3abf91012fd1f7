// Stand-in for the short-video open platform SDK's config, made from its client key.
package com.bytedance.sdk.open.aweme;

public class TikTokOpenConfig {

    public TikTokOpenConfig(String clientKey) {
    }
}
