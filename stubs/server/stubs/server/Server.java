// Stand-in for the app's backend (https://elearning-api.example, hard-coded in AppResponse): users and
// tokens, home paths, my courses, enrolment plans, course overview, the node reader, the progress
// tracker, votes, surveys and the phonetic diff-match; and for the Vimeo API call VimeoFragment makes
// (GET /videos/{id}) for a video's file links. Course data comes from data.json beside this file;
// users, tokens, progress, votes and survey takes are kept in memory. Files named in the data as
// {base}/files/... are small plain files made at runtime. The app reaches it when the system
// property vieted.api.base is set to baseUrl().
// Alone: java -cp <classes>:gson-2.8.5.jar stubs.server.Server [port]
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.Executors;

public final class Server {
    private static final Set<String> LEAVES = set("exercise", "survey", "vocabset", "video");
    private static final Set<String> HIDDEN = set("children", "teacher", "public", "invited");

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final JsonObject data;
    private final Map<Integer, JsonObject> nodes = new HashMap<>();
    private final Map<Integer, List<Integer>> parents = new HashMap<>();
    private final List<JsonObject> users = new ArrayList<>();
    /** user id -> item iid -> {p, cp, p0..p7, pd} */
    private final Map<String, Map<Integer, JsonObject>> progress = new HashMap<>();
    /** course iid -> user id -> stars */
    private final Map<Integer, Map<String, Integer>> votes = new HashMap<>();
    /** user id -> "survey_course" -> take */
    private final Map<String, Map<String, JsonObject>> takes = new HashMap<>();
    /** user id -> syllabus iid -> last leaf saved */
    private final Map<String, Map<Integer, Integer>> lastLeaf = new HashMap<>();
    private final Map<String, Set<String>> pushTokens = new HashMap<>();
    private final HttpServer http;

    private Server(int port) throws IOException {
        data = loadData();
        for (JsonElement e : data.getAsJsonArray("nodes")) nodes.put(e.getAsJsonObject().get("iid").getAsInt(), e.getAsJsonObject());
        for (JsonObject n : nodes.values())
            for (int k : kids(n)) {
                if (!parents.containsKey(k)) parents.put(k, new ArrayList<Integer>());
                parents.get(k).add(n.get("iid").getAsInt());
            }
        for (JsonElement e : data.getAsJsonArray("users")) addUser(e.getAsJsonObject().deepCopy());
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stub-server"); t.setDaemon(true); return t; }));
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts on 127.0.0.1; port 0 picks a free port. */
    public static Server start(int port) {
        try {
            return new Server(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) {
        Server server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in server at " + server.baseUrl() + " (set -Dvieted.api.base=" + server.baseUrl() + ")");
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String host = ex.getRequestHeaders().getFirst("Host");
        String base = host == null ? baseUrl() : "http://" + host;
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        try {
            Map<String, String> q = params(ex);
            if (path.startsWith("/files/")) {
                String name = path.substring(7);
                body = Files.make(name);
                type = Files.type(name);
                if (body == null) { status = 404; body = "not found".getBytes(StandardCharsets.UTF_8); type = "text/plain"; }
            } else {
                JsonObject out;
                synchronized (this) {
                    out = path.startsWith("/videos/") ? vimeo(path.substring(8)) : api(path, q);
                }
                if (out.has("error")) status = 404;
                body = gson.toJson(out).replace("{base}", base).getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            body = gson.toJson(fail(10, "Server error: " + e)).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> m = new LinkedHashMap<>();
        form(ex.getRequestURI().getRawQuery(), m);
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        form(buf.toString("UTF-8"), m);
        return m;
    }

    private static void form(String s, Map<String, String> m) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            m.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    private JsonObject api(String path, Map<String, String> q) {
        JsonObject user = byToken(str(q, "_sand_token"));
        switch (path) {
            case "/user/login": return login(q, user);
            case "/user/register": return register(q);
            case "/user/oauth-success": return oauth(q);
            case "/user/forgot-password": return forgot(q);
            case "/user/update": return update(q, user);
            case "/user/register_notification": return registerPush(q, user);
            case "/hocvet-api-version": return ok(data.get("version"));
            case "/vieted/stats": return user == null ? fail(7, "Please sign in.") : ok(stats(user));
            case "/vieted/xpeak-information": return ok(data.get("about"));
            case "/path/api/get-path": return homePath(q, user);
            case "/site/api/my-courses":
            case "/site/api/get-public-courses":
            case "/site/api/get-invited-courses": return courseList(path, q, user);
            case "/user/api/get-enrolment-plans": return q.containsKey("page") ? courseList(path, q, user) : plans(user);
            case "/course/api/get-course": return course(q, user);
            case "/api/v1/syllabus/get": return node(q, user);
            case "/tracker": return tracker(q, user);
            case "/vocabset/api/diff-match-phonetic": return diffMatch(str(q, "word"), str(q, "wordWrong"));
            case "/take/api/does-survey-take-exist": return surveyStatus(q, user);
            case "/take/api/save-survey-take": return surveySave(q, user);
            default: return fail(10, "Unknown path " + path);
        }
    }

    // ---------------------------------------------------------------- users

    private JsonObject addUser(JsonObject u) {
        u.addProperty("token", UUID.nameUUIDFromBytes(("vieted-token:" + u.get("id").getAsString()).getBytes(StandardCharsets.UTF_8)).toString().replace("-", ""));
        users.add(u);
        return u;
    }

    private JsonObject byToken(String token) {
        for (JsonObject u : users) if (!token.isEmpty() && token.equals(str(u, "token"))) return u;
        return null;
    }

    private JsonObject byMail(String mail) {
        for (JsonObject u : users) if (mail.equalsIgnoreCase(str(u, "mail")) || mail.equalsIgnoreCase(str(u, "lname"))) return u;
        return null;
    }

    private JsonObject newUser(String name, String mail, String password) {
        int iid = 1000;
        for (JsonObject u : users) iid = Math.max(iid, u.get("iid").getAsInt());
        JsonObject u = new JsonObject();
        u.addProperty("id", "u" + (iid + 1));
        u.addProperty("iid", iid + 1);
        u.addProperty("lname", mail.contains("@") ? mail.substring(0, mail.indexOf('@')) : mail);
        u.addProperty("name", name);
        u.addProperty("mail", mail);
        u.addProperty("password", password);
        u.addProperty("status", "1");
        u.addProperty("avatar", "{base}/files/user-" + (iid + 1) + ".png");
        return addUser(u);
    }

    /** The user as the app reads it: no password, pass = 1 when one is set, counter computed. */
    private JsonObject userOut(JsonObject u, boolean withToken) {
        JsonObject o = u.deepCopy();
        for (String k : new String[]{"password", "money", "vmoney", "social"}) o.remove(k);
        o.addProperty("pass", str(u, "password").isEmpty() ? 0 : 1);
        if (!withToken) o.remove("token");
        JsonObject c = new JsonObject();
        c.addProperty("money", num(u, "money"));
        c.addProperty("vmoney", num(u, "vmoney"));
        int done = 0;
        for (JsonObject r : records(u).values()) if (num(r, "p") == 100) done++;
        c.addProperty("tm", done);
        c.addProperty("my_course", myCourses(u).size());
        c.addProperty("private_course", planCourses(u).size());
        int favourite = 0;
        for (Map<String, Integer> v : votes.values()) if (v.containsKey(str(u, "id")) && v.get(str(u, "id")) >= 4) favourite++;
        c.addProperty("favorite_course", favourite);
        c.addProperty("topics", 0);
        o.add("counter", c);
        return o;
    }

    private JsonObject login(Map<String, String> q, JsonObject caller) {
        String lname = str(q, "lname").trim(), pass = str(q, "pass").trim();
        if (lname.isEmpty() && pass.isEmpty() && caller != null) return ok(userOut(caller, true));
        if (lname.isEmpty() || pass.isEmpty()) return fail(2, "Please enter your e-mail and password.");
        JsonObject u = byMail(lname);
        if (u == null || !pass.equals(str(u, "password"))) return fail(3, "Wrong e-mail or password.");
        return ok(userOut(u, true));
    }

    private JsonObject register(Map<String, String> q) {
        String name = str(q, "name").trim(), mail = str(q, "mail").trim(), pass = str(q, "pass");
        if (name.isEmpty() || mail.isEmpty() || pass.isEmpty()) return fail(2, "Please fill in name, e-mail and password.");
        if (byMail(mail) != null) return fail(4, "An account with this e-mail already exists.");
        return ok(userOut(newUser(name, mail, pass), true));
    }

    private JsonObject oauth(Map<String, String> q) {
        String login = str(q, "login"), token = str(q, "oauth_token");
        if (login.isEmpty() || token.isEmpty()) return fail(2, "Missing social sign-in data.");
        String key = login + ":" + token;
        for (JsonObject u : users) if (key.equals(str(u, "social"))) return ok(userOut(u, true));
        String tag = UUID.nameUUIDFromBytes(key.getBytes(StandardCharsets.UTF_8)).toString().substring(0, 8);
        JsonObject u = newUser(login + " user " + tag, login + "-" + tag + "@social.example", "");
        u.addProperty("social", key);
        return ok(userOut(u, true));
    }

    private JsonObject forgot(Map<String, String> q) {
        String mail = str(q, "mail").trim();
        if (mail.isEmpty()) return fail(2, "Please enter your e-mail.");
        JsonObject u = byMail(mail);
        if (u == null) return fail(5, "No account uses " + mail + ".");
        JsonObject out = ok(null);
        out.addProperty("message", "A link to reset your password was sent to " + str(u, "mail") + ".");
        return out;
    }

    private JsonObject update(Map<String, String> q, JsonObject u) {
        if (u == null) return fail(7, "Please sign in.");
        String step = str(q, "_sand_step");
        if ("user_name".equals(step)) u.addProperty("name", str(q, "name"));
        else if ("phone_number".equals(step)) u.addProperty("phone", str(q, "phone"));
        else if ("avatar".equals(step)) u.addProperty("avatar", str(q, "avatar"));
        else return fail(10, "Unknown step " + step);
        JsonObject r = new JsonObject();
        for (String k : new String[]{"id", "name", "phone", "avatar"}) if (u.has(k)) r.add(k, u.get(k));
        return ok(r);
    }

    private JsonObject registerPush(Map<String, String> q, JsonObject u) {
        String who = u == null ? "" : str(u, "id");
        if (!pushTokens.containsKey(who)) pushTokens.put(who, new LinkedHashSet<String>());
        pushTokens.get(who).add(str(q, "id"));
        return ok(new JsonPrimitive(pushTokens.get(who).size()));
    }

    private JsonObject stats(JsonObject u) {
        JsonObject o = userOut(u, false);
        o.add("default_partner_video_provider", data.get("providers"));
        return o;
    }

    // ---------------------------------------------------------------- courses and paths

    private List<JsonObject> planCourses(JsonObject u) {
        List<JsonObject> refs = new ArrayList<>();
        if (u != null)
            for (JsonElement p : data.getAsJsonArray("plans"))
                if (p.getAsJsonObject().getAsJsonArray("users").contains(new JsonPrimitive(str(u, "id")))) collectRefs(p, refs);
        return refs;
    }

    private static void collectRefs(JsonElement e, List<JsonObject> refs) {
        if (e.isJsonArray()) for (JsonElement c : e.getAsJsonArray()) collectRefs(c, refs);
        if (!e.isJsonObject()) return;
        for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
            if (f.getKey().equals("courses")) for (JsonElement c : f.getValue().getAsJsonArray()) refs.add(c.getAsJsonObject());
            else collectRefs(f.getValue(), refs);
        }
    }

    /** Courses of the user's plans, then courses the user has progress in. */
    private Set<Integer> myCourses(JsonObject u) {
        Set<Integer> iids = new TreeSet<>();
        for (JsonObject r : planCourses(u)) iids.add(num(r, "iid"));
        for (int iid : records(u).keySet()) if (nodes.containsKey(iid) && "course".equals(str(nodes.get(iid), "ntype"))) iids.add(iid);
        return iids;
    }

    private JsonObject courseRow(int iid, JsonObject u, JsonObject ref) {
        JsonObject row = view(nodes.get(iid), 0, u, true);
        if (ref != null && ref.has("end_date")) row.add("end_date", ref.get("end_date"));
        return row;
    }

    private JsonObject courseList(String path, Map<String, String> q, JsonObject u) {
        List<JsonObject> rows = new ArrayList<>();
        if (path.endsWith("/my-courses")) {
            String mode = str(q, "mode");
            for (int iid : myCourses(u)) {
                int p = num(record(u, iid), "p");
                if ("passed".equals(mode) && p != 100 || "failed".equals(mode) && (record(u, iid) == null || p == 100)) continue;
                rows.add(courseRow(iid, u, null));
            }
        } else if (path.endsWith("/get-enrolment-plans")) {
            for (JsonObject ref : planCourses(u)) rows.add(courseRow(num(ref, "iid"), u, ref));
        } else {
            boolean pub = path.endsWith("/get-public-courses");
            for (int iid : new TreeSet<>(nodes.keySet())) {
                JsonObject n = nodes.get(iid);
                if (!"course".equals(str(n, "ntype"))) continue;
                if (pub ? n.has("public") && n.get("public").getAsBoolean()
                        : u != null && n.has("invited") && n.getAsJsonArray("invited").contains(u.get("id"))) rows.add(courseRow(iid, u, null));
            }
        }
        int per = Math.max(1, num(q, "items_per_page", 12)), page = Math.max(1, num(q, "page", 1));
        JsonArray slice = new JsonArray();
        for (int i = (page - 1) * per; i < Math.min(rows.size(), page * per); i++) slice.add(rows.get(i));
        JsonObject out = ok(slice);
        out.addProperty("total", rows.size());
        return out;
    }

    private JsonObject plans(JsonObject u) {
        JsonArray out = new JsonArray();
        if (u != null)
            for (JsonElement p : data.getAsJsonArray("plans"))
                if (p.getAsJsonObject().getAsJsonArray("users").contains(u.get("id"))) {
                    JsonObject plan = (JsonObject) withRows(p, u);
                    plan.remove("users");
                    out.add(plan);
                }
        return ok(out);
    }

    /** Copies a plan, turning each {iid, end_date} under "courses" into a course row. */
    private JsonElement withRows(JsonElement e, JsonObject u) {
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement c : e.getAsJsonArray()) a.add(withRows(c, u));
            return a;
        }
        if (!e.isJsonObject()) return e;
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
            if (!f.getKey().equals("courses")) { o.add(f.getKey(), withRows(f.getValue(), u)); continue; }
            JsonArray rows = new JsonArray();
            for (JsonElement ref : f.getValue().getAsJsonArray()) rows.add(courseRow(num(ref.getAsJsonObject(), "iid"), u, ref.getAsJsonObject()));
            o.add("courses", rows);
        }
        return o;
    }

    private JsonObject homePath(Map<String, String> q, JsonObject u) {
        String slug = str(q, "slug");
        int depth = num(q, "depth", 3);
        for (JsonObject n : nodes.values())
            if ("path".equals(str(n, "ntype")) && slug.equals(str(n, "slug"))) {
                JsonArray list = new JsonArray();
                for (int k : kids(n)) list.add(view(nodes.get(k), depth - 1, u, true));
                JsonObject out = ok(list);
                out.add("path", view(n, 0, u, true));
                return out;
            }
        return fail(10, "No path with slug " + slug);
    }

    private JsonObject course(Map<String, String> q, JsonObject u) {
        int iid = num(q, "ciid", 0);
        JsonObject n = nodes.get(iid);
        if (n == null || !"course".equals(str(n, "ntype"))) return fail(8, "Course " + iid + " not found.");
        JsonObject c = view(n, 0, u, true);
        c.addProperty("p", num(c, "cp"));
        for (JsonObject t : users) if (t.get("id").equals(n.get("teacher"))) { JsonObject o = userOut(t, false); o.remove("counter"); c.add("u", o); }
        Set<String> members = new LinkedHashSet<>();
        for (JsonObject m : users) if (myCourses(m).contains(iid)) members.add(str(m, "id"));
        c.addProperty("member", members.size());
        Map<String, Integer> v = votes.containsKey(iid) ? votes.get(iid) : new HashMap<String, Integer>();
        JsonObject vote = new JsonObject();
        vote.addProperty("count", v.size());
        vote.addProperty("star", average(v));
        c.add("vote", vote);
        boolean enrolled = u != null && myCourses(u).contains(iid);
        c.addProperty("isEnrol", enrolled);
        c.addProperty("isUnlock", enrolled || num(n, "price") == 0 || "1".equals(str(q, "trial")));
        c.addProperty("isFavorite", u != null && v.containsKey(str(u, "id")) && v.get(str(u, "id")) >= 4);
        return ok(c);
    }

    private static float average(Map<String, Integer> v) {
        float sum = 0;
        for (int s : v.values()) sum += s;
        return v.isEmpty() ? 0 : sum / v.size();
    }

    // ---------------------------------------------------------------- node reader

    /** Children in the progress tree: the node's own children, and a course's syllabus. */
    private static List<Integer> kids(JsonObject n) {
        List<Integer> k = new ArrayList<>();
        if (n.has("children")) for (JsonElement e : n.getAsJsonArray("children")) k.add(e.getAsInt());
        if ("course".equals(str(n, "ntype")) && n.has("syllabus")) k.add(n.get("syllabus").getAsInt());
        return k;
    }

    /**
     * The node as the app reads it, with the user's progress ("cp" on paths and courses, "p" on the
     * rest, "p6"/"p7" on words) and children expanded depth levels; leaves stay closed when
     * stopAtLeaves (syllabus, sco and path readers).
     */
    private JsonObject view(JsonObject n, int depth, JsonObject u, boolean stopAtLeaves) {
        JsonObject v = n.deepCopy();
        for (String k : HIDDEN) v.remove(k);
        String nt = str(n, "ntype");
        JsonObject r = record(u, n.get("iid").getAsInt());
        v.addProperty(nt.equals("path") || nt.equals("course") ? "cp" : "p", num(r, "p"));
        for (String k : new String[]{"p6", "p7"}) if (r != null && r.has(k)) v.add(k, r.get(k));
        if (!n.has("children")) return v;
        JsonArray ids = n.getAsJsonArray("children");
        v.addProperty("count", ids.size());
        if (depth > 0 && !(stopAtLeaves && LEAVES.contains(nt))) {
            JsonArray children = new JsonArray();
            for (JsonElement id : ids) if (nodes.containsKey(id.getAsInt())) children.add(view(nodes.get(id.getAsInt()), depth - 1, u, stopAtLeaves));
            v.add("children", children);
        }
        if (nt.equals("vocabset")) {
            JsonArray preview = new JsonArray();
            for (int i = 0; i < Math.min(3, ids.size()); i++) preview.add(nodes.get(ids.get(i).getAsInt()).get("name"));
            v.add("preview", preview);
        }
        if (nt.equals("sco")) {
            int exercises = 0, vocabs = 0;
            for (JsonElement id : ids) {
                JsonObject c = nodes.get(id.getAsInt());
                if ("exercise".equals(str(c, "ntype"))) exercises++;
                if ("vocabset".equals(str(c, "ntype"))) vocabs += c.getAsJsonArray("children").size();
            }
            JsonObject stats = new JsonObject();
            stats.addProperty("exercises", exercises);
            stats.addProperty("vocabs", vocabs);
            v.add("stats", stats);
        }
        return v;
    }

    private JsonObject node(Map<String, String> q, JsonObject u) {
        String ntype = str(q, "ntype");
        int iid = num(q, "iid", 0);
        if (ntype.equals("syllabus") && iid <= 0 && nodes.containsKey(num(q, "ciid", 0))) iid = num(nodes.get(num(q, "ciid", 0)), "syllabus");
        JsonObject n = nodes.get(iid);
        if (n == null || !ntype.equals(str(n, "ntype"))) return fail(10, "No " + ntype + " with iid " + str(q, "iid") + ".");
        // A syllabus always comes with its lessons and their leaves: ItemFragment asks for depth 1
        // and hands that syllabus to the syllabus screen as it is.
        int depth = ntype.equals("syllabus") ? Math.max(3, num(q, "depth", 3)) : num(q, "depth", 3);
        JsonObject v = view(n, depth, u, set("syllabus", "sco", "path").contains(ntype));
        if (ntype.equals("syllabus") && u != null && lastLeaf.containsKey(str(u, "id")) && lastLeaf.get(str(u, "id")).containsKey(iid)) {
            JsonObject tracking = new JsonObject();
            tracking.addProperty("wl", lastLeaf.get(str(u, "id")).get(iid));
            v.add("tracking", tracking);
        }
        return ok(v);
    }

    // ---------------------------------------------------------------- tracker

    private Map<Integer, JsonObject> records(JsonObject u) {
        String id = u == null ? "" : str(u, "id");
        if (!progress.containsKey(id)) progress.put(id, new HashMap<Integer, JsonObject>());
        return progress.get(id);
    }

    private JsonObject record(JsonObject u, int iid) {
        return u == null ? null : records(u).get(iid);
    }

    private static JsonObject pOut(JsonObject r) {
        JsonObject o = r.deepCopy();
        if (!o.has("p")) o.addProperty("p", 0);
        if (!o.has("cp")) o.addProperty("cp", num(o, "p"));
        return o;
    }

    private JsonObject tracker(Map<String, String> q, JsonObject u) {
        String a = str(q, "a");
        if (a.isEmpty()) { JsonObject out = ok(new JsonObject()); out.add("progress", new JsonArray()); return out; }
        if (u == null) return fail(7, "Please sign in.");
        Map<Integer, JsonObject> recs = records(u);
        JsonObject result = new JsonObject();
        switch (a) {
            case "get": {
                List<Integer> roots = new ArrayList<>();
                String tcos = str(q, "tcos").trim();
                if (tcos.startsWith("[")) for (JsonElement e : new JsonParser().parse(tcos).getAsJsonArray()) roots.add(e.getAsInt());
                else if (!tcos.isEmpty()) roots.add(Integer.parseInt(tcos));
                else roots.addAll(recs.keySet());
                int depth = "1".equals(str(q, "children")) ? num(q, "depth", 99) : 0;
                boolean words = "1".equals(str(q, "vocabset"));
                Set<Integer> seen = new LinkedHashSet<>();
                for (int root : roots) collect(root, words ? 1 : depth, seen);
                for (int iid : seen) {
                    if (!recs.containsKey(iid) || words && roots.contains(iid)) continue;
                    JsonObject o = pOut(recs.get(iid));
                    if (words) for (String k : new String[]{"cp", "pd", "p6", "p7"}) o.remove(k);
                    result.add(String.valueOf(iid), o);
                }
                return ok(result);
            }
            case "save_progress_multi": {
                JsonArray entries = new JsonParser().parse(str(q, "progress")).getAsJsonArray();
                Set<Integer> explicit = new LinkedHashSet<>(), touched = new LinkedHashSet<>();
                JsonArray first = new JsonArray();
                for (JsonElement e : entries) {
                    JsonObject entry = e.getAsJsonObject();
                    int iid = entry.get("tco_iid").getAsInt();
                    JsonObject r = recs.containsKey(iid) ? recs.get(iid) : new JsonObject();
                    recs.put(iid, r);
                    int before = num(r, "p");
                    for (Map.Entry<String, JsonElement> f : entry.entrySet())
                        if (f.getKey().equals("pd")) mergePd(r, f.getValue().getAsJsonObject(), before);
                        else if (!f.getKey().equals("tco_iid")) r.addProperty(f.getKey(), f.getValue().getAsInt());
                    if (entry.has("pd")) r.addProperty("p", Math.max(num(r, "p"), Math.max(before, pdPercent(r))));
                    if (!entry.has("cp")) r.addProperty("cp", nodes.containsKey(iid) && !kids(nodes.get(iid)).isEmpty() ? completion(recs, nodes.get(iid)) : num(r, "p"));
                    explicit.add(iid);
                    if (first.size() == 0) first.add(pOut(r));
                }
                touched.addAll(explicit);
                int t = num(q, "tco_iid", 0);
                if (t > 0 && !explicit.contains(t) && recompute(recs, t)) touched.add(t);
                for (int iid : explicit) up(recs, iid, explicit, touched);
                for (int c : t > 0 ? java.util.Collections.singleton(t) : explicit) markLastLeaf(u, c);
                for (int iid : touched) result.add(String.valueOf(iid), pOut(recs.get(iid)));
                JsonObject out = ok(result);
                out.add("progress", first);
                return out;
            }
            case "reset_progress": {
                int iid = num(q, "iid", 0);
                Set<Integer> gone = new LinkedHashSet<>(), touched = new LinkedHashSet<>();
                collect(iid, 99, gone);
                for (int g : gone) recs.remove(g);
                up(recs, iid, gone, touched);
                for (int k : touched) result.add(String.valueOf(k), pOut(recs.get(k)));
                return ok(result);
            }
            case "vote": {
                int ciid = num(q, "ciid", 0), s = num(q, "s", 0);
                if (!nodes.containsKey(ciid) || s < 1 || s > 5) return fail(10, "Vote needs a course and 1 to 5 stars.");
                if (!votes.containsKey(ciid)) votes.put(ciid, new HashMap<String, Integer>());
                votes.get(ciid).put(str(u, "id"), s);
                result.addProperty("count", votes.get(ciid).size());
                result.addProperty("star", Math.round(average(votes.get(ciid))));
                return ok(result);
            }
            default:
                return fail(10, "Unknown tracker action " + a);
        }
    }

    private void collect(int iid, int depth, Set<Integer> seen) {
        if (!seen.add(iid) || depth <= 0 || !nodes.containsKey(iid)) return;
        for (int k : kids(nodes.get(iid))) collect(k, depth - 1, seen);
    }

    /** Video segments: the union of the watched indexes i out of n. */
    private static void mergePd(JsonObject r, JsonObject pd, int before) {
        JsonObject old = r.has("pd") ? r.getAsJsonObject("pd") : new JsonObject();
        Set<Integer> seen = new TreeSet<>();
        for (JsonObject o : new JsonObject[]{old, pd}) if (o.has("i")) for (JsonElement e : o.getAsJsonArray("i")) seen.add(e.getAsInt());
        JsonObject merged = new JsonObject();
        merged.addProperty("n", Math.max(num(old, "n"), num(pd, "n")));
        JsonArray i = new JsonArray();
        for (int s : seen) i.add(s);
        merged.add("i", i);
        r.add("pd", merged);
    }

    private static int pdPercent(JsonObject r) {
        JsonObject pd = r.getAsJsonObject("pd");
        int n = num(pd, "n");
        return n == 0 ? 0 : Math.min(100, pd.getAsJsonArray("i").size() * 100 / n);
    }

    /** Share of children at 100, as the app's own formula: round(100 * done / count). */
    private static int completion(Map<Integer, JsonObject> recs, JsonObject n) {
        List<Integer> k = kids(n);
        int done = 0;
        for (int c : k) if (num(recs.get(c), "p") == 100) done++;
        return k.isEmpty() ? 0 : Math.round(100f * done / k.size());
    }

    /** A parent's p is the mean of its children's p, its cp the share of children done. */
    private boolean recompute(Map<Integer, JsonObject> recs, int iid) {
        JsonObject n = nodes.get(iid);
        if (n == null || kids(n).isEmpty()) return false;
        float sum = 0;
        for (int c : kids(n)) sum += num(recs.get(c), "p");
        JsonObject r = recs.containsKey(iid) ? recs.get(iid) : new JsonObject();
        r.addProperty("p", Math.round(sum / kids(n).size()));
        r.addProperty("cp", completion(recs, n));
        recs.put(iid, r);
        return true;
    }

    private void up(Map<Integer, JsonObject> recs, int iid, Set<Integer> fixed, Set<Integer> touched) {
        if (!parents.containsKey(iid)) return;
        for (int p : parents.get(iid)) {
            if (fixed.contains(p)) continue;
            recompute(recs, p);
            touched.add(p);
            up(recs, p, fixed, touched);
        }
    }

    /** Remembers the leaf last saved in each syllabus above it (the syllabus's tracking.wl). */
    private void markLastLeaf(JsonObject u, int leaf) {
        if (!nodes.containsKey(leaf) || !LEAVES.contains(str(nodes.get(leaf), "ntype"))) return;
        if (!lastLeaf.containsKey(str(u, "id"))) lastLeaf.put(str(u, "id"), new HashMap<Integer, Integer>());
        List<Integer> todo = new ArrayList<>(java.util.Collections.singleton(leaf));
        for (int i = 0; i < todo.size(); i++) {
            if ("syllabus".equals(str(nodes.get(todo.get(i)), "ntype"))) lastLeaf.get(str(u, "id")).put(todo.get(i), leaf);
            if (parents.containsKey(todo.get(i))) for (int p : parents.get(todo.get(i))) if (!todo.contains(p)) todo.add(p);
        }
    }

    // ---------------------------------------------------------------- surveys

    private JsonObject surveyStatus(Map<String, String> q, JsonObject u) {
        String survey = str(q, "survey_iid");
        String key = survey.contains("_") ? survey : survey + "_" + str(q, "item_iid");
        return ok(new JsonPrimitive(u != null && takes.containsKey(str(u, "id")) && takes.get(str(u, "id")).containsKey(key)));
    }

    private JsonObject surveySave(Map<String, String> q, JsonObject u) {
        if (u == null) return fail(7, "Please sign in.");
        int survey = num(q, "survey_iid", 0);
        if (!nodes.containsKey(survey) || !"survey".equals(str(nodes.get(survey), "ntype"))) return fail(10, "No survey " + survey + ".");
        JsonObject take = new JsonObject();
        for (String k : new String[]{"type", "rating", "comment"}) take.addProperty(k, str(q, k));
        JsonObject answers = new JsonObject();
        for (Map.Entry<String, String> f : q.entrySet()) {
            if (!f.getKey().startsWith("answers[")) continue;
            String[] parts = f.getKey().substring(8, f.getKey().length() - 1).split("\\]\\[");
            if (!answers.has(parts[0])) answers.add(parts[0], new JsonObject());
            JsonObject a = answers.getAsJsonObject(parts[0]);
            if (parts.length == 3) {
                if (!a.has("answer")) a.add("answer", new JsonArray());
                a.getAsJsonArray("answer").add(num(q, f.getKey(), 0));
            } else a.addProperty(parts[1], f.getValue());
        }
        take.add("answers", answers);
        if (!takes.containsKey(str(u, "id"))) takes.put(str(u, "id"), new LinkedHashMap<String, JsonObject>());
        takes.get(str(u, "id")).put(survey + "_" + str(q, "item_iid"), take);
        Map<Integer, JsonObject> recs = records(u);
        JsonObject r = new JsonObject();
        r.addProperty("p", 100);
        r.addProperty("cp", 100);
        recs.put(survey, r);
        up(recs, survey, java.util.Collections.singleton(survey), new LinkedHashSet<Integer>());
        return ok(new JsonPrimitive(answers.size()));
    }

    // ---------------------------------------------------------------- diff-match

    /**
     * Aligns the two words letter by letter (longest common subsequence); each letter group of the
     * expected or heard word that is not aligned names the phonetic group it belongs to.
     */
    private JsonObject diffMatch(String word, String heard) {
        String w = clean(word), h = clean(heard);
        JsonArray out = new JsonArray();
        if (w.equals(h)) return ok(out);
        int[][] l = new int[w.length() + 1][h.length() + 1];
        for (int i = w.length() - 1; i >= 0; i--)
            for (int j = h.length() - 1; j >= 0; j--)
                l[i][j] = w.charAt(i) == h.charAt(j) ? l[i + 1][j + 1] + 1 : Math.max(l[i + 1][j], l[i][j + 1]);
        boolean[] missW = new boolean[w.length()], missH = new boolean[h.length()];
        int i = 0, j = 0;
        while (i < w.length() || j < h.length()) {
            if (i < w.length() && j < h.length() && w.charAt(i) == h.charAt(j)) { i++; j++; }
            else if (j >= h.length() || i < w.length() && l[i + 1][j] >= l[i][j + 1]) missW[i++] = true;
            else missH[j++] = true;
        }
        Set<Integer> added = new LinkedHashSet<>();
        phoneticGroups(w, missW, added, out);
        phoneticGroups(h, missH, added, out);
        return ok(out);
    }

    private void phoneticGroups(String s, boolean[] miss, Set<Integer> added, JsonArray out) {
        for (int i = 0; i < s.length(); ) {
            JsonObject best = null;
            int len = 1;
            for (JsonElement e : data.getAsJsonArray("phonetics"))
                for (JsonElement letters : e.getAsJsonObject().getAsJsonArray("letters"))
                    if (s.startsWith(letters.getAsString(), i) && letters.getAsString().length() >= len && (best == null || letters.getAsString().length() > len)) {
                        best = e.getAsJsonObject();
                        len = letters.getAsString().length();
                    }
            boolean wrong = false;
            for (int k = i; k < i + len; k++) wrong |= miss[k];
            if (best != null && wrong && added.add(num(best, "iid"))) {
                JsonObject g = best.deepCopy();
                g.remove("letters");
                out.add(g);
            }
            i += len;
        }
    }

    private static String clean(String s) {
        return s.toLowerCase().replaceAll("[^\\p{L}\\p{N}' ]", "").replaceAll("\\s+", " ").trim();
    }

    // ---------------------------------------------------------------- Vimeo

    private JsonObject vimeo(String id) {
        for (JsonObject n : nodes.values())
            if (n.has("vimeo") && id.equals(n.getAsJsonObject("vimeo").get("id").getAsString())) {
                JsonObject file = new JsonObject();
                file.addProperty("link", "{base}/files/vimeo-" + id + ".mp4");
                file.addProperty("width", 640);
                file.addProperty("height", 360);
                file.addProperty("size", Files.make("vimeo-" + id + ".mp4").length);
                JsonArray files = new JsonArray();
                files.add(file);
                JsonObject v = new JsonObject();
                v.addProperty("uri", "/videos/" + id);
                v.add("name", n.get("name"));
                v.add("download", files);
                v.add("files", files);
                return v;
            }
        JsonObject err = new JsonObject();
        err.addProperty("error", "The requested video could not be found.");
        return err;
    }

    // ---------------------------------------------------------------- helpers

    private static JsonObject ok(JsonElement result) {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("err_code", 0);
        o.addProperty("message", "");
        o.add("result", result == null ? JsonNull.INSTANCE : result);
        return o;
    }

    private static JsonObject fail(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.addProperty("err_code", code);
        o.addProperty("message", message);
        return o;
    }

    private static String str(Map<String, String> q, String k) {
        return q.containsKey(k) ? q.get(k) : "";
    }

    private static String str(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    private static int num(JsonObject o, String k) {
        return o != null && o.has(k) && o.get(k).isJsonPrimitive() ? o.get(k).getAsInt() : 0;
    }

    private static int num(Map<String, String> q, String k, int def) {
        try {
            return Integer.parseInt(str(q, k).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static Set<String> set(String... s) {
        return new LinkedHashSet<>(java.util.Arrays.asList(s));
    }

    /** data.json: -Dvieted.server.data, the class path, or stubs/server/stubs/server/ above the working dir or the classes. */
    private static JsonObject loadData() throws IOException {
        String file = System.getProperty("vieted.server.data");
        InputStream in = file != null ? new FileInputStream(file) : Server.class.getResourceAsStream("data.json");
        List<File> starts = new ArrayList<>();
        starts.add(new File("").getAbsoluteFile());
        try {
            starts.add(new File(Server.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
        } catch (Exception ignored) {
            // no code source: the working dir is searched alone
        }
        for (File start : starts)
            for (File d = start; in == null && d != null; d = d.getParentFile()) {
                File f = new File(d, "stubs/server/stubs/server/data.json");
                if (f.isFile()) in = new FileInputStream(f);
            }
        if (in == null) throw new FileNotFoundException("stubs/server/stubs/server/data.json");
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new JsonParser().parse(r).getAsJsonObject();
        }
    }
}
