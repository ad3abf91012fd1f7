package demo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import layaair.game.browser.ExportJavaFunction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import standin.SdkServer;
import testsupport.Backend;

/**
 * The demo: the stand-in server with the sample data, demo.MainActivity under Robolectric, and the
 * game's JavaScript side played from the system property demo.calls, e.g.
 * {@code -Ddemo.calls='login getPid "showVideo reward_video" "sendEvent e 3 \"\"" "sentry k error {a:1}"'}: each
 * entry is a JYSDKProxy method name and its string arguments, called in order from an
 * engine thread, with the main looper run between calls. Prints the CallBackToJS lines, the log
 * lines and the requests the server got. Not part of the normal test run (the pom excludes it).
 */
@RunWith(RobolectricTestRunner.class)
public class DemoRunner {

    private SdkServer server;
    private int seenRequests;

    @Test
    public void run() throws Exception {
        // log lines to stdout, long ones (whole server answers) cut short
        ShadowLog.stream = new PrintStream(System.out, true) {
            @Override
            public void println(String line) {
                super.println(line.length() <= 300 ? line : line.substring(0, 300) + " ...(" + (line.length() - 300) + " more)");
            }
        };
        server = Backend.start();
        try {
            System.out.println("== stand-in server " + server.url() + ", starting demo.MainActivity");
            Robolectric.buildActivity(MainActivity.class).setup();
            settle();
            for (String entry : words(System.getProperty("demo.calls", ""))) {
                List<String> call = words(entry);
                if (!call.isEmpty()) {
                    System.out.println("== JS calls JYSDKProxy." + call.get(0) + call.subList(1, call.size()));
                    callOnEngineThread(call);
                    settle();
                }
            }
            System.out.println("== " + ExportJavaFunction.calls.size() + " CallBackToJS calls: " + ExportJavaFunction.calls);
        } finally {
            Backend.stop();
        }
    }

    /** Calls the method as the engine does, from its own thread; the SDK posts UI work to the main looper. */
    private static void callOnEngineThread(List<String> call) throws InterruptedException {
        Thread engine = new Thread(() -> {
            try {
                invoke(call.get(0), call.subList(1, call.size()).toArray(new Object[0]));
            } catch (InvocationTargetException e) {
                System.out.println("== JYSDKProxy." + call.get(0) + " threw " + e.getCause());
            } catch (Exception e) {
                System.out.println("== " + e.getMessage());
            }
        }, "LayaAir-engine");
        engine.start();
        engine.join();
    }

    private static void invoke(String name, Object[] args) throws Exception {
        for (Method m : JYSDKProxy.class.getMethods()) {
            if (m.getName().equals(name) && Modifier.isStatic(m.getModifiers()) && m.getParameterCount() == args.length) {
                Object result = m.invoke(null, args);
                if (result != null) {
                    System.out.println("== returned " + result);
                }
                return;
            }
        }
        throw new NoSuchMethodException("no JYSDKProxy." + name + " taking " + args.length + " string argument(s)");
    }

    /** Runs the main looper (advancing its clock) until nothing new has happened for 500 ms, at most 10 s. */
    private void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        long quietSince = System.currentTimeMillis();
        int last = -1;
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
            int now = server.requests().size() + ExportJavaFunction.calls.size();
            if (now != last) {
                last = now;
                quietSince = System.currentTimeMillis();
            }
        }
        List<String> requests = server.requests();
        for (; seenRequests < requests.size(); seenRequests++) {
            System.out.println("== server got " + requests.get(seenRequests));
        }
    }

    /** Splits on blanks; "..." and '...' group (and may be empty), a backslash takes the next character as it is. */
    static List<String> words(String s) {
        List<String> out = new ArrayList<>();
        StringBuilder word = new StringBuilder();
        boolean inWord = false;
        char quote = 0;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' && quote != '\'' && i + 1 < s.length()) {
                word.append(s.charAt(++i));
                inWord = true;
            } else if (quote != 0) {
                if (c == quote) {
                    quote = 0;
                } else {
                    word.append(c);
                }
            } else if (c == '"' || c == '\'') {
                quote = c;
                inWord = true;
            } else if (Character.isWhitespace(c)) {
                if (inWord) {
                    out.add(word.toString());
                    word.setLength(0);
                    inWord = false;
                }
            } else {
                word.append(c);
                inWord = true;
            }
        }
        if (inWord) {
            out.add(word.toString());
        }
        return out;
    }
}
