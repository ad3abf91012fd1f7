package com.synono.game.sdk.listener;

import android.os.Bundle;

/**
 * Sign-in result. The bundle holds openid, unionid, nickname, sex, country, province, city and
 * headimgurl.
 */
public interface LoginListener {

    void onSuccess(Bundle bundle);

    void onFailure(int code, String msg);
}
