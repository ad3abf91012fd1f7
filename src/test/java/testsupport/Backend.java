package testsupport;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.SdkServer;

/** Starts the stand-in SDK server for a test and points sdk.net.HttpClient at it (jysdk.server). */
public final class Backend {

    public static final File SAMPLE_DATA = new File("stubs/standin/sample-data.json");

    private static SdkServer server;

    private Backend() {
    }

    /** The sample data file, on any free port. */
    public static SdkServer start() {
        try {
            return started(SdkServer.start(0, SAMPLE_DATA));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static SdkServer start(String dataJson) {
        try {
            return started(SdkServer.start(0, dataJson));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static SdkServer started(SdkServer s) {
        stop();
        server = s;
        System.setProperty("jysdk.server", s.url());
        return s;
    }

    /**
     * Stops the server; call from @After. jysdk.server keeps (or gets back) its address, so a request
     * still on its way fails there instead of going to the URL as written.
     */
    public static void stop() {
        if (server != null) {
            System.setProperty("jysdk.server", server.url());
            server.stop();
            server = null;
        }
    }

    /** Runs the main looper, its clock 10 ms on each turn (placeholder ads end by themselves), until done; fails after 10 s. */
    public static void waitFor(String what, BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                fail("interrupted waiting for " + what);
            }
        }
    }
}
