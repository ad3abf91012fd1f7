package com.synono.game.sdk.listener;

public interface OnlineConfigListener {

    /** config is the online config as JSON text. */
    void onSuccess(String config);

    void onFailure(int code, String msg);
}
