// Stand-in for the app's backend (the HTTP/JSON service behind HttpUrl): in-memory records loaded from data.json.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.codehaus.jackson.map.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Small replacement of the backend the app talks to. Records live in memory, freshly loaded from
 * data.json on every {@link #start}; every answer is computed from them and from the request.
 * All answers (errors included) are JSON with Content-Type application/json; charset=utf-8.
 * Notices are listed newest first (id descending); problems, salaries, offices and waiting infos
 * ascending by id. A known path called with the wrong method answers 405.
 * Requests are routed under one lock, so handlers see a consistent state.
 */
public final class BackendServer {

    private static final ObjectMapper JSON = new ObjectMapper();
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");
    private static final Pattern ID_ROUTE =
            Pattern.compile("/front/(notice|salary|companions|floor_indices)/(-?\\d{1,9})");

    private final HttpServer http;
    private final ExecutorService pool;

    // Records, keyed by the remote ids the app seeds (see DatabaseHelper).
    private final Map<Integer, Map<String, Object>> guides;      // function remote id -> explain, companion
    private final Map<Integer, Map<String, Object>> offices;     // office remote id -> companion, mac
    private final Map<Integer, Map<String, Object>> notices;
    private final Map<Integer, Map<String, Object>> problems;
    private final Map<Integer, Map<String, Object>> salaries;
    private final Map<Integer, Integer> waiting;                 // business type -> waiting count
    private final Map<Integer, Map<String, Object>> statistics;  // business type -> day/week/month html
    private final String aboutVehicleIntro;
    private final Map<String, Object> procedureIntro;
    private final TreeMap<Integer, Map<String, Object>> users = new TreeMap<>();
    private final Map<String, Integer> tokens = new LinkedHashMap<>();
    private final List<Map<String, Object>> advices = new ArrayList<>();

    /** One answer: HTTP status plus a JSON-able body (map or list). */
    private record Reply(int status, Object body) {}

    private BackendServer(Map<String, Object> data, int port) throws IOException {
        guides = byKey(data.get("guides"));
        offices = byKey(data.get("offices"));
        notices = byId(data.get("notices"));
        problems = byId(data.get("problems"));
        salaries = byId(data.get("salaries"));
        statistics = byKey(data.get("statistics"));
        waiting = new TreeMap<>();
        map(data.get("waiting")).forEach((k, v) -> waiting.put(Integer.valueOf(k), ((Number) v).intValue()));
        aboutVehicleIntro = (String) data.get("about_vehicle_intro");
        procedureIntro = map(data.get("procedure_intro"));
        users.putAll(byId(data.get("users")));

        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-stub");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::exchange);
    }

    /** Starts a server on 127.0.0.1 (port 0 = any free port) with a fresh copy of data.json. */
    public static BackendServer start(int port) throws IOException {
        Map<String, Object> data;
        try (InputStream in = BackendServer.class.getResourceAsStream("data.json")) {
            if (in == null) throw new IOException("data.json not found next to BackendServer");
            data = map(JSON.readValue(in, Map.class));
        }
        BackendServer server = new BackendServer(data, port);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Stored feedback, oldest first (copies). */
    public synchronized List<Map<String, Object>> advices() {
        List<Map<String, Object>> copy = new ArrayList<>();
        for (Map<String, Object> a : advices) copy.add(new LinkedHashMap<>(a));
        return copy;
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("Backend stand-in listening on http://127.0.0.1:" + server.port() + "/");
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void exchange(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (body.length > 0 && (type == null || type.toLowerCase().contains("x-www-form-urlencoded"))) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            if (isEmpty(params.get("access_token"))) {
                String auth = ex.getRequestHeaders().getFirst("Authorization");
                if (auth != null && auth.regionMatches(true, 0, "Bearer ", 0, 7)) {
                    params.put("access_token", auth.substring(7).trim());
                }
            }
            reply = route(ex.getRequestMethod().toUpperCase(), path(ex.getRequestURI()), params);
        } catch (IllegalArgumentException e) {
            reply = error(400, "malformed request: " + e.getMessage());
        } catch (RuntimeException e) {
            reply = error(500, String.valueOf(e));
        }
        byte[] out = JSON.writeValueAsBytes(reply.body());
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(reply.status(), out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /**
     * The request path with repeated slashes collapsed. A request line like "GET //front/x" parses
     * as a URI whose authority is "front", so the authority is put back in front of the path.
     */
    private static String path(URI uri) {
        String p = uri.getRawPath() == null ? "" : uri.getRawPath();
        if (uri.getScheme() == null && uri.getRawAuthority() != null) p = "/" + uri.getRawAuthority() + p;
        p = ("/" + p).replaceAll("/{2,}", "/");
        return p.length() > 1 && p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    // ---------------------------------------------------------------- routing

    private synchronized Reply route(String method, String path, Map<String, String> p) {
        Matcher m = ID_ROUTE.matcher(path);
        if (m.matches()) {
            if (!method.equals("GET")) return error(405, "method not allowed");
            int id = Integer.parseInt(m.group(2));
            switch (m.group(1)) {
                case "notice": return pick(notices.get(id), "notice", "content", "notice_content");
                case "salary": {
                    Map<String, Object> s = salaries.get(id);
                    return pick(s != null && enabled(s) ? s : null, "salary", "salary_content", "salary_content");
                }
                case "companions": {
                    Map<String, Object> g = guides.get(id);
                    return g == null ? error(404, "function not found")
                            : ok(obj("explain", g.get("explain"), "companion", g.get("companion")));
                }
                default: return pick(offices.get(id), "office", "companion", "companion");
            }
        }
        boolean post = method.equals("POST");
        switch (path) {
            case "/front/users/sign_up": return post ? signUp(p) : notAllowed();
            case "/front/users/validate": return post ? validate(p) : notAllowed();
            case "/admin/users/edit_info": return post ? editInfo(p) : notAllowed();
            case "/admin/user_advises": return post ? advise(p, true) : notAllowed();
            case "/front/user_advise": return post ? advise(p, false) : notAllowed();
            case "/front/waiting_statistics": return post ? waitingStatistics(p) : notAllowed();
            default: break;
        }
        if (!method.equals("GET")) return isGetRoute(path) ? notAllowed() : error(404, "not found");
        switch (path) {
            case "/front/users/current": {
                Map<String, Object> u = userFor(p);
                return u == null ? error(401, "invalid token") : ok(userView(u));
            }
            case "/front/notices": {
                List<Object> list = new ArrayList<>(notices.values());
                Collections.reverse(list);
                return ok(copies(list));
            }
            case "/front/problems": return ok(copies(problems.values()));
            case "/front/salaries": {
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> s : salaries.values()) if (enabled(s)) list.add(s);
                return ok(copies(list));
            }
            case "/front/floor_indices_all_companions": {
                List<Object> list = new ArrayList<>();
                offices.forEach((id, o) -> list.add(obj("id", id, "companion", o.get("companion"))));
                return ok(list);
            }
            case "/front/equipment_manager": {
                List<Object> list = new ArrayList<>();
                offices.forEach((id, o) -> list.add(obj("equipment_code", String.valueOf(id), "equipment_Mac", o.get("mac"))));
                return ok(list);
            }
            case "/front/current_waiting_infos": {
                List<Object> list = new ArrayList<>();
                waiting.forEach((type, n) -> list.add(obj("business_type", type, "wait_num", n)));
                return ok(list);
            }
            case "/front/get_current_waiting_num": {
                int sum = 0;
                for (int n : waiting.values()) sum += n;
                return ok(obj("current_waiting_num", sum));
            }
            case "/front/about_vehicle": return ok(obj("about_vehicle_intro", aboutVehicleIntro));
            case "/front/get_procedure_intro":
                return ok(obj("title", procedureIntro.get("title"), "content", procedureIntro.get("content")));
            default: return error(404, "not found");
        }
    }

    private static boolean isGetRoute(String path) {
        return path.matches("/front/(users/current|notices|problems|salaries|floor_indices_all_companions"
                + "|equipment_manager|current_waiting_infos|get_current_waiting_num|about_vehicle|get_procedure_intro)");
    }

    // ---------------------------------------------------------------- users

    private Reply signUp(Map<String, String> p) {
        String name = trim(p.get("name"));
        String password = p.get("password") == null ? "" : p.get("password");
        Map<String, Object> errors = new LinkedHashMap<>();
        if (name.isEmpty()) errors.put("name", List.of("用户名不能为空"));
        else if (findUser(name) != null) errors.put("name", List.of("用户名已被占用"));
        if (password.length() < 8) errors.put("password", List.of("密码长度不能少于8位"));
        if (!errors.isEmpty()) return new Reply(400, errors);
        int id = users.isEmpty() ? 1 : users.lastKey() + 1;
        users.put(id, obj("id", id, "name", name, "password", password, "phone", "", "email", ""));
        return new Reply(201, obj("id", id, "name", name));
    }

    private Reply validate(Map<String, String> p) {
        Map<String, Object> u = findUser(trim(p.get("login")));
        if (u == null || !u.get("password").equals(p.get("password"))) return error(401, "用户名或密码错误");
        String token = UUID.randomUUID().toString();
        tokens.put(token, (Integer) u.get("id"));
        return ok(obj("token", token, "user", userView(u)));
    }

    private Reply editInfo(Map<String, String> p) {
        Map<String, Object> u = userFor(p);
        if (u == null) return error(401, "invalid token");
        String email = p.get("email");
        if (!isEmpty(email) && !email.contains("@")) {
            return new Reply(400, obj("email", List.of("邮箱格式不正确")));
        }
        String newPassword = p.get("new_password");
        if (!isEmpty(newPassword)) {
            if (!u.get("password").equals(p.get("old_password"))) return error(401, "原密码错误");
            u.put("password", newPassword);
        }
        if (p.containsKey("phone")) u.put("phone", p.get("phone"));
        if (email != null) u.put("email", email);
        return ok(userView(u));
    }

    private Reply advise(Map<String, String> p, boolean signedIn) {
        Object userId = null;
        if (signedIn) {
            Map<String, Object> u = userFor(p);
            if (u == null) return error(401, "invalid token");
            userId = u.get("id");
        }
        String content = p.get("user_content");
        if (isEmpty(content) || content.trim().isEmpty()) {
            return new Reply(400, obj("user_content", List.of("反馈内容不能为空")));
        }
        Map<String, Object> advice = obj("id", advices.size() + 1, "user_id", userId, "user_content", content,
                "created_at", OffsetDateTime.now(ZoneOffset.ofHours(8)).format(TIME));
        advices.add(advice);
        return new Reply(201, new LinkedHashMap<>(advice));
    }

    private Map<String, Object> findUser(String name) {
        for (Map<String, Object> u : users.values()) if (u.get("name").equals(name)) return u;
        return null;
    }

    private Map<String, Object> userFor(Map<String, String> p) {
        Integer id = tokens.get(trim(p.get("access_token")));
        return id == null ? null : users.get(id);
    }

    private static Map<String, Object> userView(Map<String, Object> u) {
        return obj("id", u.get("id"), "name", u.get("name"), "phone", u.get("phone"), "email", u.get("email"));
    }

    // ---------------------------------------------------------------- waiting

    private Reply waitingStatistics(Map<String, String> p) {
        String raw = trim(p.get("business_type"));
        if (!raw.matches("-?\\d{1,9}")) {
            return new Reply(400, obj("business_type", List.of(raw.isEmpty() ? "业务类型不能为空" : "业务类型必须是数字")));
        }
        int type = Integer.parseInt(raw);
        Map<String, Object> s = statistics.get(type);
        if (s == null) return error(404, "unknown business_type " + type);
        return ok(obj("day_html", s.get("day_html"), "week_html", s.get("week_html"), "month_html", s.get("month_html")));
    }

    // ---------------------------------------------------------------- helpers

    private static Reply ok(Object body) {
        return new Reply(200, body);
    }

    private static Reply error(int status, String message) {
        return new Reply(status, obj("error", message));
    }

    private static Reply notAllowed() {
        return error(405, "method not allowed");
    }

    /** {outKey: record[field]} or 404 when the record is missing. */
    private static Reply pick(Map<String, Object> record, String what, String field, String outKey) {
        return record == null ? error(404, what + " not found") : ok(obj(outKey, record.get(field)));
    }

    private static boolean enabled(Map<String, Object> salary) {
        return Boolean.TRUE.equals(salary.get("enable"));
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String trim(String s) {
        return s == null ? "" : s.trim();
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static List<Object> copies(Iterable<?> records) {
        List<Object> out = new ArrayList<>();
        for (Object r : records) out.add(new LinkedHashMap<>(map(r)));
        return out;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object o) {
        return (Map<String, Object>) o;
    }

    /** JSON object keyed by numeric strings -> records sorted by that number. */
    private static Map<Integer, Map<String, Object>> byKey(Object json) {
        Map<Integer, Map<String, Object>> out = new TreeMap<>();
        map(json).forEach((k, v) -> out.put(Integer.valueOf(k), map(v)));
        return out;
    }

    /** JSON list of records with an "id" -> records sorted by id. */
    private static Map<Integer, Map<String, Object>> byId(Object json) {
        Map<Integer, Map<String, Object>> out = new TreeMap<>();
        for (Object o : (List<?>) json) out.put(((Number) map(o).get("id")).intValue(), map(o));
        return out;
    }
}
