package sdk.core.game.impl.update;

import com.synono.game.sdk.base.utils.LogUtils;

/**
 * 崩溃捕获初始化：未捕获的异常先写入SDK日志，再交给原来的处理器（Bugly的上报随后接上）。
 */
public class CrashInit {

    private static boolean initialized = false;

    public static synchronized void init() {
        // init may run again on a second JYSDK.init; the handler is installed only once so a crash
        // is not logged twice.
        if (initialized) {
            return;
        }
        initialized = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                LogUtils.e("App崩溃：线程 " + thread.getName() + " => " + android.util.Log.getStackTraceString(throwable));
                if (previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
            }
        });
    }
}
