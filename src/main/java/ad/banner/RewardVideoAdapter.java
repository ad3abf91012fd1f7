/*
 * Adapts the com.qq.e rewarded-video SDK to the game's listeners through two paths: a preload that
 * loads and caches a video in the background, and a request that shows a video. requestPreLoad
 * builds a RewardVideoAD that sets loaded and stores itself in rewardVideo once its video is
 * cached. requestRewardVideo uses that cached video by clearing loaded and calling showAD;
 * otherwise it builds a fresh instance that shows itself as soon as it caches. Both paths report
 * playback events to a show listener and start a new preload when the ad closes, so a video is
 * usually ready for the next request.
 */
package ad.banner;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import app.ad.base.RewardVideoAdBase;

import com.synono.game.sdk.ad.listener.ADRewardVideoListener;
import com.synono.game.sdk.ad.listener.PreLoadADListener;
import com.synono.game.sdk.base.utils.LogUtils;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

public class RewardVideoAdapter extends RewardVideoAdBase {

    /**
     * Holds the preloaded instance. requestRewardVideo shows it instead of loading again, but only
     * while loaded is true.
     */
    public RewardVideoAD rewardVideo;

    /**
     * Shared by both paths and reset by each accepted show request, so the click callbacks report
     * only the first click of a show and repeated taps give one onAdClicked.
     */
    public boolean clicked = false;
    /**
     * Listener of the current show request. Callbacks of a preloaded video read this field when
     * each event fires, so playback events reach the request that showed the video, not the
     * preload listener.
     */
    public ADRewardVideoListener listener;

    /**
     * Success is signalled only through onVideoCached. The early checks and any exception from
     * building or loading clear loaded and report onPreError: -1 for a destroyed activity or
     * missing IDs, -2 for an exception.
     */
    @Override
    public void requestPreLoad(@NonNull final PreLoadADListener listener) {
        LogUtils.i("预加载广点通激励视频, ADID:" + adInfo.adId);
        Activity activity = getActivity();
        if (activity == null) {
            LogUtils.e("预加载广点通激励视频被终止,当前上下文已被销毁");
            loaded = false;
            if (listener != null) {
                listener.onPreError(-1, "当前上下文已被销毁");
            }
            return;
        }
        if (TextUtils.isEmpty(adInfo.appId) || TextUtils.isEmpty(adInfo.adId) || TextUtils.isEmpty(adInfo.platform)) {
            LogUtils.e("预加载广点通激励视频广告失败：广告APP_ID/广告位ID配置错误");
            loaded = false;
            if (listener != null) {
                listener.onPreError(-1, "广告APP_ID/广告位ID配置错误");
            }
            return;
        }
        try {
            // Reported before the SDK object is built, so onPreWillLoad also precedes an exception
            // thrown by the constructor or loadAD.
            if (listener != null) {
                listener.onPreWillLoad();
            }
            // The callbacks name their own instance, which a later request may have replaced in
            // the field by the time this one is cached.
            final RewardVideoAD[] preloaded = new RewardVideoAD[1];
            rewardVideo = preloaded[0] = new RewardVideoAD(activity, adInfo.appId, adInfo.adId, new RewardVideoADListener() {
                /**
                 * Set once the video is cached: an error before that fails this preload, an error
                 * after it is a playback error of the show.
                 */
                public boolean cached = false;

                // Only logs, because loading is not yet caching, and a loaded but uncached video
                // is not marked ready.
                @Override
                public void onADLoad() {
                    LogUtils.i("预加载广点通激励视频加载完成");
                }

                @Override
                public void onVideoCached() {
                    LogUtils.i("预加载广点通激励视频缓存成功");
                    // Set only here, on caching and not on onADLoad, so the show path only reuses
                    // a video that is fully cached. The cached instance is the one the next show uses.
                    cached = true;
                    rewardVideo = preloaded[0];
                    loaded = true;
                    if (listener != null) {
                        listener.onPerLoadSuccess();
                    }
                }

                @Override
                public void onADShow() {
                    LogUtils.i("广点通激励视频显示成功");
                }

                // The playback callbacks below go through RewardVideoAdapter.this.listener because
                // they fire during a later show; the bare name listener here is the preload
                // parameter.
                @Override
                public void onADExpose() {
                    LogUtils.i("广点通激励视频播放成功");
                    if (RewardVideoAdapter.this.listener != null) {
                        RewardVideoAdapter.this.listener.onAdPlaySuccess(adInfo);
                    }
                }

                @Override
                public void onReward() {
                    LogUtils.i("广点通激励视频发放激励");
                    if (RewardVideoAdapter.this.listener != null) {
                        RewardVideoAdapter.this.listener.onAdRewardVerify(adInfo);
                    }
                }

                @Override
                public void onADClick() {
                    LogUtils.i("广点通激励视频被点击");
                    if (RewardVideoAdapter.this.listener != null && !clicked) {
                        LogUtils.d("广点通激励视频被点击，记录本次点击行为");
                        clicked = true;
                        RewardVideoAdapter.this.listener.onAdClicked(adInfo);
                    }
                }

                @Override
                public void onVideoComplete() {
                    LogUtils.i("广点通激励视频播放完成");
                    if (RewardVideoAdapter.this.listener != null) {
                        RewardVideoAdapter.this.listener.onAdPlayComplete(adInfo);
                    }
                }

                @Override
                public void onADClose() {
                    LogUtils.i("广点通激励视频点击关闭");
                    // The close is reported to the show listener, then a new preload starts with
                    // preLoadListener, so the next request can reuse a cached video.
                    if (RewardVideoAdapter.this.listener != null) {
                        RewardVideoAdapter.this.listener.onAdClose(adInfo);
                    }
                    requestPreLoad(preLoadListener);
                }

                @Override
                public void onError(AdError error) {
                    // The cached flag sorts errors by phase. A failed download arrives before
                    // caching and becomes onPerLoadFailure with the SDK's own code; the same error
                    // after caching becomes onAdFailed with -2.
                    if (!cached) {
                        LogUtils.e("预加载广点通激励视频出错:" + error.getErrorMsg());
                        if (listener != null) {
                            listener.onPerLoadFailure(error.getErrorCode(), error.getErrorMsg());
                        }
                        return;
                    }
                    LogUtils.e("广点通激励视频播放出错:" + error.getErrorMsg());
                    if (RewardVideoAdapter.this.listener != null) {
                        RewardVideoAdapter.this.listener.onAdFailed(adInfo, -2, "广点通激励视频播放出错:" + error.getErrorMsg());
                    }
                }
            });
            rewardVideo.loadAD();
        } catch (Exception e) {
            LogUtils.e("预加载广点通激励视频初始化失败: " + e.getLocalizedMessage());
            loaded = false;
            if (listener != null) {
                listener.onPreError(-2, e.getLocalizedMessage());
            }
        }
    }

    /**
     * The checks report onAdFailed with -1 and return before clicked or the listener field change,
     * so a rejected request leaves the previous show's state as it was.
     */
    @Override
    public void requestRewardVideo(@NonNull final ADRewardVideoListener listener) {
        LogUtils.i("加载广点通激励视频, ADID:" + adInfo.adId);
        Activity activity = getActivity();
        if (activity == null) {
            LogUtils.e("拉取广点通激励视频被终止,当前上下文已被销毁");
            if (listener != null) {
                listener.onAdFailed(adInfo, -1, "拉取广点通激励视频被终止,当前上下文已被销毁");
            }
            return;
        }
        if (TextUtils.isEmpty(adInfo.appId) || TextUtils.isEmpty(adInfo.adId) || TextUtils.isEmpty(adInfo.platform)) {
            LogUtils.e("广告APP_ID/广告位ID配置错误");
            if (listener != null) {
                listener.onAdFailed(adInfo, -1, "广告APP_ID/广告位ID配置错误");
            }
            return;
        }
        //重置点击数据
        clicked = false;
        //设置监听器
        this.listener = listener;
        try {
            if (listener != null) {
                listener.onAdWillLoad(adInfo);
            }
            // loaded is cleared before showAD. A second request made while this video plays then
            // finds loaded false and loads a fresh video instead of showing the same one again.
            if (loaded && rewardVideo != null) {
                LogUtils.d("使用预加载广点通激励视频广告");
                loaded = false;
                rewardVideo.showAD();
            } else {
                // Replaces any earlier instance. loaded is false here, so nothing cached is
                // lost; a preload still loading puts its own instance back once it is cached.
                final RewardVideoAD[] video = new RewardVideoAD[1];
                // The callbacks of this fresh instance use the method's listener parameter
                // directly, not the field, so a later request cannot redirect its events.
                rewardVideo = video[0] = new RewardVideoAD(activity, adInfo.appId, adInfo.adId, new RewardVideoADListener() {
                    @Override
                    public void onADLoad() {
                        LogUtils.i("广点通激励视频加载完成");
                        if (listener != null) {
                            listener.onAdLoadSuccess(adInfo);
                        }
                    }

                    @Override
                    public void onVideoCached() {
                        LogUtils.i("广点通激励视频缓存成功");
                        // Showing on caching means this path plays only a fully cached video.
                        // video[0] is used because the field may meanwhile have been replaced by a
                        // preload that cached.
                        video[0].showAD();
                    }

                    @Override
                    public void onADShow() {
                        LogUtils.i("广点通激励视频显示成功");
                    }

                    @Override
                    public void onADExpose() {
                        LogUtils.i("广点通激励视频播放成功");
                        if (listener != null) {
                            listener.onAdPlaySuccess(adInfo);
                        }
                    }

                    @Override
                    public void onReward() {
                        LogUtils.i("广点通激励视频发放激励");
                        if (listener != null) {
                            listener.onAdRewardVerify(adInfo);
                        }
                    }

                    @Override
                    public void onADClick() {
                        LogUtils.i("广点通激励视频被点击");
                        if (listener != null && !clicked) {
                            LogUtils.d("广点通激励视频被点击，记录本次点击行为");
                            clicked = true;
                            listener.onAdClicked(adInfo);
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        LogUtils.i("广点通激励视频播放完成");
                        if (listener != null) {
                            listener.onAdPlayComplete(adInfo);
                        }
                    }

                    @Override
                    public void onADClose() {
                        LogUtils.i("广点通激励视频点击关闭");
                        if (listener != null) {
                            listener.onAdClose(adInfo);
                        }
                        requestPreLoad(preLoadListener);
                    }

                    @Override
                    public void onError(AdError error) {
                        // Load and playback failures are not told apart on this path: both reach
                        // onAdFailed with -2 and the SDK message.
                        LogUtils.e("广点通激励视频播放出错:" + error.getErrorMsg());
                        if (listener != null) {
                            listener.onAdFailed(adInfo, -2, "广点通激励视频播放出错:" + error.getErrorMsg());
                        }
                    }
                });
                rewardVideo.loadAD();
            }
        } catch (Exception e) {
            // Covers exceptions from the constructor, loadAD and the showAD of a preloaded video,
            // all reported with -2.
            LogUtils.e("广点通激励视频初始化失败: " + e.getLocalizedMessage());
            if (listener != null) {
                listener.onAdFailed(adInfo, -2, e.getLocalizedMessage());
            }
        }
    }

}
