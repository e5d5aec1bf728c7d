/*
 * Each request is read into one parameter map: the query string first, then the url-encoded or
 * multipart body, so a body field replaces a query field of the same name. The token parameter is
 * resolved to a user through the token map. Routing runs while holding the server's lock, so it
 * never overlaps another request or the public synchronized methods. A Fail becomes a JSON reply
 * with HTTP 200 and its code; any other runtime exception becomes a 500 plain-text reply. Order
 * and payment paths go to StubOrders, and image, file, page and download paths go to StubFiles.
 */
package com.talbeto.stub;

// Stands in for the app's real API server (the manifest's BASE_URL): a small server on the JDK's
// HttpServer that answers every call of helper/ApiClient from the seed in stub-data.json and from
// what the app creates while it runs (users, tokens, codes, orders, uploads), all kept in memory.
// It stands in for the SMS gateway too: SMS codes and captchas are printed to its log.

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class StubApiServer {

    static final String SIGN_KEY = "YOUR_SIGN_KEY";
    static final long DAY = 24L * 3600 * 1000;
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** A business error: answered as JSON with this code and message (and invalid option ids). */
    static class Fail extends RuntimeException {
        final int code;
        final List<Integer> invalidIds;

        Fail(int code, String message) {
            this(code, message, null);
        }

        Fail(int code, String message, List<Integer> invalidIds) {
            super(message);
            this.code = code;
            this.invalidIds = invalidIds;
        }
    }

    /** A reply that is not JSON: an image, a page or a file. */
    static final class Served {
        final int status;
        final String type;
        final byte[] body;

        Served(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    static class User {
        int id;
        String mobile, name, password, portraitUrl;
    }

    final HttpServer http;
    final int port;
    final JsonObject data;
    /** Midnight of the start day, from the same clock as every other time here (Robolectric's, in tests). */
    final long day0 = Instant.ofEpochMilli(System.currentTimeMillis()).atZone(ZoneId.systemDefault()).toLocalDate()
            .atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    final Random random = new Random();
    final Map<Integer, JsonObject> activities = new LinkedHashMap<>();
    final Map<Integer, JsonObject> news = new LinkedHashMap<>();
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, String> captchas = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final StubOrders orders = new StubOrders(this);
    final StubFiles files = new StubFiles(this);
    int latestVersionCode;

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        start(port);
        log("listening on http://localhost:" + port + "/");
    }

    public static StubApiServer start(int port) {
        try {
            StubApiServer server = new StubApiServer(port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        http.stop(0);
    }

    /** The last SMS code sent to this mobile, or null. */
    public synchronized String smsCodeFor(String mobile) {
        return smsCodes.get(mobile);
    }

    /** The code drawn in the last captcha image made for this timestamp, or null. */
    public synchronized String captchaFor(String timestamp) {
        return captchas.get(timestamp);
    }

    /** Moves an order to a status the app can't reach by its own calls (paid, reviewed, shipped). */
    public synchronized void setOrderStatus(int orderId, int status) {
        orders.setStatus(orders.orders.get(orderId), status);
    }

    /** An unpaid order closes this many milliseconds from now. */
    public synchronized void setOrderAutoCloseTime(int orderId, long millis) {
        orders.orders.get(orderId).closeAt = System.currentTimeMillis() + millis;
    }

    public synchronized void setLatestVersionCode(int versionCode) {
        latestVersionCode = versionCode;
    }

    StubApiServer(int port) throws IOException {
        this.port = port;
        data = loadData();
        latestVersionCode = data.getAsJsonObject("latestVersion").get("versionCode").getAsInt();
        JsonObject sets = data.getAsJsonObject("optionSets");
        for (JsonElement e : data.getAsJsonArray("activities")) {
            JsonObject a = e.getAsJsonObject();
            int id = a.get("id").getAsInt();
            JsonArray events = a.getAsJsonArray("events");
            for (int i = 0; i < events.size(); i++) {
                JsonObject ev = events.get(i).getAsJsonObject();
                ev.addProperty("id", id * 10 + i + 1);
                ev.addProperty("paymentRequired", ev.get("priceNative").getAsBigDecimal().signum() > 0
                        || ev.get("priceForeign").getAsBigDecimal().signum() > 0);
            }
            JsonArray options = sets.getAsJsonArray(a.get("options").getAsString()).deepCopy();
            numberOptions(options, id * 100);
            a.add("activityOptions", options);
            activities.put(id, a);
        }
        JsonArray list = data.getAsJsonArray("news");
        for (int i = 0; i < list.size(); i++) {
            JsonObject n = list.get(i).getAsJsonObject();
            n.addProperty("id", i + 1);
            n.addProperty("createTime", System.currentTimeMillis() - (i % 15 + 1) * 3600_000L * 7);
            n.addProperty("clickNumber", 0);
            news.put(i + 1, n);
        }
        http = HttpServer.create(new InetSocketAddress(port), 0);
        http.createContext("/", this::handle);
    }

    static JsonObject loadData() throws IOException {
        InputStream in = StubApiServer.class.getResourceAsStream("/stub-data.json");
        if (in == null) in = Files.newInputStream(new File("stubs/server/resources/stub-data.json").toPath());
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    /** Option ids in the data are local to their set; each activity gets its own: base + local id. */
    static void numberOptions(JsonArray options, int base) {
        for (JsonElement e : options) {
            JsonObject o = e.getAsJsonObject();
            o.addProperty("id", base + o.get("id").getAsInt());
            if (o.has("childOptions")) numberOptions(o.getAsJsonArray("childOptions"), base);
        }
    }

    static void log(String line) {
        System.out.println("[stub-server] " + line);
    }

    void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        Object reply;
        try {
            Map<String, byte[]> parts = new HashMap<>();
            Map<String, String> p = params(ex, parts);
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "localhost:" + port) + "/";
            synchronized (this) {
                reply = route(path, p, parts, base);
            }
        } catch (Fail f) {
            JsonObject error = new JsonObject();
            error.addProperty("code", f.code);
            error.addProperty("message", f.getMessage());
            if (f.invalidIds != null) error.add("invalidIds", GSON.toJsonTree(f.invalidIds));
            reply = error;
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = new Served(500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        Served out = reply instanceof Served ? (Served) reply : new Served(200, "application/json; charset=utf-8",
                GSON.toJson((JsonElement) reply).getBytes(StandardCharsets.UTF_8));
        log(ex.getRequestMethod() + " /" + path + " -> " + (reply instanceof JsonObject
                ? "code " + ((JsonObject) reply).get("code") : out.status + " " + out.type));
        ex.getResponseHeaders().set("Content-Type", out.type);
        ex.sendResponseHeaders(out.status, out.body.length == 0 ? -1 : out.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out.body);
        }
    }

    Object route(String path, Map<String, String> p, Map<String, byte[]> parts, String base) {
        if (path.matches("(img|files|page|download)/.*")) {
            return files.serve(path, base);
        }
        User me = null;
        String token = p.get("token");
        if (token != null && !token.isEmpty()) {
            Integer uid = tokens.get(token);
            if (uid == null) throw new Fail(100101, "登录已过期，请重新登录");
            me = users.get(uid);
        }
        if (path.startsWith("order/") || path.startsWith("payment/")) return orders.route(path, p, need(me), base);
        JsonObject r = ok();
        switch (path) {
            case "user/captcha": {
                String timestamp = param(p, "timestamp");
                if (!md5("timestamp=" + timestamp + SIGN_KEY).equals(p.get("sign"))) throw new Fail(100003, "签名错误");
                String code = digits(4);
                captchas.put(timestamp, code);
                log("captcha for timestamp " + timestamp + ": " + code);
                return new Served(200, "image/png", files.captcha(code));
            }
            case "user/register/smscode/send":
            case "user/password/reset/smscode/send": {
                String mobile = param(p, "mobile");
                String captcha = captchas.get(p.get("timestamp"));
                if (captcha == null || !captcha.equalsIgnoreCase(p.getOrDefault("captcha", "").trim())) {
                    throw new Fail(100201, "图片验证码错误");
                }
                boolean known = byMobile(mobile) != null;
                if (path.startsWith("user/register") && known) throw new Fail(100202, "该手机号已注册");
                if (!path.startsWith("user/register") && !known) throw new Fail(100203, "该手机号尚未注册");
                String code = digits(6);
                smsCodes.put(mobile, code);
                log("SMS to " + mobile + ": 验证码 " + code);
                return r;
            }
            case "user/register": {
                String mobile = param(p, "mobile");
                checkSmsCode(mobile, p.get("smsCode"));
                if (byMobile(mobile) != null) throw new Fail(100202, "该手机号已注册");
                User u = new User();
                u.id = users.size() + 1;
                u.mobile = mobile;
                u.name = param(p, "name");
                u.password = param(p, "password");
                users.put(u.id, u);
                return userReply(u, newToken(u));
            }
            case "user/login": {
                User u = byMobile(p.get("mobile"));
                if (u == null || !u.password.equals(p.get("password"))) throw new Fail(100204, "手机号或密码错误");
                return userReply(u, newToken(u));
            }
            case "user/password/reset": {
                String mobile = param(p, "mobile");
                User u = byMobile(mobile);
                if (u == null) throw new Fail(100203, "该手机号尚未注册");
                checkSmsCode(mobile, p.get("smsCode"));
                u.password = param(p, "newPassword");
                tokens.values().removeIf(id -> id == u.id);
                return r;
            }
            case "user/info/update": {
                User u = need(me);
                u.portraitUrl = param(p, "portraitUrl");
                return userReply(u, token);
            }
            case "user/img/upload": {
                need(me);
                byte[] image = parts.get("image");
                if (image == null) throw new Fail(100005, "没有收到图片");
                String fileName = p.getOrDefault("image", "image.jpg");
                String name = "upload-" + (uploads.size() + 1)
                        + (fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : ".jpg");
                uploads.put(name, image);
                r.addProperty("fileUrl", base + "files/" + name);
                return r;
            }
            case "user/agreement/url":
                r.addProperty("webUrl", base + "page/agreement");
                return r;
            case "user/android/update/check": {
                boolean hasUpdate = latestVersionCode > Integer.parseInt(p.getOrDefault("versionCode", "0"));
                r.addProperty("hasUpdate", hasUpdate);
                if (hasUpdate) {
                    r.addProperty("downloadAddress", base + "download/talbeto-" + latestVersionCode + ".apk");
                    r.add("updateDetail", data.getAsJsonObject("latestVersion").get("updateDetail"));
                }
                return r;
            }
            case "activity/filter/lists":
                r.add("locations", data.get("locations"));
                r.add("sportsTypes", data.get("sportsTypes"));
                r.add("activityTypes", data.get("activityTypes"));
                return r;
            case "activity/list": {
                List<JsonElement> hits = new ArrayList<>();
                for (JsonObject a : activities.values()) {
                    if (matches(a, p, "locationId", "locations") && matches(a, p, "sportsTypeId", "sportsTypes")
                            && matches(a, p, "activityTypeId", "activityTypes")) {
                        hits.add(brief(a, base));
                    }
                }
                r.addProperty("totalCount", hits.size());
                r.add("activities", page(hits, p));
                return r;
            }
            case "activity/detail":
                r.add("activity", vo(activity(p.get("id")), base));
                return r;
            case "activity/share/info/wechat":
            case "activity/share/info/weibo": {
                JsonObject a = vo(activity(p.get("id")), base);
                String when = StubFiles.date(a.get("activityStartTime").getAsLong()) + " "
                        + a.get("address").getAsString();
                r.add("url", a.get("detailUrl"));
                if (path.endsWith("wechat")) {
                    r.add("imgUrl", a.get("imgUrl"));
                    r.add("title", a.get("title"));
                    r.addProperty("desc", when);
                } else {
                    r.addProperty("desc", "【" + a.get("title").getAsString() + "】" + when + " 快来报名！");
                }
                return r;
            }
            case "news/tag/list": {
                JsonArray tags = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("newsTags")) {
                    JsonObject tag = e.getAsJsonObject().deepCopy();
                    tag.addProperty("totalCount", newsOf(tag.get("id").getAsInt(), base).size());
                    tags.add(tag);
                }
                r.addProperty("count", tags.size());
                r.add("newsTags", tags);
                return r;
            }
            case "news/list": {
                List<JsonElement> hits = newsOf(Integer.parseInt(param(p, "newsTagId")), base);
                r.addProperty("totalCount", hits.size());
                r.add("newsBriefList", page(hits, p));
                return r;
            }
            default:
                return StubFiles.notFound("no such call: " + path);
        }
    }

    // --- users ---

    static User need(User me) {
        if (me == null) throw new Fail(100002, "请先登录");
        return me;
    }

    User byMobile(String mobile) {
        return users.values().stream().filter(u -> u.mobile.equals(mobile)).findFirst().orElse(null);
    }

    void checkSmsCode(String mobile, String code) {
        if (code == null || !code.trim().equals(smsCodes.get(mobile))) throw new Fail(100205, "短信验证码错误");
        smsCodes.remove(mobile);
    }

    String newToken(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.id);
        return token;
    }

    static JsonObject userReply(User u, String token) {
        JsonObject r = ok();
        JsonObject user = userJson(u);
        user.addProperty("token", token);
        r.add("user", user);
        return r;
    }

    static JsonObject userJson(User u) {
        JsonObject user = new JsonObject();
        user.addProperty("id", u.id);
        user.addProperty("mobile", u.mobile);
        user.addProperty("name", u.name);
        user.addProperty("portraitUrl", u.portraitUrl);
        return user;
    }

    // --- activities and news ---

    JsonObject activity(String id) {
        JsonObject a = id == null ? null : activities.get(Integer.parseInt(id));
        if (a == null) throw new Fail(100401, "活动不存在");
        return a;
    }

    /** The first entry of each filter list stands for "all", as does a missing or 0 id. */
    boolean matches(JsonObject a, Map<String, String> p, String param, String list) {
        String wanted = p.get(param);
        return wanted == null || wanted.isEmpty() || wanted.equals("0")
                || wanted.equals(data.getAsJsonArray(list).get(0).getAsJsonObject().get("id").getAsString())
                || wanted.equals(a.get(param).getAsString());
    }

    int enrollCount(JsonObject a) {
        return a.get("enrolled").getAsInt() + orders.liveCount(a.get("id").getAsInt());
    }

    int enrollStatus(JsonObject a) {
        long now = System.currentTimeMillis();
        if (now < day0 + a.get("enrollFrom").getAsInt() * DAY) return 1;
        if (now > day0 + a.get("enrollTo").getAsInt() * DAY) return 3;
        return enrollCount(a) >= a.get("capacity").getAsInt() ? 4 : 2;
    }

    /** ActivityBrief fields. */
    JsonObject brief(JsonObject a, String base) {
        int id = a.get("id").getAsInt();
        long start = day0 + a.get("startDay").getAsInt() * DAY + 8 * 3600_000L;
        JsonObject b = new JsonObject();
        b.addProperty("id", id);
        b.add("title", a.get("title"));
        b.addProperty("imgUrl", base + "img/activity-" + id + ".png");
        b.addProperty("enrollCount", enrollCount(a));
        b.addProperty("activityStartTime", start);
        b.addProperty("activityStopTime", start + 10 * 3600_000L);
        b.addProperty("enrollStartTime", day0 + a.get("enrollFrom").getAsInt() * DAY);
        b.addProperty("enrollStopTime", day0 + a.get("enrollTo").getAsInt() * DAY);
        b.addProperty("detailUrl", base + "page/activity/" + id);
        b.addProperty("enrollNoticeUrl", base + "page/notice/" + id);
        b.addProperty("enrollStatus", enrollStatus(a));
        b.add("isHot", a.get("isHot"));
        return b;
    }

    /** ActivityVO fields (the brief's and the rest). */
    JsonObject vo(JsonObject a, String base) {
        JsonObject v = brief(a, base);
        v.add("address", a.get("address"));
        v.add("activityEvents", a.get("events"));
        v.add("contactNumber", a.get("contactNumber"));
        v.add("paymentTypes", a.has("paymentTypes") ? a.get("paymentTypes") : data.get("paymentTypes"));
        v.add("successMessage", a.get("successMessage"));
        v.addProperty("status", 1);
        v.add("reviewRequired", a.get("reviewRequired"));
        v.add("countryInfoList", data.get("countries"));
        v.add("activityOptions", a.get("activityOptions"));
        return v;
    }

    /** NewsBrief rows of a tag, newest first. */
    List<JsonElement> newsOf(int tagId, String base) {
        List<JsonElement> list = new ArrayList<>();
        for (JsonObject n : news.values()) {
            if (n.get("tag").getAsInt() == tagId) {
                JsonObject b = new JsonObject();
                int id = n.get("id").getAsInt();
                b.addProperty("id", id);
                b.add("createTime", n.get("createTime"));
                b.add("title", n.get("title"));
                b.add("source", n.get("source"));
                b.addProperty("imgUrl", base + "img/news-" + id + ".png");
                b.addProperty("detailUrl", base + "page/news/" + id);
                b.addProperty("newsTagId", tagId);
                b.add("clickNumber", n.get("clickNumber"));
                list.add(b);
            }
        }
        list.sort((x, y) -> Long.compare(y.getAsJsonObject().get("createTime").getAsLong(),
                x.getAsJsonObject().get("createTime").getAsLong()));
        return list;
    }

    // --- requests and helpers ---

    static JsonObject ok() {
        JsonObject r = new JsonObject();
        r.addProperty("code", 0);
        return r;
    }

    static String param(Map<String, String> p, String name) {
        String value = p.get(name);
        if (value == null || value.isEmpty()) throw new Fail(100001, "缺少参数 " + name);
        return value;
    }

    /** One page (pageNumber from 1, pageSize 10 unless given) of the rows. */
    static JsonArray page(List<JsonElement> rows, Map<String, String> p) {
        int number = Math.max(1, Integer.parseInt(p.getOrDefault("pageNumber", "1")));
        int size = Math.max(1, Integer.parseInt(p.getOrDefault("pageSize", "10")));
        JsonArray out = new JsonArray();
        int from = Math.min(rows.size(), (number - 1) * size);
        rows.subList(from, Math.min(rows.size(), number * size)).forEach(out::add);
        return out;
    }

    String digits(int n) {
        return random.ints(n, 0, 10).mapToObj(String::valueOf).collect(Collectors.joining());
    }

    static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Query parameters, then the form body: url-encoded, or multipart with its files into parts. */
    static Map<String, String> params(HttpExchange ex, Map<String, byte[]> parts) throws IOException {
        Map<String, String> p = new HashMap<>();
        decodeForm(ex.getRequestURI().getRawQuery(), p);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (m.find()) multipart(body, m.group(1), p, parts);
        } else if (body.length > 0) {
            decodeForm(new String(body, StandardCharsets.UTF_8), p);
        }
        return p;
    }

    static void decodeForm(String form, Map<String, String> p) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            p.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** Text parts go into p; a file part goes into parts, with its file name in p. */
    static void multipart(byte[] body, String boundary, Map<String, String> p, Map<String, byte[]> parts) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length + 2;
            int next = indexOf(body, delimiter, start);
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || headersEnd < 0 || headersEnd > next) break;
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headersEnd + 4, Math.max(headersEnd + 4, next - 2));
            Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(headers);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (name.find()) {
                if (file.find()) {
                    parts.put(name.group(1), content);
                    p.put(name.group(1), file.group(1));
                } else {
                    p.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            at = next;
        }
    }

    static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
