/*
 * Game-side native express callbacks for show, click and close, plus the inherited onError.
 */
package com.synono.game.sdk.ad.listener;

public interface NativeExpressListener extends BaseListener {

    void onShow();

    void onClick();

    void onClose();
}
