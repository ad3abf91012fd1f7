/*
 * Shows an upgrade prompt built from a Beta UpgradeInfo and drives the download from its confirm
 * button. The caller stores the info with setUpgradeInfo and then calls show, which fills in the
 * title, version, size, publish time and features. A confirm tap checks the network, asks first
 * when the connection is not Wi-Fi, and then startDownload starts the Beta download and attaches
 * downloadListener. Each download callback, and each time the window regains focus, passes the
 * current task to updateButtonState, which maps its status to the button's text, progress, colours
 * and enabled state; dismiss unregisters the Beta download listener.
 */
package app.upgrade;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synono.game.sdk.base.utils.LogUtils;
import com.synono.game.sdk.base.utils.NetUtil;
import com.synono.game.sdk.base.utils.ResourcesUtil;
import com.synono.game.sdk.base.utils.TimeUtils;
import com.synono.game.sdk.base.utils.ToastUtils;
import com.synono.game.sdk.base.widget.ProgressButton;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.tencent.bugly.beta.download.DownloadListener;
import com.tencent.bugly.beta.download.DownloadTask;

import java.text.DecimalFormat;

public class UpgradeDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Same object as the constructor's context; resources, strings and network checks all go
     * through it.
     */
    public Activity activity;

    /**
     * Null until setUpgradeInfo is called, and bindUpgradeInfo then fills no views.
     */
    public UpgradeInfo upgradeInfo;
    public TextView titleView;         // 标题
    public TextView infoView;          // 升级信息
    public TextView featureView;          // 新特性
    public LinearLayout cancelLayout;  // 关闭按钮（线性布局）
    public ImageView cancelIcon;       // 关闭按钮（图标）
    public ProgressButton confirmButton; // 升级按钮


    /**
     * The context must be an Activity, because it is cast here and again in BaseDialog.
     */
    public UpgradeDialog(@NonNull Context context) {
        // The theme, the layout and every view are found by resource name at runtime through
        // ResourcesUtil, not by generated ids.
        super(context, ResourcesUtil.getStyleId(context, "jy_sdk_dialog"));
        activity = (Activity) context;
        // Views are bound in the constructor, before show, so show can fill them right away.
        initViews(context);
    }

    /**
     * 初始化
     */
    public void initViews(Context context) {

        setContentView(ResourcesUtil.getLayoutId(context, "jy_sdk_app_upgrade_dialog"));

        titleView = findViewById(ResourcesUtil.getViewID(context, "appUpgradeTitleTv"));
        infoView = findViewById(ResourcesUtil.getViewID(context, "appUpgradeInfoTv"));
        featureView = findViewById(ResourcesUtil.getViewID(context, "appUpgradeFeatureTv"));
        cancelLayout = findViewById(ResourcesUtil.getViewID(context, "appUpgradeCancelLl"));
        cancelIcon = findViewById(ResourcesUtil.getViewID(context, "appUpgradeCancelIv"));
        confirmButton = findViewById(ResourcesUtil.getViewID(context, "appUpgradeConfirmBtn"));

        // Only the icon and the confirm button get listeners; cancelLayout is only ever hidden,
        // for forced upgrades.
        cancelIcon.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    /**
     * Refreshes the button whenever the dialog regains focus, for example after the confirm dialog
     * closes.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Asks Beta for its current strategy task instead of waiting for a listener callback.
            updateButtonState(Beta.getStrategyTask());
        }
    }

    /**
     * Must be called before show, because show binds whatever info is stored at that moment.
     */
    public void setUpgradeInfo(UpgradeInfo upgradeInfo) {
        this.upgradeInfo = upgradeInfo;
    }

    /**
     * 绑定升级信息数据
     */
    public final void bindUpgradeInfo() {
        // With no info set, nothing is bound and the views keep the layout's default texts.
        if (upgradeInfo != null) {
            titleView.setText(upgradeInfo.title);

            // Gives the size in megabytes exactly two decimals.
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            // Each line is a grey label from resources followed by an orange value; all six pieces
            // are coloured separately and then joined.
            SpannableStringBuilder ssbNewVersionName = SpannableStringBuilder.valueOf(activity.getResources().getString(ResourcesUtil.getStringId(activity, "jy_sdk_upgrade_new_versionname")));
            SpannableStringBuilder ssbFileSizeLabel = SpannableStringBuilder.valueOf(activity.getResources().getString(ResourcesUtil.getStringId(activity, "jy_sdk_upgrade_filesize")));
            SpannableStringBuilder ssbPublishTimeLabel = SpannableStringBuilder.valueOf(activity.getResources().getString(ResourcesUtil.getStringId(activity, "jy_sdk_upgrade_publishtime")));
            SpannableStringBuilder ssbNewVersion = SpannableStringBuilder.valueOf(upgradeInfo.versionName);
            // Treats fileSize as bytes and divides by 1024 × 1024, so 5242880 bytes shows as
            // 5.00M.
            SpannableStringBuilder ssbFileSize = SpannableStringBuilder.valueOf(decimalFormat.format(upgradeInfo.fileSize / 1048576.00) + "M");//转换单位为‘M’
            SpannableStringBuilder ssbPublishTime = SpannableStringBuilder.valueOf(TimeUtils.timeMillisTransformDateByDay(upgradeInfo.publishTime));

            ssbNewVersionName.setSpan(new ForegroundColorSpan(activity.getResources().getColor(ResourcesUtil.getColorId(activity, "jy_sdk_color_666666"))), 0, ssbNewVersionName.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            ssbFileSizeLabel.setSpan(new ForegroundColorSpan(activity.getResources().getColor(ResourcesUtil.getColorId(activity, "jy_sdk_color_666666"))), 0, ssbFileSizeLabel.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            ssbPublishTimeLabel.setSpan(new ForegroundColorSpan(activity.getResources().getColor(ResourcesUtil.getColorId(activity, "jy_sdk_color_666666"))), 0, ssbPublishTimeLabel.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            ssbNewVersion.setSpan(new ForegroundColorSpan(activity.getResources().getColor(ResourcesUtil.getColorId(activity, "jy_sdk_color_da8000"))), 0, ssbNewVersion.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            ssbFileSize.setSpan(new ForegroundColorSpan(activity.getResources().getColor(ResourcesUtil.getColorId(activity, "jy_sdk_color_da8000"))), 0, ssbFileSize.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            ssbPublishTime.setSpan(new ForegroundColorSpan(activity.getResources().getColor(ResourcesUtil.getColorId(activity, "jy_sdk_color_da8000"))), 0, ssbPublishTime.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            // The version-name label builder becomes the whole three-line text: version, size and
            // publish time.
            ssbNewVersionName.append(ssbNewVersion).append("\n")
                    .append(ssbFileSizeLabel).append(ssbFileSize).append("\n")
                    .append(ssbPublishTimeLabel).append(ssbPublishTime);
            infoView.setText(ssbNewVersionName);
            featureView.setText(upgradeInfo.newFeature);
            // The button starts with the start-download text; updateButtonState changes it later
            // from the task status.
            confirmButton.setText(activity.getResources().getString(ResourcesUtil.getStringId(activity, "jy_sdk_upgrade_start")));
            // 强制更新时需要隐藏掉取消按钮
            if (upgradeInfo.upgradeType == 2) {
                // Only a forced upgrade hides it; otherwise the layout keeps the visibility the
                // layout file gives it.
                cancelLayout.setVisibility(View.GONE);
            }

        }
    }

    /**
     * 更新Button的状态
     *
     * @param task
     */
    public void updateButtonState(final DownloadTask task) {
        // A null task, or a status the switch does not handle, leaves the button unchanged.
        if (task != null) {
            switch (task.getStatus()) {
                case 0: // 初始
                case 4: // 已删除
                case 5: { // 失败
                    if (confirmButton != null) {
                        LogUtils.d("App更新：准备");
                        // Re-enables the button that startDownload disabled, so a failed or
                        // deleted download can be started again.
                        confirmButton.setEnabled(true);
                        confirmButton.setText(activity.getResources().getString(ResourcesUtil.getStringId(activity, "jy_sdk_upgrade_start")));
                        confirmButton.setTextColor(activity.getResources().getColor(ResourcesUtil.getColorId(activity, "jy_sdk_color_white")));
                        confirmButton.setBackgroundDrawable(activity.getResources().getDrawable(ResourcesUtil.getDrawableId(activity, "jy_sdk_btn_4_fc524d_to_red_selector")));
                    }
                    break;

                }
                case 1: { // 完成
                    if (confirmButton != null) {
                        LogUtils.d("App更新：安装");
                        // A completed download re-enables the button with the install text.
                        confirmButton.setEnabled(true);
                        confirmButton.setText(activity.getResources().getString(ResourcesUtil.getStringId(activity, "jy_sdk_upgrade_install")));
                        confirmButton.setTextColor(activity.getResources().getColor(ResourcesUtil.getColorId(activity, "jy_sdk_color_white")));
                        confirmButton.setBackgroundDrawable(activity.getResources().getDrawable(ResourcesUtil.getDrawableId(activity, "jy_sdk_btn_4_fc524d_to_red_selector")));
                    }
                    break;
                }
                case 2: { // 下载中
                    // A total length of zero skips the update, so the division below never uses a
                    // zero total.
                    if (confirmButton != null && task.getTotalLength() != 0) {
                        // Saved length over total as a truncated percentage: 2500000 of 10000000
                        // bytes gives 25. The button stays disabled while downloading, as
                        // startDownload left it.
                        int progress = (int) (task.getSavedLength() / (task.getTotalLength() * 1.0) * 100);
                        LogUtils.e("App更新：正在下载 => " + progress);
                        confirmButton.setText(progress + "%");
                        confirmButton.setProgress(progress);
                        confirmButton.setTextColor(activity.getResources().getColor(ResourcesUtil.getColorId(activity, "jy_sdk_color_fc524d")));
                        confirmButton.setBackgroundDrawable(activity.getResources().getDrawable(ResourcesUtil.getDrawableId(activity, "jy_sdk_round_4_white_fc524d_selector")));
                    }
                    break;
                }
                case 3: { // 暂停
                    if (confirmButton != null && task.getTotalLength() != 0) {
                        int progress = (int) (task.getSavedLength() / (task.getTotalLength() * 1.0) * 100);
                        LogUtils.e("App更新：暂停 => 当前进度： => " + progress);
                        // Paused is enabled again so that a tap can resume the download.
                        confirmButton.setEnabled(true);
                        confirmButton.setText(activity.getResources().getString(ResourcesUtil.getStringId(activity, "jy_sdk_upgrade_continue_download")));
                        confirmButton.setProgress(progress);
                        confirmButton.setTextColor(activity.getResources().getColor(ResourcesUtil.getColorId(activity, "jy_sdk_color_fc524d")));
                        confirmButton.setBackgroundDrawable(activity.getResources().getDrawable(ResourcesUtil.getDrawableId(activity, "jy_sdk_round_4_white_fc524d_selector")));
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Ids are compared through the same name lookup that initViews used.
        if (view.getId() == ResourcesUtil.getViewID(activity, "appUpgradeCancelIv")) {
            dismiss();
        } else if (view.getId() == ResourcesUtil.getViewID(activity, "appUpgradeConfirmBtn")) {

            // A finished download skips the network checks and goes straight to startDownload.
            DownloadTask task = Beta.getStrategyTask();
            //下载已完成时
            if (task != null && task.getStatus() == 1) {
                startDownload();
                return;
            }

            // No network shows a toast and starts nothing; Wi-Fi starts at once; any other
            // connection asks first.
            if (NetUtil.isNetworkAvailable(activity)) {
                if (!NetUtil.isWifi(activity)) {
                    // 提示当前是移动数据网络，流量提醒
                    confirmDialog = new ConfirmDialog.Builder(activity)
                            .setTitle(activity.getResources().getString(ResourcesUtil.getStringId(activity, "jy_sdk_upgrade_tip")))
                            .setMessage(activity.getResources().getString(ResourcesUtil.getStringId(activity, "jy_sdk_upgrade_msg")))
                            .setNegativeText(activity.getResources().getString(ResourcesUtil.getStringId(activity, "jy_sdk_upgrade_cancel")))
                            .setPositiveText(activity.getResources().getString(ResourcesUtil.getStringId(activity, "jy_sdk_upgrade_continue")))
                            .setNegativeListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Cancelling only logs, and the button stays as it was.
                                    LogUtils.e("当前连接数据网络：取消继续下载");
                                }
                            })
                            .setPositiveListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    LogUtils.d("当前连接数据网络：继续下载");
                                    // Goes through triggerDownload, which only calls startDownload
                                    // on this dialog.
                                    triggerDownload(UpgradeDialog.this);
                                }
                            })
                            .create();
                    // Each non-Wi-Fi tap builds a new ConfirmDialog and stores it in
                    // confirmDialog, replacing the earlier one.
                    confirmDialog.show();
                } else {
                    // 当前是Wifi网络，直接下载
                    startDownload();
                }
            } else {
                ToastUtils.showToast(
                        activity,
                        activity.getResources().getString(ResourcesUtil.getStringId(activity, "jy_sdk_upgrade_no_network_available"))
                );
            }
        }
    }

    /**
     * 触发下载事件:
     *
     * @param dialog
     */
    public static void triggerDownload(UpgradeDialog dialog) {
        dialog.startDownload();
    }

    public final void startDownload() {
        // Disabled so repeated taps do not start the download again. The completed, paused,
        // failed and deleted states enable it again.
        confirmButton.setEnabled(false);
        // A null task attaches no listener, and the button stays disabled until updateButtonState
        // gets a task whose status enables it again.
        DownloadTask task = Beta.startDownload();
        if (task != null) {
            // Attaches downloadListener so that progress, completion and failure reach
            // updateButtonState.
            task.addListener(downloadListener);
        }
    }

    /**
     * The texts are bound after super.show, each time the dialog is shown, from the info stored at
     * that time.
     */
    @Override
    public void show() {
        super.show();
        bindUpgradeInfo();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // 释放之前的下载监听器引用
        Beta.unregisterDownloadListener();
    }

    /**
     * Holds the mobile-data prompt; null until the first tap on a non-Wi-Fi connection.
     */
    public ConfirmDialog confirmDialog;
    /**
     * Each callback passes its task to updateButtonState, so the button follows the statuses Beta
     * reports while the listener is attached.
     */
    public DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onReceive(DownloadTask downloadTask) {
            updateButtonState(downloadTask);
        }

        @Override
        public void onCompleted(DownloadTask downloadTask) {
            // Installs only when Beta's autoInstallApk flag is on and the task reports status 1
            // (complete); otherwise the button shows the install text and a tap takes onClick's
            // completed path.
            if (Beta.autoInstallApk && downloadTask != null && downloadTask.getStatus() == 1) {
                Beta.installApk(downloadTask.getSaveFile());
            }
            updateButtonState(downloadTask);
        }

        @Override
        public void onFailed(DownloadTask downloadTask, int code, String msg) {
            // code and msg are not used; the failed status re-enables the start button.
            updateButtonState(downloadTask);
        }
    };

}
