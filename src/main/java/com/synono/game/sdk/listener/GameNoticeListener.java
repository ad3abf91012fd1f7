package com.synono.game.sdk.listener;

public interface GameNoticeListener {

    /** notices is the notice list as JSON text. */
    void onSuccess(String notices);

    void onFailure(int code, String msg);
}
