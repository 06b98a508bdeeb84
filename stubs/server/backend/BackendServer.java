/*
 * Stand-in of the app's back end, used by the tests and the start example (it is not the real server).
 *
 * A small JDK HttpServer on 127.0.0.1 (free port). Every request is a form POST whose "ac" names the
 * action; the answer is {"msg":0,"data":...} or {"msg":N,"param":"<reason>"}. Answers are computed
 * from the posted fields and from in-memory state, which starts from the seed file backend/seed.json
 * (users and the main user's records; record ages become times relative to the moment of loading).
 *
 * Failure codes: 1 bad image code (or unknown ac), 2 user name taken, 3 wrong user name or password,
 * 4 no such user, 5 recovery answer wrong, 6 access code invalid, 7 missing field,
 * 8 uid/code pair unknown, 40000 not signed in, 99 server error.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import javax.imageio.ImageIO;

public final class BackendServer {

    private static final int PAGE_SIZE = 10;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    /** Image code characters: digits and upper-case letters without 0/O and 1/I. */
    private static final String CODE_CHARS = "23456789ABCDEFGHJKLMNPQRSTUVWXYZ";
    private static final String ALNUM = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** A user account; answers and passwords never leave the server. */
    private static final class User {
        String uid, username, password, code, email = "", phone = "", tkPass = "", accessCode;
        int[] questions = new int[0];
        String[] answers = new String[0];
    }

    /** One sign-in: a user may hold several at once (the seed's and each login's). */
    private static final class Session {
        final String uid, sessionKey;
        Session(String uid, String sessionKey) { this.uid = uid; this.sessionKey = sessionKey; }
    }

    /** A record of one kind: its owner, its time (for date ranges and order) and the fields the app reads. */
    private static final class Rec {
        final String uid;
        final LocalDateTime time;
        final JsonObject json;
        Rec(String uid, LocalDateTime time, JsonObject json) { this.uid = uid; this.time = time; this.json = json; }
    }

    private final SecureRandom random = new SecureRandom();
    private final HttpServer http;
    private final ExecutorService executor;

    private final Map<String, User> usersByName = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();   // token -> session
    private final Map<String, String> drawnCodes = new HashMap<>();  // vid -> code drawn in its image
    private final Set<String> openVids = new HashSet<>();            // vids whose code is not used up yet
    private final List<String> rechargeStatus = new ArrayList<>();
    private final JsonObject tradTypes = new JsonObject();
    private final List<Rec> recharges = new ArrayList<>(), withdrawals = new ArrayList<>(),
            bets = new ArrayList<>(), trades = new ArrayList<>();
    private int nextUid = 1;
    private volatile String lastVid, lastCode;

    private BackendServer() throws IOException {
        loadSeed(LocalDateTime.now().withNano(0));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
    }

    // ------------------------------------------------------------------ public API

    public static BackendServer start() {
        System.setProperty("java.awt.headless", "true");
        try {
            BackendServer server = new BackendServer();
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The code drawn in that vid's image, or null when no image had that vid. */
    public synchronized String imageCode(String vid) {
        return drawnCodes.get(vid);
    }

    public String lastImageCode() {
        return lastCode;
    }

    public String lastVid() {
        return lastVid;
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> form = parseForm(exchange.getRequestURI().getRawQuery());
            form.putAll(parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
            JsonObject answer;
            try {
                answer = answer(form);
            } catch (RuntimeException e) {
                answer = fail(99, "服务器错误：" + e);
            }
            byte[] out = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        } finally {
            exchange.close();
        }
    }

    private synchronized JsonObject answer(Map<String, String> f) {
        String ac = f.getOrDefault("ac", "");
        switch (ac) {
            case "getVerifyImage": return ok(newImage());
            case "regUser": return regUser(f);
            case "regGuestUser": return regGuestUser(f);
            case "userLogin": return userLogin(f);
            case "encodeLogin": return encodeLogin(f);
            case "getUserCzLog": {
                int n = filterValue(f.get("status"));
                String text = n > 0 && n < rechargeStatus.size() ? rechargeStatus.get(n) : null;
                return records(f, recharges, j -> n == 0 || j.get("status").getAsString().equals(text));
            }
            case "getUserTKLog": {
                int n = filterValue(f.get("status"));
                return records(f, withdrawals, j -> n == 0 || j.get("status").getAsString().equals(String.valueOf(n)));
            }
            case "getUserTouzhuLog": {
                int n = filterValue(f.get("type"));
                return records(f, bets, j -> n == 0 || j.get("type").getAsInt() == n);
            }
            case "GetUserTradLog": {
                int n = filterValue(f.get("type"));
                return records(f, trades, j -> n == 0 || j.get("type").getAsInt() == n);
            }
            case "getTradType":
                return signedIn(f) == null ? notSignedIn() : ok(tradTypes.deepCopy());
            case "FPgetAccountScrectList": return recoveryWays(f);
            case "FPcheckQuestion": return checkQuestions(f);
            case "FPcheckEmail": {
                User u = usersByName.get(f.getOrDefault("username", "").trim());
                boolean match = u != null && !u.email.isEmpty() && u.email.equalsIgnoreCase(f.getOrDefault("email", "").trim());
                return u == null ? noSuchUser() : match ? grantAccess(u) : fail(5, "邮箱不正确");
            }
            case "commitPhone": {
                User u = usersByName.get(f.getOrDefault("username", "").trim());
                boolean match = u != null && !u.phone.isEmpty() && u.phone.equals(f.getOrDefault("phone", "").trim());
                return u == null ? noSuchUser() : match ? grantAccess(u) : fail(5, "手机号不正确");
            }
            case "FPcheckTkPass": {
                User u = usersByName.get(f.getOrDefault("username", "").trim());
                boolean match = u != null && !u.tkPass.isEmpty() && u.tkPass.equals(f.getOrDefault("tk_pass", ""));
                return u == null ? noSuchUser() : match ? grantAccess(u) : fail(5, "交易密码不正确");
            }
            case "FPchangePassword": return changePassword(f);
            default: return fail(1, ac.isEmpty() ? "缺少请求类型" : "未知的请求类型：" + ac);
        }
    }

    // ------------------------------------------------------------------ image code

    private JsonObject newImage() {
        String vid = randomText(ALNUM, 16);
        String code = randomText(CODE_CHARS, 4);
        drawnCodes.put(vid, code);
        openVids.add(vid);
        lastVid = vid;
        lastCode = code;
        JsonObject data = new JsonObject();
        data.addProperty("vid", vid);
        data.addProperty("img", "data:image/png;base64," + Base64.getEncoder().encodeToString(drawPng(code)));
        return data;
    }

    private byte[] drawPng(String code) {
        BufferedImage img = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(new Color(230 + random.nextInt(20), 235 + random.nextInt(20), 230 + random.nextInt(20)));
        g.fillRect(0, 0, 100, 40);
        g.setStroke(new BasicStroke(1.5f));
        for (int i = 0; i < 3; i++) {
            g.setColor(new Color(120 + random.nextInt(80), 120 + random.nextInt(80), 120 + random.nextInt(80)));
            g.drawLine(random.nextInt(100), random.nextInt(40), random.nextInt(100), random.nextInt(40));
        }
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 26));
        for (int i = 0; i < code.length(); i++) {
            g.setColor(new Color(random.nextInt(90), random.nextInt(90), random.nextInt(90)));
            double angle = (random.nextDouble() - 0.5) * 0.4;
            int x = 10 + i * 21, y = 30;
            g.rotate(angle, x + 8, y - 10);
            g.drawString(String.valueOf(code.charAt(i)), x, y);
            g.rotate(-angle, x + 8, y - 10);
        }
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", png);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return png.toByteArray();
    }

    /** Checks the image code of f's vid case-insensitively; the code is used up either way. */
    private boolean imageCodeMatches(Map<String, String> f) {
        String vid = f.getOrDefault("vid", "");
        String code = drawnCodes.get(vid);
        return openVids.remove(vid) && code.equalsIgnoreCase(f.getOrDefault("vcode", "").trim());
    }

    // ------------------------------------------------------------------ accounts

    private JsonObject regUser(Map<String, String> f) {
        if (!imageCodeMatches(f)) return badImageCode();
        String name = f.getOrDefault("username", "").trim();
        String password = f.getOrDefault("password", "");
        if (name.isEmpty() || password.isEmpty()) return fail(7, "用户名和密码不能为空");
        if (usersByName.containsKey(name)) return fail(2, "用户名已被注册");
        User u = newUser(name, password);
        u.email = f.getOrDefault("email", "").trim();
        u.phone = f.getOrDefault("phone", "").trim();
        return ok(userObject(u, newSession(u)));
    }

    private JsonObject regGuestUser(Map<String, String> f) {
        String name;
        do {
            name = "guest" + (100000 + random.nextInt(900000));
        } while (usersByName.containsKey(name));
        User u = newUser(name, randomText(ALNUM, 10));
        return ok(userObject(u, newSession(u)));
    }

    private JsonObject userLogin(Map<String, String> f) {
        if (!imageCodeMatches(f)) return badImageCode();
        User u = usersByName.get(f.getOrDefault("username", "").trim());
        if (u == null || !u.password.equals(f.getOrDefault("password", ""))) return fail(3, "用户名或密码错误");
        return ok(userObject(u, newSession(u)));
    }

    private JsonObject encodeLogin(Map<String, String> f) {
        User u = userByUid(f.getOrDefault("uid", ""));
        if (u == null || !u.code.equals(f.getOrDefault("code", ""))) return fail(8, "登录信息无效，请重新登录");
        return ok(userObject(u, newSession(u)));
    }

    private User newUser(String name, String password) {
        User u = new User();
        u.uid = String.valueOf(nextUid++);
        u.username = name;
        u.password = password;
        u.code = randomText(ALNUM, 8);
        usersByName.put(name, u);
        return u;
    }

    /** Opens a fresh sign-in for u and answers its token. */
    private String newSession(User u) {
        String token = randomText(ALNUM, 32);
        sessions.put(token, new Session(u.uid, randomText(ALNUM, 16)));
        return token;
    }

    private JsonObject userObject(User u, String token) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", u.uid);
        o.addProperty("username", u.username);
        o.addProperty("code", u.code);
        o.addProperty("token", token);
        o.addProperty("session_key", sessions.get(token).sessionKey);
        for (int i = 0; i < u.questions.length; i++) o.addProperty("question_" + (i + 1), u.questions[i]);
        return o;
    }

    private User userByUid(String uid) {
        for (User u : usersByName.values()) if (u.uid.equals(uid)) return u;
        return null;
    }

    /** The user whose uid, token and session_key were sent together, or null. */
    private User signedIn(Map<String, String> f) {
        Session s = sessions.get(f.getOrDefault("token", ""));
        if (s == null || !s.uid.equals(f.get("uid")) || !s.sessionKey.equals(f.get("session_key"))) return null;
        return userByUid(s.uid);
    }

    // ------------------------------------------------------------------ records

    /** The signed-in user's records that pass filter and the lasttime range, newest first, page pageid. */
    private JsonObject records(Map<String, String> f, List<Rec> all, Predicate<JsonObject> filter) {
        User u = signedIn(f);
        if (u == null) return notSignedIn();
        LocalDateTime[] range = dateRange(f.getOrDefault("lasttime", "").trim(), LocalDate.now());
        List<Rec> hits = new ArrayList<>();
        for (Rec r : all) {
            boolean inRange = range == null || (!r.time.isBefore(range[0]) && r.time.isBefore(range[1]));
            if (r.uid.equals(u.uid) && inRange && filter.test(r.json)) hits.add(r);
        }
        hits.sort(Comparator.comparing((Rec r) -> r.time).reversed());
        int page = Math.max(0, parseInt(f.get("pageid"), 0));
        JsonArray data = new JsonArray();
        for (int i = page * PAGE_SIZE; i < hits.size() && i < (page + 1) * PAGE_SIZE; i++) data.add(hits.get(i).json.deepCopy());
        return ok(data);
    }

    /** [start, end) of lasttime 0 today, 1 yesterday, 2 this week, 3 this month, 4 last month; null = no filter. */
    static LocalDateTime[] dateRange(String lasttime, LocalDate today) {
        LocalDateTime tomorrow = today.plusDays(1).atStartOfDay();
        LocalDateTime monthStart = today.withDayOfMonth(1).atStartOfDay();
        switch (lasttime) {
            case "0": return new LocalDateTime[]{today.atStartOfDay(), tomorrow};
            case "1": return new LocalDateTime[]{today.minusDays(1).atStartOfDay(), today.atStartOfDay()};
            case "2": return new LocalDateTime[]{today.with(DayOfWeek.MONDAY).atStartOfDay(), tomorrow};
            case "3": return new LocalDateTime[]{monthStart, tomorrow};
            case "4": return new LocalDateTime[]{monthStart.minusMonths(1), monthStart};
            default: return null;
        }
    }

    /** A status/type filter: empty means 0 (all); text that is no number selects nothing (-1). */
    private static int filterValue(String s) {
        return s == null || s.trim().isEmpty() ? 0 : parseInt(s, -1);
    }

    // ------------------------------------------------------------------ password recovery

    private JsonObject recoveryWays(Map<String, String> f) {
        if (!imageCodeMatches(f)) return badImageCode();
        User u = usersByName.get(f.getOrDefault("username", "").trim());
        if (u == null) return noSuchUser();
        JsonArray ways = new JsonArray();
        if (u.questions.length > 0) ways.add("1");
        if (!u.email.isEmpty()) ways.add("2");
        if (!u.phone.isEmpty()) ways.add("3");
        if (!u.tkPass.isEmpty()) ways.add("4");
        return ok(ways);
    }

    private JsonObject checkQuestions(Map<String, String> f) {
        User u = usersByName.get(f.getOrDefault("username", "").trim());
        if (u == null) return noSuchUser();
        boolean match = u.questions.length == 3;
        for (int i = 0; match && i < 3; i++) {
            match = String.valueOf(u.questions[i]).equals(f.getOrDefault("question_" + (i + 1), "").trim())
                    && u.answers[i].equals(f.getOrDefault("answer_" + (i + 1), "").trim());
        }
        return match ? grantAccess(u) : fail(5, "密保问题或答案不正确");
    }

    /** A passed recovery check: a fresh access code that allows one password change. */
    private JsonObject grantAccess(User u) {
        u.accessCode = randomText(ALNUM, 24);
        JsonObject data = new JsonObject();
        data.addProperty("accessCode", u.accessCode);
        return ok(data);
    }

    private JsonObject changePassword(Map<String, String> f) {
        User u = usersByName.get(f.getOrDefault("username", "").trim());
        if (u == null) return noSuchUser();
        if (u.accessCode == null || !u.accessCode.equals(f.getOrDefault("accessCode", ""))) {
            return fail(6, "验证已失效，请重新验证");
        }
        String pass = f.getOrDefault("pass", "");
        if (pass.isEmpty()) return fail(7, "新密码不能为空");
        u.password = pass;
        u.accessCode = null;
        return ok("");
    }

    // ------------------------------------------------------------------ answers

    private static JsonObject ok(Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("msg", 0);
        o.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return o;
    }

    private static JsonObject fail(int msg, String reason) {
        JsonObject o = new JsonObject();
        o.addProperty("msg", msg);
        o.addProperty("param", reason);
        return o;
    }

    private static JsonObject badImageCode() { return fail(1, "图片验证码错误，请重新获取"); }

    private static JsonObject noSuchUser() { return fail(4, "用户不存在"); }

    private static JsonObject notSignedIn() { return fail(40000, "请先登录"); }

    // ------------------------------------------------------------------ seed

    private void loadSeed(LocalDateTime now) throws IOException {
        JsonObject seed;
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend/seed.json")) {
            if (in == null) throw new IOException("resource backend/seed.json not found");
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        for (JsonElement e : seed.getAsJsonArray("rechargeStatus")) rechargeStatus.add(e.getAsString());
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("tradTypes").entrySet()) tradTypes.add(e.getKey(), e.getValue());
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject j = e.getAsJsonObject();
            User u = new User();
            u.uid = j.get("uid").getAsString();
            u.username = j.get("username").getAsString();
            u.password = j.get("password").getAsString();
            u.code = j.get("code").getAsString();
            u.email = text(j, "email");
            u.phone = text(j, "phone");
            u.tkPass = text(j, "tk_pass");
            JsonArray qs = j.has("questions") ? j.getAsJsonArray("questions") : new JsonArray();
            u.questions = new int[qs.size()];
            u.answers = new String[qs.size()];
            for (int i = 0; i < qs.size(); i++) {
                u.questions[i] = qs.get(i).getAsJsonObject().get("index").getAsInt();
                u.answers[i] = qs.get(i).getAsJsonObject().get("answer").getAsString();
            }
            usersByName.put(u.username, u);
            sessions.put(j.get("token").getAsString(), new Session(u.uid, j.get("session_key").getAsString()));
            nextUid = Math.max(nextUid, Integer.parseInt(u.uid) + 1);
        }
        loadRecharges(rows(seed, "recharge", now));
        loadWithdrawals(rows(seed, "withdrawal", now));
        loadBets(rows(seed, "bets", now));
        loadTrades(rows(seed, "trades", now), seed.getAsJsonObject("trades").get("startBalance").getAsDouble());
    }

    /** The rows of one kind merged over its defaults, each with "_time" from its hoursAgo, oldest first. */
    private static List<JsonObject> rows(JsonObject seed, String kind, LocalDateTime now) {
        JsonObject section = seed.getAsJsonObject(kind);
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : section.getAsJsonArray("rows")) {
            JsonObject row = section.getAsJsonObject("defaults").deepCopy();
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) row.add(f.getKey(), f.getValue());
            long seconds = Math.round(row.remove("hoursAgo").getAsDouble() * 3600);
            row.addProperty("_time", now.minusSeconds(seconds).format(TIME));
            out.add(row);
        }
        out.sort(Comparator.comparing((JsonObject r) -> r.get("_time").getAsString()));
        return out;
    }

    /** Takes the owner and time out of a merged row and files it as a record. */
    private static Rec file(List<Rec> list, JsonObject row, String timeField) {
        String time = row.remove("_time").getAsString();
        String uid = row.remove("uid").getAsString();
        row.addProperty(timeField, time);
        Rec r = new Rec(uid, LocalDateTime.parse(time, TIME), row);
        list.add(r);
        return r;
    }

    private void loadRecharges(List<JsonObject> rows) {
        for (JsonObject row : rows) {
            Rec r = file(recharges, row, "pay_time");
            boolean paid = rechargeStatus.size() > 1 && rechargeStatus.get(1).equals(text(row, "status"));
            row.addProperty("order", orderNo("CZ", r, recharges.size()));
            row.addProperty("pay_price", paid ? text(row, "price") : "0.00");
            row.addProperty("status_str", text(row, "status"));
        }
    }

    private void loadWithdrawals(List<JsonObject> rows) {
        for (JsonObject row : rows) {
            Rec r = file(withdrawals, row, "time");
            double net = amount(row, "price") - amount(row, "price_fee") - amount(row, "xingzheng_price");
            row.addProperty("id", String.valueOf(withdrawals.size()));
            row.addProperty("order", orderNo("TK", r, withdrawals.size()));
            row.addProperty("shiji_price", money(net));
            row.addProperty("username", usernameOf(r.uid));
            row.addProperty("accid", r.uid);
        }
    }

    private void loadBets(List<JsonObject> rows) {
        for (JsonObject row : rows) {
            Rec r = file(bets, row, "tz_time");
            int status = row.get("status").getAsInt();
            row.addProperty("zhudan", orderNo("TZ", r, bets.size()));
            row.addProperty("qishu", r.time.format(DateTimeFormatter.BASIC_ISO_DATE)
                    + String.format(Locale.ROOT, "%03d", (r.time.getHour() * 60 + r.time.getMinute()) / 5 + 1));
            row.addProperty("js_time", status == 0 ? "" : r.time.plusMinutes(5).format(TIME));
            row.addProperty("win", status == 0 ? "" : status == 1 ? money(amount(row, "price") * amount(row, "peilv")) : "0");
        }
    }

    private void loadTrades(List<JsonObject> rows, double startBalance) {
        Map<String, Double> balance = new HashMap<>();
        for (JsonObject row : rows) {
            Rec r = file(trades, row, "pay_time");
            double old = balance.containsKey(r.uid) ? balance.get(r.uid) : startBalance;
            double now = old + amount(row, "price");
            balance.put(r.uid, now);
            row.addProperty("trad_type", text(tradTypes, row.get("type").getAsString()));
            row.addProperty("price_old", Double.parseDouble(money(old)));
            row.addProperty("price_new", Double.parseDouble(money(now)));
            row.addProperty("zd_id", trades.size());
            row.addProperty("dingdan", orderNo("LS", r, trades.size()));
            row.addProperty("username", usernameOf(r.uid));
        }
    }

    private String usernameOf(String uid) {
        User u = userByUid(uid);
        return u == null ? "" : u.username;
    }

    // ------------------------------------------------------------------ small helpers

    private static String orderNo(String prefix, Rec r, int seq) {
        return prefix + r.time.format(STAMP) + String.format(Locale.ROOT, "%03d", seq);
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static double amount(JsonObject o, String key) {
        String s = text(o, key);
        return s.isEmpty() ? 0 : Double.parseDouble(s);
    }

    private static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    private static int parseInt(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    private String randomText(String chars, int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) sb.append(chars.charAt(random.nextInt(chars.length())));
        return sb.toString();
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> form = new HashMap<>();
        if (raw == null || raw.isEmpty()) return form;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                form.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return form;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
