package com.synono.game.sdk.ad.listener;

/**
 * Base of every public ad listener. onError carries the manager's codes: -400 ads disabled by
 * config, -300 no configured ids, -100 every id tried (or the Activity/ViewGroup was released),
 * -10 the config request failed; any other code comes from the ad SDK.
 */
public interface BaseListener {

    void onError(int code, String msg);
}
