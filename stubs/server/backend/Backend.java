/*
 * Serves the app's HTTP and HTTPS requests from in-memory tables. start() fills the static DB map
 * (table name to a list of string rows) from the seed.txt resource, then binds one HTTPS and two
 * HTTP servers on the address the portal host name resolves to, each with a cached thread pool.
 * Every request gets a new Backend: serve() merges query and form parameters into q with
 * lower-cased keys, records the raw query in QUERIES, and picks a handler by path (api(),
 * payease(), generated video or image bytes, the update descriptor, the apk, or page()). api(),
 * payease() and page() run inside synchronized(DB), and find(), all() and add() return the live
 * row maps, so putting a value into a returned row changes the stored state. The uid field holds
 * the current user for the helpers under api(), and credits() briefly swaps it to total another
 * user. serve() sends a null result from api() as 404, a String as plain text, any other object as
 * Gson JSON, and any exception as 500 with its text.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.Security;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stands in for the app's backend, which can't be had: the operations of
 * {@code …/ipad/default.aspx?method=NAME} (www.learning.example, www.portal.example), the files the
 * app downloads (update descriptor, apk, images, videos, privacy, help and article pages) and the
 * billing stand-ins (pay page, PayEase endpoints), which answer unpaid. HTTPS on 443, HTTP on 80 and
 * 8080, on the loopback address; the state lives in memory, seeded from seed.txt beside this file.
 * Only a test may mark an order paid: {@code Backend.find("order", "ID", id).put("Status", "1")}.
 */
public class Backend {
    static final String DES_KEY = "YOUR_DES_KEY"; // GobalConstants.SignInfo.newdesKey
    static final String PORTAL = "https://www.portal.example/";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final Map<String, List<Map<String, String>>> DB = new HashMap<>();
    private static boolean started;
    /** Operations a test has taken down: they answer 500, as a failing server does. */
    public static final Set<String> FAILING = ConcurrentHashMap.newKeySet();
    /** The query strings of the requests served, for tests. */
    public static final List<String> QUERIES = new CopyOnWriteArrayList<>();

    private Map<String, String> q;
    private String uid;

    /** Starts the server once per JVM (tests and the app's start command call it). */
    public static synchronized void start() {
        if (started) return;
        try {
            load();
            InetAddress lo = InetAddress.getByName("www.portal.example");
            HttpsServer https = HttpsServer.create(new InetSocketAddress(lo, 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl()));
            for (HttpServer s : new HttpServer[]{https, HttpServer.create(new InetSocketAddress(lo, 80), 0),
                    HttpServer.create(new InetSocketAddress(lo, 8080), 0)}) {
                s.createContext("/", ex -> new Backend().serve(ex));
                s.setExecutor(Executors.newCachedThreadPool());
                s.start();
            }
            started = true;
        } catch (Exception e) {
            throw new IllegalStateException("backend", e);
        }
    }

    public static void main(String[] args) {
        start();
    }

    /** The keystore that keytool makes at build time; under Robolectric TLS runs on Conscrypt. */
    static SSLContext ssl() throws Exception {
        char[] pw = System.getProperty("javax.net.ssl.trustStorePassword", "backend").toCharArray();
        KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
        try (InputStream in = new FileInputStream(System.getProperty("backend.keystore", "target/backend.jks"))) {
            ks.load(in, pw);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        SSLContext c = Security.getProvider("Conscrypt") != null ? SSLContext.getInstance("TLS", "Conscrypt") : SSLContext.getInstance("TLS");
        c.init(kmf.getKeyManagers(), null, null);
        return c;
    }

    static void load() throws IOException {
        try (BufferedReader r = new BufferedReader(new InputStreamReader(Backend.class.getResourceAsStream("seed.txt"), UTF_8))) {
            for (String line; (line = r.readLine()) != null; ) {
                if (line.isBlank() || line.startsWith("#")) continue;
                String[] f = line.split("\\|");
                Map<String, String> row = new LinkedHashMap<>();
                for (int i = 1; i < f.length; i++) row.put(f[i].substring(0, f[i].indexOf('=')), f[i].substring(f[i].indexOf('=') + 1));
                table(f[0]).add(row);
            }
        }
    }

    // ---- the state, also for tests ----

    public static List<Map<String, String>> table(String name) {
        synchronized (DB) {
            return DB.computeIfAbsent(name, k -> new ArrayList<>());
        }
    }

    /** The first row of the table whose keys hold the given values (key, value, key, value…), or null. */
    public static Map<String, String> find(String table, String... kv) {
        List<Map<String, String>> l = all(table, kv);
        return l.isEmpty() ? null : l.get(0);
    }

    static List<Map<String, String>> all(String table, String... kv) {
        List<Map<String, String>> l = new ArrayList<>();
        synchronized (DB) {
            next:
            for (Map<String, String> r : table(table)) {
                for (int i = 0; i < kv.length; i += 2) if (!kv[i + 1].equals(r.get(kv[i]))) continue next;
                l.add(r);
            }
        }
        return l;
    }

    static Map<String, String> add(String table, String... kv) {
        Map<String, String> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put(kv[i], kv[i + 1]);
        table(table).add(r);
        return r;
    }

    static String nextId(String table) {
        int n = 0;
        for (Map<String, String> r : all(table)) n = Math.max(n, (int) num(r.get("ID")));
        return String.valueOf(n + 1);
    }

    // ---- HTTP ----

    void serve(HttpExchange ex) throws IOException {
        try {
            // the request target may start with //, so it is not read as a URI
            String p = ex.getRequestURI().toString().replaceAll("[?#].*", "").replaceAll("/+", "/");
            q = params(ex);
            QUERIES.add(String.valueOf(ex.getRequestURI().getRawQuery()));
            Object r;
            if (p.endsWith("/ipad/default.aspx") && FAILING.contains(v("method").toLowerCase())) {
                send(ex, 500, "text/plain; charset=utf-8", "server error".getBytes(UTF_8));
            } else if (p.endsWith("/ipad/default.aspx")) {
                synchronized (DB) {
                    r = api(v("method").toLowerCase());
                }
                if (r == null) send(ex, 404, "text/plain; charset=utf-8", "unknown method".getBytes(UTF_8));
                else if (r instanceof String) send(ex, 200, "text/plain; charset=utf-8", ((String) r).getBytes(UTF_8));
                else send(ex, 200, "application/json; charset=utf-8", GSON.toJson(r).getBytes(UTF_8));
            } else if (p.startsWith("/payease/")) {
                synchronized (DB) {
                    r = payease(p.substring(9));
                }
                send(ex, r == null ? 404 : 200, "text/xml; charset=UTF-8", String.valueOf(r).getBytes(UTF_8));
            } else if (p.endsWith(".mp4")) {
                video(ex, p);
            } else if (p.endsWith(".png") || p.endsWith(".jpg")) {
                send(ex, 200, "image/png", png(p));
            } else if (p.endsWith("/androidupdate_new.ini")) {
                Map<String, String> a = table("app").get(0);
                send(ex, 200, "text/plain; charset=utf-8", ("versionCode=" + a.get("versionCode") + "\nversionName=" + a.get("versionName")
                        + "\nurl=" + a.get("url") + "\ndescription=" + a.get("description") + "\n").getBytes(UTF_8));
            } else if (p.equals(URI.create(table("app").get(0).get("url")).getPath())) {
                send(ex, 200, "application/vnd.android.package-archive", bytes(p, 64 * 1024));
            } else {
                String html;
                synchronized (DB) {
                    html = page(p);
                }
                if (html == null) send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(UTF_8));
                else send(ex, 200, "text/html; charset=utf-8", html.getBytes(UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(UTF_8));
        } finally {
            ex.close();
        }
    }

    /** Query and form together, keys lower-cased, values URL-decoded as UTF-8. */
    static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        String all = (query == null ? "" : query) + "&" + new String(ex.getRequestBody().readAllBytes(), UTF_8);
        for (String s : all.split("&")) {
            int e = s.indexOf('=');
            if (e > 0) q.put(dec(s.substring(0, e)).toLowerCase(), dec(s.substring(e + 1)));
        }
        return q;
    }

    static String dec(String s) {
        try {
            return URLDecoder.decode(s, UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (ex.getRequestMethod().equals("HEAD")) {
            ex.getResponseHeaders().set("Content-Length", "" + b.length);
            ex.sendResponseHeaders(code, -1);
            return;
        }
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        ex.getResponseBody().write(b);
    }

    /** Placeholder video bytes of the seed's addresses; Range: bytes=N- answered 206. */
    static void video(HttpExchange ex, String p) throws IOException {
        boolean known = false;
        for (String t : new String[]{"course", "node"})
            for (Map<String, String> r : all(t))
                for (String v : r.values())
                    if (v.endsWith(".mp4") && (v.startsWith("http") ? URI.create(v).getPath() : "/" + v).replaceAll("/+", "/").equals(p)) known = true;
        if (!known) {
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(UTF_8));
            return;
        }
        byte[] b = bytes(p, 256 * 1024);
        String range = ex.getRequestHeaders().getFirst("Range");
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (range == null || !range.startsWith("bytes=")) {
            send(ex, 200, "video/mp4", b);
            return;
        }
        String[] r = range.substring(6).split("-", 2);
        int from = Integer.parseInt(r[0].trim());
        int to = r.length > 1 && !r[1].isBlank() ? Math.min(b.length - 1, Integer.parseInt(r[1].trim())) : b.length - 1;
        if (from >= b.length) {
            ex.getResponseHeaders().set("Content-Range", "bytes */" + b.length);
            send(ex, 416, "video/mp4", new byte[0]);
            return;
        }
        ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + b.length);
        send(ex, 206, "video/mp4", Arrays.copyOfRange(b, from, to + 1));
    }

    static byte[] bytes(String seed, int n) {
        byte[] b = new byte[n];
        new Random(seed.hashCode()).nextBytes(b);
        return b;
    }

    static byte[] png(String p) throws IOException {
        BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 256; i++) img.setRGB(i % 16, i / 16, p.hashCode() & 0xFFFFFF);
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        ImageIO.write(img, "png", o);
        return o.toByteArray();
    }

    /** Static pages, article pages and the pay page (a billing stand-in: the order stays unpaid). */
    String page(String p) {
        Map<String, String> pg = find("page", "path", p);
        if (pg != null) return html(pg.get("title"), pg.get("body"));
        Map<String, String> a = find("article", "Articleid", p.replaceAll("^/article/(.*)\\.html$", "$1"));
        if (a != null) return html(a.get("Articletitle"), "<p>" + a.get("Articlecreatedate") + " " + a.get("ArticleAuthor") + "</p>" + a.get("Body"));
        if (p.equals("/pay/callback")) return html("支付结果", "<p>订单" + v("orderid") + "未完成支付。</p>");
        if (!p.equals("/pay/page.html")) return null;
        Map<String, String> o = find("order", "ID", v("orderid"));
        String back = "/pay/callback?orderid=" + enc(v("orderid"));
        return html("支付订单", (o == null ? "<p>订单不存在。</p>" : "<p>订单号" + o.get("ID") + "，金额" + fmt(total(o)) + "元。</p><p>"
                + ("1".equals(o.get("Status")) ? "该订单已支付。" : "支付未完成，订单仍为未付款状态。") + "</p>") + "<p><a href=\"" + back + "\">返回应用</a></p>")
                .replace("<head>", "<head><meta http-equiv=\"refresh\" content=\"3;url=" + back + "\">");
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
    }

    /** The PayEase stand-in (RULES.md): it checks the HMACs and never pays. */
    String payease(String op) {
        Map<String, String> o = find("payease", "v_oid", v("v_oid"), "v_mid", v("v_mid"));
        if (op.equals("createOrder")) {
            Map<String, String> m = find("merchant", "mid", v("v_mid"));
            String md5 = m == null ? "" : hmac(v("v_moneytype") + v("v_ymd") + v("v_amount") + v("v_rcvname") + v("v_oid") + v("v_mid") + v("v_url"), m.get("key"));
            boolean ok = m != null && md5.equals(v("v_md5info"));
            if (ok) add("payease", "v_oid", v("v_oid"), "v_mid", v("v_mid"), "md5info", md5, "v_amount", v("v_amount"));
            return xml("<order><status>" + (ok ? 0 : 1) + "</status><statusdesc>" + (ok ? "下单成功" : "数据校验失败") + "</statusdesc><md5info>" + (ok ? md5 : "") + "</md5info></order>");
        }
        if (op.equals("fsMessage")) {
            if (o == null || !o.get("md5info").equals(v("v_mac"))) return xml("<fsmessage></fsmessage>");
            o.put("key", hmac(String.valueOf(new SecureRandom().nextLong()), o.get("md5info")));
            return xml("<fsmessage><clientkey>" + o.get("key") + "</clientkey><datamodel>1</datamodel></fsmessage>");
        }
        if (op.equals("orderPush")) {
            if (o == null || o.get("key") == null || !hmac(v("v_mid") + v("v_oid"), o.get("key")).equals(v("v_mac")))
                return xml("<orderpush><status>1</status><statusdesc>订单校验失败</statusdesc></orderpush>");
            o.put("tn", new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()));
            return xml("<orderpush><status>0</status><statusdesc>订单推送成功</statusdesc><bankrefnumber>" + o.get("tn") + "</bankrefnumber></orderpush>");
        }
        return null;
    }

    static String xml(String s) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + s;
    }

    static String hmac(String data, String key) {
        try {
            Mac mac = Mac.getInstance("HmacMD5");
            mac.init(new SecretKeySpec(key.getBytes(UTF_8), "HmacMD5"));
            StringBuilder s = new StringBuilder();
            for (byte b : mac.doFinal(data.getBytes(UTF_8))) s.append(String.format("%02x", b));
            return s.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The login fields: DES/ECB/PKCS5Padding, key = the first 8 bytes of newdesKey, Base64. */
    static String des(String s) {
        try {
            Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(DES_KEY.getBytes(UTF_8), 8), "DES"));
            return new String(c.doFinal(java.util.Base64.getDecoder().decode(s)), UTF_8);
        } catch (Exception e) {
            return s;
        }
    }

    // ---- the operations of ipad/default.aspx ----

    String v(String key) {
        return q.getOrDefault(key, "");
    }

    Object api(String method) {
        Map<String, String> u = user(v("userid")), c = find("course", "Course_Number", v("coursenumber"));
        uid = u == null ? "" : u.get("UserID");
        List<Object> l = new ArrayList<>();
        switch (method) {
            case "validateusernew":
                return login(user(des(v("userid"))), des(v("password")));
            case "updateloginstatus":
                if (u == null) return "0";
                if (v("islogin").equals("1")) u.put("Mac", v("mac"));
                else if (v("mac").equals(u.get("Mac"))) u.remove("Mac");
                return "1";
            case "checkloginstatus":
                return u != null && v("mac").equals(u.get("Mac")) ? "1" : "0";
            case "register":
                return register(u);
            case "setuserpassword":
                if (u == null || !v("oldpwd").equals(u.get("UserPwd")) || v("newpwd").isEmpty()) return m("Result", "0");
                u.put("UserPwd", v("newpwd"));
                return m("Result", "1");
            case "getisallowfunc": {
                Map<String, String> a = find("allow", "type", v("type"));
                return m("IsAllow", a == null ? "true" : a.get("IsAllow"), "IsAllowMessage", a == null ? "" : a.get("IsAllowMessage"));
            }
            case "getgroupname":
                return m("totalCount", "" + all("group").size(), "groups", all("group"));
            case "getjobtype":
                return m("totalCount", "" + all("jobtype").size(), "jobtypes", all("jobtype"));
            case "getzhicheng":
                return m("totalCount", "" + all("title").size(), "zhiChengs", all("title"));
            case "getdegreelist":
                return m("totalCount", "" + all("degree").size(), "GroupInfoList", all("degree"));
            case "getchannelinfolist":
                return channels("channel", "Parent_ID", "Parent_id");
            case "getarticlechannelinfolist":
                return channels("achannel", "Parent_id", "Parent_ID");
            case "getcourseinfolist": {
                Set<String> ch = channelIds(v("channelname"));
                for (Map<String, String> x : all("course"))
                    if ((ch == null || !Collections.disjoint(ch, Arrays.asList(x.get("Channel").split(",")))) && x.get("Course_Name").contains(v("keyword")))
                        l.add(course(x));
                return list("CourseInfoList", l);
            }
            case "getusercourseinfo":
            case "getusercourseinfofinish":
                for (Map<String, String> x : myCourses())
                    if ((v("finish").isEmpty() || v("finish").equals(progress(x) >= 100 ? "1" : "0")) && (v("coursenumber").isEmpty() || v("coursenumber").equals(x.get("Course_Number"))))
                        l.add(method.equals("getusercourseinfo") ? course(x) : enroll(x));
                return list("UserCourseInfoList", l);
            case "updateusercourse":
                if (u == null || c == null || !bought(c.get("Course_Number")) || !v("addanddel").equals("add")) return m("result", "0");
                study(c.get("Course_Number"), true);
                return m("result", "1");
            case "syncuserstudydata":
                if (!v("data").isEmpty()) return merge(c);
            case "syncuserstudydataspecial":
                return c == null ? m("totalCount", 0, "UserStudyInfoList", l) : m("totalCount", 1, "UserStudyInfoList", List.of(studyInfo(c)));
            case "uploadtimenodespecial": {
                Map<String, String> n = find("node", "Course", v("coursenumber"), "NodeID", v("nodeid"));
                if (u == null || n == null || !bought(n.get("Course"))) return "0";
                int t = secs(v("timenode")), len = 60 * (int) num(num(v("totaltime")) > 0 ? v("totaltime") : n.get("Length"));
                Map<String, String> ns = nodeStudy(n.get("Course"), n.get("NodeID"));
                ns.put("Time", "" + Math.max(t, (int) num(ns.get("Time"))));
                ns.put("Date", now().substring(0, 10));
                if (t >= len - 30) ns.put("Status", "C");
                Map<String, String> s = study(n.get("Course"), true);
                s.put("LastNodeID", n.get("NodeID"));
                s.put("LastLocation", "" + t);
                return done(c, s);
            }
            case "uploadtimenode": {
                if (u == null || c == null || !bought(c.get("Course_Number"))) return "0";
                int t = secs(v("timenode"));
                double len = 60 * num(c.get("Length"));
                Map<String, String> s = study(v("coursenumber"), true);
                s.put("LastLocation", "" + t);
                if (len > 0) s.put("Progress", fmt(Math.max(num(s.get("Progress")), t >= len - 30 ? 100 : 100 * t / len)));
                return done(c, s);
            }
            case "getarticleinfolist":
                for (Map<String, String> a : all("article"))
                    if ((v("channel_id").isEmpty() || v("channel_id").equals(a.get("Articlechannel"))) && a.get("Articletitle").contains(v("keyword"))) {
                        Map<String, Object> j = new LinkedHashMap<>(a);
                        j.remove("Body");
                        j.putAll(m("articleContent", PORTAL + "article/" + a.get("Articleid") + ".html", "Price", "0", "OriginalPrice", "0", "IsBuy", "1"));
                        l.add(j);
                    }
                return list("articleInfoList", l);
            case "getnoticeinfolist":
                return list("NoticeInfoList", new ArrayList<>(all("notice")));
            case "getnoticeinfocontent": {
                Map<String, String> n = find("notice", "Noticeid", v("noticeid"));
                return n == null ? m() : n;
            }
            case "getslideimage":
                return m("totalCount", all("slide").size(), "LunBoPics", all("slide"));
            case "getexamlist":
                for (Map<String, String> e : all("exam", "PUBLISHED", "1")) {
                    Map<String, String> r = find("examscore", "UserID", uid, "ExamID", e.get("ExamID"));
                    Map<String, Object> j = new LinkedHashMap<>(e);
                    j.putAll(m("highscore", r == null ? "0" : r.get("highscore"), "lattemptnumber", r == null ? "0" : r.get("lattemptnumber")));
                    l.add(j);
                }
                return list("ExamInfoList", l);
            case "insertshoppingcart": {
                Map<String, String> x = find("course", "Course_Number", v("productid"));
                if (u == null || x == null) return "课程不存在";
                if (bought(v("productid"))) return "已购买该课程";
                if (find("cart", "UserID", uid, "ProductID", v("productid")) != null) return "该课程已在购物车中";
                add("cart", "ID", nextId("cart"), "UserID", uid, "ProductID", v("productid"), "ProductType", v("producttype"), "Count", "1");
                return "已加入购物车";
            }
            case "getshoppingcart":
                for (Map<String, String> r : all("cart", "UserID", uid)) {
                    Map<String, String> x = find("course", "Course_Number", r.get("ProductID"));
                    l.add(m("ID", r.get("ID"), "USER_NM", uid, "ProductID", r.get("ProductID"), "ProductName", x.get("Course_Name"), "ProductType", r.get("ProductType"),
                            "Count", r.get("Count"), "Price", x.get("CoursePrice"), "TotalPrice", fmt(num(x.get("CoursePrice")) * num(r.get("Count")))));
                }
                return l;
            case "deleteshoppingcart": {
                Map<String, String> r = find("cart", "ID", v("id"));
                if (r == null || (!v("userid").isEmpty() && !uid.equals(r.get("UserID")))) return "0";
                table("cart").remove(r);
                return "1";
            }
            case "insertorder": {
                List<Map<String, String>> cart = all("cart", "UserID", uid);
                if (u == null || cart.isEmpty()) return "购物车为空";
                String id = String.valueOf(Math.max(1000, Integer.parseInt(nextId("order"))));
                add("order", "ID", id, "UserID", uid, "CreateTime", now(), "Status", "0", "PayTime", "", "PayType", "0", "Invoice", "0");
                for (Map<String, String> r : cart) {
                    Map<String, String> x = find("course", "Course_Number", r.get("ProductID"));
                    add("orderitem", "OrderID", id, "ProductID", r.get("ProductID"), "ProductName", x.get("Course_Name"), "ProductType", r.get("ProductType"),
                            "Count", r.get("Count"), "Price", x.get("CoursePrice"));
                }
                table("cart").removeAll(cart);
                return id;
            }
            case "getorderlist":
                for (Map<String, String> o : all("order", "UserID", uid)) {
                    List<String> names = new ArrayList<>();
                    for (Map<String, String> i : all("orderitem", "OrderID", o.get("ID"))) names.add(i.get("ProductName"));
                    l.add(m("ID", o.get("ID"), "USER_NM", uid, "CreateTime", o.get("CreateTime"), "LastTime", g(o, "PayTime"),
                            "OrderContent", String.join("、", names), "TotalPrice", fmt(total(o)), "Status", (int) num(o.get("Status")),
                            "PayType", (int) num(o.get("PayType")), "Invoice", (int) num(o.get("Invoice")), "IsSend", 0,
                            "UserName", u.get("UserName"), "MobileNo", u.get("UserMobile"), "PhoneNo", u.get("PhoneNo")));
                }
                return l;
            case "getorderdetaillist":
                for (Map<String, String> i : all("orderitem", "OrderID", v("orderid"))) {
                    Map<String, Object> j = new LinkedHashMap<>(i);
                    j.put("TotalPrice", fmt(num(i.get("Price")) * num(i.get("Count"))));
                    l.add(j);
                }
                return l;
            case "cancelorder": {
                Map<String, String> o = find("order", "ID", v("orderid").isEmpty() ? v("id") : v("orderid"));
                if (o == null || !"0".equals(o.get("Status")) || (!v("userid").isEmpty() && !uid.equals(o.get("UserID")))) return "0";
                o.put("Status", "3");
                return "1";
            }
            case "insertpayorder": {
                Map<String, String> o = find("order", "ID", v("orderid"), "UserID", uid);
                if (o == null) return "提交失败:订单不存在";
                if (!"0".equals(o.get("Status"))) return "提交失败:订单不可支付";
                String no = "P" + o.get("ID") + "-" + (all("payment", "OrderID", o.get("ID")).size() + 1);
                add("payment", "PayOrderNo", no, "OrderID", o.get("ID"), "PayType", v("paytype"), "PayTerminal", v("payterminal"), "CreateTime", now());
                o.put("PayType", v("paytype"));
                return "提交成功:" + no;
            }
            case "getapppayurl": {
                Map<String, String> o = find("order", "ID", v("orderid"), "Status", "0");
                return o == null ? "" : PORTAL + "pay/page.html?orderid=" + enc(o.get("ID")) + "&payType=" + enc(v("paytype"));
            }
            case "getinvoiceorderlist":
                for (Map<String, String> o : all("order", "UserID", uid, "Status", "1"))
                    l.add(m("ID", o.get("ID"), "PayTime", g(o, "PayTime"), "TotalPrice", fmt(total(o)), "State", "1".equals(o.get("Invoice")) ? "0" : "1"));
                return l;
            case "getinvoicelist":
                l.addAll(all("invoice", "UserID", uid));
                return l;
            case "insertinvoice": {
                List<Map<String, String>> os = new ArrayList<>();
                for (String id : v("orderid").split(",")) {
                    Map<String, String> o = find("order", "ID", id.trim(), "UserID", uid, "Status", "1");
                    if (o == null) return "订单不存在或未支付";
                    if ("1".equals(o.get("Invoice"))) return "该订单已申请发票";
                    os.add(o);
                }
                for (Map<String, String> o : os) {
                    o.put("Invoice", "1");
                    add("invoice", "ID", o.get("ID"), "UserID", uid, "CreateTime", now(), "Money", fmt(total(o)), "applyState", "已申请", "IsInvoice", "否",
                            "InvoicePart", v("invoicepart"), "CreditCode", v("creditcode"), "MobileNo", v("mobileno"));
                }
                return "申请成功";
            }
            case "getspotstage":
                for (Map<String, String> s : all("stage", "Course", v("courseid")))
                    l.add(m("StageID", s.get("StageID"), "StageName", s.get("StageName"), "UserCount", s.get("UserCount"),
                            "BmCount", "" + all("booking", "StageID", s.get("StageID")).size(), "IsEnroll", find("booking", "StageID", s.get("StageID"), "UserID", uid) == null ? 0 : 1));
                return m("totalCount", "" + l.size(), "stages", l);
            case "enrollstage": {
                Map<String, String> s = find("stage", "StageID", v("stageid"), "Course", v("courseid"));
                Map<String, String> b = find("booking", "StageID", v("stageid"), "UserID", uid);
                if (u == null || s == null) return result(0, "报名失败，考试期次不存在");
                if (v("type").equals("del")) {
                    if (b == null) return result(0, "未报名该期次");
                    table("booking").remove(b);
                    return result(1, "取消报名成功");
                }
                if (find("booking", "Course", v("courseid"), "UserID", uid) != null) return result(0, "报名失败，已预约该课程的考试");
                if (all("booking", "StageID", v("stageid")).size() >= num(s.get("UserCount"))) return result(0, "报名失败，名额已满");
                add("booking", "StageID", v("stageid"), "Course", v("courseid"), "UserID", uid);
                return result(1, "报名成功");
            }
            case "markupstage": {
                Map<String, String> s = find("study", "UserID", uid, "Course", v("courseid"));
                if (s == null || !"2".equals(s.get("ExamState"))) return result(0, "该课程无需补考");
                s.put("MarkUp", "1");
                return result(1, "补考申请成功");
            }
            case "renovatecourse": {
                Map<String, String> s = find("study", "UserID", uid, "Course", v("courseid"));
                if (s == null || !"3".equals(s.get("ExamState"))) return result(0, "该课程无需重修");
                table("nodestudy").removeAll(all("nodestudy", "UserID", uid, "Course", v("courseid")));
                s.putAll(Map.of("Progress", "0", "LastLocation", "0", "LastNodeID", "", "EndTime", "", "ExamState", "0", "ExamScore", "", "MarkUp", ""));
                return result(1, "重修成功");
            }
            case "getdeclarelist": {
                for (Map<String, String> x : myCourses()) {
                    if (!bought(x.get("Course_Number"))) continue;
                    Map<String, String> s = study(x.get("Course_Number"), false);
                    boolean kj = "1".equals(x.get("kjkc"));
                    String y = String.join(",", years(s)), score = g(s, "ExamScore");
                    l.add(m("CourseID", x.get("Course_Number"), "CourseType", "0".equals(x.get("Course_Type")) ? "选修" : "必修", "CourseName", x.get("Course_Name"),
                            "Credit", x.get("Credit_hour"), "score", score.isEmpty() ? "0" : score, "iskjkc", kj, "Year", y,
                            "Result", "1".equals(s.get("Declared")) ? "申报成功" : "未申报", "Year1", kj ? y : "", "Result1", "1".equals(s.get("Declared1")) ? "申报成功" : "未申报"));
                }
                return l;
            }
            case "postcoursedeclare": {
                Map<String, String> x = find("course", "Course_Number", v("courseid"));
                boolean kj = v("type").equals("会计");
                if (u == null || x == null || !bought(x.get("Course_Number"))) return "申报失败，课程不存在";
                if (!(kj ? "1".equals(x.get("kjkc")) : v("type").equals("科技"))) return "申报失败，该课程不能申报" + v("type") + "学时";
                Map<String, String> s = study(x.get("Course_Number"), true);
                if (!years(s).contains(v("year"))) return "申报失败，该课程不能申报" + v("year") + "年";
                if ("1".equals(s.get(kj ? "Declared1" : "Declared"))) return "申报失败，该课程已申报";
                s.put(kj ? "Declared1" : "Declared", "1");
                s.put(kj ? "DeclareYear1" : "DeclareYear", v("year"));
                return "申报成功";
            }
            case "postaccountdeclare":
                for (String k : new String[]{"userid", "username", "practitionerid", "idcard", "area"}) if (v(k).isEmpty()) return "提交失败，信息不完整";
                if (u == null) return "提交失败，用户不存在";
                table("declare").remove(find("declare", "UserID", uid));
                add("declare", "UserID", uid, "UserName", v("username"), "PractitionerID", v("practitionerid"), "IDCard", v("idcard"), "Area", v("area"), "CreateTime", now());
                return "提交成功";
            default:
                return null;
        }
    }

    /** Result: 1 ok, 2 unknown account, 3 wrong password, 5 not opened, 6 active on another device, 7 too many failures. */
    Object login(Map<String, String> u, String pwd) {
        if (u == null) return m("Result", 2);
        if ("0".equals(u.get("Open"))) return m("Result", 5);
        int fails = (int) num(u.get("Fails"));
        if (fails >= 5) return m("Result", 7);
        if (!pwd.equals(u.get("UserPwd"))) {
            u.put("Fails", "" + (fails + 1));
            return m("Result", fails + 1 >= 5 ? 7 : 3);
        }
        u.put("Fails", "0");
        uid = u.get("UserID");
        if (u.get("Mac") != null && !u.get("Mac").equals(v("mac"))) return profile(u, 6);
        u.put("Mac", v("mac"));
        return profile(u, 1);
    }

    Map<String, Object> profile(Map<String, String> u, int result) {
        double[] cr = credits(uid);
        int rank = 1;
        for (Map<String, String> o : all("user")) if (credits(o.get("UserID"))[0] > cr[0]) rank++;
        String title = name("title", "USER_TITLE_NM", u.get("UserZhicheng"), "USER_TITLE_NAME"), pwd = u.get("UserPwd");
        boolean strong = pwd.length() >= 8 && pwd.matches(".*\\d.*") && pwd.matches(".*[A-Za-z].*") && pwd.matches(".*[^A-Za-z0-9].*");
        return m("Result", result, "userID", uid, "Username", g(u, "UserName"), "UserSex", u.getOrDefault("UserSex", "1"), "UserMobile", g(u, "UserMobile"),
                "UserDepart", g(u, "UserDepart"), "UserIdCard", g(u, "UserIdCard"), "UserEmail", g(u, "UserEmail"), "UserBrith", g(u, "UserBrith"),
                "UserAddr", g(u, "UserAddr"), "PhoneNo", g(u, "PhoneNo"), "iskuaiji", u.getOrDefault("iskuaiji", "0"),
                "Usergroup", name("group", "USER_GROUP_ID", u.get("UserGroupID"), "USER_GROUP_NAME"),
                "UserDegree", name("degree", "Degree_ID", u.get("UserDegree"), "Degree_name"), "UserZhicheng", title, "UserZhiWu", title,
                "CheckPwd", strong ? "1" : "0", "InvoiceUrl", table("app").get(0).get("InvoiceUrl"),
                "UserPhoto", "https://www.course-portal.example/img/u_" + uid + ".png",
                "TotalCredit", fmt(cr[0]), "RequiredCredit", fmt(cr[1]), "ElectiveCredit", fmt(cr[0] - cr[1]),
                "NeedCredit", u.getOrDefault("NeedCredit", "0"), "NeedRequiredCredit", u.getOrDefault("NeedRequiredCredit", "0"),
                "Remain", fmt(Math.max(0, num(u.get("NeedCredit")) - cr[0])), "Learncount", fmt(cr[2]), "ScoreRank", "" + rank);
    }

    /** {all credits, required credits, courses} of a user's finished courses. */
    double[] credits(String user) {
        String me = uid;
        uid = user;
        double[] cr = new double[3];
        for (Map<String, String> x : myCourses()) {
            cr[2]++;
            if (progress(x) < 100) continue;
            cr[0] += num(x.get("Credit_hour"));
            if (!"0".equals(x.get("Course_Type"))) cr[1] += num(x.get("Credit_hour"));
        }
        uid = me;
        return cr;
    }

    static String name(String table, String key, String id, String nameKey) {
        Map<String, String> r = find(table, key, id == null ? "" : id);
        return r == null ? "" : r.get(nameKey);
    }

    static final String[] PROFILE = {"UserName", "UserPwd", "UserSex", "UserMobile", "UserDepart", "UserIdCard", "UserEmail", "UserGroupID", "UserZhiWu",
            "UserDegree", "UserBrith", "UserAddr", "ZipCode", "PhoneNo", "Province", "City", "City1", "UserZhicheng", "JobType"};

    /** Type=add registers, Type=update edits; empty values and the 0 of UserDegree/JobType leave a field as it is. */
    Object register(Map<String, String> u) {
        if (v("type").equals("add")) {
            if (v("userid").isEmpty() || v("username").isEmpty() || v("userpwd").isEmpty()) return code(0, "用户名、姓名和密码不能为空");
            if (u != null) return code(0, "该用户名已注册");
            if (!v("useridcard").isEmpty() && user(v("useridcard")) != null) return code(0, "该身份证号已注册");
            if (!v("usermobile").isEmpty() && user(v("usermobile")) != null) return code(0, "该手机号已注册");
            u = add("user", "UserID", v("userid"), "Open", "1");
        } else if (u == null) {
            return code(0, "用户不存在");
        }
        for (String k : PROFILE) {
            String val = v(k.toLowerCase());
            if (!val.isEmpty() && !(val.equals("0") && (k.equals("UserDegree") || k.equals("JobType")))) u.put(k, val);
        }
        return code(1, v("type").equals("add") ? "注册成功" : "信息修改成功");
    }

    static Map<String, Object> code(int code, String message) {
        return m("code", code, "message", message);
    }

    static Map<String, Object> result(int n, String text) {
        return m("ResultNum", "" + n, "Result", text);
    }

    Map<String, Object> channels(String table, String parent, String alias) {
        List<Object> l = new ArrayList<>();
        for (Map<String, String> c : all(table)) {
            Map<String, Object> j = new LinkedHashMap<>(c);
            j.put(alias, c.get(parent));
            l.add(j);
        }
        return m("totalCount", l.size(), "ChannelInfoList", l);
    }

    /** The ids of the course channel named (or numbered) key and of all channels below it; null = all. */
    static Set<String> channelIds(String key) {
        if (key.isEmpty()) return null;
        Set<String> s = new HashSet<>();
        for (Map<String, String> c : all("channel")) if (key.equals(c.get("Channel_name")) || key.equals(c.get("Channel_id"))) s.add(c.get("Channel_id"));
        for (int n = -1; n != s.size(); ) {
            n = s.size();
            for (Map<String, String> c : all("channel")) if (s.contains(c.get("Parent_ID"))) s.add(c.get("Channel_id"));
        }
        return s;
    }

    Map<String, Object> list(String key, List<Object> l) {
        int n = (int) num(v("pagecount")), from = n <= 0 ? 0 : Math.min(l.size(), (Math.max(1, (int) num(v("page"))) - 1) * n);
        return m("totalCount", l.size(), key, new ArrayList<>(l.subList(from, n <= 0 ? l.size() : Math.min(l.size(), from + n))));
    }

    /** The user's courses: bought, or started. */
    List<Map<String, String>> myCourses() {
        List<Map<String, String>> l = new ArrayList<>();
        for (Map<String, String> x : all("course"))
            if (find("study", "UserID", uid, "Course", x.get("Course_Number")) != null || bought(x.get("Course_Number"))) l.add(x);
        return l;
    }

    boolean bought(String course) {
        for (Map<String, String> o : all("order", "UserID", uid, "Status", "1"))
            if (find("orderitem", "OrderID", o.get("ID"), "ProductID", course) != null) return true;
        return false;
    }

    static double total(Map<String, String> o) {
        double t = 0;
        for (Map<String, String> i : all("orderitem", "OrderID", o.get("ID"))) t += num(i.get("Price")) * num(i.get("Count"));
        return t;
    }

    Map<String, String> study(String course, boolean create) {
        Map<String, String> s = find("study", "UserID", uid, "Course", course);
        if (s == null && create) s = add("study", "UserID", uid, "Course", course, "BeginTime", now(), "EndTime", "", "ExamState", "0");
        return s == null ? new HashMap<>() : s;
    }

    Map<String, String> nodeStudy(String course, String node) {
        Map<String, String> s = find("nodestudy", "UserID", uid, "Course", course, "NodeID", node);
        return s != null ? s : add("nodestudy", "UserID", uid, "Course", course, "NodeID", node, "Time", "0", "Status", "none", "Date", "");
    }

    /** Percent: completed chapters of a multi-video course, else the stored share of the single video. */
    double progress(Map<String, String> c) {
        List<Map<String, String>> nodes = all("node", "Course", c.get("Course_Number"));
        if (nodes.isEmpty()) return num(study(c.get("Course_Number"), false).get("Progress"));
        return 100.0 * all("nodestudy", "UserID", uid, "Course", c.get("Course_Number"), "Status", "C").size() / nodes.size();
    }

    String done(Map<String, String> c, Map<String, String> s) {
        if (progress(c) >= 100 && g(s, "EndTime").isEmpty()) s.put("EndTime", now());
        return "1";
    }

    /** A course as CourseListInfo and MyCourseListInfo both read it, for the current user. */
    Map<String, Object> course(Map<String, String> c) {
        String n = c.get("Course_Number");
        Map<String, String> s = study(n, false);
        Map<String, Object> j = new LinkedHashMap<>(c);
        j.putAll(m("IsBuy", bought(n) ? "1" : "0", "currentProgress", fmt(progress(c)), "LastLocation", s.getOrDefault("LastLocation", "0"),
                "LastNodeID", g(s, "LastNodeID"), "Score", g(s, "ExamScore"), "CourseNumber", n, "CourseName", c.get("Course_Name"),
                "CourseType", c.get("Course_Type"), "CourseCredit", c.get("Credit_hour"), "ChannelID", c.get("Channel").split(",")[0],
                "BeginTime", g(s, "BeginTime"), "EndTime", g(s, "EndTime")));
        return j;
    }

    /** A finished course with its exam flags (UserCourseInfoListBean). */
    Map<String, Object> enroll(Map<String, String> c) {
        String n = c.get("Course_Number");
        Map<String, String> s = study(n, false);
        int st = (int) num(s.get("ExamState"));
        boolean booked = find("booking", "Course", n, "UserID", uid) != null;
        return m("CourseNumber", n, "CourseID", n, "CourseName", c.get("Course_Name"), "LearnState", progress(c) >= 100 ? "已完成" : "学习中",
                "examState", new String[]{"未考试", "已通过", "未通过", "补考未通过"}[st], "examScore", g(s, "ExamScore"),
                "enroll", st == 0 && "1".equals(c.get("Exam")) ? "1" : "0", "enrollState", booked ? "已预约" : "预约考试",
                "markUp", st == 2 ? "1" : "0", "markUpState", booked ? "补考已预约" : "1".equals(s.get("MarkUp")) ? "预约补考" : "申请补考", "renovate", st == 3 ? "1" : "0", "renovateState", "重修");
    }

    /** The course's chapters with this user's progress (UserStudyInfoList). */
    Map<String, Object> studyInfo(Map<String, String> c) {
        String n = c.get("Course_Number");
        Map<String, String> s = study(n, false);
        List<Object> nodes = new ArrayList<>();
        for (Map<String, String> x : all("node", "Course", n)) {
            Map<String, String> ns = find("nodestudy", "UserID", uid, "Course", n, "NodeID", x.get("NodeID"));
            if (ns == null) ns = Map.of("Status", "none", "Time", "", "Date", "");
            nodes.add(m("NodeID", x.get("NodeID"), "Nodename", x.get("Nodename"), "Status", ns.get("Status"), "Date", ns.get("Date"), "Time", ns.get("Time"),
                    "Length", x.get("Length"), "Mp4", x.get("Mp4"), "Mp4Low", x.get("Mp4Low")));
        }
        return m("CourseNumber", n, "StartTime", g(s, "BeginTime"), "CurrentProgress", fmt(progress(c)), "LastLocation", s.getOrDefault("LastLocation", "0"),
                "LastNodeID", g(s, "LastNodeID"), "ONLINE_URL", c.get("ONLINE_URL"), "NodeList", nodes);
    }

    /** SyncUserStudyData's upload: merges the records of Data (a SyncUserStudyData) into the state. */
    Object merge(Map<String, String> c) {
        try {
            Map<?, ?> data = GSON.fromJson(v("data"), Map.class);
            for (Object o : (List<?>) data.get("UserStudyInfoList")) {
                Map<?, ?> r = (Map<?, ?>) o;
                Map<String, String> x = r.get("CourseNumber") == null ? c : find("course", "Course_Number", str(r.get("CourseNumber")));
                if (x == null || uid.isEmpty() || !bought(x.get("Course_Number"))) return "0";
                Map<String, String> s = study(x.get("Course_Number"), true);
                for (String k : new String[]{"LastNodeID", "LastLocation"}) if (r.get(k) != null) s.put(k, str(r.get(k)));
                if (r.get("CurrentProgress") != null) s.put("Progress", fmt(Math.max(num(s.get("Progress")), num(str(r.get("CurrentProgress")).replace("%", "")))));
                if (r.get("NodeList") != null)
                    for (Object e : (List<?>) r.get("NodeList")) {
                        Map<?, ?> nd = (Map<?, ?>) e;
                        Map<String, String> ns = nodeStudy(x.get("Course_Number"), str(nd.get("NodeID")));
                        ns.put("Time", "" + (int) Math.max(num(ns.get("Time")), num(str(nd.get("Time")))));
                        if ("C".equals(nd.get("Status"))) ns.put("Status", "C");
                    }
                done(x, s);
            }
            return "1";
        } catch (RuntimeException e) {
            return "0";
        }
    }

    /** The years a course's study may be declared for: those of its start and end, else this year. */
    static Set<String> years(Map<String, String> s) {
        Set<String> years = new TreeSet<>();
        for (String k : new String[]{"BeginTime", "EndTime"}) if (g(s, k).length() >= 4) years.add(s.get(k).substring(0, 4));
        if (years.isEmpty()) years.add(now().substring(0, 4));
        return years;
    }

    /** A login id, mobile number or ID card. */
    static Map<String, String> user(String k) {
        for (Map<String, String> u : all("user"))
            if (!k.isEmpty() && (k.equals(u.get("UserID")) || k.equals(u.get("UserMobile")) || k.equals(u.get("UserIdCard")))) return u;
        return null;
    }

    /** HHmmss (6 digits) or seconds. */
    static int secs(String t) {
        if (t.matches("\\d{6}")) return Integer.parseInt(t.substring(0, 2)) * 3600 + Integer.parseInt(t.substring(2, 4)) * 60 + Integer.parseInt(t.substring(4));
        return (int) num(t);
    }

    static String g(Map<String, String> m, String k) {
        return m.getOrDefault(k, "");
    }

    static String str(Object o) {
        return o instanceof Double ? fmt((Double) o) : String.valueOf(o);
    }

    static double num(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static String fmt(double d) {
        return new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.ROOT)).format(d);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String enc(String s) {
        return URLEncoder.encode(s, UTF_8);
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
