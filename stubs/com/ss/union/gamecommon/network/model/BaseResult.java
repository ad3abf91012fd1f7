// Stand-in for the embedded game-platform SDK's BaseResult: the outcome of one request, a status
// code (0 is success).
package com.ss.union.gamecommon.network.model;

public class BaseResult {
    public int code = -1;

    public BaseResult(int type) {
    }

    public boolean isSuccess() {
        return code == 0;
    }
}
