// Stand-in for the store's app server and the YouTube Data API (neither reachable here; a replacement,
// not a rebuild): serves every endpoint the app calls on 127.0.0.1, content from stubs/server/content.json.
package appme.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class StubServer {
    private static final String APP_TOKEN = "appme-local-key";
    private static final String YOUTUBE_KEY = "local-youtube-key";
    private static final String STAFF_PASSWORD = "1234";
    private static final String STORE_QR = "appme-store-135";

    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy/MM/dd");
    private static final DateTimeFormatter[] PERIOD = {
            DateTimeFormatter.ofPattern("uuuu/MM/dd").withResolverStyle(ResolverStyle.STRICT),
            DateTimeFormatter.ofPattern("uuuu-MM-dd").withResolverStyle(ResolverStyle.STRICT)};
    private static final Pattern AUTH = Pattern.compile("^AppMe Accesskey:appMeAuthToken=([^,]*)(?:,userAuthToken=(.+))?$");
    private static final Pattern USER_SHOW = Pattern.compile("/user/(\\d+)/show");
    private static final Pattern POINT_AUTH = Pattern.compile("/point/auth/(.+)");
    private static final Pattern NOTICE_LIST = Pattern.compile("/notice/list/(-?\\d+)");
    private static final Pattern NOTICE = Pattern.compile("/notice/(\\d+)");
    private static final Pattern LOCAL_NOTICE = Pattern.compile("/localNotice/([^/]+)");
    private static final Pattern TODAY = Pattern.compile("@today([+-]\\d+)?");
    private static final Pattern MONTH_DAY = Pattern.compile("@date:(\\d+):(\\d+)");

    private final Gson gson = new Gson();
    private final HttpServer server;
    private final JsonObject content;
    private boolean failApp;
    private boolean emptyContent;
    private String externalReserveUrl;

    private final List<User> users = new ArrayList<>();
    private final Map<String, User> usersByToken = new HashMap<>();
    private final Map<Integer, Set<Integer>> couponUses = new HashMap<>();
    private final List<Map<String, Object>> reservations = new ArrayList<>();
    private final List<Map<String, String>> visits = new ArrayList<>();
    private final Map<String, Integer> deviceTokens = new HashMap<>();
    private final Map<String, String> stamps = new HashMap<>();
    private final Map<String, LocalDateTime> lastStamps = new HashMap<>();

    private static class User {
        int userId;
        String authToken;
        String nickname;
        String birthday;
        int sex;
        int age;
        transient List<PointEntry> points = new ArrayList<>();
        transient String lastGiveDay;
        transient String pointUpdate;
    }

    private static class PointEntry {
        int pointNum;
        int pointUsed;
        String pointGetUseDate;
    }

    /** A refused request: answered with the given status and the error JSON the app reads. */
    private static class Failure extends Exception {
        final int status;
        final String code;

        Failure(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    public StubServer(int port) throws IOException {
        try (Reader reader = new InputStreamReader(Files.newInputStream(
                Paths.get(System.getProperty("appme.server.content", "stubs/server/content.json"))), StandardCharsets.UTF_8)) {
            content = gson.fromJson(reader, JsonObject.class);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Makes every /app request fail (503), as when the store's server is down. */
    public synchronized void setFailApp(boolean failApp) {
        this.failApp = failApp;
    }

    /** Serves every content group with an empty list (and no store, sns or button settings). */
    public synchronized void setEmptyContent(boolean emptyContent) {
        this.emptyContent = emptyContent;
    }

    /** Makes /basic give only the first count main visuals of the content file. */
    public synchronized void keepMainVisuals(int count) {
        JsonArray data = content.getAsJsonObject("basic").getAsJsonObject("mainVisual").getAsJsonArray("data");
        while (data.size() > count) data.remove(count);
    }

    /** Makes /external turn the NinjaLock entry of the others menu on or off. */
    public synchronized void setNinjaLock(boolean on) {
        content.getAsJsonArray("external").get(0).getAsJsonObject().addProperty("value", on ? "1" : "0");
    }

    /** Makes /app give this external reservation page (null: the content file's value). */
    public synchronized void setExternalReserveUrl(String url) {
        this.externalReserveUrl = url;
    }

    /** The reservations received so far. */
    public synchronized List<Map<String, Object>> getReservations() {
        return new ArrayList<>(reservations);
    }

    /** The device tokens registered for push, each with the user id it was sent with. */
    public synchronized Map<String, Integer> getDeviceTokens() {
        return new HashMap<>(deviceTokens);
    }

    /** The store visits recorded so far, each with the parameters it was sent with. */
    public synchronized List<Map<String, String>> getVisits() {
        return new ArrayList<>(visits);
    }

    public static void main(String[] args) throws IOException {
        StubServer stubServer = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        stubServer.start();
        System.out.println(stubServer.getBaseUrl());
    }

    ////////////////////////////////////////////////////////////
    // HTTP
    ////////////////////////////////////////////////////////////
    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath();
            Map<String, List<String>> params = new HashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
            if (path.startsWith("/images/") || path.startsWith("/picture/")) {
                send(exchange, 200, "image/png", png(path.hashCode()));
            } else if (path.startsWith("/pages/")) {
                String name = content.getAsJsonObject("basic").getAsJsonObject("store").get("storeName").getAsString();
                send(exchange, 200, "text/html; charset=utf-8", ("<html><head><meta charset=\"utf-8\"><title>" + name
                        + "</title></head><body><h1>" + name + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/youtube/v3/videos")) {
                youtube(exchange, params);
            } else {
                Object result = route(exchange.getRequestMethod(), path, params, authenticate(exchange));
                send(exchange, 200, "application/json; charset=utf-8", result == null ? new byte[0] : gson.toJson(result).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Failure f) {
            sendJson(exchange, f.status, error(f.code, f.getMessage()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendJson(exchange, 500, error("E5000", "サーバーエラーが発生しました"));
        } finally {
            exchange.close();
        }
    }

    /** The user whose token the Authorization header carries; null if it carries none (or an unknown one). */
    private User authenticate(HttpExchange exchange) throws Failure {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        Matcher m = AUTH.matcher(header == null ? "" : header);
        if (!m.matches() || !APP_TOKEN.equals(m.group(1))) {
            throw new Failure(401, "E4010", "認証に失敗しました");
        }
        return m.group(2) == null ? null : usersByToken.get(m.group(2));
    }

    private Object route(String method, String path, Map<String, List<String>> p, User user) throws Failure {
        switch (method + " " + path) {
            case "POST /user/create": return createUser(p);
            case "POST /login": return login(p);
            case "GET /point": return point(user);
            case "GET /point/info": return pointInfo();
            case "POST /point/givecheck": return giveCheck(user);
            case "POST /point/give": return givePoint(user);
            case "POST /point/use": return usePoints(p, user);
            case "POST /point/manually/auth": checkPassword(p); return new JsonObject();
            case "POST /point/manually": return editPoints(p, user);
            case "GET /beacon/point/use": return content.get("beaconPointUse");
            case "POST /coupon/use": return useCoupon(p, user);
            case "GET /reserve": return wrap("reserve", group("reserve", content.getAsJsonObject("reserve")));
            case "POST /reserve/create": return createReserve(p, user);
            case "POST /analytics/visit": return visit(p);
            case "POST /beacon": return beaconNotice(p);
            case "POST /deviceToken/create": return registerDevice(p, user);
            case "POST /deviceToken/delete": deviceTokens.remove(required(p, "deviceToken")); return new JsonObject();
            case "GET /app": return app();
            case "GET /basic": return basic(user);
            case "GET /cast": return wrap("cast", group("cast", content.getAsJsonObject("cast")));
            case "GET /menu": return wrap("menu", group("menu", content.getAsJsonObject("menu")));
            case "GET /calendar": return wrap("calendars", calendar());
            case "GET /recruit": return wrap("recruits", group("recruit", content.getAsJsonObject("recruit")));
            case "GET /priceSystem": return wrap("priceSystems", group("priceSystem", content.getAsJsonObject("priceSystem")));
            case "GET /external": return wrap("ExternalLink", localize(content.get("external")));
            default: break;
        }
        Matcher m;
        if (method.equals("GET") && (m = USER_SHOW.matcher(path)).matches()) {
            return user != null ? user : findUser(Integer.parseInt(m.group(1)));
        }
        if (method.equals("POST") && (m = POINT_AUTH.matcher(path)).matches()) {
            if (!STORE_QR.equals(decode(m.group(1)))) {
                throw new Failure(400, "E4201", "このQRコードは使用できません");
            }
            // Answered with no body: the app reads this reply as Void, which Gson can't build from "{}".
            return null;
        }
        if (method.equals("GET") && (m = NOTICE_LIST.matcher(path)).matches()) {
            return noticeList(user != null ? user.userId : Integer.parseInt(m.group(1)));
        }
        if (method.equals("GET") && (m = NOTICE.matcher(path)).matches()) {
            return notice(m.group(1), user);
        }
        if (method.equals("GET") && (m = LOCAL_NOTICE.matcher(path)).matches()) {
            JsonElement localNotice = content.getAsJsonObject("localNotices").get(decode(m.group(1)));
            if (localNotice == null) {
                throw new Failure(400, "E4301", "お知らせが見つかりません");
            }
            return localize(localNotice);
        }
        throw new Failure(404, "E4040", "ページが見つかりません");
    }

    ////////////////////////////////////////////////////////////
    // users
    ////////////////////////////////////////////////////////////
    private User createUser(Map<String, List<String>> p) throws Failure {
        User user = new User();
        user.userId = users.size() + 1;
        user.authToken = UUID.randomUUID().toString().replace("-", "");
        user.nickname = required(p, "nickname");
        user.birthday = required(p, "birthday");
        user.sex = intParam(p, "sex");
        user.age = intParam(p, "age");
        users.add(user);
        usersByToken.put(user.authToken, user);
        return user;
    }

    private Object login(Map<String, List<String>> p) throws Failure {
        checkAppMeId(p);
        String nickname = required(p, "nickname");
        String birthday = required(p, "birthday");
        for (int i = users.size() - 1; i >= 0; i--) {
            User user = users.get(i);
            if (user.nickname.equals(nickname) && user.birthday.equals(birthday)) {
                return map("authToken", user.authToken, "userId", user.userId, "loginDatetime", LocalDateTime.now().format(STAMP));
            }
        }
        throw new Failure(400, "E4101", "ニックネームまたは誕生日が正しくありません");
    }

    private User findUser(int userId) throws Failure {
        if (userId < 1 || userId > users.size()) {
            throw new Failure(400, "E4102", "ユーザーが見つかりません");
        }
        return users.get(userId - 1);
    }

    /** The token's user, else the one the request names; points need one. */
    private User pointUser(User user, Map<String, List<String>> p) throws Failure {
        if (user != null) {
            return user;
        }
        if (p != null && param(p, "userId") != null) {
            return findUser(intParam(p, "userId"));
        }
        throw new Failure(400, "E4103", "ログインしてください");
    }

    ////////////////////////////////////////////////////////////
    // points
    ////////////////////////////////////////////////////////////
    private Object point(User user) {
        List<PointEntry> history = new ArrayList<>(user == null ? new ArrayList<>() : user.points);
        history.sort((a, b) -> b.pointGetUseDate.compareTo(a.pointGetUseDate));
        int total = 0;
        for (PointEntry entry : history) {
            total += entry.pointUsed == 0 ? entry.pointNum : 0;
        }
        String lastUpdate = user != null && user.pointUpdate != null ? user.pointUpdate : LocalDateTime.now().format(STAMP);
        return map("totalPointNum", total, "lastUpdate", lastUpdate, "pointHistorys", history);
    }

    private Object pointInfo() {
        JsonObject info = localize(content.get("pointInfo")).getAsJsonObject();
        info.addProperty("lastUpdate", stamp("pointInfo", info));
        return info;
    }

    private Object giveCheck(User user) throws Failure {
        if (LocalDate.now().format(DAY).equals(pointUser(user, null).lastGiveDay)) {
            throw new Failure(400, "E4202", "本日のポイントは獲得済みです");
        }
        return new JsonObject();
    }

    private Object givePoint(User user) throws Failure {
        giveCheck(user);
        user.lastGiveDay = LocalDate.now().format(DAY);
        addPoint(user);
        return new JsonObject();
    }

    private void addPoint(User user) {
        LocalDateTime time = LocalDateTime.now();
        while (findPoint(user, time.format(STAMP)) != null) {
            time = time.plusSeconds(1);
        }
        PointEntry entry = new PointEntry();
        entry.pointNum = 1;
        entry.pointGetUseDate = time.format(STAMP);
        user.points.add(entry);
        user.pointUpdate = LocalDateTime.now().format(STAMP);
    }

    private static PointEntry findPoint(User user, String date) {
        for (PointEntry entry : user.points) {
            if (entry.pointGetUseDate.equals(date)) {
                return entry;
            }
        }
        return null;
    }

    private Object usePoints(Map<String, List<String>> p, User user) throws Failure {
        checkPassword(p);
        user = pointUser(user, p);
        List<PointEntry> entries = new ArrayList<>();
        for (String date : p.getOrDefault("pointDate[]", new ArrayList<>())) {
            PointEntry entry = findPoint(user, date);
            if (entry == null || entry.pointUsed != 0 || entries.contains(entry)) {
                throw new Failure(400, "E4203", "使用できないポイントが含まれています");
            }
            entries.add(entry);
        }
        if (entries.isEmpty()) {
            throw new Failure(400, "E4204", "使用するポイントを選択してください");
        }
        for (PointEntry entry : entries) {
            entry.pointUsed = 1;
        }
        user.pointUpdate = LocalDateTime.now().format(STAMP);
        return new JsonObject();
    }

    private Object editPoints(Map<String, List<String>> p, User user) throws Failure {
        user = pointUser(user, p);
        int count = intParam(p, "pointAddCount");
        if (count < 0) {
            throw new Failure(400, "E4001", "パラメータが正しくありません");
        }
        for (String date : p.getOrDefault("deletePointDate[]", new ArrayList<>())) {
            user.points.remove(findPoint(user, date));
        }
        for (int i = 0; i < count; i++) {
            addPoint(user);
        }
        user.pointUpdate = LocalDateTime.now().format(STAMP);
        return new JsonObject();
    }

    private void checkAppMeId(Map<String, List<String>> p) throws Failure {
        if (!content.get("appMeId").getAsString().equals(param(p, "appMeId"))) {
            throw new Failure(400, "E4002", "店舗IDが正しくありません");
        }
    }

    private static void checkPassword(Map<String, List<String>> p) throws Failure {
        if (!STAFF_PASSWORD.equals(param(p, "password"))) {
            throw new Failure(400, "E4205", "パスワードが正しくありません");
        }
    }

    ////////////////////////////////////////////////////////////
    // coupons, reservations, visits, beacons, push
    ////////////////////////////////////////////////////////////
    private Object useCoupon(Map<String, List<String>> p, User user) throws Failure {
        int couponId = intParam(p, "couponId");
        JsonObject coupon = null;
        for (JsonElement e : localize(content.getAsJsonObject("basic").getAsJsonObject("coupon").get("data")).getAsJsonArray()) {
            if (e.getAsJsonObject().get("couponId").getAsInt() == couponId) {
                coupon = e.getAsJsonObject();
            }
        }
        if (coupon == null || emptyContent) {
            throw new Failure(400, "E4401", "クーポンが見つかりません");
        }
        LocalDate start = periodDate(coupon.get("couponPeriodStart").getAsString());
        LocalDate end = periodDate(coupon.get("couponPeriodEnd").getAsString());
        if (start != null && LocalDate.now().isBefore(start) || end != null && LocalDate.now().isAfter(end)) {
            throw new Failure(400, "E4402", "クーポンの有効期間外です");
        }
        checkPassword(p);
        if (!couponUses.computeIfAbsent(user == null ? 0 : user.userId, k -> new HashSet<>()).add(couponId)) {
            throw new Failure(400, "E4403", "このクーポンは使用済みです");
        }
        return new JsonObject();
    }

    private Object createReserve(Map<String, List<String>> p, User user) throws Failure {
        checkAppMeId(p);
        String date = required(p, "reserveDate");
        String time = required(p, "reserveTime");
        if (periodDate(date) == null || !time.matches("([01]\\d|2[0-3]):[0-5]\\d") || intParam(p, "peopleNum") < 1) {
            throw new Failure(400, "E4001", "パラメータが正しくありません");
        }
        Map<String, Object> reserve = map("reserveId", reservations.size() + 1, "userId", user == null ? 0 : user.userId,
                "reserveName", required(p, "reserveName"), "peopleNum", intParam(p, "peopleNum"), "reserveDate", date,
                "reserveTime", time, "contactTel", required(p, "contactTel"), "reserveNote", param(p, "reserveNote"));
        reservations.add(reserve);
        return map("reserveId", reserve.get("reserveId"), "updateTime", LocalDateTime.now().format(STAMP));
    }

    private Object visit(Map<String, List<String>> p) {
        Map<String, String> visit = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> e : p.entrySet()) {
            visit.put(e.getKey(), e.getValue().get(0));
        }
        visits.add(visit);
        return new JsonObject();
    }

    private Object beaconNotice(Map<String, List<String>> p) {
        JsonObject notices = content.getAsJsonObject("beaconNotices");
        JsonElement notice = notices.get(String.valueOf(param(p, "minorVersion")));
        return wrap("beacon", localize(notice != null ? notice : notices.get("0")));
    }

    private Object registerDevice(Map<String, List<String>> p, User user) throws Failure {
        deviceTokens.put(required(p, "deviceToken"), user != null ? user.userId : intParam(p, "userId"));
        return new JsonObject();
    }

    private List<JsonObject> notices() {
        List<JsonObject> notices = new ArrayList<>();
        if (!emptyContent) {
            for (JsonElement e : content.getAsJsonArray("notices")) {
                notices.add(e.getAsJsonObject());
            }
        }
        return notices;
    }

    /** Notices to everyone and to this user, newest first. */
    private Object noticeList(int userId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject n : notices()) {
            if (sentTo(n, userId)) {
                JsonObject out = localize(n).getAsJsonObject();
                out.remove("userId");
                list.add(out);
            }
        }
        list.sort((a, b) -> {
            int byDate = b.get("sendDate").getAsString().compareTo(a.get("sendDate").getAsString());
            return byDate != 0 ? byDate : b.get("individualId").getAsInt() - a.get("individualId").getAsInt();
        });
        return map("data", list);
    }

    /** Whether the notice went to everyone (userId 0) or to this user. */
    private static boolean sentTo(JsonObject notice, int userId) {
        int to = notice.get("userId").getAsInt();
        return to == 0 || to == userId;
    }

    private Object notice(String id, User user) throws Failure {
        for (JsonObject n : notices()) {
            if (n.get("individualId").getAsString().equals(id) && sentTo(n, user == null ? 0 : user.userId)) {
                JsonObject l = localize(n).getAsJsonObject();
                return map("pushId", id, "title", l.get("individualNoticeTitle"), "content", l.get("individualNoticeContent"),
                        "youtubeId", l.get("youtubeId"), "sendDate", l.get("sendDate"), "url", l.get("individualNoticeImageUrl"),
                        "externalLink", l.get("externalLink"), "labelName", l.get("labelName"));
            }
        }
        throw new Failure(400, "E4301", "お知らせが見つかりません");
    }

    ////////////////////////////////////////////////////////////
    // content
    ////////////////////////////////////////////////////////////
    private Object app() throws Failure {
        if (failApp) {
            throw new Failure(503, "E5030", "ただいまメンテナンス中です");
        }
        JsonObject app = localize(content.get("app")).getAsJsonObject();
        if (externalReserveUrl != null) {
            app.addProperty("externalReserveUrl", externalReserveUrl);
        }
        String updateTime = stamp("app", app);
        for (JsonElement menu : app.getAsJsonArray("appMenu")) {
            menu.getAsJsonObject().addProperty("updateTime", updateTime);
        }
        return app;
    }

    private Object basic(User user) {
        JsonObject source = content.getAsJsonObject("basic");
        JsonObject basic = new JsonObject();
        basic.add("mainVisual", group("mainVisual", source.getAsJsonObject("mainVisual")));
        JsonObject coupon = source.getAsJsonObject("coupon").deepCopy();
        Set<Integer> used = couponUses.getOrDefault(user == null ? 0 : user.userId, new HashSet<>());
        JsonArray data = new JsonArray();
        for (JsonElement e : coupon.getAsJsonArray("data")) {
            if (!used.contains(e.getAsJsonObject().get("couponId").getAsInt())) {
                data.add(e);
            }
        }
        coupon.add("data", data);
        basic.add("coupon", group("coupon", coupon));
        basic.add("pickup", group("pickup", source.getAsJsonObject("pickup")));
        basic.add("news", group("news", source.getAsJsonObject("news")));
        if (!emptyContent) {
            basic.add("store", group("store", source.getAsJsonObject("store")));
            basic.add("sns", group("sns", source.getAsJsonObject("sns")));
            basic.add("buttonDisplay", source.get("buttonDisplay"));
        }
        return basic;
    }

    /** Calendar events of the data file, plus the weekly holiday in this month and the next. */
    private JsonObject calendar() {
        JsonObject calendar = localize(content.get("calendar")).getAsJsonObject();
        DayOfWeek holiday = DayOfWeek.of(calendar.remove("weeklyHoliday").getAsInt());
        String title = calendar.remove("weeklyHolidayTitle").getAsString();
        Map<String, JsonElement> days = new TreeMap<>();
        for (JsonElement e : calendar.getAsJsonArray("data")) {
            days.put(e.getAsJsonObject().get("day").getAsString(), e);
        }
        LocalDate first = LocalDate.now().withDayOfMonth(1);
        for (LocalDate d = first; d.isBefore(first.plusMonths(2)); d = d.plusDays(1)) {
            if (d.getDayOfWeek() == holiday && !days.containsKey(d.format(DAY))) {
                days.put(d.format(DAY), gson.toJsonTree(map("day", d.format(DAY), "isHoliday", true, "dayTitle", title)));
            }
        }
        JsonArray data = new JsonArray();
        for (JsonElement e : days.values()) {
            data.add(e);
        }
        calendar.add("data", data);
        return group("calendar", calendar);
    }

    /** A content group for now: localized, emptied if asked, with an updateTime that follows its content. */
    private JsonObject group(String name, JsonElement source) {
        JsonObject group = localize(source).getAsJsonObject();
        if (emptyContent && group.has("data") && group.get("data").isJsonArray()) {
            group.add("data", new JsonArray());
        }
        group.remove("updateTime");
        group.addProperty("updateTime", stamp(name, group));
        return group;
    }

    /** yyyyMMddHHmmss of the moment this content was first served; each new content of a group gets a later one. */
    private String stamp(String name, JsonElement value) {
        String key = name + value;
        String stamp = stamps.get(key);
        if (stamp == null) {
            LocalDateTime time = LocalDateTime.now().withNano(0);
            LocalDateTime last = lastStamps.get(name);
            if (last != null && !time.isAfter(last)) {
                time = last.plusSeconds(1);
            }
            lastStamps.put(name, time);
            stamp = time.format(STAMP);
            stamps.put(key, stamp);
        }
        return stamp;
    }

    /**
     * Copy of a data-file value for serving: "/..." becomes a URL on this server, "@today", "@today-3"
     * a date relative to today and "@date:M:D" day D of the M-th month from this one (yyyy/MM/dd).
     */
    private JsonElement localize(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject copy = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                copy.add(entry.getKey(), localize(entry.getValue()));
            }
            return copy;
        }
        if (e.isJsonArray()) {
            JsonArray copy = new JsonArray();
            for (JsonElement item : e.getAsJsonArray()) {
                copy.add(localize(item));
            }
            return copy;
        }
        if (!e.isJsonPrimitive() || !e.getAsJsonPrimitive().isString()) {
            return e;
        }
        String s = e.getAsString();
        Matcher m;
        if (s.startsWith("/")) {
            return new JsonPrimitive(getBaseUrl() + s);
        }
        if ((m = TODAY.matcher(s)).matches()) {
            return new JsonPrimitive(LocalDate.now().plusDays(m.group(1) == null ? 0 : Integer.parseInt(m.group(1))).format(DAY));
        }
        if ((m = MONTH_DAY.matcher(s)).matches()) {
            LocalDate month = LocalDate.now().withDayOfMonth(1).plusMonths(Integer.parseInt(m.group(1)));
            return new JsonPrimitive(month.withDayOfMonth(Math.min(Integer.parseInt(m.group(2)), month.lengthOfMonth())).format(DAY));
        }
        return e;
    }

    private void youtube(HttpExchange exchange, Map<String, List<String>> p) throws IOException {
        // A wrong key gets only a code and message under error here. The YouTube Data API's own
        // error also carries an errors list and a status.
        if (!YOUTUBE_KEY.equals(param(p, "key"))) {
            sendJson(exchange, 400, map("error", map("code", 400, "message", "API key not valid. Please pass a valid API key.")));
            return;
        }
        JsonObject videos = content.getAsJsonObject("youtube");
        List<Object> items = new ArrayList<>();
        // The part parameter is never read, so a request without it succeeds here, where the
        // YouTube Data API answers 400. An absent id becomes the text "null" and yields an empty
        // item list rather than a 400.
        for (String id : String.valueOf(param(p, "id")).split(",")) {
            if (videos.has(id)) {
                JsonObject v = localize(videos.get(id)).getAsJsonObject();
                JsonElement url = v.remove("thumbnail");
                // All three thumbnail sizes share one URL here, unlike YouTube, which gives each
                // size its own image.
                v.add("thumbnails", gson.toJsonTree(map("default", map("url", url, "width", 120, "height", 90),
                        "medium", map("url", url, "width", 320, "height", 180), "high", map("url", url, "width", 480, "height", 360))));
                items.add(map("kind", "youtube#video", "id", id, "snippet", v));
            }
        }
        // The reply carries only kind and items. The YouTube Data API's reply also has etag and
        // pageInfo.
        sendJson(exchange, 200, map("kind", "youtube#videoListResponse", "items", items));
    }

    ////////////////////////////////////////////////////////////
    // utils
    ////////////////////////////////////////////////////////////
    private static void parseForm(String raw, Map<String, List<String>> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            into.computeIfAbsent(decode(i < 0 ? pair : pair.substring(0, i)), k -> new ArrayList<>())
                    .add(i < 0 ? "" : decode(pair.substring(i + 1)));
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static String param(Map<String, List<String>> p, String name) {
        List<String> values = p.get(name);
        return values == null ? null : values.get(0);
    }

    private static String required(Map<String, List<String>> p, String name) throws Failure {
        String value = param(p, name);
        if (value == null || value.trim().isEmpty()) {
            throw new Failure(400, "E4001", "パラメータが正しくありません");
        }
        return value;
    }

    private static int intParam(Map<String, List<String>> p, String name) throws Failure {
        try {
            return Integer.parseInt(required(p, name).trim());
        } catch (NumberFormatException e) {
            throw new Failure(400, "E4001", "パラメータが正しくありません");
        }
    }

    private static LocalDate periodDate(String s) {
        for (DateTimeFormatter format : PERIOD) {
            try {
                return LocalDate.parse(s, format);
            } catch (DateTimeParseException e) {
                // try the next format
            }
        }
        return null;
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static JsonObject wrap(String name, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(name, value);
        return o;
    }

    private static Object error(String code, String message) {
        return map("errors", map("code", code, "message", message));
    }

    private void sendJson(HttpExchange exchange, int status, Object body) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A 240x240 PNG in one colour picked from the seed. */
    private static byte[] png(int seed) throws IOException {
        int[] palette = {0xC9A0DC, 0xE8B4B8, 0xA3C4DC, 0xB8D8BA, 0xF3D9A4, 0x9E8FB2, 0xD4A5A5, 0x8FB9A8};
        int rgb = palette[Math.floorMod(seed, palette.length)];
        int size = 240;
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        byte[] row = new byte[1 + size * 3];
        for (int x = 0; x < size; x++) {
            row[1 + x * 3] = (byte) (rgb >> 16);
            row[2 + x * 3] = (byte) (rgb >> 8);
            row[3 + x * 3] = (byte) rgb;
        }
        try (DeflaterOutputStream deflater = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < size; y++) {
                deflater.write(row);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(header);
        h.writeInt(size);
        h.writeInt(size);
        h.write(new byte[] {8, 2, 0, 0, 0});
        chunk(png, "IHDR", header.toByteArray());
        chunk(png, "IDAT", pixels.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        DataOutputStream out = new DataOutputStream(png);
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        out.writeInt(data.length);
        out.write(name);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.writeInt((int) crc.getValue());
    }
}
