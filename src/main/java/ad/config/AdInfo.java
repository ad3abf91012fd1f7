/*
 * Mutable holder for one ad placement's ids, platform, style and size; toString joins them for
 * logging.
 */
package ad.config;

import com.synono.game.sdk.ad.config.ADSize;

public class AdInfo {

    public String appId;
    public String adId;
    public String sceneId;
    public String platform;
    public int adStyle;
    public ADSize size;

    /**
     * size is not printed, and null fields appear as the text null.
     */
    @Override
    public String toString() {
        return "appId: " + this.appId +
                "｜ adId: " + this.adId +
                "｜ adStyle: " + this.adStyle +
                "｜ platform: " + this.platform +
                "|  sceneId: " + this.sceneId;
    }
}
