/*
 * Stand-in for the app's backend server (https://<host>:9092/yuyin/...), which is not available
 * here: the JDK's HTTP server on 127.0.0.1 with its data kept in memory (Store), serving the
 * /yuyin endpoints the app calls with the form parameters it sends and the JSON its models parse.
 * Each area of the app registers its endpoints from its own class (UserApi, ...). GET /<key> answers
 * the uploaded file stored under that key, as the image hosts do.
 */
package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class Backend {

    /** One endpoint: the answer to serialise as JSON (a String is sent as it is). */
    public interface Api {
        Object handle(Req req) throws Exception;
    }

    public static final Gson GSON = new Gson();

    public final Store store = new Store();
    private final Map<String, Api> routes = new HashMap<>();
    private final HttpServer server;

    private Backend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::serve);
        UserApi.register(this);
        BangdanApi.register(this);
        DynamicApi.register(this);
        PayApi.register(this);
        CallApi.register(this);
        EarningsApi.register(this);
        CommunityApi.register(this);
        WodeApi.register(this);
        FoundApi.register(this);
        HomeApi.register(this);
        StartApi.register(this);
    }

    /** Starts a backend on a free port of 127.0.0.1. */
    public static Backend start() throws IOException {
        return start(0);
    }

    public static Backend start(int port) throws IOException {
        Backend backend = new Backend(port);
        backend.server.start();
        return backend;
    }

    /** The address to give the app's setting evtazo.server. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public void route(String path, Api api) {
        routes.put(path, api);
    }

    private void serve(HttpExchange exchange) throws IOException {
        byte[] answer;
        int status = 200;
        try {
            String path = exchange.getRequestURI().getPath();
            Api api = routes.get(path);
            byte[] file = api == null && "GET".equals(exchange.getRequestMethod()) ? stored(path.substring(1)) : null;
            if (file != null) {
                answer = file;
            } else if (api == null) {
                status = 404;
                answer = "not found".getBytes(StandardCharsets.UTF_8);
            } else {
                Req req = new Req(exchange, readAll(exchange.getRequestBody()));
                Object result = api.handle(req);
                status = req.status;
                if (result instanceof byte[]) {
                    answer = (byte[]) result;
                } else {
                    answer = (result instanceof String ? (String) result : GSON.toJson(result)).getBytes(StandardCharsets.UTF_8);
                    exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            answer = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, answer.length);
        OutputStream os = exchange.getResponseBody();
        os.write(answer);
        os.close();
    }

    private byte[] stored(String key) {
        synchronized (store) {
            return store.files.get(key);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** {"status":"1001","tips":tips,"data":data}: the app's success answer. */
    public static Map<String, Object> ok(String tips, Object data) {
        return result("1001", tips, data);
    }

    /** As ok, with data sent as a JSON string, which the app parses a second time. */
    public static Map<String, Object> okJson(String tips, Object data) {
        return result("1001", tips, GSON.toJson(data));
    }

    /** {"status":"1002","tips":tips}: the app's refusal. */
    public static Map<String, Object> fail(String tips) {
        return result("1002", tips, null);
    }

    public static Map<String, Object> result(String status, String tips, Object data) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("status", status);
        map.put("tips", tips);
        map.put("data", data);
        return map;
    }
}
