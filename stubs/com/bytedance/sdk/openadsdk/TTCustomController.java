// Stand-in for the CSJ (Pangle) ad SDK's TTCustomController: lets the app hand the SDK its OAID.
package com.bytedance.sdk.openadsdk;

public abstract class TTCustomController {

    public abstract String getDevOaid();
}
