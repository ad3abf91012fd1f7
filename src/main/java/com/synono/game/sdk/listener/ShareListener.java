/*
 * Callback for a share attempt: success, failure with a code and message, or cancellation.
 */
package com.synono.game.sdk.listener;

public interface ShareListener {

    void onSuccess();

    void onFailure(int code, String msg);

    void onCancel();
}
