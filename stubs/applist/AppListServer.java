// Stand-in for the app-promotion server (it can't be had here): holds its own short list of apps
// and answers json_app_list.php?pkey=…&device_type=… with {"app": [...]} for that device type,
// leaving out the asking app, and serves the icons in stubs/applist/icons on loopback.
// Run from the project's folder: java applist.AppListServer PORT (see README).
package applist;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class AppListServer {

    /** key, device type, name, description, icon file, download link */
    static final String[][] APPS = {
        {"17", "android", "HK Food AR", "Hong Kong restaurants around you, on a map and through the camera.", "food.png",
            "https://play.google.com/store/apps/details?id=org.bellavex.hkfoodar"},
        {"21", "android", "HK Taxi Call", "Call a taxi to where you stand.", "taxi.png",
            "https://play.google.com/store/apps/details?id=org.example.hktaxi"},
        {"22", "android", "MTR Times", "The next trains at every station.", "mtr.png",
            "https://play.google.com/store/apps/details?id=org.example.mtrtimes"},
        {"23", "ios", "Bus Stops HK", "Bus stops and routes near you.", "bus.png",
            "https://apps.apple.com/app/id000000023"},
    };

    static final File ICONS = new File("stubs/applist/icons");

    private final HttpServer server;

    public AppListServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/json_app_list.php", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
                String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/icons/";
                StringBuilder json = new StringBuilder("{\"app\": [");
                for (String[] app : APPS) {
                    if (!app[1].equals(query.get("device_type")) || app[0].equals(query.get("pkey"))) continue;
                    if (json.charAt(json.length() - 1) == '}') json.append(", ");
                    json.append("{\"appname\": ").append(quote(app[2]))
                        .append(", \"appdesc\": ").append(quote(app[3]))
                        .append(", \"appicon\": ").append(quote(base + app[4]))
                        .append(", \"download\": ").append(quote(app[5])).append('}');
                }
                reply(exchange, 200, "application/json; charset=utf-8", json.append("]}").toString().getBytes("UTF-8"));
            }
        });
        server.createContext("/icons/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                File icon = new File(ICONS, new File(exchange.getRequestURI().getPath()).getName());
                if (icon.isFile()) reply(exchange, 200, "image/png", Files.readAllBytes(icon.toPath()));
                else reply(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
            }
        });
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    static Map<String, String> parseQuery(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<String, String>();
        if (rawQuery == null) return query;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return query;
    }

    static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    public static void main(String[] args) throws IOException {
        AppListServer server = new AppListServer(Integer.parseInt(args[0]));
        System.out.println("App-list server on http://127.0.0.1:" + server.getPort() + "/json_app_list.php");
    }
}
