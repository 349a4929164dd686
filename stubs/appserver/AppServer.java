// Stand-in for the app's server: answers api/queryConfigByKey, api/getPolicyInfo and m/<page> from a JSON data file.
// Run: java -cp target/classes:<gson jar> appserver.AppServer stubs/appserver/data.json 8080
package appserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

/**
 * The data file holds "configs" (key -> answer), "policies" (umengid -> channelId -> answer)
 * and "pages" (name -> HTML). It is read once in start().
 */
public class AppServer {
    private final File dataFile;
    private HttpServer server;
    private JsonObject configs;
    private JsonObject policies;
    private JsonObject pages;

    public AppServer(File dataFile) {
        this.dataFile = dataFile;
    }

    public int start(int port) throws IOException {
        JsonObject data;
        try (Reader reader = Files.newBufferedReader(dataFile.toPath(), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        configs = data.getAsJsonObject("configs");
        policies = data.getAsJsonObject("policies");
        pages = data.getAsJsonObject("pages");

        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/queryConfigByKey", this::queryConfigByKey);
        server.createContext("/api/getPolicyInfo", this::getPolicyInfo);
        server.createContext("/m/", this::page);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void queryConfigByKey(HttpExchange exchange) throws IOException {
        Map<String, String> form = readForm(exchange);
        JsonElement config = configs.get(form.getOrDefault("key", ""));
        if (config == null) {
            sendJson(exchange, notFound("no config for this key"));
        } else {
            sendJson(exchange, config.toString());
        }
    }

    private void getPolicyInfo(HttpExchange exchange) throws IOException {
        Map<String, String> form = readForm(exchange);
        JsonObject byChannel = policies.getAsJsonObject(form.getOrDefault("umengid", ""));
        JsonElement policy = byChannel == null ? null : byChannel.get(form.getOrDefault("channelId", ""));
        if (policy == null) {
            sendJson(exchange, notFound("no policy for this umengid and channelId"));
        } else {
            sendJson(exchange, policy.toString());
        }
    }

    private void page(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/m/".length());
        JsonElement html = pages.get(name);
        if (html == null) {
            send(exchange, 404, "text/plain; charset=utf-8", "not found");
        } else {
            send(exchange, 200, "text/html; charset=utf-8", html.getAsString());
        }
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        Scanner scanner = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
        String body = scanner.hasNext() ? scanner.next() : "";
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return form;
    }

    private static String notFound(String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 404);
        answer.addProperty("msg", msg);
        return answer.toString();
    }

    private static void sendJson(HttpExchange exchange, String json) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", json);
    }

    private static void send(HttpExchange exchange, int status, String contentType, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        AppServer appServer = new AppServer(new File(args[0]));
        int port = appServer.start(Integer.parseInt(args[1]));
        System.out.println("http://127.0.0.1:" + port + "/");
    }
}
