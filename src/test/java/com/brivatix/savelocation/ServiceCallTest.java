/*
 * Tests ServiceCall against a real HTTP server on a free loopback port, started before and stopped
 * after each test. The server answers with the request's Content-type header followed by its body,
 * so one returned string shows both what was posted and how ServiceCall joins the answer's lines.
 * status_code is static and is read after each call.
 */
package com.brivatix.savelocation;

import com.brivatix.savelocation.servicecall.ServiceCall;
import com.sun.net.httpserver.HttpServer;

import org.apache.http.entity.StringEntity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Job 12: ServiceCall posts a JSON body and returns the answer's body. */
@RunWith(RobolectricTestRunner.class)
public class ServiceCallTest {

    private HttpServer local;
    private String url;

    /** A server on this machine that answers with what it was sent, or 404 on /missing. */
    @Before
    public void startLocalServer() throws Exception {
        local = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        local.createContext("/", exchange -> {
            String sent = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // Header, newline, body; the expected strings have no newline, so ServiceCall joins
            // the lines with nothing between them, e.g. "application/json" and "{}" become
            // "application/json{}".
            byte[] answer = (exchange.getRequestHeaders().getFirst("Content-type") + "\n" + sent).getBytes(StandardCharsets.UTF_8);
            // Only the path /missing gets 404; its body is built the same way as for any other
            // path.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/missing") ? 404 : 200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        local.start();
        url = "http://127.0.0.1:" + local.getAddress().getPort();
    }

    @After
    public void stopLocalServer() {
        local.stop(0);
    }

    private static String post(String url, String json) throws Exception {
        return new ServiceCall(RuntimeEnvironment.getApplication(), url, new StringEntity(json)).getServiceResponse();
    }

    @Test
    public void postsTheJsonBodyAndReturnsTheAnswerOnOneLine() throws Exception {
        assertEquals("application/json{\"house_no\":\"5-112\"}", post(url + "/api", "{\"house_no\":\"5-112\"}"));
        // status_code is a static field, so it holds the status of the most recent call.
        assertEquals(200, ServiceCall.status_code);
    }

    @Test
    public void errorStatusStillReturnsTheBody() throws Exception {
        assertEquals("application/json{}", post(url + "/missing", "{}"));
        assertEquals(404, ServiceCall.status_code);
    }

    @Test
    public void noServerGivesNull() throws Exception {
        // With the server stopped the connection fails, and ServiceCall returns null instead of
        // throwing.
        local.stop(0);
        assertNull(post(url + "/api", "{}"));
    }
}
