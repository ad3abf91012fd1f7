// Stand-in for the embedded game-platform SDK's BaseResult: the outcome of one request (its type,
// a status code and message; code 0 is success).
package com.ss.union.gamecommon.network.model;

public class BaseResult {
    public final int type;
    public int code = -1;
    public String message;

    public BaseResult(int type) {
        this.type = type;
    }

    public boolean isSuccess() {
        return code == 0;
    }
}
