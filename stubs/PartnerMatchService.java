/*
 * PartnerMatchService: a small working replacement, for local runs and tests, of the app's web
 * service, which can't be had. It answers POST ...?m=METHOD with
 * application/x-www-form-urlencoded UTF-8 fields by a JSON object. Users, keys, partners, answers
 * and question histories live in memory only; the questions come from stubs/questions.txt (one a
 * line, que_id = line number; -Dquestions=PATH overrides).
 * Run from the repo root: java stubs/PartnerMatchService.java PORT   (listens on 127.0.0.1)
 * Tests: PartnerMatchService.start(0) and server.getAddress().getPort().
 */
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.stream.Collectors;

import static java.nio.charset.StandardCharsets.UTF_8;

public class PartnerMatchService {

    private static final Set<String> METHODS = Set.of("user_register", "user_login", "get_info",
            "change_passwd", "get_key", "send", "accept", "find", "partner_info", "delete", "normal",
            "random", "get_answer", "normal_next", "normal_back", "ans_yes", "play_again");

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]));
        System.out.println("PartnerMatchService on http://127.0.0.1:" + server.getAddress().getPort()
                + "/Partner_match/admin/webservice.php?m=");
    }

    /** Starts a server with fresh state on 127.0.0.1:port (0 = a free port). */
    public static HttpServer start(int port) throws IOException {
        String prop = System.getProperty("questions");
        Path file = Path.of(prop != null ? prop : "stubs/questions.txt");
        if (prop == null && !Files.exists(file)) file = Path.of("questions.txt");
        State state = new State(Files.readAllLines(file, UTF_8));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", ex -> {
            try {
                Map<String, Object> reply;
                try {
                    Map<String, String> p = form(new String(ex.getRequestBody().readAllBytes(), UTF_8));
                    String m = form(Objects.toString(ex.getRequestURI().getRawQuery(), "")).getOrDefault("m", "");
                    reply = state.handle(m, p);
                } catch (RuntimeException e) {
                    reply = res("1", "Bad request");
                }
                byte[] out = json(reply).getBytes(UTF_8);
                ex.getResponseHeaders().set("Content-Type", "application/json");
                ex.sendResponseHeaders(200, out.length);
                ex.getResponseBody().write(out);
            } finally {
                ex.close();
            }
        });
        server.start();
        return server;
    }

    private static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8),
                    i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
        return m;
    }

    /** Objects are maps, lists or strings; output is plain ASCII (others as \\u escapes). */
    private static String json(Object o) {
        if (o instanceof Map<?, ?> m)
            return m.entrySet().stream().map(e -> json(e.getKey()) + ":" + json(e.getValue()))
                    .collect(Collectors.joining(",", "{", "}"));
        if (o instanceof List<?> l)
            return l.stream().map(PartnerMatchService::json).collect(Collectors.joining(",", "[", "]"));
        StringBuilder b = new StringBuilder("\"");
        for (char c : String.valueOf(o).toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c < 0x20 || c > 0x7e) b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        }
        return b.append('"').toString();
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, Object> res(String code, String msg, Object... kv) {
        Map<String, Object> m = map("ResponseCode", code, "ResponseMessage", msg);
        m.putAll(map(kv));
        return m;
    }

    private static String g(Map<String, String> p, String k) {
        return p.getOrDefault(k, "");
    }

    private static final class User {
        final String id;
        String name, pass, email, phone, key;
        User partner;
        final Map<Integer, String> ans = new HashMap<>();
        final List<Integer> normal = new ArrayList<>(), random = new ArrayList<>();

        User(String id) { this.id = id; }

        boolean answered(int q) { return List.of("yes", "no", "maybe").contains(ans.getOrDefault(q, "")); }

        Map<String, Object> info() { return res("0", "Success", "data", List.of(map("username", name, "email_id", email, "phoneno", phone))); }
    }

    private static final class State {
        final List<String> qs;
        final Map<String, User> users = new LinkedHashMap<>();
        final Random rnd = new Random();

        State(List<String> qs) { this.qs = List.copyOf(qs); }

        synchronized Map<String, Object> handle(String m, Map<String, String> p) {
            if (!METHODS.contains(m)) return res("1", "Unknown method");
            if (m.equals("user_register")) {
                String name = g(p, "username"), pass = g(p, "password");
                if (name.isEmpty() || pass.isEmpty()) return res("1", "Username and password are required");
                if (users.values().stream().anyMatch(x -> x.name.equals(name))) return res("1", "Username already taken");
                User u = new User(String.valueOf(users.size() + 1));
                u.name = name; u.pass = pass; u.email = g(p, "email_id"); u.phone = g(p, "phoneno");
                users.put(u.id, u);
                return res("0", "Registered successfully");
            }
            if (m.equals("user_login")) {
                for (User u : users.values())
                    if (u.name.equals(g(p, "username")) && u.pass.equals(g(p, "password")))
                        return res("0", "Login successful", "data", List.of(map("user_id", u.id, "username", u.name)));
                return res("1", "Wrong username or password");
            }
            User u = users.get(p.containsKey("user_id") ? g(p, "user_id") : g(p, "userid"));
            if (u == null) return res("1", "Unknown user");
            User pt = u.partner;
            switch (m) {
                case "get_info": return u.info();
                case "change_passwd":
                    if (!u.pass.equals(g(p, "old_passwd"))) return res("1", "Old password is wrong");
                    if (g(p, "new_passwd").isEmpty()) return res("1", "New password is required");
                    u.pass = g(p, "new_passwd");
                    return res("0", "Password changed");
                case "get_key":
                    while (u.key == null) {
                        StringBuilder k = new StringBuilder();
                        for (int i = 0; i < 6; i++) k.append("ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".charAt(rnd.nextInt(36)));
                        if (users.values().stream().noneMatch(x -> k.toString().equals(x.key))) u.key = k.toString();
                    }
                    return res("0", "Your key", "Key", u.key);
                case "send": return res("0", "Key sent");
                case "accept": {
                    String key = g(p, "key");
                    User owner = users.values().stream().filter(x -> key.equals(x.key)).findFirst().orElse(null);
                    if (owner == null) return res("1", "Invalid key");
                    if (owner == u) return res("1", "That is your own key");
                    if (pt != null || owner.partner != null) return res("1", "Already partnered");
                    u.partner = owner; owner.partner = u;
                    return res("0", "You are now partners");
                }
                case "find": return pt != null ? res("0", "Partner found") : res("1", "No partner");
                case "partner_info": return pt != null ? pt.info() : res("1", "No partner");
                case "delete":
                    if (pt == null) return res("1", "No partner");
                    u.partner = null; pt.partner = null;
                    return res("0", "Partner removed");
                case "normal": case "random": {
                    save(u, p);
                    boolean normal = m.equals("normal"), skip = g(p, "skip_flag").equals("1");
                    List<Integer> h = normal ? u.normal : u.random, c = new ArrayList<>();
                    int last = h.isEmpty() ? 0 : h.get(h.size() - 1);
                    for (int q = 1; q <= qs.size(); q++)
                        if ((normal ? q > last : !h.contains(q)) && !(skip && u.answered(q))) c.add(q);
                    if (c.isEmpty()) return res("1", "No more questions");
                    h.add(normal ? c.get(0) : c.get(rnd.nextInt(c.size())));
                    return question(u, h.get(h.size() - 1), "flag", String.valueOf(h.size() == 1));
                }
                case "get_answer": {
                    Integer q = qid(g(p, "que_id"));
                    return q == null ? res("1", "Unknown question") : question(u, q);
                }
                case "normal_next": {
                    save(u, p);
                    List<Integer> h = g(p, "flag").equals("1") ? u.random : u.normal;
                    int i = h.indexOf(qid(g(p, "que_id")));
                    return i < 0 || i + 1 >= h.size() ? res("1", "No next question") : question(u, h.get(i + 1));
                }
                case "normal_back": {
                    List<Integer> h = g(p, "flag").equals("1") ? u.random : u.normal;
                    int i = h.indexOf(qid(g(p, "que_id")));
                    if (i <= 0) return res("1", "No previous question");
                    return question(u, h.get(i - 1), "flag", String.valueOf(i == 1),
                            "values", h.stream().map(String::valueOf).collect(Collectors.joining(",")));
                }
                case "ans_yes": {
                    if (pt == null) return res("1", "No partner");
                    if (pt.ans.isEmpty()) return res("1", "Your partner has not answered yet");
                    boolean maybe = g(p, "ans").equals("1");
                    List<Object> data = new ArrayList<>();
                    for (int q = 1; q <= qs.size(); q++) {
                        String a = u.ans.getOrDefault(q, ""), b = pt.ans.getOrDefault(q, "");
                        boolean ok = maybe ? a.matches("yes|maybe") && b.matches("yes|maybe") && (a + b).contains("maybe")
                                : a.equals("yes") && b.equals("yes");
                        if (ok) data.add(map("que_id", String.valueOf(q), "question", qs.get(q - 1)));
                    }
                    return res("0", "Success", "data", data);
                }
                default: // play_again
                    u.normal.clear(); u.random.clear();
                    return res("0", "Questions start again");
            }
        }

        private Integer qid(String s) {
            if (!s.matches("\\d{1,9}")) return null;
            int q = Integer.parseInt(s);
            return q >= 1 && q <= qs.size() ? q : null;
        }

        private void save(User u, Map<String, String> p) {
            Integer q = qid(g(p, "que_id"));
            if (q != null && !g(p, "answer").isEmpty()) u.ans.put(q, g(p, "answer"));
        }

        private Map<String, Object> question(User u, int q, Object... extra) {
            Map<String, Object> r = res("0", "Success", "que_id", String.valueOf(q), "question", qs.get(q - 1),
                    "answer", u.ans.getOrDefault(q, "0"));
            r.putAll(map(extra));
            return r;
        }
    }
}
