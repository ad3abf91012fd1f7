/*
 * Game-side splash callbacks; SplashAdManager calls onClose at most once per loaded splash.
 */
package com.synono.game.sdk.ad.listener;

public interface SplashListener extends BaseListener {

    void onShow();

    void onClick();

    void onClose();
}
