/*
 * Game-side full-screen video callbacks for complete, click, close and skip, plus onError.
 */
package com.synono.game.sdk.ad.listener;

public interface FullScreenVideoListener extends BaseListener {

    void onComplete();

    void onClick();

    void onClose();

    void onSkip();
}
