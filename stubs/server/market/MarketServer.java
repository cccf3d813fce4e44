// Stand-in for the market server the app talks to; the real one can't be had. It answers every URL
// the app calls from its own data file (market.json next to this file), computing each answer from
// the request: paging, ids, forum posts, picture uploads, the update check and file, and images.
// start() runs a plain HTTP server, an HTTPS server (certificate for tj.market.example made with
// the JDK's keytool) and a CONNECT tunnel on loopback, and points the JVM's proxy properties and
// default SSL socket factory at them; stop() puts everything back. Test source only.
package market;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.*;

import javax.net.ssl.*;
import java.io.*;
import java.net.*;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.*;
import java.util.zip.*;

public class MarketServer {
    private static final String CN = "tj.market.example";
    private static final String PASS = "market";
    /**
     * These are the proxy settings that install overwrites and stop puts back; http.nonProxyHosts
     * is among them so that its emptied value is restored too.
     */
    private static final String[] PROPS = {"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort", "http.nonProxyHosts"};
    private static final String JSON_TYPE = "application/json;charset=UTF-8", TEXT_TYPE = "text/html;charset=UTF-8";
    private static final String SESSION_ERROR = "无效的会话,请获取合法的会话";
    private static final Pattern RECOM = Pattern.compile("/recom/list/(\\d+)_(\\d+)\\.html$");
    private static final Pattern CROWD = Pattern.compile("/crowdfunding/detail/([^/]+)\\.htm$");
    private static final Pattern DOWNLOAD = Pattern.compile("/download/([^/]+)$");
    private static final Pattern IMAGE = Pattern.compile("(?i)\\.(jpe?g|png)$");
    private static final Pattern PART_NAME = Pattern.compile("(?i)(?:^|[;\\s])name=\"([^\"]*)\""), PART_FILE = Pattern.compile("(?i)filename=\"([^\"]*)\"");
    private static final Charset ISO = StandardCharsets.ISO_8859_1, UTF8 = StandardCharsets.UTF_8;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /**
     * Routes read this on every request, so a test may edit it through data() and the next answer
     * follows; reset refills this same object rather than replacing it.
     */
    private final JSONObject data;
    /**
     * Each entry holds the form fields of one accepted forum post, in arrival order; copy-on-write
     * lists are used because requests run on pool threads while tests read them.
     */
    private final List<JSONObject> posts = new CopyOnWriteArrayList<>();
    private final List<String> uploads = new CopyOnWriteArrayList<>();
    /**
     * Uploaded bytes are keyed by normalized path, for example "upload/<year>/u1.jpg", and are
     * served back by image and file.
     */
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /**
     * Request counts are keyed by the exact request path, without the query.
     */
    private final Map<String, AtomicInteger> hits = new ConcurrentHashMap<>();
    /**
     * reset clears neither counter, so upload names and post tids keep rising across tests; tids
     * start at 1001.
     */
    private final AtomicInteger uploadCount = new AtomicInteger(), tidCount = new AtomicInteger(1000);
    /**
     * One cached pool serves both HTTP servers and the tunnel pipes; its threads are daemons so
     * they don't keep the JVM alive.
     */
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> daemon(r, "market-server"));
    /**
     * Holds the property values from before the first install; null means the property was unset,
     * and stop then clears it.
     */
    private final Map<String, String> oldProps = new HashMap<>();
    private HttpServer http;
    private HttpsServer https;
    private ServerSocket tunnel;
    private SSLContext clientContext;
    private SSLSocketFactory oldFactory;
    /**
     * True while the proxy properties and the default SSL factory point at this server.
     */
    private boolean installed;

    /**
     * JSON replies keep null fields (WriteMapNullValue) and write repeated objects out in full
     * instead of as fastjson "$ref" references.
     */
    private record Reply(int status, String type, byte[] body) {
        static Reply json(Object o) { return text(200, JSON_TYPE, JSON.toJSONString(o, SerializerFeature.WriteMapNullValue, SerializerFeature.DisableCircularReferenceDetect)); }
        static Reply text(int status, String type, String s) { return new Reply(status, type, s.getBytes(UTF8)); }
        static Reply notFound(String what) { return text(404, "text/plain;charset=UTF-8", "not found: " + what); }
    }

    /**
     * One multipart section that carried a filename; name is "" when the section had none.
     */
    private record Part(String name, String filename, byte[] bytes) {}

    private MarketServer(JSONObject data) { this.data = data; }

    // ---- public API ----

    public static MarketServer start() throws Exception {
        MarketServer s = new MarketServer(loadData());
        // Servers are opened from a daemon thread so the threads they make are daemons too.
        Exception[] failure = new Exception[1];
        // failure is an array so the lambda can hand back its exception; join waits for open to
        // finish before it is read.
        Thread t = daemon(() -> {
            try { s.open(); } catch (Exception e) { failure[0] = e; }
        }, "market-start");
        t.start();
        t.join();
        // On failure stop closes whatever open got to; install has not run, so no property is
        // touched.
        if (failure[0] != null) { s.stop(); throw failure[0]; }
        s.install();
        return s;
    }

    public synchronized void stop() {
        // stop(0) ends the servers without waiting for exchanges in flight; closing the tunnel
        // socket makes acceptTunnels return.
        if (http != null) http.stop(0);
        if (https != null) https.stop(0);
        close(tunnel);
        pool.shutdownNow();
        if (installed) {
            for (String k : PROPS) {
                if (oldProps.get(k) == null) System.clearProperty(k); else System.setProperty(k, oldProps.get(k));
            }
            HttpsURLConnection.setDefaultSSLSocketFactory(oldFactory);
            installed = false;
        }
    }

    /**
     * Back to the data file, with no posts or uploads, and the proxy pointed at this server again
     * (another one may have been started since): each test starts from the same server.
     */
    public void reset() throws IOException {
        // Because installed normally stays true, install here only re-points the properties and
        // keeps the values saved before the very first install.
        install();
        // The same data object is cleared and refilled, so references taken from data() stay live.
        data.clear();
        data.putAll(loadData());
        posts.clear();
        uploads.clear();
        files.clear();
        hits.clear();
    }

    public JSONObject data() { return data; }
    public List<JSONObject> posts() { return posts; }
    public List<String> uploads() { return uploads; }

    /** How many requests came for paths ending so since the last reset. */
    public int hits(String pathEnd) {
        // Every recorded path with that ending is summed, so hits("app_update.js") counts
        // "/a/app_update.js" and "/b/app_update.js" together; a request counts even when the
        // failing list made it answer 500.
        int n = 0;
        for (Map.Entry<String, AtomicInteger> e : hits.entrySet()) if (e.getKey().endsWith(pathEnd)) n += e.getValue().get();
        return n;
    }

    public byte[] file(String path) {
        String p = normalize(path);
        byte[] b = files.get(p);
        if (b != null) return b;
        return p.equals("download/" + updateFileName()) ? updateFile() : null;
    }

    public static void main(String[] a) throws Exception {
        start();
        System.out.println("market server: http proxy 127.0.0.1:" + System.getProperty("http.proxyPort")
                + ", https proxy 127.0.0.1:" + System.getProperty("https.proxyPort"));
        // The server threads are daemons, so the main thread joins itself, which never returns, to
        // keep the JVM running.
        Thread.currentThread().join();
    }

    // ---- setup ----

    private static JSONObject loadData() throws IOException {
        byte[] raw;
        try (InputStream in = MarketServer.class.getResourceAsStream("/market/market.json")) {
            // The classpath copy wins; without it the file is read from stubs/server/market under
            // the working directory, and if that is missing too the read throws.
            raw = in != null ? in.readAllBytes()
                    : Files.readAllBytes(Paths.get(System.getProperty("user.dir"), "stubs", "server", "market", "market.json"));
        }
        String text = new String(raw, UTF8).replaceAll("(?m)^\\s*//.*$", "");
        // OrderedField keeps the file's key order, so replies built from these objects list keys
        // in that order.
        return JSON.parseObject(text, Feature.OrderedField);
    }

    private void open() throws Exception {
        // One key store serves as the HTTPS server's key and as the trust source of the client
        // context, so after install HttpsURLConnection trusts only the certificates in this store
        // until stop.
        KeyStore ks = makeKeyStore();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASS.toCharArray());
        SSLContext serverContext = SSLContext.getInstance("TLS");
        serverContext.init(kmf.getKeyManagers(), null, null);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(ks);
        clientContext = SSLContext.getInstance("TLS");
        clientContext.init(null, tmf.getTrustManagers(), null);

        // Port 0 lets the system pick free loopback ports, which install reads back; backlog 0
        // means the system default.
        InetSocketAddress loopback = new InetSocketAddress(InetAddress.getLoopbackAddress(), 0);
        http = HttpServer.create(loopback, 0);
        https = HttpsServer.create(loopback, 0);
        https.setHttpsConfigurator(new HttpsConfigurator(serverContext));
        // Both servers share the handler and the pool, so HTTP and HTTPS requests get the same
        // answers.
        for (HttpServer s : new HttpServer[]{http, https}) {
            s.createContext("/", this::handle);
            s.setExecutor(pool);
            s.start();
        }
        // The tunnel has its own port; install points https.proxyPort here rather than at the
        // HTTPS server, because HTTPS through a proxy begins with a CONNECT.
        tunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        daemon(this::acceptTunnels, "market-tunnel").start();
    }

    private void install() {
        // Old values are saved only on the first install, so a later call from reset doesn't
        // record this server's own settings as the ones to restore.
        if (!installed) {
            for (String k : PROPS) oldProps.put(k, System.getProperty(k));
            oldFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(http.getAddress().getPort()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(tunnel.getLocalPort()));
        // An empty list sends every host, loopback included, through the proxies.
        System.setProperty("http.nonProxyHosts", "");
        // Only the default factory changes; HttpsURLConnection still checks the host name, so URLs
        // must name tj.market.example, the name the certificate carries.
        HttpsURLConnection.setDefaultSSLSocketFactory(clientContext.getSocketFactory());
        installed = true;
    }

    /** A fresh RSA key and certificate for tj.market.example, made by the JDK's own keytool. */
    private static KeyStore makeKeyStore() throws Exception {
        Path dir = Files.createTempDirectory("market-cert");
        Path file = dir.resolve("server.p12");
        try {
            // keytool is taken from the running JDK; the certificate is valid for 3650 days and
            // names tj.market.example as both CN and SAN.
            String keytool = Paths.get(System.getProperty("java.home"), "bin", "keytool").toString();
            Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "market", "-keyalg", "RSA", "-keysize", "2048",
                    "-validity", "3650", "-dname", "CN=" + CN, "-ext", "SAN=dns:" + CN, "-storetype", "PKCS12",
                    "-keystore", file.toString(), "-storepass", PASS, "-keypass", PASS).redirectErrorStream(true).start();
            // stderr is merged into stdout and read to the end before waitFor, so keytool can't
            // stall on a full pipe, and its messages go into the failure text.
            String out = new String(p.getInputStream().readAllBytes(), UTF8);
            if (p.waitFor() != 0) throw new IOException("keytool failed: " + out);
            KeyStore ks = KeyStore.getInstance("PKCS12");
            // The key store is loaded into memory, so the finally block can delete the file and
            // its temporary folder even on success.
            try (InputStream in = Files.newInputStream(file)) { ks.load(in, PASS.toCharArray()); }
            return ks;
        } finally {
            Files.deleteIfExists(file);
            Files.deleteIfExists(dir);
        }
    }

    // ---- CONNECT tunnel to the HTTPS server ----

    private void acceptTunnels() {
        // The loop ends when stop closes the socket: accept then throws, the socket is closed and
        // the method returns; other accept errors are skipped and listening goes on.
        while (!tunnel.isClosed()) {
            try {
                Socket client = tunnel.accept();
                // Each connection gets its own pool thread, so a long tunnel doesn't hold up the
                // next accept.
                pool.execute(() -> tunnelOne(client));
            } catch (Exception e) {
                if (tunnel.isClosed()) return;
            }
        }
    }

    private void tunnelOne(Socket client) {
        Socket server = null;
        try {
            // The CONNECT target is never read; every tunnel is joined to the local HTTPS server,
            // so whichever host the client names, this server answers.
            String head = readHead(client.getInputStream());
            OutputStream out = client.getOutputStream();
            // A request sent to the tunnel port without CONNECT, such as a plain GET, gets 405 and
            // is closed.
            if (!head.startsWith("CONNECT ")) {
                out.write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(ISO));
                close(client);
                return;
            }
            server = new Socket(InetAddress.getLoopbackAddress(), https.getAddress().getPort());
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(ISO));
            out.flush();
            Socket s = server;
            // The server-to-client copy runs on a pool thread and the client-to-server copy on
            // this one; when either ends, pipe closes both sockets, which stops the other copy
            // too.
            pool.execute(() -> pipe(s, client));
            pipe(client, server);
        } catch (Exception e) {
            close(client);
            close(server);
        }
    }

    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int c, last4 = 0;
        // Bytes are read one at a time so nothing past the blank line is taken; what follows is
        // the client's TLS traffic and must reach the HTTPS server untouched.
        while ((c = in.read()) != -1 && head.size() < 16384) {
            head.write(c);
            // last4 holds the last four bytes read, and the head ends at CR LF CR LF; reaching
            // 16384 bytes or end of stream first gives an IOException, which tunnelOne answers by
            // closing the client.
            last4 = (last4 << 8) | c;
            if (last4 == 0x0d0a0d0a) return head.toString(ISO);
        }
        throw new IOException("incomplete proxy request");
    }

    private static void pipe(Socket from, Socket to) {
        // An exception here just means a side was closed, often by the partner pipe; either way
        // both sockets are closed so the partner copy ends too.
        try { from.getInputStream().transferTo(to.getOutputStream()); } catch (Exception ignored) { }
        close(from);
        close(to);
    }

    private static Thread daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        return t;
    }

    private static void close(Closeable c) {
        // Null is accepted and close errors are swallowed, so stop and tunnelOne can pass sockets
        // that were never opened.
        try { if (c != null) c.close(); } catch (IOException ignored) { }
    }

    // ---- HTTP handling ----

    private void handle(HttpExchange ex) {
        Reply r;
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            URI uri = ex.getRequestURI();
            Map<String, String> params = new LinkedHashMap<>();
            List<Part> parts = new ArrayList<>();
            // Query fields go in first and body fields with the same name replace them;
            // "?currPage=1" with body "currPage=2" gives 2.
            parseForm(uri.getRawQuery(), params);
            // A missing Content-Type becomes the string "null", so neither body format matches and
            // the body is left unparsed.
            String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (ct.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, UTF8), params);
            } else if (ct.toLowerCase().startsWith("multipart/form-data")) {
                parseMultipart(body, ct, params, parts);
            }
            r = route(uri.getPath() == null ? "/" : uri.getPath(), params, parts);
        } catch (Exception e) {
            // Any exception in parsing or routing, such as one from a missing "update" entry,
            // becomes a 500 whose text carries the exception.
            r = Reply.text(500, "text/plain;charset=UTF-8", "server error: " + e);
        }
        try {
            ex.getResponseHeaders().set("Content-Type", r.type());
            // HttpServer takes -1 as no body, while 0 would mean chunked, so an empty reply sends
            // no body at all.
            ex.sendResponseHeaders(r.status(), r.body().length == 0 ? -1 : r.body().length);
            ex.getResponseBody().write(r.body());
        } catch (IOException ignored) {
        } finally {
            // Closing in finally ends the exchange even when the client has already gone.
            ex.close();
        }
    }

    /** Paths ending as one of the data's "failing" entries answer 500, as a broken server does. */
    private Reply route(String path, Map<String, String> p, List<Part> parts) {
        Matcher m;
        // Hits are counted before the failing check, so a failing path still shows up in hits.
        hits.computeIfAbsent(path, k -> new AtomicInteger()).incrementAndGet();
        JSONArray failing = data.getJSONArray("failing");
        // The failing list is read on every request, so a test can add to it through data()
        // between requests.
        if (failing != null) for (Object end : failing)
            if (path.endsWith(String.valueOf(end))) return Reply.text(500, "text/plain;charset=UTF-8", "server error: failing " + path);
        // The first matching check answers; the image check comes last, so a .png path under
        // /download/ that isn't the update file is still answered as an image.
        if (path.endsWith("/hjh/shouye_1.htm")) return Reply.json(Map.of("hjh_shouye_1", list("adverts")));
        if ((m = RECOM.matcher(path)).find()) return recommended(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)));
        if (path.endsWith("/cheap/indexlistnew.htm")) return Reply.json(page(list("cheap"), num(p, "currPage", 1), num(p, "pageSize", 18)));
        if (path.endsWith("/promo/article_list/index.htm")) return articles(num(p, "currPage", 1), num(p, "pageSize", 10));
        if (path.endsWith("/promo/product_list/index.htm")) return products(num(p, "currPage", 1), num(p, "pageSize", 10));
        if ((m = CROWD.matcher(path)).find()) return crowdfunding(m.group(1));
        if (path.endsWith("/bbs/login/post.htm")) return post(p);
        if (path.endsWith("/upload/UploadServlet")) return upload(parts);
        if (path.endsWith("/app_update.js")) return update();
        // Only the update file's own name matches; any other /download/ name falls through to the
        // image check or to 404.
        if ((m = DOWNLOAD.matcher(path)).find() && m.group(1).equals(updateFileName()))
            return new Reply(200, "application/vnd.android.package-archive", updateFile());
        if (IMAGE.matcher(path).find()) return image(normalize(path));
        return Reply.notFound(path);
    }

    /** recom/list/{page}_{size}.html: a JSONP-like "null(...)" of searchProductBo wrappers. */
    private Reply recommended(int page, int size) {
        // /recom/list/2_10.html gives products 11 to 20; a page past the end gives the literal
        // "null(null)" rather than an empty array.
        List<JSONObject> items = page(list("products"), page, size);
        if (items.isEmpty()) return Reply.text(200, TEXT_TYPE, "null(null)");
        List<Map<String, Object>> wrapped = new ArrayList<>();
        for (JSONObject o : items) wrapped.add(Map.of("searchProductBo", o));
        return Reply.text(200, TEXT_TYPE, "null(" + JSON.toJSONString(wrapped, SerializerFeature.DisableCircularReferenceDetect) + ")");
    }

    /**
     * emptyArticleAnswer (data flag) makes it answer an empty body, as a failing server may; without
     * an "articles" entry the page has no item array.
     */
    private Reply articles(int currPage, int pageSize) {
        if (data.getBooleanValue("emptyArticleAnswer")) return Reply.text(200, TEXT_TYPE, "");
        List<JSONObject> all = list("articles");
        // total counts every article, not just the page; JSONObject(true) keeps keys in insertion
        // order.
        JSONObject body = new JSONObject(true).fluentPut("total", all.size()).fluentPut("currPage", currPage).fluentPut("pageSize", pageSize);
        // With no "articles" key the page lacks "datas" entirely, while an empty array still gives
        // "datas": [].
        if (data.containsKey("articles")) body.put("datas", page(all, currPage, pageSize));
        return Reply.json(Map.of("page", body));
    }

    private Reply products(int currPage, int pageSize) {
        List<JSONObject> rows = new ArrayList<>();
        // Pages over the same "cheap" data as /cheap/indexlistnew.htm but defaults to 10 per page,
        // renames pid to id and keeps only four fields.
        for (JSONObject c : page(list("cheap"), currPage, pageSize)) {
            rows.add(new JSONObject(true).fluentPut("id", c.get("pid")).fluentPut("title", c.get("title"))
                    .fluentPut("picture", c.get("picture")).fluentPut("price", c.get("price")));
        }
        return Reply.json(Map.of("resultlist", rows));
    }

    /** Dates come from startInDays/endInDays: start at 00:00:00, end at 23:59:59 of those days. */
    private Reply crowdfunding(String id) {
        JSONObject item = null;
        // The loop doesn't stop at a match, so with duplicate ids the last entry wins.
        for (JSONObject o : list("crowdfunding")) if (id.equals(o.getString("id"))) item = o;
        if (item == null) return error("商品不存在");
        // A needLogin entry always answers the session error, whatever the request carried.
        if (item.getBooleanValue("needLogin")) return error(SESSION_ERROR);
        JSONObject zc = new JSONObject(true);
        for (Map.Entry<String, Object> e : item.entrySet()) {
            // The helper keys are dropped so the reply holds the entry's other fields plus the
            // computed dates.
            if (!List.of("startInDays", "endInDays", "detaill", "needLogin").contains(e.getKey())) zc.put(e.getKey(), e.getValue());
        }
        LocalDate today = LocalDate.now();
        // With startInDays -1 and endInDays 2 and today D, the reply runs from D-1 00:00:00 to D+2
        // 23:59:59; a missing key counts as 0, meaning today.
        zc.put("startTime", today.plusDays(item.getIntValue("startInDays")).atStartOfDay().format(TIME));
        zc.put("endTime", today.plusDays(item.getIntValue("endInDays")).atTime(LocalTime.of(23, 59, 59)).format(TIME));
        // detaill, as the data spells it, ends up under detail.productBo.detaill, and is "" when
        // absent.
        String detail = item.getString("detaill") == null ? "" : item.getString("detaill");
        return Reply.json(new JSONObject(true).fluentPut("productZc", zc).fluentPut("detail", Map.of("productBo", Map.of("detaill", detail))));
    }

    private static Reply error(String msg) {
        return Reply.json(new JSONObject(true).fluentPut("result", "error").fluentPut("msg", msg));
    }

    private Reply post(Map<String, String> p) {
        JSONObject o = new JSONObject(true);
        // uuid is checked first, then fid and context; any empty one rejects the post and stores
        // nothing.
        if (isEmpty(p.get("uuid"))) return Reply.json(o.fluentPut("errrorCode", "401").fluentPut("msg", "sessionId参数无效"));
        if (isEmpty(p.get("fid")) || isEmpty(p.get("context"))) return Reply.json(o.fluentPut("errrorCode", "1").fluentPut("msg", "内容不完整"));
        // A copy of every field, uuid included, is kept so tests can read through posts() what was
        // sent.
        posts.add(new JSONObject(new LinkedHashMap<>(p)));
        // errrorCode is written as an explicit null thanks to WriteMapNullValue; the first
        // accepted post gets tid 1001.
        return Reply.json(o.fluentPut("errrorCode", null).fluentPut("tid", tidCount.incrementAndGet()));
    }

    private Reply upload(List<Part> parts) {
        // Only the first part with a filename is stored; further file parts and the plain fields
        // are ignored.
        Part file = parts.stream().filter(x -> x.filename() != null).findFirst().orElse(null);
        if (file == null) return Reply.text(400, "text/plain;charset=UTF-8", "no file part in the upload");
        String name = file.filename();
        // The extension keeps its dot and is lowercased, and a name without a dot gets ".jpg";
        // "Photo.PNG" as the third upload becomes "upload/<year>/u3.png".
        String ext = name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.')).toLowerCase() : ".jpg";
        String path = "upload/" + LocalDate.now().getYear() + "/u" + uploadCount.incrementAndGet() + ext;
        files.put(path, file.bytes());
        uploads.add(path);
        // The stored path comes back inside the obj value of a script redirect, as
        // {"pic4":"<path>"}.
        return Reply.text(200, TEXT_TYPE, "<script language=\"javascript\" type=\"text/javascript\">window.location.href='null?obj="
                + "{\"pic4\":\"" + path + "\"}'</script>");
    }

    private Reply update() {
        JSONObject u = data.getJSONObject("update");
        JSONObject d = new JSONObject(true);
        // Fields missing from "update" come out as null, not left out; a missing "update" object
        // throws and handle answers 500.
        for (String k : List.of("version_code", "version", "description", "url")) d.put(k, u.get(k));
        return Reply.json(new JSONObject(true).fluentPut("code", 200).fluentPut("data", d));
    }

    private String updateFileName() {
        String url = data.getJSONObject("update").getString("url");
        return url == null ? "" : url.substring(url.lastIndexOf('/') + 1);
    }

    /** The update file: a text header naming the version, then bytes from a seeded generator, "size" long. */
    private byte[] updateFile() {
        JSONObject u = data.getJSONObject("update");
        String head = "yiwukan update " + u.getString("version") + " code " + u.getString("version_code") + "\n";
        // The file is at least 64 bytes, so a missing or zero size still yields a file that holds
        // its header.
        byte[] b = new byte[Math.max(u.getIntValue("size"), 64)];
        // The seed comes from the header and url, so the same data gives the same bytes on every
        // call and a download can be compared with file().
        new Random((head + u.getString("url")).hashCode()).nextBytes(b);
        byte[] h = head.getBytes(UTF8);
        // The header overwrites the start; a header longer than the array is cut to fit.
        System.arraycopy(h, 0, b, 0, Math.min(h.length, b.length));
        return b;
    }

    private Reply image(String path) {
        byte[] b = files.get(path);
        // Uploaded files come back as stored, typed by extension, with anything not .png counted
        // as jpeg.
        if (b != null) return new Reply(200, path.toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg", b);
        // Other image paths get a generated PNG whose colour follows from the path's hash, so a
        // given path always yields the same picture.
        return new Reply(200, "image/png", png(path.hashCode()));
    }

    /** A 64x64 PNG of one colour taken from the given hash. */
    private static byte[] png(int hash) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream(), bytes = new ByteArrayOutputStream();
            // DeflaterOutputStream writes zlib data, the format IDAT needs; closing it finishes
            // the stream before raw is read.
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                for (int y = 0; y < 64; y++) {
                    z.write(0); // filter type of the row
                    // write(int) keeps the low eight bits, so hash 0x123456 gives red 0x12, green
                    // 0x34 and blue 0x56 for every pixel.
                    for (int x = 0; x < 64; x++) { z.write(hash >> 16); z.write(hash >> 8); z.write(hash); }
                }
            }
            DataOutputStream out = new DataOutputStream(bytes);
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            // Per the PNG layout: width 64, height 64, 8 bits per sample, colour type 2 (RGB),
            // default compression and filter, no interlace.
            chunk(out, "IHDR", new byte[]{0, 0, 0, 64, 0, 0, 0, 64, 8, 2, 0, 0, 0});
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void chunk(DataOutputStream out, String type, byte[] body) throws IOException {
        // Each chunk is length, type, data and a CRC over type and data; writeBytes keeps one byte
        // per char, which suits these ASCII type names.
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(ISO));
        crc.update(body);
        out.writeInt(body.length);
        out.writeBytes(type);
        out.write(body);
        out.writeInt((int) crc.getValue());
    }

    // ---- helpers ----

    private List<JSONObject> list(String key) {
        JSONArray a = data.getJSONArray(key);
        List<JSONObject> l = new ArrayList<>();
        // A missing key gives an empty list, so routes over absent data answer with empty pages.
        if (a != null) for (int i = 0; i < a.size(); i++) l.add(a.getJSONObject(i));
        return l;
    }

    /** Page number page (from 1) of the given size; empty past the end or for a bad page. */
    private static List<JSONObject> page(List<JSONObject> all, int page, int size) {
        if (page < 1 || size < 1) return new ArrayList<>();
        // long arithmetic keeps a huge page times size from overflowing; page 3 of size 18 over 40
        // items starts at 36 and returns 4 items, and page 4 returns none.
        long from = (long) (page - 1) * size;
        if (from >= all.size()) return new ArrayList<>();
        // Returns a copy, so callers never change the data's own lists.
        return new ArrayList<>(all.subList((int) from, (int) Math.min(from + size, all.size())));
    }

    private static int num(Map<String, String> p, String key, int dflt) {
        // A missing, blank or non-numeric value falls back to the default; negative values pass
        // through and page then answers empty.
        try { return Integer.parseInt(p.get(key).trim()); } catch (Exception e) { return dflt; }
    }

    private static boolean isEmpty(String s) { return s == null || s.isEmpty(); }

    /** "upload/x.jpg", "/upload/x.jpg?size=8" and "http://host/upload/x.jpg" all give "upload/x.jpg". */
    private static String normalize(String path) {
        String p = path == null ? "" : path.replaceFirst("^[a-zA-Z]+://[^/]*", "");
        if (p.indexOf('?') >= 0) p = p.substring(0, p.indexOf('?'));
        return p.replaceFirst("^/+", "");
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            // A pair without '=' maps to "", empty pairs as in "a=1&&b=2" are skipped, and a
            // repeated name keeps its last value.
            into.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        // URLDecoder also turns '+' into a space; a bad escape such as a lone trailing '%' leaves
        // the text undecoded.
        try { return URLDecoder.decode(s, UTF8); } catch (IllegalArgumentException e) { return s; }
    }

    /** multipart/form-data: parts with a filename go to parts, the others to params. */
    private static void parseMultipart(byte[] body, String contentType, Map<String, String> params, List<Part> parts) {
        // The boundary may be quoted or bare; without one the body is left unparsed.
        Matcher bm = Pattern.compile("(?i)boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (!bm.find()) return;
        String s = new String(body, ISO), delim = "--" + bm.group(1); // ISO-8859-1 keeps one char per byte
        int pos = s.indexOf(delim);
        // The loop stops at the closing delimiter, which is the boundary followed by "--".
        while (pos >= 0 && !s.startsWith("--", pos + delim.length())) {
            // headStart is the line break after the delimiter and headEnd the blank line ending
            // the part's headers; content runs up to the CRLF before the next delimiter, or to the
            // body's end if there is none.
            int headStart = s.indexOf("\r\n", pos), headEnd = s.indexOf("\r\n\r\n", pos);
            if (headStart < 0 || headEnd < 0) return;
            int next = s.indexOf("\r\n" + delim, headEnd + 4);
            byte[] content = s.substring(headEnd + 4, next < 0 ? s.length() : next).getBytes(ISO);
            // Header bytes are re-read as UTF-8 so non-ASCII names come out right, while content
            // keeps its raw bytes.
            String headers = new String(s.substring(headStart, headEnd).getBytes(ISO), UTF8);
            // PART_NAME needs the start, a ';' or whitespace before name=, so it never matches
            // inside filename=.
            Matcher n = PART_NAME.matcher(headers), f = PART_FILE.matcher(headers);
            String name = n.find() ? n.group(1) : "";
            if (f.find()) parts.add(new Part(name, f.group(1), content));
            else params.put(name, new String(content, UTF8));
            // next + 2 skips the CRLF so pos lands on the next delimiter.
            pos = next < 0 ? -1 : next + 2;
        }
    }
}
