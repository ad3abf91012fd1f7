package com.synono.game.sdk.ad.listener;

public interface RewardVideoListener extends BaseListener {

    void onComplete();

    void onClick();

    void onClose();

    /** Comes before onClose when the reward is granted. */
    void onRewardVerify();
}
