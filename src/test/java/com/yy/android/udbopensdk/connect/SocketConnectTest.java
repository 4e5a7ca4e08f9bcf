/*
 * Exercises SocketConnect.INSTANCE directly, without any screen. collect turns the success and
 * failure callbacks into "ok ..." and "fail ..." lines in a list, and params supplies only the
 * repeat-check key. The tests cover three behaviours: a repeated key is refused with -120 until
 * removeConnect, a failed connection gives -121 and frees the key, and the releaseAddress_LOL list
 * is tried in order. Shared state that is changed, the list and the udb.debug.port property, is
 * put back in finally blocks.
 */
package com.yy.android.udbopensdk.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.duowan.tqyy.AppTestBase;
import com.yy.android.udbopensdk.callback.ISocketCallBack;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SocketConnectTest extends AppTestBase {

    /**
     * Callbacks may come from the connection's own thread, so the tests pass in a
     * CopyOnWriteArrayList that they can poll safely.
     */
    private static ISocketCallBack collect(final List<String> into) {
        return new ISocketCallBack() {
            public void onSuccess(String reply) {
                into.add("ok " + reply);
            }

            public void onFail(String failMsg) {
                into.add("fail " + failMsg);
            }
        };
    }

    /**
     * Requests are matched only by this string, so two params objects with the same text count as
     * the same request.
     */
    private static ISocketParams params(final String request) {
        return new ISocketParams() {
            public String toString4RepeatChecking() {
                return request;
            }
        };
    }

    /** A loopback port nothing listens on. */
    private static int closedPort() throws Exception {
        // The port is freed as soon as the probe socket closes, leaving a local port with no
        // listener.
        try (ServerSocket probe = new ServerSocket(0)) {
            return probe.getLocalPort();
        }
    }

    @Test
    public void repeatWithinSixtySecondsIsRefused() {
        // nanoTime makes the key unique for each run, so entries left from other tests do not
        // trigger the refusal.
        ISocketParams params = params("op=shortcut&yyuid=10001&appids=test&sessionids=" + System.nanoTime());
        List<String> answers = new CopyOnWriteArrayList<String>();
        SocketConnect.INSTANCE.connect(params, collect(answers), 1L);
        waitFor(() -> answers.size() == 1);
        assertTrue(answers.get(0), answers.get(0).startsWith("ok {\"resCode\":0,\"yyuid\":10001"));
        SocketConnect.INSTANCE.connect(params, collect(answers), 2L);
        // Read without a wait: the repeat inside sixty seconds is refused at once, before any
        // connection is made.
        assertTrue(answers.get(1), answers.get(1).startsWith("fail -120"));
        // Removing the key lets the same request through again right away.
        SocketConnect.INSTANCE.removeConnect(params);
        SocketConnect.INSTANCE.connect(params, collect(answers), 3L);
        waitFor(() -> answers.size() == 3);
        assertTrue(answers.get(2).startsWith("ok "));
    }

    @Test
    public void failedConnectReportsMinus121() throws Exception {
        int closedPort = closedPort();
        String gatewayPort = System.getProperty("udb.debug.port");
        // Both the address list and the gateway port point at the closed port, so every path fails
        // to connect.
        SocketConnect.releaseAddress_LOL = new String[] {"127.0.0.1:" + closedPort};
        System.setProperty("udb.debug.port", Integer.toString(closedPort));
        try {
            ISocketParams params = params("op=shortcut&yyuid=1&sessionids=" + System.nanoTime());
            List<String> answers = new CopyOnWriteArrayList<String>();
            SocketConnect.INSTANCE.connect(params, collect(answers), 4L);
            waitFor(() -> answers.size() == 1);
            assertEquals("fail -121 connect failed", answers.get(0));
            // The failure is also logged under the DataReport tag.
            assertTrue(ShadowLog.getLogsForTag("DataReport").stream().anyMatch(log -> log.msg.contains("failed")));
            // a failed connect frees the request for another try at once
            SocketConnect.INSTANCE.connect(params, collect(answers), 5L);
            waitFor(() -> answers.size() == 2);
            assertEquals("fail -121 connect failed", answers.get(1));
            // without the address list the failed connect to the gateway is reported too
            SocketConnect.releaseAddress_LOL = null;
            SocketConnect.INSTANCE.connect(params, collect(answers), 6L);
            waitFor(() -> answers.size() == 3);
            assertEquals("fail -121 connect failed", answers.get(2));
        } finally {
            SocketConnect.releaseAddress_LOL = null;
            System.setProperty("udb.debug.port", gatewayPort);
        }
    }

    @Test
    public void addressListFallsThroughToTheNextEntry() throws Exception {
        int closedPort = closedPort();
        // clearProperty removes the port and returns its old value, so the connection must come
        // from the list. The list holds an unresolvable host, then the closed port, then the
        // gateway. Success shows each failing entry is skipped in order until the last one
        // answers.
        String gatewayPort = System.clearProperty("udb.debug.port");
        SocketConnect.releaseAddress_LOL = new String[] {"nohost.invalid:" + gatewayPort, "127.0.0.1:" + closedPort, "127.0.0.1:" + gatewayPort};
        try {
            List<String> answers = new CopyOnWriteArrayList<String>();
            SocketConnect.INSTANCE.connect(params("op=shortcut&yyuid=10001&sessionids=" + System.nanoTime()), collect(answers), 7L);
            waitFor(() -> answers.size() == 1);
            assertTrue(answers.get(0), answers.get(0).startsWith("ok {\"resCode\":0,\"yyuid\":10001"));
        } finally {
            SocketConnect.releaseAddress_LOL = null;
            System.setProperty("udb.debug.port", gatewayPort);
        }
    }
}
