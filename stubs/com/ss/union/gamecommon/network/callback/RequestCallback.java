// Stand-in for the embedded game-platform SDK's RequestCallback: told once per request, on the main
// thread.
package com.ss.union.gamecommon.network.callback;

import com.ss.union.gamecommon.network.model.BaseResult;

public interface RequestCallback {
    void onSuccess(BaseResult result);

    void onFailure(BaseResult result);
}
