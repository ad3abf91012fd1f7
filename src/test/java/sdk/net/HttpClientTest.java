/*
 * Tests HttpClient.post against a local SdkServer. It checks where a URL is sent under the
 * jysdk.server system property and which Callback method runs for a good answer, an error answer
 * and a host that cannot be reached. Recorder stores what each callback received, so the tests can
 * wait on answered() and then check which path ran.
 */
package sdk.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.SdkServer;
import testsupport.Backend;

/** The jysdk.server setting and the three callback paths. */
@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {

    /** Records which callback ran; onSuccess may be told to throw. */
    static class Recorder implements HttpClient.Callback {
        /**
         * Each stays null until its callback runs, which answered() relies on.
         */
        String success, failure, network;
        IOException error;
        boolean throwInSuccess;

        @Override
        public void onSuccess(String responseData) throws Exception {
            success = responseData;
            // The value is stored before throwing, so a success that throws still counts as
            // answered.
            if (throwInSuccess) {
                throw new IllegalStateException("game code failed");
            }
        }

        @Override
        public void onFailure(String errorData, IOException e) {
            failure = errorData;
            error = e;
        }

        @Override
        public void onNetworkError(String msg, String error, String url) {
            network = msg;
        }

        boolean answered() {
            return success != null || failure != null || network != null;
        }
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void serverSettingRedirectsKeepingPathAndQueryAndThrowingOnSuccessIsNoFailure() {
        SdkServer server = Backend.start();
        // The route echoes the form field a and the query parameter q, so both must reach the
        // handler.
        server.route("/x/echo", p -> "echo " + p.get("a") + " " + p.get("q"));
        Recorder r = new Recorder();
        r.throwInSuccess = true;
        // The https host here is not the local server; the request still reaches it through the
        // jysdk.server setting, with path and query kept.
        HttpClient.post("https://sdk.vendor.example/x/echo?q=1", Collections.singletonMap("a", "b c"), r);
        Backend.waitFor("answer", r::answered);
        assertEquals("echo b c 1", r.success);
        // An exception thrown from onSuccess must not turn into onFailure or onNetworkError.
        assertNull(r.failure);
        assertNull(r.network);
        // The recorded line has body fields then query parameters joined with &, with "b c" shown
        // decoded.
        assertTrue(server.requests().contains("POST /x/echo a=b c&q=1"));

        // Without the setting the URL goes out as written (here already the local server).
        System.clearProperty("jysdk.server");
        Recorder direct = new Recorder();
        // A null field map still posts, and the route sees both parameters as null.
        HttpClient.post(server.url() + "/x/echo", null, direct);
        Backend.waitFor("direct answer", direct::answered);
        assertEquals("echo null null", direct.success);
    }

    @Test
    public void httpErrorIsFailureAndUnreachableHostIsNetworkError() {
        SdkServer server = Backend.start();
        server.route("/x/boom", p -> {
            // The test expects a throwing route to answer with status 500 and a body that contains
            // the message.
            throw new IllegalStateException("broken");
        });
        Recorder r = new Recorder();
        HttpClient.post("https://sdk.vendor.example/x/boom", null, r);
        Backend.waitFor("failure", r::answered);
        assertNull(r.success);
        assertTrue(r.failure, r.failure.contains("broken"));
        // The IOException passed to onFailure names the status as "HTTP 500".
        assertEquals("HTTP 500", r.error.getMessage());

        // With the server stopped the request cannot connect, and only onNetworkError may run.
        Backend.stop();
        Recorder gone = new Recorder();
        HttpClient.post("https://sdk.vendor.example/x/boom", null, gone);
        Backend.waitFor("network error", gone::answered);
        assertTrue(gone.network + " / " + gone.failure + " / " + gone.error, gone.network != null && gone.success == null && gone.failure == null);
    }
}
