package com.synono.game.sdk.ad.listener;

/**
 * Preload callbacks. Note the spelling: the success/failure callbacks are "Per", not "Pre".
 */
public interface PreLoadADListener extends BaseListener {

    void onPreWillLoad();

    void onPreError(int code, String msg);

    void onPerLoadSuccess();

    void onPerLoadFailure(int code, String msg);
}
