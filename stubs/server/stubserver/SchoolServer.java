/*
 * Stand-in for the school's PHP backend, which can't be had: a small working HTTP server on a free
 * local port. Its data lives in memory, loaded at start from stubs/seed.json; each page reads the
 * keys the app sends (form posts or JSON bodies) and answers in the JSON shapes the app reads.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SchoolServer {

    private final HttpServer server;
    private final JSONArray users;
    private final JSONArray classes;

    public SchoolServer() throws IOException, JSONException {
        JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/seed.json")), StandardCharsets.UTF_8));
        users = seed.getJSONArray("users");
        classes = seed.getJSONArray("classes");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The stored account with this id, or null. */
    public synchronized JSONObject user(String id) throws JSONException {
        for (int i = 0; i < users.length(); i++) {
            if (users.getJSONObject(i).getString("id").equals(id)) {
                return users.getJSONObject(i);
            }
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String page = exchange.getRequestURI().getPath().substring(1);
        String reply;
        try {
            Map<String, String> p = params(exchange);
            synchronized (this) {
                switch (page) {
                    case "":
                        send(exchange, 200, "text/html", "<html><body><h1>" + "Higher Institute of Professional Studies"
                                + "</h1><p>Welcome to the school's page.</p></body></html>");
                        return;
                    case "login_v1.php":
                        reply = login(p);
                        break;
                    case "update_fid_v1.php":
                        reply = update(p.get("id"), "fid", p.get("fid"));
                        break;
                    case "update_password_v1.php":
                        JSONObject account = user(p.get("id"));
                        reply = account != null && account.getString("pass").equals(p.get("oldpass"))
                                ? update(p.get("id"), "pass", p.get("newpass")) : failed();
                        break;
                    default:
                        send(exchange, 404, "text/plain", "no page " + page);
                        return;
                }
            }
        } catch (JSONException e) {
            send(exchange, 500, "text/plain", "" + e);
            return;
        }
        send(exchange, 200, "application/json", reply);
    }

    private String login(Map<String, String> p) throws JSONException {
        for (int i = 0; i < users.length(); i++) {
            JSONObject u = users.getJSONObject(i);
            if (u.getString("user").equals(p.get("user")) && u.getString("pass").equals(p.get("pass"))) {
                JSONObject profile = new JSONObject();
                for (String key : new String[]{"id", "name", "type", "std", "con", "econ", "add", "email", "house", "photo", "blood", "color"}) {
                    profile.put(key, u.getString(key));
                }
                profile.put("stdarr", classesOf(u.getString("std")));
                return success(new JSONArray().put(profile));
            }
        }
        return failed();
    }

    /** The classes whose ids a comma list names. */
    private JSONArray classesOf(String ids) throws JSONException {
        JSONArray list = new JSONArray();
        for (String id : ids.split(",")) {
            for (int i = 0; i < classes.length(); i++) {
                if (classes.getJSONObject(i).getString("id").equals(id.trim())) {
                    list.put(classes.getJSONObject(i));
                }
            }
        }
        return list;
    }

    private String update(String id, String key, String value) throws JSONException {
        JSONObject account = user(id);
        if (account == null || value == null) {
            return failed();
        }
        account.put(key, value);
        return new JSONObject().put("type", "success").toString();
    }

    private static String success(JSONArray json) throws JSONException {
        return new JSONObject().put("type", "success").put("json", json).toString();
    }

    private static String failed() throws JSONException {
        return new JSONObject().put("type", "failed").toString();
    }

    /** Query string, then the body: a JSON object or a form. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException, JSONException {
        Map<String, String> map = new HashMap<>();
        form(exchange.getRequestURI().getRawQuery(), map);
        String body = read(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.contains("json")) {
            JSONObject jo = new JSONObject(body);
            for (Iterator<String> keys = jo.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, jo.getString(key));
            }
        } else {
            form(body, map);
        }
        return map;
    }

    private static void form(String text, Map<String, String> map) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int code, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
