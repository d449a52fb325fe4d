// A stand-in for the ads server behind AdsService's url, for the tests: a loopback HTTP server
// that answers every POST with the AdsData JSON built from the apps it holds.
package com.calnoza.magic.musicplayer.stubs;

import com.calnoza.magic.musicplayer.Object.AdsData;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class AdsServerStub {
    private final List<String[]> apps = new ArrayList<>();
    private final AtomicInteger requestCount = new AtomicInteger();
    private volatile String lastRequestBody;
    private HttpServer server;

    /** Adds an app (package name, name) to every later answer. */
    public synchronized AdsServerStub addApp(String packageName, String name) {
        apps.add(new String[]{packageName, name});
        return this;
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                if (!"POST".equals(exchange.getRequestMethod())) {
                    exchange.sendResponseHeaders(405, -1);
                    exchange.close();
                    return;
                }
                lastRequestBody = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                requestCount.incrementAndGet();
                byte[] body = json().getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
    }

    /** The endpoint to put in AdsService's url field. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/adsremover/index.php/adsremover/get_app_data";
    }

    public void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    public int getRequestCount() {
        return requestCount.get();
    }

    /** The form body of the last POST, e.g. "app_id=1". */
    public String getLastRequestBody() {
        return lastRequestBody;
    }

    private synchronized String json() {
        AdsData data = new AdsData();
        data.status_code = "1";
        data.msg = "success";
        data.adsList = new ArrayList<>();
        for (int i = 0; i < apps.size(); i++) {
            AdsData.Info info = data.new Info();
            info.app_id = String.valueOf(i + 1);
            info.app_package_name = apps.get(i)[0];
            info.app_name = apps.get(i)[1];
            info.app_icon = "icon_" + (i + 1) + ".png";
            info.app_created = "2017-01-01 00:00:00";
            info.app_send = "0";
            data.adsList.add(info);
        }
        return new Gson().toJson(data);
    }
}
