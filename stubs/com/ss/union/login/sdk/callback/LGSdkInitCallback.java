// Stand-in for the embedded game-platform SDK's init callback.
package com.ss.union.login.sdk.callback;

public interface LGSdkInitCallback {
    void onInitSuccess();
}
