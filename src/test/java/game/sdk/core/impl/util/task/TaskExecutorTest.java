package game.sdk.core.impl.util.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** BannerAdManager relies on tasks running later, on the main thread (it reads its state when the task runs). */
@RunWith(RobolectricTestRunner.class)
public class TaskExecutorTest {

    @Test
    public void tasksAreDeferredToTheMainLooperInOrder() throws Exception {
        final List<String> ran = new ArrayList<>();
        final Thread[] threads = new Thread[2];
        TaskExecutor.execute(new Task() {
            @Override
            public void call() {
                ran.add("first");
                threads[0] = Thread.currentThread();
            }
        });
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                TaskExecutor.execute(new Task() {
                    @Override
                    public void call() {
                        ran.add("second");
                        threads[1] = Thread.currentThread();
                    }
                });
            }
        });
        worker.start();
        worker.join();
        // Scheduled from the main thread too, but nothing runs inline.
        assertEquals(0, ran.size());

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[first, second]", ran.toString());
        assertSame(Looper.getMainLooper().getThread(), threads[0]);
        assertSame(Looper.getMainLooper().getThread(), threads[1]);
    }
}
