// Stands in for the cloud service of the app (projects, canvases, pictures, user configuration,
// company logo and app configuration), which can't be had here. A small HTTP server on localhost
// that keeps in memory what the app sends and returns it; picture bytes go to and come from the
// addresses it hands out under /blobs/.
package standin.cloud;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LocalCloudServer {

    private final Map<String, JsonObject> projects = new LinkedHashMap<>();
    /** project uuid -> (canvas uuid -> canvas with its referenced objects) */
    private final Map<String, Map<String, JsonObject>> canvases = new HashMap<>();
    private final Map<String, byte[]> blobs = new HashMap<>();
    private JsonObject userConfiguration = new JsonObject();
    private final List<JsonObject> euDataActMeasurements = new ArrayList<>();
    private JsonObject appConfiguration;
    private HttpServer server;

    /** Starts on a free port of the loopback address. */
    public synchronized LocalCloudServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The address to give the app as its cloud base URL. */
    public String baseUrl() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public synchronized int projectCount() {
        return projects.size();
    }

    public synchronized JsonObject project(String uuid) {
        return projects.get(uuid);
    }

    /** A project made on the cloud side (by another device of the user). */
    public synchronized void putProject(JsonObject project) {
        projects.put(project.get("uuid").getAsString(), project);
    }

    public synchronized void putCanvas(String projectUuid, JsonObject canvas) {
        storeCanvas(projectUuid, canvas);
    }

    public synchronized byte[] blob(String path) {
        return blobs.get(path);
    }

    /** The measurements received for the EU Data Act, in the order they came. */
    public synchronized List<JsonObject> euDataActMeasurements() {
        return new ArrayList<>(euDataActMeasurements);
    }

    public synchronized JsonObject userConfiguration() {
        return userConfiguration;
    }

    public synchronized void setAppConfiguration(JsonObject configuration) {
        appConfiguration = configuration;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            byte[] body = read(exchange.getRequestBody());
            String[] p = path.replaceAll("^/+|/+$", "").split("/");
            synchronized (this) {
                route(exchange, method, path, p, query, body);
            }
        } catch (RuntimeException e) {
            send(exchange, 400, json(error("bad_request", String.valueOf(e.getMessage()))));
        } finally {
            exchange.close();
        }
    }

    private void route(HttpExchange ex, String method, String path, String[] p, Map<String, String> query,
                       byte[] body) throws IOException {
        if (p[0].equals("blobs")) {
            String key = path.substring("/blobs/".length());
            if (method.equals("PUT")) {
                blobs.put(key, body);
                send(ex, 201, new byte[0]);
            } else if (blobs.containsKey(key)) {
                ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
                send(ex, 200, blobs.get(key));
            } else {
                send(ex, 404, new byte[0]);
            }
            return;
        }
        if (p[0].equals("projects")) {
            routeProjects(ex, method, p, query, body);
            return;
        }
        if (p[0].equals("users") && p.length == 5 && p[2].equals("logo")) {
            blobAddress(ex, "users/" + p[1] + "/logo/" + p[3], p[4]);
            return;
        }
        if (path.equals("/user/configuration")) {
            if (method.equals("GET")) {
                send(ex, 200, json(userConfiguration));
            } else {
                userConfiguration = parse(body);
                send(ex, 200, json(userConfiguration));
            }
            return;
        }
        if (path.equals("/user/subscription") && method.equals("PUT")) {
            JsonObject request = parse(body);
            JsonObject subscription = new JsonObject();
            subscription.add("type", request.get("subscriptionType"));
            subscription.add("billingId", request.get("billingId"));
            subscription.add("lastPurchaseDate", request.get("lastPurchaseDate"));
            JsonObject data = new JsonObject();
            data.add("subscription", subscription);
            userConfiguration.add("userSubscriptionData", data);
            send(ex, 200, json(userConfiguration));
            return;
        }
        if (path.equals("/eu-data-act/measurements") && method.equals("POST")) {
            euDataActMeasurements.add(parse(body));
            send(ex, 201, new byte[0]);
            return;
        }
        if (path.equals("/app/configuration") && appConfiguration != null) {
            send(ex, 200, json(appConfiguration));
            return;
        }
        send(ex, 404, json(error("not_found", path)));
    }

    private void routeProjects(HttpExchange ex, String method, String[] p, Map<String, String> query,
                               byte[] body) throws IOException {
        if (p.length == 1) {
            if (method.equals("GET")) {
                send(ex, 200, json(page(new ArrayList<>(projects.values()), query)));
            } else if (method.equals("POST")) {
                JsonObject project = parse(body);
                String uuid = project.get("uuid").getAsString();
                if (projects.containsKey(uuid)) {
                    send(ex, 409, json(error("duplicate_key", "Project " + uuid + " exists")));
                } else {
                    projects.put(uuid, project);
                    send(ex, 201, json(project));
                }
            }
            return;
        }
        String projectUuid = p[1];
        JsonObject project = projects.get(projectUuid);
        if (project == null) {
            send(ex, 404, json(error("not_found", "Project " + projectUuid)));
            return;
        }
        if (p.length == 2) {
            if (method.equals("GET")) {
                send(ex, 200, json(project));
            } else if (method.equals("PUT")) {
                JsonObject update = parse(body);
                projects.put(projectUuid, update);
                send(ex, 200, json(update));
            } else if (method.equals("DELETE")) {
                projects.remove(projectUuid);
                canvases.remove(projectUuid);
                blobs.keySet().removeIf(key -> key.startsWith("projects/" + projectUuid + "/"));
                send(ex, 200, json(project));
            }
            return;
        }
        if (p[2].equals("pictures") && p.length == 5) {
            blobAddress(ex, "projects/" + projectUuid + "/" + p[3], p[4]);
            return;
        }
        if (!p[2].equals("canvases")) {
            send(ex, 404, new byte[0]);
            return;
        }
        Map<String, JsonObject> projectCanvases = canvases.computeIfAbsent(projectUuid, k -> new LinkedHashMap<>());
        if (p.length == 3) {
            if (method.equals("GET")) {
                List<JsonElement> contents = new ArrayList<>();
                for (JsonObject canvas : projectCanvases.values()) {
                    contents.add(canvas.get("content"));
                }
                send(ex, 200, json(page(contents, query)));
            } else if (method.equals("POST")) {
                JsonObject canvas = parse(body);
                String canvasUuid = canvas.getAsJsonObject("content").get("uuid").getAsString();
                if (projectCanvases.containsKey(canvasUuid)) {
                    send(ex, 409, json(error("duplicate_key", "Canvas " + canvasUuid + " exists")));
                } else {
                    storeCanvas(projectUuid, canvas);
                    send(ex, 201, json(canvas.getAsJsonObject("content")));
                }
            }
            return;
        }
        String canvasUuid = p[3];
        JsonObject canvas = projectCanvases.get(canvasUuid);
        if (method.equals("PUT")) {
            storeCanvas(projectUuid, parse(body));
            send(ex, 200, body);
        } else if (canvas == null) {
            send(ex, 404, json(error("not_found", "Canvas " + canvasUuid)));
        } else if (method.equals("GET")) {
            send(ex, 200, json(canvas));
        } else if (method.equals("DELETE")) {
            projectCanvases.remove(canvasUuid);
            canvasReferences(project).remove(new com.google.gson.JsonPrimitive(canvasUuid));
            send(ex, 200, json(canvas.getAsJsonObject("content")));
        }
    }

    /** Keeps the canvas and lists it among the project's canvas references. */
    private void storeCanvas(String projectUuid, JsonObject canvas) {
        String canvasUuid = canvas.getAsJsonObject("content").get("uuid").getAsString();
        canvases.computeIfAbsent(projectUuid, k -> new LinkedHashMap<>()).put(canvasUuid, canvas);
        JsonObject project = projects.get(projectUuid);
        if (project != null) {
            JsonArray refs = canvasReferences(project);
            if (!refs.contains(new com.google.gson.JsonPrimitive(canvasUuid))) {
                refs.add(canvasUuid);
            }
        }
    }

    private static JsonArray canvasReferences(JsonObject project) {
        if (!project.has("references") || !project.get("references").isJsonObject()) {
            project.add("references", new JsonObject());
        }
        JsonObject references = project.getAsJsonObject("references");
        if (!references.has("canvas") || !references.get("canvas").isJsonArray()) {
            references.add("canvas", new JsonArray());
        }
        return references.getAsJsonArray("canvas");
    }

    /** Answers with the address under /blobs/ where the picture is put or read. */
    private void blobAddress(HttpExchange ex, String folder, String action) throws IOException {
        String key = folder;
        if (action.equals("download-url") && !blobs.containsKey(key)) {
            send(ex, 404, json(error("not_found", key)));
            return;
        }
        if (!action.equals("download-url") && !action.equals("upload-url")) {
            send(ex, 404, new byte[0]);
            return;
        }
        ex.getResponseHeaders().set("Content-Type", "text/plain");
        send(ex, 200, (baseUrl() + "blobs/" + key).getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject page(List<? extends JsonElement> all, Map<String, String> query) {
        int page = Integer.parseInt(query.getOrDefault("page", "0"));
        int size = Math.max(1, Integer.parseInt(query.getOrDefault("size", "20")));
        JsonArray content = new JsonArray();
        for (int i = page * size; i < Math.min(all.size(), (page + 1) * size); i++) {
            content.add(all.get(i));
        }
        JsonObject result = new JsonObject();
        result.add("content", content);
        result.addProperty("totalPages", (all.size() + size - 1) / size);
        result.addProperty("totalElements", all.size());
        result.addProperty("number", page);
        return result;
    }

    private static JsonObject error(String error, String message) {
        JsonObject result = new JsonObject();
        result.addProperty("error", error);
        result.addProperty("message", message);
        return result;
    }

    private static JsonObject parse(byte[] body) {
        return JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static byte[] json(JsonElement element) {
        return new Gson().toJson(element).getBytes(StandardCharsets.UTF_8);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> result = new HashMap<>();
        if (raw == null) return result;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                result.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return result;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, byte[] body) throws IOException {
        if (!ex.getResponseHeaders().containsKey("Content-Type")) {
            ex.getResponseHeaders().set("Content-Type", "application/json");
        }
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
