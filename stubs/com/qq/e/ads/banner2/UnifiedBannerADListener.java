// Stand-in for the GDT (Tencent ads) SDK's UnifiedBannerADListener: the callbacks of a banner.
package com.qq.e.ads.banner2;

import com.qq.e.comm.util.AdError;

public interface UnifiedBannerADListener {

    void onADClicked();

    void onADClosed();

    void onADReceive();

    void onADExposure();

    void onADLeftApplication();

    void onNoAD(AdError error);

    void onADOpenOverlay();

    void onADCloseOverlay();
}
