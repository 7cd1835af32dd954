/*
 * Stand-in server for the two outside servers that the app asks, which can't be reached here:
 * ip-api's GET /json (the network status rows) and the ad-control server's
 * GET /php_ubecosystem/Services/Target_getInfo.php?targetId=N (ControlAppParse). It listens on
 * this machine only (127.0.0.1, port 80 as the app's addresses have no port, or the port given)
 * and answers plain values; it holds no geolocation data. stubs/hosts points the two host names
 * at it: java -Djdk.net.hosts.file=stubs/hosts ...
 *
 * Start: java stubs/server/standin/StandInServer.java [port]
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class StandInServer {
    static final String CONTROL_PATH = "/php_ubecosystem/Services/Target_getInfo.php";

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        start(port);
        System.out.println("Stand-in server on 127.0.0.1:" + port);
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", StandInServer::handle);
        server.start();
        return server;
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body;
        if (!"GET".equals(exchange.getRequestMethod())) {
            body = null;
        } else if ("/json".equals(path)) {
            String address = exchange.getRemoteAddress().getAddress().getHostAddress();
            body = "{\"status\":\"success\",\"country\":\"Stand-in Country\",\"countryCode\":\"SI\","
                    + "\"region\":\"SI-1\",\"regionName\":\"Stand-in Region\",\"city\":\"Loopback\","
                    + "\"timezone\":\"UTC\",\"isp\":\"Stand-in ISP\",\"org\":\"Stand-in Org\","
                    + "\"as\":\"AS0 Stand-in\",\"query\":\"" + address + "\"}";
        } else if (CONTROL_PATH.equals(path)) {
            String targetId = json(query(exchange.getRequestURI().getRawQuery(), "targetId"));
            body = "{\"result\":1,"
                    + "\"app\":{\"appName\":\"Dasherx\",\"appId\":\"1\",\"appOS\":\"android\",\"appAdsType\":\"admob\"},"
                    + "\"target\":{\"targetId\":\"" + targetId + "\",\"appId\":\"1\",\"targetName\":\"Dasherx\","
                    + "\"targetStoreStatus\":\"1\",\"adnetwork\":\"admob\",\"targetShowBanner\":1,"
                    + "\"targetShowInter\":1,\"targetInterStart\":0,\"targetInterDelay\":30,"
                    + "\"targetUpdateFlag\":0,\"improveClick\":0,\"showIntro\":0,\"targetCurrentVersion\":1.0}}";
        } else {
            body = null;
        }
        byte[] bytes = (body == null ? "{}" : body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * The decoded value of a query parameter, "" when absent.
     */
    static String query(String rawQuery, String name) {
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).equals(name)) {
                    return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                }
            }
        }
        return "";
    }

    static String json(String text) {
        return text.replace("\\", "\\\\").replace("\"", "\\\"");
    }
}
