/*
 * Stand-in for the MeldeZo ad server (an ad service: not rebuilt). An HTTP server on 127.0.0.1:
 * POST /ad answers the highest bid among the posted request info, POST /track keeps the events.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StubAdServer {

    private final HttpServer server;
    private final List<JSONArray> requests = new CopyOnWriteArrayList<>();
    private final List<JSONObject> events = new CopyOnWriteArrayList<>();

    public StubAdServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ad", exchange -> answer(exchange, true));
        server.createContext("/track", exchange -> answer(exchange, false));
        server.start();
    }

    public String getUrl(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** The request info posted to /ad, one array a request. */
    public List<JSONArray> getRequests() {
        return requests;
    }

    /** The events posted to /track. */
    public List<JSONObject> getEvents() {
        return events;
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange, boolean ad) throws IOException {
        try (exchange) {
            JSONArray posted = new JSONArray(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            JSONObject best = null;
            for (int i = 0; i < posted.length(); i++) {
                JSONObject entry = posted.getJSONObject(i);
                if (!ad)
                    events.add(entry);
                else if (best == null || entry.optDouble("bid") > best.optDouble("bid"))
                    best = entry;
            }
            if (ad)
                requests.add(posted);
            if (best == null) {
                exchange.sendResponseHeaders(204, -1);
                return;
            }
            exchange.getResponseHeaders().set("X-Adapter-Name", best.optString("adapter"));
            exchange.getResponseHeaders().set("X-Tracking-Url", getUrl("/track"));
            byte[] body = best.toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
