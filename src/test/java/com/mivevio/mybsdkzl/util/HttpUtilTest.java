package com.mivevio.mybsdkzl.util;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The certificate module's HTTP helper against a small local server.
 */
public class HttpUtilTest {

    /** A GET parameter value with a space, '&' and Chinese text reaches the server as given. */
    @Test(timeout = 30_000)
    public void getSendsParameterValuesIntact() throws Exception {
        AtomicReference<String> received = new AtomicReference<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // the first parameter, as a server decodes it
            String first = exchange.getRequestURI().getRawQuery().split("&")[0];
            received.set(URLDecoder.decode(first, "UTF-8"));
            byte[] body = "ok".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://localhost:" + server.getAddress().getPort() + "/cert/query";
            assertEquals("ok", new HttpUtil().get(url, Collections.singletonMap("name", "a b&c 张三")));
            assertEquals("name=a b&c 张三", received.get());
        } finally {
            server.stop(0);
        }
    }
}
