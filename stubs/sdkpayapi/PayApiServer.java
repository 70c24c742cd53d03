/*
 * Stand-in for the game's server (sdkpayapi.vendor.example) on loopback; start() points the JVM at it through
 * http.proxyHost / http.proxyPort. Login: the account derived from the sid; check: MD5 over the sorted fields.
 */
package sdkpayapi;

import com.melvenor.game.common.util.Md5;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;

public class PayApiServer {
    private final HttpServer server;
    /** The fields of the last request. */
    public volatile Map<String, String> lastFields;

    private PayApiServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        route("/paysdk/sdklogin/jiuyou/", fields -> {
            String sid = fields.getOrDefault("sid", "");
            return sid.isEmpty() ? "{\"code\":\"0\"}" : "{\"code\":\"1\",\"data\":{\"accountId\":\"" + accountOf(sid) + "\"}}";
        });
        route("/paysdk/check/jiuyou/", fields -> {
            StringBuilder signSrc = new StringBuilder();
            fields.forEach((key, value) -> signSrc.append(key).append("=").append(value));
            return Md5.MD5(signSrc.toString()).toLowerCase();
        });
        server.start();
    }

    public static PayApiServer start() throws IOException {
        PayApiServer payApi = new PayApiServer();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(payApi.server.getAddress().getPort()));
        return payApi;
    }

    public void stop() {
        server.stop(0);
    }

    public static String accountOf(String sid) {
        return "uc" + Md5.MD5(sid).substring(0, 12).toLowerCase();
    }

    private void route(String path, Function<Map<String, String>, String> answer) {
        server.createContext(path, (HttpExchange exchange) -> {
            Map<String, String> fields = new TreeMap<>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] keyValue = pair.split("=", 2);
                if (keyValue.length == 2) {
                    fields.put(URLDecoder.decode(keyValue[0], "UTF-8"), URLDecoder.decode(keyValue[1], "UTF-8"));
                }
            }
            lastFields = fields;
            byte[] body = answer.apply(fields).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }
}
