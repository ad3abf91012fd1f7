package com.synono.game.sdk.ad.listener;

import android.support.annotation.NonNull;

import ad.config.AdInfo;

/**
 * Adapter-side reward video callbacks. onAdFailed means the request failed and the manager moves on to the
 * next platform; onAdLoadFailed is reported to the game and nothing further is tried.
 */
public interface ADRewardVideoListener {

    void onAdWillLoad(@NonNull AdInfo info);

    void onAdFailed(@NonNull AdInfo info, int code, @NonNull String msg);

    void onAdLoadSuccess(@NonNull AdInfo info);

    void onAdLoadFailed(@NonNull AdInfo info, int code, @NonNull String msg);

    void onAdClicked(@NonNull AdInfo info);

    void onAdClose(@NonNull AdInfo info);

    void onAdPlaySuccess(@NonNull AdInfo info);

    void onAdPlayComplete(@NonNull AdInfo info);

    void onAdPlayFail(@NonNull AdInfo info, int code, @NonNull String msg);

    void onAdPlaySkip(@NonNull AdInfo info);

    void onAdRewardVerify(@NonNull AdInfo info);

    void onAdStartDownload(@NonNull AdInfo info);

    void onAdDownloadFinished(@NonNull AdInfo info);

    void onAdDownloadFailed(@NonNull AdInfo info);

    void onAdInstalled(@NonNull AdInfo info);
}
