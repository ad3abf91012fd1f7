package com.synono.game.sdk.listener;

/**
 * Type of JYSDK.mWebViewListener; the SDK calls nothing on it.
 */
public interface WebViewListener {
}
