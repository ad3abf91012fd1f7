/*
 * Builds the demo screen in code: a full-size game area, a banner container at the bottom, and a
 * black splash view covering both. It publishes these views in static fields and itself through
 * JSBridge, then starts the SDK with debug logging on.
 */
package demo;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.synono.game.sdk.JYSDK;

/**
 * Demo 主界面：承载游戏画面，提供 JYSDKProxy 使用的启动背景（splash_container）和 Banner 容器
 * （banner_container），并启动 JYSDK。
 */
public class MainActivity extends Activity {

    // 启动背景，游戏加载完成后由 JS 调用 closeBg 隐藏
    public static View splash_container;

    // Banner 广告容器，位于屏幕底部
    public static ViewGroup banner_container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FrameLayout root = new FrameLayout(this);
        // 游戏区域（LayaAir 引擎的画面放在这里）
        root.addView(new FrameLayout(this), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        banner_container = new FrameLayout(this);
        // Added after the game area, so the banner draws above it, pinned to the bottom at its
        // content height.
        root.addView(banner_container, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        splash_container = new View(this);
        splash_container.setBackgroundColor(Color.BLACK);
        // Added last, so the opaque splash covers every other child until it is hidden.
        root.addView(splash_container, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);

        // Set before init, so the activity can already be reached through JSBridge when the SDK
        // starts.
        JSBridge.mMainActivity = this;

        // 启动 SDK（init 需要 Application）
        JYSDK.setDebug(true);
        // setDebug runs first so that log output from init is printed.
        JYSDK.getInstance().init(getApplication());
    }
}
