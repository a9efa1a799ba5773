// Stand-in for the app's backend (https://elearning-api.example, hard-coded in AppResponse): users and
// tokens, home paths, my courses, enrolment plans, course overview, the node reader, the progress
// tracker, votes, surveys and the phonetic diff-match; and for the Vimeo API call VimeoFragment makes
// (GET /videos/{id}) for a video's file links. Course data comes from data.json beside this file;
// users, tokens, progress, votes and survey takes are kept in memory. Files named in the data as
// {base}/files/... are made at runtime (Files.java). The app reaches it when the system property
// vieted.api.base is set to baseUrl(). Alone: java -cp <classes>:gson-2.8.5.jar stubs.server.Server [port]
package stubs.server;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.Executors;

/**
 * Answers HTTP requests on the loopback address with canned JSON that is built from data.json and
 * from per-user state held in memory. Each request goes through handle: paths under /files/ are
 * served as generated bytes, and every other path is answered while holding the instance lock,
 * through vimeo or through api, which chooses a route by the user its _sand_token names. Every
 * reply carries success, err_code and message fields, is sent with status 404 when it holds an
 * error field, and has each {base} replaced by the request's Host. Progress saves write a record
 * per item, and up then recomputes the parents, found through the parents map that the constructor
 * builds from kids.
 */
public final class Server {
    private static final Set<String> LEAVES = set("exercise", "survey", "vocabset", "video");
    private static final Gson PLAIN = new Gson();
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
    /** user id -> syllabus iid -> leaf last saved (the syllabus's tracking.wl) */
    private final Map<String, Map<Integer, Integer>> lastLeaf = new HashMap<>();
    private final Map<String, Set<String>> pushTokens = new HashMap<>();
    private final HttpServer http;

    private Server(int port) throws IOException {
        data = loadData();
        for (JsonElement e : data.getAsJsonArray("nodes")) nodes.put(num(e.getAsJsonObject(), "iid"), e.getAsJsonObject());
        for (JsonObject n : nodes.values())
            for (int k : kids(n)) parents.computeIfAbsent(k, x -> new ArrayList<>()).add(num(n, "iid"));
        for (JsonElement e : data.getAsJsonArray("users")) addUser(e.getAsJsonObject().deepCopy());
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stub-server"); t.setDaemon(true); return t; }));
        http.createContext("/", this::handle);
        // Started from a daemon thread, so the dispatcher thread is a daemon too: a test that
        // forgets stop() does not keep the JVM alive.
        Thread starter = new Thread(http::start);
        starter.setDaemon(true);
        starter.start();
        try { starter.join(); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
    }

    /** Starts on 127.0.0.1; port 0 picks a free port. */
    public static Server start(int port) {
        try { return new Server(port); } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The push tokens /user/register_notification has stored for the user id ("" for guests). */
    public synchronized Set<String> pushTokens(String userId) {
        return new HashSet<>(pushTokens.getOrDefault(userId, Collections.emptySet()));
    }

    /** The survey take the user submitted for "survey_course" ({type, rating, comment, answers}), or null. */
    public synchronized JsonObject surveyTake(String userId, String surveyCourse) {
        JsonObject take = takes.getOrDefault(userId, Collections.emptyMap()).get(surveyCourse);
        return take == null ? null : take.deepCopy();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws InterruptedException {
        Server server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in server at " + server.baseUrl() + " (run the app with -Dvieted.api.base=" + server.baseUrl() + ")");
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), host = ex.getRequestHeaders().getFirst("Host");
        String type = "application/json; charset=utf-8";
        int status = 200;
        byte[] body;
        try {
            Map<String, String> q = params(ex);
            if (path.startsWith("/files/")) {
                body = Files.make(path.substring(7));
                type = Files.type(path);
                if (body == null) { status = 404; body = new byte[0]; }
            } else {
                JsonObject out;
                synchronized (this) { out = path.startsWith("/videos/") ? vimeo(path.substring(8)) : api(path, q); }
                if (out.has("error")) status = 404;
                body = gson.toJson(out).replace("{base}", host == null ? baseUrl() : "http://" + host).getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            body = gson.toJson(fail(10, "Server error: " + e)).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    /** Query string and form body, merged. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        Map<String, String> m = new LinkedHashMap<>();
        for (String s : new String[]{ex.getRequestURI().getRawQuery(), buf.toString("UTF-8")})
            if (s != null && !s.isEmpty())
                for (String pair : s.split("&")) {
                    int i = pair.indexOf('=');
                    m.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                }
        return m;
    }

    private JsonObject api(String path, Map<String, String> q) {
        JsonObject user = byToken(str(q, "_sand_token"));
        switch (path) {
            case "/user/login": return login(q, user);
            case "/user/register": return register(q);
            case "/user/oauth-success": return oauth(q);
            case "/user/forgot-password": return forgot(q);
            case "/user/update": return update(q, user);
            case "/user/register_notification":
                pushTokens.computeIfAbsent(id(user), x -> new LinkedHashSet<>()).add(str(q, "id"));
                return ok(new JsonPrimitive(pushTokens.get(id(user)).size()));
            case "/hocvet-api-version": return ok(data.get("version"));
            case "/vieted/stats":
                if (user == null) return fail(7, "Please sign in.");
                JsonObject stats = userOut(user, false);
                stats.add("default_partner_video_provider", data.get("providers"));
                return ok(stats);
            case "/vieted/xpeak-information": return ok(data.get("about"));
            case "/path/api/get-path": return homePath(q, user);
            case "/site/api/my-courses":
            case "/site/api/get-public-courses":
            case "/site/api/get-invited-courses": return courseList(path, q, user);
            // With page: the course rows of my-courses type "personal"; without: the plans.
            case "/user/api/get-enrolment-plans": return q.containsKey("page") ? courseList(path, q, user) : plans(user);
            case "/course/api/get-course": return course(q, user);
            case "/api/v1/syllabus/get": return node(q, user);
            case "/tracker": return tracker(q, user);
            case "/vocabset/api/diff-match-phonetic": return diffMatch(str(q, "word"), str(q, "wordWrong"));
            case "/take/api/does-survey-take-exist":
                String survey = str(q, "survey_iid");
                return ok(new JsonPrimitive(user != null && takes.containsKey(id(user))
                        && takes.get(id(user)).containsKey(survey.contains("_") ? survey : survey + "_" + str(q, "item_iid"))));
            case "/take/api/save-survey-take": return surveySave(q, user);
            default: return fail(10, "Unknown path " + path);
        }
    }


    private void addUser(JsonObject u) {
        u.addProperty("token", UUID.nameUUIDFromBytes(("vieted-token:" + id(u)).getBytes(StandardCharsets.UTF_8)).toString().replace("-", ""));
        users.add(u);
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
        for (JsonObject u : users) iid = Math.max(iid, num(u, "iid"));
        JsonObject u = obj("id", "u" + ++iid, "iid", iid, "lname", mail.replaceAll("@.*", ""), "name", name, "mail", mail,
                "password", password, "status", "1", "avatar", "{base}/files/user-" + iid + ".png");
        addUser(u);
        return u;
    }

    /** The user as the app reads it: no password (pass = 1 when one is set), counter computed. */
    private JsonObject userOut(JsonObject u, boolean withToken) {
        JsonObject o = u.deepCopy();
        for (String k : new String[]{"password", "money", "vmoney", "social"}) o.remove(k);
        if (!withToken) o.remove("token");
        o.addProperty("pass", str(u, "password").isEmpty() ? 0 : 1);
        int done = 0;
        for (JsonObject r : records(u).values()) if (num(r, "p") == 100) done++;
        o.add("counter", obj("money", num(u, "money"), "vmoney", num(u, "vmoney"), "tm", done, "my_course", myCourses(u).size(),
                "private_course", planCourses(u).size(), "favorite_course", 0, "topics", 0));
        return o;
    }

    private JsonObject login(Map<String, String> q, JsonObject caller) {
        String lname = str(q, "lname").trim(), pass = str(q, "pass").trim();
        // Empty credentials with a valid token: the app's silent sign-in at start.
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

    /** A provider token cannot be checked here: one user per (provider, token). */
    private JsonObject oauth(Map<String, String> q) {
        String key = str(q, "login") + ":" + str(q, "oauth_token");
        if (str(q, "login").isEmpty() || str(q, "oauth_token").isEmpty()) return fail(2, "Missing social sign-in data.");
        for (JsonObject u : users) if (key.equals(str(u, "social"))) return ok(userOut(u, true));
        String tag = Integer.toHexString(key.hashCode());
        JsonObject u = newUser(str(q, "login") + " user " + tag, str(q, "login") + "-" + tag + "@social.example", "");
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
        String step = str(q, "_sand_step"), field = step.equals("user_name") ? "name" : step.equals("phone_number") ? "phone" : step;
        if (!set("name", "phone", "avatar").contains(field)) return fail(10, "Unknown step " + step);
        u.addProperty(field, str(q, field));
        return ok(obj("id", u.get("id"), "name", u.get("name"), "phone", u.get("phone"), "avatar", u.get("avatar")));
    }


    private List<JsonObject> myPlans(JsonObject u) {
        List<JsonObject> plans = new ArrayList<>();
        for (JsonElement p : data.getAsJsonArray("plans"))
            if (u != null && p.getAsJsonObject().getAsJsonArray("users").contains(u.get("id"))) plans.add(p.getAsJsonObject());
        return plans;
    }

    /** The {iid, end_date} course entries of the user's enrolment plans. */
    private List<JsonObject> planCourses(JsonObject u) {
        List<JsonObject> refs = new ArrayList<>();
        for (JsonObject p : myPlans(u)) collectRefs(p, refs);
        return refs;
    }

    private static void collectRefs(JsonElement e, List<JsonObject> refs) {
        if (e.isJsonArray()) for (JsonElement c : e.getAsJsonArray()) collectRefs(c, refs);
        if (e.isJsonObject())
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet())
                if (f.getKey().equals("courses")) for (JsonElement c : f.getValue().getAsJsonArray()) refs.add(c.getAsJsonObject());
                else collectRefs(f.getValue(), refs);
    }

    /** Courses of the user's plans and courses the user has progress in. */
    private Set<Integer> myCourses(JsonObject u) {
        Set<Integer> iids = new TreeSet<>();
        for (JsonObject r : planCourses(u)) iids.add(num(r, "iid"));
        for (int iid : records(u).keySet()) if ("course".equals(str(nodes.get(iid), "ntype"))) iids.add(iid);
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
                JsonObject r = record(u, iid);
                if (mode.equals("passed") && num(r, "p") != 100 || mode.equals("failed") && (r == null || num(r, "p") == 100)) continue;
                rows.add(courseRow(iid, u, null));
            }
        } else if (path.endsWith("/get-enrolment-plans")) {
            for (JsonObject ref : planCourses(u)) rows.add(courseRow(num(ref, "iid"), u, ref));
        } else {
            for (int iid : new TreeSet<>(nodes.keySet())) {
                JsonObject n = nodes.get(iid);
                if (!"course".equals(str(n, "ntype"))) continue;
                if (path.endsWith("/get-public-courses") ? n.has("public") && n.get("public").getAsBoolean()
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
        for (JsonObject p : myPlans(u)) {
            JsonObject plan = withRows(p, u).getAsJsonObject();
            plan.remove("users");
            out.add(plan);
        }
        return ok(out);
    }

    /** Copies a plan, each {iid, end_date} under "courses" turned into a course row. */
    private JsonElement withRows(JsonElement e, JsonObject u) {
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement c : e.getAsJsonArray()) a.add(withRows(c, u));
            return a;
        }
        if (!e.isJsonObject()) return e;
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
            JsonArray rows = new JsonArray();
            if (f.getKey().equals("courses")) for (JsonElement r : f.getValue().getAsJsonArray()) rows.add(courseRow(num(r.getAsJsonObject(), "iid"), u, r.getAsJsonObject()));
            o.add(f.getKey(), f.getKey().equals("courses") ? rows : withRows(f.getValue(), u));
        }
        return o;
    }

    /** "path" is the node with the slug, "result" its children to the given depth. */
    private JsonObject homePath(Map<String, String> q, JsonObject u) {
        for (JsonObject n : nodes.values())
            if ("path".equals(str(n, "ntype")) && str(q, "slug").equals(str(n, "slug"))) {
                JsonArray list = new JsonArray();
                for (int k : kids(n)) list.add(view(nodes.get(k), num(q, "depth", 3) - 1, u, true));
                JsonObject out = ok(list);
                out.add("path", view(n, 0, u, true));
                return out;
            }
        return fail(10, "No path with slug " + str(q, "slug"));
    }

    private JsonObject course(Map<String, String> q, JsonObject u) {
        int iid = num(q, "ciid", 0);
        JsonObject n = nodes.get(iid);
        if (!"course".equals(str(n, "ntype"))) return fail(8, "Course " + iid + " not found.");
        JsonObject c = view(n, 0, u, true);
        c.addProperty("p", num(c, "cp"));
        for (JsonObject t : users)
            if (t.get("id").equals(n.get("teacher"))) { c.add("u", userOut(t, false)); c.getAsJsonObject("u").remove("counter"); }
        int members = 0;
        for (JsonObject m : users) if (myCourses(m).contains(iid)) members++;
        c.addProperty("member", members);
        Map<String, Integer> v = votes.getOrDefault(iid, new HashMap<>());
        // The app reads star as the sum of the stars and divides by count itself.
        c.add("vote", obj("count", v.size(), "star", average(v) * v.size()));
        boolean enrolled = u != null && myCourses(u).contains(iid);
        c.addProperty("isEnrol", enrolled);
        c.addProperty("isUnlock", enrolled || num(n, "price") == 0 || str(q, "trial").equals("1"));
        return ok(c);
    }

    private static float average(Map<String, Integer> v) {
        float sum = 0;
        for (int s : v.values()) sum += s;
        return v.isEmpty() ? 0 : sum / v.size();
    }


    /** Children in the course tree: the node's own, and a course's syllabus. */
    private static List<Integer> kids(JsonObject n) {
        List<Integer> k = new ArrayList<>();
        if (n.has("children")) for (JsonElement e : n.getAsJsonArray("children")) k.add(e.getAsInt());
        if ("course".equals(str(n, "ntype")) && n.has("syllabus")) k.add(num(n, "syllabus"));
        return k;
    }

    /**
     * The node as the app reads it, with the user's progress ("cp" on paths and courses, "p" on the
     * rest, "p6"/"p7" on words) and children expanded depth levels down; with stopAtLeaves the
     * leaves stay closed (the syllabus, sco and path readers).
     */
    private JsonObject view(JsonObject n, int depth, JsonObject u, boolean stopAtLeaves) {
        JsonObject v = n.deepCopy(), r = record(u, num(n, "iid"));
        for (String k : new String[]{"children", "teacher", "public", "invited"}) v.remove(k);
        String nt = str(n, "ntype");
        v.addProperty(nt.equals("path") || nt.equals("course") ? "cp" : "p", num(r, "p"));
        for (String k : new String[]{"p6", "p7"}) if (r != null && r.has(k)) v.add(k, r.get(k));
        if (!n.has("children")) return v;
        List<Integer> ids = kids(n);
        v.addProperty("count", ids.size());
        if (depth > 0 && !(stopAtLeaves && LEAVES.contains(nt))) {
            JsonArray children = new JsonArray();
            for (int id : ids) if (nodes.containsKey(id)) children.add(view(nodes.get(id), depth - 1, u, stopAtLeaves));
            v.add("children", children);
        }
        JsonArray preview = new JsonArray();
        JsonObject stats = new JsonObject();
        for (int id : ids) {
            JsonObject c = nodes.get(id);
            if (preview.size() < 3) preview.add(c.get("name"));
            stats.addProperty("exercises", num(stats, "exercises") + ("exercise".equals(str(c, "ntype")) ? 1 : 0));
            stats.addProperty("vocabs", num(stats, "vocabs") + ("vocabset".equals(str(c, "ntype")) ? kids(c).size() : 0));
        }
        if (nt.equals("vocabset")) v.add("preview", preview);
        if (nt.equals("sco")) v.add("stats", stats);
        return v;
    }

    private JsonObject node(Map<String, String> q, JsonObject u) {
        String ntype = str(q, "ntype");
        int iid = num(q, "iid", 0);
        if (ntype.equals("syllabus") && iid <= 0) iid = num(nodes.get(num(q, "ciid", 0)), "syllabus");
        JsonObject n = nodes.get(iid);
        if (n == null || !ntype.equals(str(n, "ntype"))) return fail(10, "No " + ntype + " with iid " + str(q, "iid") + ".");
        // A syllabus always comes with its lessons and their leaves: ItemFragment asks for depth 1
        // and hands that syllabus to the syllabus screen as it is.
        int depth = ntype.equals("syllabus") ? Math.max(3, num(q, "depth", 3)) : num(q, "depth", 3);
        JsonObject v = view(n, depth, u, set("syllabus", "sco", "path").contains(ntype));
        Integer wl = lastLeaf.getOrDefault(id(u), new HashMap<>()).get(iid);
        if (ntype.equals("syllabus") && wl != null) v.add("tracking", obj("wl", wl));
        return ok(v);
    }


    private Map<Integer, JsonObject> records(JsonObject u) {
        return progress.computeIfAbsent(id(u), x -> new HashMap<>());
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
        JsonObject result = new JsonObject(), out = ok(result);
        // updateP and updateProgressScorm send no action when the course or leaf is 0.
        if (a.isEmpty()) { out.add("progress", new JsonArray()); return out; }
        if (u == null) return fail(7, "Please sign in.");
        Map<Integer, JsonObject> recs = records(u);
        Set<Integer> seen = new LinkedHashSet<>(), touched = new LinkedHashSet<>();
        switch (a) {
            case "get": {
                List<Integer> roots = new ArrayList<>();
                String tcos = str(q, "tcos").trim();
                if (tcos.startsWith("[")) for (JsonElement e : new JsonParser().parse(tcos).getAsJsonArray()) roots.add(e.getAsInt());
                else if (!tcos.isEmpty()) roots.add(Integer.parseInt(tcos));
                else roots.addAll(recs.keySet());
                boolean words = str(q, "vocabset").equals("1");
                for (int root : roots) collect(root, words ? 1 : str(q, "children").equals("1") ? num(q, "depth", 99) : 0, seen);
                for (int iid : seen) {
                    if (!recs.containsKey(iid) || words && roots.contains(iid)) continue;
                    // A set's words come with their skill states kept under the set's vcs_skills.
                    String skill = words ? str(nodes.get(roots.get(0)), "vcs_skills") : "";
                    JsonObject o = pOut(recs.get(iid).has(skill) ? recs.get(iid).getAsJsonObject(skill) : recs.get(iid));
                    if (words) for (String k : new String[]{"cp", "pd", "p6", "p7"}) o.remove(k);
                    result.add(String.valueOf(iid), o);
                }
                return out;
            }
            case "save_progress_multi": {
                JsonArray first = new JsonArray();
                for (JsonElement e : new JsonParser().parse(str(q, "progress")).getAsJsonArray()) {
                    JsonObject entry = e.getAsJsonObject();
                    int iid = entry.get("tco_iid").getAsInt();
                    JsonObject r = recs.computeIfAbsent(iid, x -> new JsonObject());
                    int before = num(r, "p");
                    // A vocabset's words keep their skill states per set skill (sets share words).
                    JsonObject into = r;
                    if (iid != num(q, "tco_iid", 0) && "vocabset".equals(str(nodes.get(num(q, "tco_iid", 0)), "ntype"))) {
                        if (!r.has(str(q, "skill"))) r.add(str(q, "skill"), new JsonObject());
                        into = r.getAsJsonObject(str(q, "skill"));
                    }
                    for (Map.Entry<String, JsonElement> f : entry.entrySet())
                        if (f.getKey().equals("pd")) mergePd(r, f.getValue().getAsJsonObject());
                        else if (!f.getKey().equals("tco_iid")) into.addProperty(f.getKey(), f.getValue().getAsInt());
                    // Watched video segments: p follows the union and never goes down.
                    if (entry.has("pd")) r.addProperty("p", Math.max(num(r, "p"), Math.max(before, pdPercent(r.getAsJsonObject("pd")))));
                    // A role-play leaf's total comes as p7 alone: it is that leaf's progress.
                    if (entry.has("p7") && !entry.has("p") && LEAVES.contains(str(nodes.get(iid), "ntype"))) r.addProperty("p", num(entry, "p7"));
                    if (!entry.has("cp")) r.addProperty("cp", nodes.containsKey(iid) && !kids(nodes.get(iid)).isEmpty() ? completion(recs, iid) : num(r, "p"));
                    seen.add(iid);
                    if (first.size() == 0) first.add(pOut(r));
                }
                // The parent named by tco_iid (a question's leaf) is recomputed and sent with cp.
                int t = num(q, "tco_iid", 0);
                touched.addAll(seen);
                if (t > 0 && !seen.contains(t) && recompute(recs, t)) touched.add(t);
                for (int iid : seen) up(recs, iid, seen, touched);
                for (int c : t > 0 ? Collections.singleton(t) : seen) markLastLeaf(u, c);
                for (int iid : touched) result.add(String.valueOf(iid), pOut(recs.get(iid)));
                out.add("progress", first);
                return out;
            }
            case "reset_progress": {
                int iid = num(q, "iid", 0);
                collect(iid, 99, seen);
                recs.keySet().removeAll(seen);
                up(recs, iid, seen, touched);
                for (int k : touched) result.add(String.valueOf(k), pOut(recs.get(k)));
                return out;
            }
            case "vote": {
                int ciid = num(q, "ciid", 0), s = num(q, "s", 0);
                if (!nodes.containsKey(ciid) || s < 1 || s > 5) return fail(10, "A vote needs a course and 1 to 5 stars.");
                Map<String, Integer> v = votes.computeIfAbsent(ciid, x -> new HashMap<>());
                v.put(id(u), s);
                return ok(obj("count", v.size(), "star", Math.round(average(v))));
            }
            default:
                return fail(10, "Unknown tracker action " + a);
        }
    }

    private void collect(int iid, int depth, Set<Integer> seen) {
        if (seen.add(iid) && depth > 0 && nodes.containsKey(iid)) for (int k : kids(nodes.get(iid))) collect(k, depth - 1, seen);
    }

    private static void mergePd(JsonObject r, JsonObject pd) {
        JsonObject old = r.has("pd") ? r.getAsJsonObject("pd") : new JsonObject(), merged = new JsonObject();
        Set<Integer> watched = new TreeSet<>();
        for (JsonObject o : new JsonObject[]{old, pd}) if (o.has("i")) for (JsonElement e : o.getAsJsonArray("i")) watched.add(e.getAsInt());
        JsonArray i = new JsonArray();
        for (int s : watched) i.add(s);
        merged.addProperty("n", Math.max(num(old, "n"), num(pd, "n")));
        merged.add("i", i);
        r.add("pd", merged);
    }

    private static int pdPercent(JsonObject pd) {
        return num(pd, "n") == 0 ? 0 : Math.min(100, pd.getAsJsonArray("i").size() * 100 / num(pd, "n"));
    }

    /** Share of children at 100, the app's own formula: round(100 * done / count). */
    private int completion(Map<Integer, JsonObject> recs, int iid) {
        List<Integer> k = counted(iid);
        int done = 0;
        for (int c : k) if (num(recs.get(c), "p") == 100) done++;
        return k.isEmpty() ? 0 : Math.round(100f * done / k.size());
    }

    /** A parent's p is the mean of its children's p, its cp the share of children done. */
    private boolean recompute(Map<Integer, JsonObject> recs, int iid) {
        if (!nodes.containsKey(iid) || counted(iid).isEmpty()) return false;
        float sum = 0;
        for (int c : counted(iid)) sum += num(recs.get(c), "p");
        JsonObject r = recs.computeIfAbsent(iid, x -> new JsonObject());
        r.addProperty("p", Math.round(sum / counted(iid).size()));
        r.addProperty("cp", completion(recs, iid));
        return true;
    }

    /** The children a parent's progress counts: as in the app, an exercise's end markers (type -1) and sticky introductions are no questions of their own. */
    private List<Integer> counted(int iid) {
        List<Integer> k = kids(nodes.get(iid));
        k.removeIf(c -> "question".equals(str(nodes.get(c), "ntype")) && (num(nodes.get(c), "type") == -1 || num(nodes.get(c), "intro_sticky") == 1));
        return k;
    }

    /** Recomputes every ancestor of iid except the fixed ones. */
    private void up(Map<Integer, JsonObject> recs, int iid, Set<Integer> fixed, Set<Integer> touched) {
        for (int p : parents.getOrDefault(iid, Collections.emptyList()))
            // A vocabset's p is the one the app sends, not its words' mean.
            if (!fixed.contains(p) && !"vocabset".equals(str(nodes.get(p), "ntype")) && recompute(recs, p)) {
                touched.add(p);
                up(recs, p, fixed, touched);
            }
    }

    private void markLastLeaf(JsonObject u, int leaf) {
        if (!LEAVES.contains(str(nodes.get(leaf), "ntype"))) return;
        List<Integer> todo = new ArrayList<>(Collections.singleton(leaf));
        for (int i = 0; i < todo.size(); i++) {
            if ("syllabus".equals(str(nodes.get(todo.get(i)), "ntype"))) lastLeaf.computeIfAbsent(id(u), x -> new HashMap<>()).put(todo.get(i), leaf);
            for (int p : parents.getOrDefault(todo.get(i), Collections.emptyList())) if (!todo.contains(p)) todo.add(p);
        }
    }

    /** Stores the take under "survey_course", as the status check asks for it, and marks the survey done. */
    private JsonObject surveySave(Map<String, String> q, JsonObject u) {
        if (u == null) return fail(7, "Please sign in.");
        int survey = num(q, "survey_iid", 0);
        if (!"survey".equals(str(nodes.get(survey), "ntype"))) return fail(10, "No survey " + survey + ".");
        JsonObject answers = new JsonObject();
        for (Map.Entry<String, String> f : q.entrySet()) {
            if (!f.getKey().startsWith("answers[")) continue;
            String[] key = f.getKey().substring(8, f.getKey().length() - 1).split("]\\[");
            if (!answers.has(key[0])) answers.add(key[0], new JsonObject());
            JsonObject a = answers.getAsJsonObject(key[0]);
            if (key.length < 3) a.addProperty(key[1], f.getValue());
            else {
                if (!a.has("answer")) a.add("answer", new JsonArray());
                // Each value goes to the index its key names: form fields may come in any order.
                JsonArray answer = a.getAsJsonArray("answer");
                while (answer.size() <= Integer.parseInt(key[2])) answer.add(JsonNull.INSTANCE);
                answer.set(Integer.parseInt(key[2]), new JsonPrimitive(num(q, f.getKey(), 0)));
            }
        }
        takes.computeIfAbsent(id(u), x -> new LinkedHashMap<>()).put(survey + "_" + str(q, "item_iid"),
                obj("type", str(q, "type"), "rating", str(q, "rating"), "comment", str(q, "comment"), "answers", answers));
        records(u).put(survey, obj("p", 100, "cp", 100));
        up(records(u), survey, Collections.singleton(survey), new HashSet<>());
        return ok(new JsonPrimitive(answers.size()));
    }


    /**
     * Aligns the expected and the heard word letter by letter (longest common subsequence); every
     * letter group of either word left out of the alignment names the phonetic group it spells.
     */
    private JsonObject diffMatch(String word, String heard) {
        String w = clean(word), h = clean(heard);
        int[][] l = new int[w.length() + 1][h.length() + 1];
        for (int i = w.length() - 1; i >= 0; i--)
            for (int j = h.length() - 1; j >= 0; j--)
                l[i][j] = w.charAt(i) == h.charAt(j) ? l[i + 1][j + 1] + 1 : Math.max(l[i + 1][j], l[i][j + 1]);
        boolean[] missW = new boolean[w.length()], missH = new boolean[h.length()];
        for (int i = 0, j = 0; i < w.length() || j < h.length(); )
            if (i < w.length() && j < h.length() && w.charAt(i) == h.charAt(j)) { i++; j++; }
            else if (j >= h.length() || i < w.length() && l[i + 1][j] >= l[i][j + 1]) missW[i++] = true;
            else missH[j++] = true;
        JsonArray out = new JsonArray();
        Set<Integer> added = new HashSet<>();
        phoneticGroups(w, missW, added, out);
        phoneticGroups(h, missH, added, out);
        return ok(out);
    }

    private void phoneticGroups(String s, boolean[] miss, Set<Integer> added, JsonArray out) {
        for (int i = 0, len; i < s.length(); i += len) {
            JsonObject best = null;
            len = 1;
            for (JsonElement e : data.getAsJsonArray("phonetics"))
                for (JsonElement letters : e.getAsJsonObject().getAsJsonArray("letters"))
                    if (s.startsWith(letters.getAsString(), i) && (best == null || letters.getAsString().length() > len)) {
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
        }
    }

    private static String clean(String s) {
        return s.toLowerCase().replaceAll("[^\\p{L}\\p{N}' ]", "").replaceAll("\\s+", " ").trim();
    }

    /** Vimeo API: GET /videos/{id} gives the video's download links. */
    private JsonObject vimeo(String id) {
        // Every known video id gets this same single 640 by 360 link, built from the v.mp4 file,
        // and neither this method nor handle reads an Authorization header; the Vimeo API, unlike
        // this stub, requires an access token and lists the renditions of the video that was asked
        // for.
        JsonArray files = new JsonArray();
        files.add(obj("link", "{base}/files/vimeo-" + id + ".mp4", "width", 640, "height", 360, "size", Files.make("v.mp4").length));
        for (JsonObject n : nodes.values())
            if (n.has("vimeo") && id.equals(str(n.getAsJsonObject("vimeo"), "id")))
                return obj("uri", "/videos/" + id, "name", n.get("name"), "download", files, "files", files);
        return obj("error", "The requested video could not be found.");
    }


    private static JsonObject ok(JsonElement result) {
        JsonObject o = fail(0, "");
        o.addProperty("success", true);
        o.add("result", result == null ? JsonNull.INSTANCE : result);
        return o;
    }

    private static JsonObject fail(int code, String message) {
        return obj("success", false, "err_code", code, "message", message);
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], PLAIN.toJsonTree(kv[i + 1]));
        return o;
    }

    private static String id(JsonObject u) {
        return str(u, "id");
    }

    private static String str(Map<String, String> q, String k) {
        return q.getOrDefault(k, "");
    }

    private static String str(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    private static int num(JsonObject o, String k) {
        return o != null && o.has(k) && o.get(k).isJsonPrimitive() ? o.get(k).getAsInt() : 0;
    }

    private static int num(Map<String, String> q, String k, int def) {
        try { return Integer.parseInt(str(q, k).trim()); } catch (NumberFormatException e) { return def; }
    }

    private static Set<String> set(String... s) {
        return new HashSet<>(Arrays.asList(s));
    }

    /** data.json: -Dvieted.server.data, the class path, or stubs/server/stubs/server/ above the working dir or the classes. */
    private static JsonObject loadData() throws IOException {
        String file = System.getProperty("vieted.server.data");
        InputStream in = file != null ? new FileInputStream(file) : Server.class.getResourceAsStream("data.json");
        List<File> starts = new ArrayList<>(Collections.singleton(new File("").getAbsoluteFile()));
        try {
            starts.add(new File(Server.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
        } catch (Exception ignored) {
            // no code source: the working dir is searched alone
        }
        for (File start : starts)
            for (File d = start; in == null && d != null; d = d.getParentFile())
                if (new File(d, "stubs/server/stubs/server/data.json").isFile()) in = new FileInputStream(new File(d, "stubs/server/stubs/server/data.json"));
        if (in == null) throw new FileNotFoundException("stubs/server/stubs/server/data.json");
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new JsonParser().parse(r).getAsJsonObject();
        }
    }
}
