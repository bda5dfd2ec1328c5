/*
 * Stand-in for the parliament's web site (www.parliament.mn), which cannot be reached here. A small
 * HTTP server on 127.0.0.1 that answers the app's requests from its own data in stubs/data/:
 * the section lists (paged where the site pages them), the budget tables by period or category,
 * and the files that the data names. The app's URLs reach it through the JVM's proxy setting
 * (http.proxyHost / http.proxyPort, set in the pom).
 */
package com.qualavio.parliament;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParliamentSite {

    static final Path DATA = Paths.get("stubs", "data");

    /** Starts the site on the proxy port; a site already listening there is left serving. */
    public static void start() throws IOException {
        int port = Integer.parseInt(System.getProperty("http.proxyPort", "18080"));
        HttpServer server;
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (BindException alreadyRunning) {
            return;
        }
        server.createContext("/", ParliamentSite::handle);
        server.start();
    }

    static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = new HashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    String[] kv = pair.split("=", 2);
                    query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
                }
            }
            Object answer = route(path, query);
            if (answer != null) {
                send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
            } else {
                Path file = DATA.resolve(path.substring(1)).normalize();
                if (path.length() > 1 && file.startsWith(DATA) && Files.isRegularFile(file))
                    send(exchange, 200, path.endsWith(".png") ? "image/png" : "application/octet-stream", Files.readAllBytes(file));
                else
                    send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The JSON answer for a route, or null where the path is not one. */
    static Object route(String path, Map<String, String> query) throws Exception {
        switch (path) {
            case "/sgh": return array("sgh.json");
            case "/secretariat": return array("secretariat.json");
            case "/who": {
                JSONArray members = object("who.json").optJSONArray(query.getOrDefault("type", ""));
                return members != null ? members : new JSONArray();
            }
            case "/news": return page(array("news.json"), 12, query);
            case "/session/tov":
            case "/plenary-session": return page(array("plenary.json"), 12, query);
            case "/sc":
            case "/standing-committee": return page(array("standing.json"), 12, query);
            case "/laws": return page(array("laws.json"), 15, query);
            case "/monitoring":
            case "/laws/projects": return page(array("projects.json"), 15, query);
            case "/accumulative_income":
            case "/budget_spending":
            case "/investment": {
                JSONObject period = object(path.substring(1) + ".json").optJSONObject(query.getOrDefault("dateCategory", ""));
                return period != null ? period : new JSONObject();
            }
            case "/program_to_be_implemented": return program(query.getOrDefault("category", ""));
            default: return null;
        }
    }

    /** One page of a list: page counts from 1, and a page past the end is empty. */
    static JSONArray page(JSONArray all, int size, Map<String, String> query) {
        int page = Integer.parseInt(query.getOrDefault("page", "1"));
        JSONArray result = new JSONArray();
        for (int i = (page - 1) * size; i >= 0 && i < Math.min(all.length(), page * size); i++)
            result.put(all.opt(i));
        return result;
    }

    /**
     * The programs: CategoryList has an entry for all, then one per parent; the tables keep the
     * parent named by category (all where it is empty), its levels and their children.
     */
    static JSONObject program(String category) throws Exception {
        JSONObject data = object("program_to_be_implemented.json");
        JSONArray categories = new JSONArray().put(new JSONObject().put("Text", "Бүгд"));
        JSONArray parents = new JSONArray();
        Set<Object> parentIds = new HashSet<>();
        JSONArray allParents = data.getJSONArray("ParentTable");
        for (int i = 0; i < allParents.length(); i++) {
            JSONObject parent = allParents.getJSONObject(i);
            categories.put(new JSONObject().put("Text", parent.getString("Text")));
            if (category.isEmpty() || category.equals(parent.getString("Text"))) {
                parents.put(parent);
                parentIds.add(parent.get("Id"));
            }
        }
        JSONArray levels = under(data.getJSONArray("LevelTable"), parentIds);
        Set<Object> levelIds = new HashSet<>();
        for (int i = 0; i < levels.length(); i++)
            levelIds.add(levels.getJSONObject(i).get("Id"));
        return new JSONObject().put("CategoryList", categories).put("ParentTable", parents)
                .put("LevelTable", levels).put("ChildTable", under(data.getJSONArray("ChildTable"), levelIds));
    }

    static JSONArray under(JSONArray rows, Set<Object> parentIds) throws Exception {
        JSONArray result = new JSONArray();
        for (int i = 0; i < rows.length(); i++)
            if (parentIds.contains(rows.getJSONObject(i).get("ParentId")))
                result.put(rows.get(i));
        return result;
    }

    static JSONArray array(String name) throws Exception {
        return new JSONArray(read(name));
    }

    static JSONObject object(String name) throws Exception {
        return new JSONObject(read(name));
    }

    static String read(String name) throws IOException {
        return new String(Files.readAllBytes(DATA.resolve(name)), StandardCharsets.UTF_8);
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
