package com.synono.game.sdk.listener;

public interface OpenMiniProgramListener {

    /** extMsg is what the mini program hands back. */
    void onSuccess(String extMsg);

    void onCancel();

    void onFailure(int code, String msg);
}
