/*
 * Drives the in-app upgrade flow under Robolectric. serve builds an upgrade strategy and starts
 * Backend with it and an optional APK body. It then initialises JYSDK, calls checkAppUpgrade and
 * waits until Beta's strategy task carries the strategy's download URL. Each test then takes the
 * latest shown dialog, sets the shadow network type and clicks buttons, watching the upgrade
 * dialog, the mobile-data confirm dialog and the download task respond. Backend is stopped after
 * every test, so each test calls serve before it inspects any dialog.
 */
package app.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.synono.game.sdk.JYSDK;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.download.DownloadListener;
import com.tencent.bugly.beta.download.DownloadTask;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import testsupport.Backend;

/** checkAppUpgrade as a game calls it, against the stand-in server's upgrade strategy and APK. */
@RunWith(RobolectricTestRunner.class)
public class AppUpgradeTest {

    private Application app;
    private Activity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Stops the server after every test; serve starts a new one with the strategy that test
        // needs.
        Backend.stop();
    }

    /** Starts the server with one strategy (the app is versionCode 129) and inits the SDK. */
    private String serve(int versionCode, int upgradeType, String apkPath, String apkText) throws Exception {
        // versionCode is compared with the app's own 129: 130 and 131 bring up the dialog, 129
        // does not. upgradeType 1 leaves the cancel row visible and 2 hides it, as the tests
        // assert.
        JSONObject strategy = new JSONObject().put("title", "发现新版本").put("versionName", "1.3.0")
                .put("versionCode", versionCode).put("publishTime", 1767225600000L)
                .put("newFeature", "新增十个关卡").put("upgradeType", upgradeType).put("fileSize", 1000)
                .put("apkUrl", "https://dl.vendor.example" + apkPath);
        JSONObject files = new JSONObject();
        // With a null apkText no file is registered under apkPath, so downloading apkUrl has
        // nothing to fetch; the forced-upgrade test relies on this to reach the failed download.
        if (apkText != null) {
            files.put(apkPath, apkText);
        }
        Backend.start(new JSONObject().put("pid", "YOUR_PID").put("upgrade", new JSONObject()
                .put("appId", "bugly_app_id").put("strategy", strategy).put("files", files)).toString());
        JYSDK.getInstance().init(app);
        JYSDK.getInstance().checkAppUpgrade(7, activity);
        String url = strategy.getString("apkUrl");
        // Matching the download URL, not just a non-null task, ties the task to this strategy
        // rather than to one left over from an earlier test.
        Backend.waitFor("strategy", () -> Beta.getStrategyTask() != null
                && url.equals(Beta.getStrategyTask().getDownloadUrl()));
        return url;
    }

    /**
     * Replaces the active network in the shadow ConnectivityManager with a connected one of the
     * given type, which decides what tapping the confirm button does.
     */
    private void setNetwork(int type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void dialogShowsStrategyAndButtonFollowsTheDownload() throws Exception {
        StringBuilder apk = new StringBuilder();
        // Repeats the phrase past 40000 characters and cuts it to exactly 40000, so the saved file
        // can be compared in full. The assertion below expects two progress steps at this size.
        while (apk.length() < 40000) {
            apk.append("placeholder apk bytes ");
        }
        String text = apk.substring(0, 40000);
        serve(130, 1, "/beta/apk/demo-1.3.0.apk", text);

        UpgradeDialog dialog = (UpgradeDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("发现新版本", dialog.titleView.getText().toString());
        // Only the prefix with version and size is checked; the update-time value that follows is
        // not compared.
        assertTrue(dialog.infoView.getText().toString().startsWith("新版本：1.3.0\n包大小：0.04M\n更新时间："));
        assertEquals("新增十个关卡", dialog.featureView.getText().toString());
        assertEquals("立即更新", dialog.confirmButton.getText().toString());
        assertEquals(View.VISIBLE, dialog.cancelLayout.getVisibility());

        // On mobile data the user confirms first.
        setNetwork(ConnectivityManager.TYPE_MOBILE);
        // On mobile data the tap opens a ConfirmDialog instead of starting the download at once.
        dialog.confirmButton.performClick();
        ConfirmDialog confirm = (ConfirmDialog) ShadowDialog.getLatestDialog();
        // The title view is found by its resource name through getIdentifier in the app's own
        // package.
        assertEquals("流量提醒", ((android.widget.TextView) confirm.findViewById(
                app.getResources().getIdentifier("confirmTitleTv", "id", app.getPackageName()))).getText().toString());
        confirm.positiveButton.performClick();
        assertFalse(confirm.isShowing());
        // Accepting closes the confirm dialog and leaves the upgrade button disabled while the
        // download runs.
        assertFalse(dialog.confirmButton.isEnabled());

        final List<String> states = new ArrayList<>();
        DownloadTask task = Beta.getStrategyTask();
        // Records the button text and its text colour in hex at each progress and completion
        // callback, plus any failure message, so the order of button states can be checked once
        // the download ends.
        task.addListener(new DownloadListener() {
            @Override
            public void onReceive(DownloadTask t) {
                states.add(dialog.confirmButton.getText() + "/" + Integer.toHexString(dialog.confirmButton.getCurrentTextColor()));
            }

            @Override
            public void onCompleted(DownloadTask t) {
                states.add(dialog.confirmButton.getText() + "/" + Integer.toHexString(dialog.confirmButton.getCurrentTextColor()));
            }

            @Override
            public void onFailed(DownloadTask t, int code, String msg) {
                states.add("failed " + msg);
            }
        });
        // Polls until the task status becomes 1, the value this test waits on as the finished
        // download.
        Backend.waitFor("download", () -> task.getStatus() == 1);

        // Both progress steps keep the colour fffc524d, and completion switches the button to the
        // install text in ffffffff. Any failure entry would break the expected list.
        assertEquals("[40%/fffc524d, 81%/fffc524d, 立即安装/ffffffff]", states.toString());
        assertTrue(dialog.confirmButton.isEnabled());
        assertEquals(text, new String(Files.readAllBytes(task.getSaveFile().toPath()), StandardCharsets.UTF_8));
        // Completion starts an install activity whose type is the Android package MIME type and
        // whose data path is the saved APK.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(task.getSaveFile().getPath(), install.getData().getPath());
    }

    @Test
    public void strategyNotNewerThanTheAppShowsNoDialog() throws Exception {
        // A strategy with versionCode 129 is not newer than the app's 129, so no dialog is shown
        // at all.
        serve(129, 1, "/beta/apk/demo-1.2.9.apk", "same version");
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void forcedUpgradeHidesCancelAndFailedDownloadOffersStartAgain() throws Exception {
        // upgradeType 2 is the forced case, and no APK body is served at this path, so the
        // download fails.
        serve(131, 2, "/beta/apk/missing.apk", null);
        UpgradeDialog dialog = (UpgradeDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.cancelLayout.getVisibility());

        // On Wi-Fi the confirm tap starts the download without the mobile-data prompt.
        setNetwork(ConnectivityManager.TYPE_WIFI);
        dialog.confirmButton.performClick();
        DownloadTask task = Beta.getStrategyTask();
        // Status 5 is the value this test waits on as the failed download. After it, the button
        // comes back enabled with the start text so the user can try again.
        Backend.waitFor("failure", () -> task.getStatus() == 5);
        // the start is offered again, and can be tapped
        Backend.waitFor("button enabled again", () -> dialog.confirmButton.isEnabled());
        assertEquals("立即更新", dialog.confirmButton.getText().toString());
    }
}
