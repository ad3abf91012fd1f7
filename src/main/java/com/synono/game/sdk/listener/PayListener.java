/*
 * Callback for a payment attempt: success, or failure with a code and message.
 */
package com.synono.game.sdk.listener;

public interface PayListener {

    void onSuccess();

    void onFailure(int code, String msg);
}
