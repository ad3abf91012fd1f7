package com.synono.game.sdk.listener;

public interface PermissionListener {

    void onSuccess();

    /** denied holds the permissions the user refused. */
    void onFailure(String[] denied);
}
