/*
 * Callback for a feature switch query. It echoes the key that was asked for.
 */
package com.synono.game.sdk.listener;

public interface FuncStatusListener {

    void onSuccess(String key, boolean funcStatus);

    void onFailure(String key, int code, String msg);
}
