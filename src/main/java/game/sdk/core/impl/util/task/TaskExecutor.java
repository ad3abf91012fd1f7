package game.sdk.core.impl.util.task;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs tasks on the main thread. A task is always posted, never run inline, even when execute is
 * called on the main thread: callers rely on state being read when the task runs.
 */
public class TaskExecutor {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void execute(final Task task) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                task.call();
            }
        });
    }
}
