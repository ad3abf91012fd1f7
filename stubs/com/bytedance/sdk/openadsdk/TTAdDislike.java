// Stand-in for the CSJ (Pangle) ad SDK's TTAdDislike: holds the callback of the ad's "not interested" dialog.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {

    interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();

        void onRefuse();
    }
}
