package demo;

import android.app.Activity;

/**
 * JS 桥接：JYSDKProxy 通过它拿到游戏主界面。由 MainActivity 在启动时设置，未设置时为 null。
 */
public class JSBridge {

    public static Activity mMainActivity;
}
