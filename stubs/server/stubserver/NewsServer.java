// Stand-in for the backend server of the news-monitoring app (com.melberex.rescue), for the tests
// and the start only: a small JDK HttpServer that serves every request the app makes, computing each
// answer from the request, the data file /stubserver/news-data.json and the state kept since start.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class NewsServer {
    static final class User { String id, username, password, name, domain; }
    static final class Category { String id, uid, name, first_keyword, second_keyword; }
    static final class Hot { String tag_id, tag_name; }
    static final class Module { String id, name, module_flag, type; }
    static final class News {
        String id, title, content, pub_time, source_url, tag_id;
        int source_id, level_id, delete_flag, module_id;
    }
    static final class Data {
        List<User> users; List<Category> categories; List<Hot> hotModules; List<Module> modules;
        String moduleKeywords; List<News> news;
    }

    /** A refusal answered as {"success":false,"value":message} with the given HTTP status. */
    static final class Refusal extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        Refusal(int status, String message) { super(message); this.status = status; }
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /** The keyword condition's column: title and content joined by a space. */
    private static final String CONCAT = "concat( title, \" \" ,content)";
    private static final Pattern UPDATE = Pattern.compile("/update/([^/]+)$");
    private static final List<String> ROUTES = List.of("category/list", "category/addCust", "news/list",
            "news/hotList", "favorites/list", "favorites/add", "favorites/remove", "favorites/check",
            "user/updatePwd", "api");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final Data data;
    private final HttpServer http;
    private final ExecutorService pool;
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, List<String>> favorites = new HashMap<>();
    private final Map<String, String> pushIds = new HashMap<>();
    private int nextCategoryId;

    private NewsServer(Data data) throws IOException {
        this.data = data;
        nextCategoryId = 1 + data.categories.stream().mapToInt(c -> Integer.parseInt(c.id)).max().orElse(0);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "news-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    public static NewsServer start() {
        try (InputStream in = NewsServer.class.getResourceAsStream("/stubserver/news-data.json")) {
            if (in == null) throw new IllegalStateException("missing resource /stubserver/news-data.json");
            return new NewsServer(GSON.fromJson(new InputStreamReader(in, UTF_8), Data.class));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public synchronized String registrationIdOf(String username) { return pushIds.get(username); }

    public synchronized List<String> favoritesOf(String username) {
        return new ArrayList<>(favorites.getOrDefault(username, List.of()));
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
            String path = ex.getRequestURI().getPath() == null ? "" : ex.getRequestURI().getPath();
            Matcher m = UPDATE.matcher(path);
            if (m.find()) {
                send(ex, 200, "application/vnd.android.package-archive", apkBytes(m.group(1)));
                return;
            }
            int status = 200;
            String json;
            try {
                json = answer(path, ex.getRequestHeaders().getOrDefault("Cookie", List.of()), body);
            } catch (Refusal r) {
                status = r.status;
                json = fail(r.getMessage());
            } catch (RuntimeException e) {
                status = 400;
                json = fail("请求参数错误: " + e.getMessage());
            }
            send(ex, status, "application/json; charset=UTF-8", json.getBytes(UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The update download: 50,000 bytes derived from the file name. */
    private static byte[] apkBytes(String fileName) {
        byte[] name = fileName.getBytes(UTF_8), bytes = new byte[50_000];
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) (name[i % name.length] ^ i);
        return bytes;
    }

    private synchronized String answer(String path, List<String> cookies, String body) {
        String p = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        if (p.endsWith("/user/rawLogin")) return login(form(body));
        String route = ROUTES.stream().filter(r -> p.endsWith("/" + r)).findFirst()
                .orElseThrow(() -> new Refusal(404, "接口不存在: " + path));
        if (route.equals("api")) return api(body, cookies);
        User u = userOf(cookieToken(cookies));
        Map<String, String> f = form(body);
        String id = f.getOrDefault("id", "");
        List<String> favs = favorites.computeIfAbsent(u.username, k -> new ArrayList<>());
        switch (route) {
            case "category/list":
                return ok(obj("focus", data.categories.stream().filter(c -> c.uid.equals(u.id)).toList(),
                        "hotModule", data.hotModules,
                        "sysModule", obj("modules", data.modules,
                                "moduleKeywords", obj("moduleKeywords", data.moduleKeywords))));
            case "category/addCust":
                return addCategory(u, f);
            case "news/list":
            case "news/hotList":
                return news(f);
            case "favorites/list":
                return ok(page(favs.stream().map(this::newsById).map(NewsServer::item).toList(), f));
            case "favorites/add":
                if (newsById(id) == null) throw new Refusal(400, "新闻不存在: " + id);
                if (!favs.contains(id)) favs.add(id);
                return ok("true");
            case "favorites/remove":
                if (id.isEmpty()) favs.clear(); else favs.remove(id);
                return ok("true");
            case "favorites/check":
                return ok(String.valueOf(favs.contains(id)));
            default: // user/updatePwd
                if (!u.password.equals(f.get("old"))) throw new Refusal(400, "原密码错误");
                if (f.getOrDefault("password", "").isEmpty()) throw new Refusal(400, "新密码不能为空");
                u.password = f.get("password");
                return ok("true");
        }
    }

    // ---- answers ----

    private String login(Map<String, String> f) {
        User u = data.users.stream().filter(x -> x.username.equals(f.get("username"))
                && x.password.equals(f.get("password"))).findFirst().orElse(null);
        Map<String, Object> inner;
        if (u == null) {
            inner = obj("success", false, "value", "用户名或密码错误");
        } else {
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(token, u);
            inner = obj("success", true, "value", obj("domain", u.domain, "token", token, "name", u.name));
        }
        return GSON.toJson(obj("value", inner));
    }

    private String api(String body, List<String> cookies) {
        JsonObject req;
        try {
            req = JsonParser.parseString(body).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Refusal(400, "请求格式错误");
        }
        String token = text(req.get("token"));
        User u = userOf(token.isEmpty() ? cookieToken(cookies) : token);
        String cmd = text(req.get("cmd"));
        if (!cmd.equals("jpushUserRegist")) throw new Refusal(400, "不支持的命令: " + cmd);
        JsonElement params = req.get("params");
        String regId = params != null && params.isJsonObject() ? text(params.getAsJsonObject().get("registrationId")) : "";
        if (regId.isEmpty()) throw new Refusal(400, "缺少 registrationId");
        pushIds.put(u.username, regId);
        return ok("true");
    }

    private String addCategory(User u, Map<String, String> f) {
        if (f.getOrDefault("name", "").trim().isEmpty() || f.getOrDefault("first_keyword", "").trim().isEmpty())
            throw new Refusal(400, "名称和关键词不能为空");
        Category c = new Category();
        c.id = String.valueOf(nextCategoryId++);
        c.uid = u.id;
        c.name = f.get("name").trim();
        c.first_keyword = f.get("first_keyword").trim();
        c.second_keyword = f.getOrDefault("second_keyword", "").trim();
        data.categories.add(c);
        return ok("true");
    }

    private String news(Map<String, String> f) {
        JsonArray filters;
        try {
            String raw = f.getOrDefault("filters", "");
            JsonElement e = JsonParser.parseString(raw.isBlank() ? "[]" : raw);
            filters = e.getAsJsonArray();
        } catch (RuntimeException e) {
            throw new Refusal(400, "filters 格式错误: " + e.getMessage());
        }
        String date = f.getOrDefault("date", "").trim();
        List<Map<String, Object>> hits = data.news.stream()
                .filter(n -> date.isEmpty() || n.pub_time.compareTo(date) <= 0)
                .filter(n -> { for (JsonElement x : filters) if (!holds(x, n)) return false; return true; })
                .sorted(Comparator.comparing((News n) -> n.pub_time).reversed())
                .map(NewsServer::item).toList();
        return ok(obj("datas", page(hits, f), "time", date.isEmpty() ? TIME.format(LocalDateTime.now()) : date));
    }

    /** Whether the news item passes one filter object (all of its subFilters when it has them). */
    private static boolean holds(JsonElement filter, News n) {
        JsonObject o = filter.getAsJsonObject();
        if (o.has("subFilters")) {
            for (JsonElement s : o.getAsJsonArray("subFilters")) if (!holds(s, n)) return false;
            return true;
        }
        String op = text(o.get("op")), value = text(o.get("value")), column = column(n, text(o.get("columnName")));
        switch (op) {
            case "2":
                return column.equals(value);
            case "8":
                return Arrays.stream(value.split(",")).map(String::trim).anyMatch(column::equals);
            case "9":
                return (Long.parseLong(column) & Long.parseLong(value.trim())) != 0;
            case "12": {
                String[] range = value.split("\\|");
                if (range.length != 2) throw new Refusal(400, "时间范围格式错误: " + value);
                String day = column.substring(0, 10);
                return day.compareTo(range[0].trim()) >= 0 && day.compareTo(range[1].trim()) <= 0;
            }
            case "4": // groups "(a|b)" joined by "+", maybe wrapped in one more pair of parentheses
                for (String group : value.replace("(", "").replace(")", "").split("\\+")) {
                    List<String> words = Arrays.stream(group.split("\\|")).map(String::trim).filter(w -> !w.isEmpty()).toList();
                    if (!words.isEmpty() && words.stream().noneMatch(column::contains)) return false;
                }
                return true;
            default:
                throw new Refusal(400, "不支持的 op: " + op);
        }
    }

    private static String column(News n, String name) {
        switch (name) {
            case "delete_flag": return String.valueOf(n.delete_flag);
            case "tag_id": return n.tag_id == null ? "" : n.tag_id;
            case "module_id": return String.valueOf(n.module_id);
            case "level_id": return String.valueOf(n.level_id);
            case "source_id": return String.valueOf(n.source_id);
            case "pub_time": return n.pub_time;
            case CONCAT: return n.title + " " + n.content;
            default: throw new Refusal(400, "不支持的字段: " + name);
        }
    }

    // ---- helpers ----

    private User userOf(String token) {
        User u = token == null ? null : tokens.get(token);
        if (u == null) throw new Refusal(401, "登录已过期，请重新登录");
        return u;
    }

    /** The first token=... value among the Cookie headers that the server issued, else any, else null. */
    private String cookieToken(List<String> cookies) {
        String any = null;
        for (String header : cookies)
            for (String part : header.split(";")) {
                String kv = part.trim();
                if (!kv.startsWith("token=")) continue;
                any = kv.substring(6);
                if (tokens.containsKey(any)) return any;
            }
        return any;
    }

    private News newsById(String id) {
        return data.news.stream().filter(n -> n.id.equals(id)).findFirst().orElse(null);
    }

    private static Map<String, Object> item(News n) {
        return obj("id", n.id, "title", n.title, "content", n.content, "pub_time", n.pub_time,
                "source_id", n.source_id, "level_id", n.level_id, "source_url", n.source_url);
    }

    private static <T> List<T> page(List<T> all, Map<String, String> f) {
        int start = Math.max(0, number(f.get("start"), 0)), limit = Math.max(0, number(f.get("limit"), 20));
        int from = Math.min(start, all.size());
        return all.subList(from, Math.min(all.size(), from + limit));
    }

    private static int number(String s, int fallback) {
        return s == null || s.isBlank() ? fallback : Integer.parseInt(s.trim());
    }

    private static String text(JsonElement e) {
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static Map<String, String> form(String body) {
        Map<String, String> m = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            m.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), UTF_8),
                    i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), UTF_8));
        }
        return m;
    }

    private static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    private static String ok(Object value) { return GSON.toJson(obj("success", true, "value", value)); }

    private static String fail(String message) { return GSON.toJson(obj("success", false, "value", message)); }
}
