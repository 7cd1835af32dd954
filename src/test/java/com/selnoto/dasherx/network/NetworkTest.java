/*
 * Tests the two network paths. ThreadGetControlApp fetches the ad-control data, puts the parsed
 * result on AppApplication and stores its text in shared preferences under ControlAppParse, then
 * calls back. When no server answers, it falls back to that stored text. GBRequest is checked
 * against a local echo server: GET appends the parameters to the URL and POST sends them as a form
 * body.
 */
package com.selnoto.dasherx.network;

import com.selnoto.dasherx.activity.BaseActivity;
import com.selnoto.dasherx.global.AppApplication;
import com.selnoto.dasherx.global.Constant;
import com.selnoto.dasherx.util.SharedPreferencesGlobalUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import static com.selnoto.dasherx.TestSupport.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    @Test
    public void controlDataIsFetchedCachedAndReadBack() throws Exception {
        BaseActivity activity = start(BaseActivity.class);
        AppApplication application = (AppApplication) app();
        AtomicBoolean called = new AtomicBoolean();
        // StandInServer's control path echoes the requested targetId and answers targetInterDelay
        // 30, which matches the checks below. The server is stopped in finally, so a failing fetch
        // still frees the port.
        HttpServer server = standIn();
        try {
            // run() is called directly, so the fetch and the callback finish on the test thread
            // before the next line.
            new ThreadGetControlApp(activity, () -> called.set(true)).run();
        } finally {
            server.stop(0);
        }
        assertTrue(called.get());
        assertEquals(Constant.TARGET_ID, application.getControlApp().getTarget().getTargetId());
        assertEquals(30, application.getControlApp().getTarget().getTargetInterDelay());
        assertTrue(SharedPreferencesGlobalUtil.getValue(app(), "ControlAppParse").contains(Constant.TARGET_ID));

        // With the server gone the cached copy is read back.
        application.setControlApp(null);
        called.set(false);
        new ThreadGetControlApp(activity, () -> called.set(true)).run();
        assertTrue(called.get());
        assertEquals(Constant.TARGET_ID, application.getControlApp().getTarget().getTargetId());
    }

    @Test
    public void requestGetAddsParamsAndPostSendsAForm() throws Exception {
        // Port 0 lets the system pick a free port, which is read back from getAddress when the URL
        // is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // The answer is the method, the URI as received and the body, so each assertion sees
            // exactly what GBRequest sent. A GET has an empty body, hence the trailing space.
            byte[] answer = (exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body)
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/echo";
            HashMap<String, String> params = new HashMap<>();
            params.put("q", "a b");
            GBRequest request = new GBRequest();
            // The space in "a b" arrives as +, the form encoding.
            assertEquals("GET /echo?q=a+b ", request.requestGet(url, params, null));
            // An existing query is kept, and the parameters follow it after &.
            assertEquals("GET /echo?x=1&q=a+b ", request.requestGet(url + "?x=1", params, null));
            // Null parameters add no question mark.
            assertEquals("GET /echo ", request.requestGet(url, null, null));
            // POST leaves the URL bare and carries the same encoding in the body.
            assertEquals("POST /echo q=a+b", request.requestPost(url, params, "agent"));
        } finally {
            server.stop(0);
        }
    }
}
