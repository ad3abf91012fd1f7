// Stand-in for the short-video open platform SDK's factory: there is no open platform here, so init
// has nothing to do.
package com.bytedance.sdk.open.aweme;

public class TikTokOpenApiFactory {

    public static void init(TikTokOpenConfig c) {
    }
}
