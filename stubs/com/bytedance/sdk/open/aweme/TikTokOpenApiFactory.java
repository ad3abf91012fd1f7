// Stand-in for the short-video open platform SDK's factory: keeps its config.
package com.bytedance.sdk.open.aweme;

public class TikTokOpenApiFactory {
    private static volatile TikTokOpenConfig config;

    public static void init(TikTokOpenConfig c) {
        config = c;
    }
}
