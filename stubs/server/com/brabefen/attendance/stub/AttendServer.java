/*
 * A small stand-in for the app's backend (for tests and local runs). It serves the endpoints the
 * app calls under /attend/ and the task page under /business-mobile/ on one port, working on
 * in-memory data loaded from a JSON seed file (stubs/seed.json).
 * Run: java -cp <classes>:gson-2.8.5.jar com.brabefen.attendance.stub.AttendServer [port] [seedPath]
 */
package com.brabefen.attendance.stub;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

public class AttendServer implements HttpHandler {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    /** A 1x1 PNG, the answer of every thumbnail. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");
    private static AttendServer shared;

    private final HttpServer server;
    private final ExecutorService pool;
    private final String seedPath;
    /** Token -> userId. Kept across reset(): tokens name seed users, which reset() brings back. */
    private final Map<String, String> tokens = new HashMap<String, String>();
    private final List<String> requests = new ArrayList<String>();

    // State loaded from the seed; reset() reloads it.
    private List<JsonObject> users, resources, comments;
    private JsonObject typeNames, apk;
    private Map<String, byte[]> files;
    private Map<String, String> fileNames;
    private List<Map<String, Object>> downloads;
    private Map<String, Integer> operates;
    private Map<String, TreeMap<Integer, byte[]>> uploads;
    private long nextDownloadId, lastDownloadTime;
    private int nextCommentId;
    /** A path answered with HTTP 500 until reset() (null: none). */
    private String failingPath;

    /** Bad input or an unknown id: answered with code "1" and this message. */
    private static class Bad extends IllegalArgumentException {
        Bad(String message) {
            super(message);
        }
    }

    /** One answer: status, content type and body. */
    private static class Reply {
        int status;
        String type;
        byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private AttendServer(int port, String seedPath) throws IOException {
        this.seedPath = seedPath;
        reset();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        pool = Executors.newCachedThreadPool();
        server.setExecutor(pool);
        server.start();
    }

    /** Starts a server on port (0: a free one) with the data of the seed file. */
    public static AttendServer start(int port, String seedPath) {
        try {
            return new AttendServer(port, seedPath);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** One server for all tests in this JVM; sets attend.server so the app's Urls point at it. */
    public static synchronized AttendServer shared() {
        if (shared == null) {
            shared = start(0, "stubs/seed.json");
            System.setProperty("attend.server", shared.url());
        }
        return shared;
    }

    public static void main(String[] args) throws InterruptedException {
        AttendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0,
                args.length > 1 ? args[1] : "stubs/seed.json");
        System.out.println(s.url());
        Thread.currentThread().join();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** Reloads the seed file, forgetting every change (downloads, comments, uploads, counts, requests). */
    public synchronized void reset() {
        JsonObject seed;
        try {
            seed = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(seedPath)), UTF8)).getAsJsonObject();
        } catch (IOException e) {
            throw new RuntimeException("cannot read seed " + seedPath, e);
        }
        files = new HashMap<String, byte[]>();
        fileNames = new HashMap<String, String>();
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("files").entrySet()) {
            files.put(e.getKey(), str(e.getValue().getAsJsonObject(), "text").getBytes(UTF8));
            fileNames.put(e.getKey(), str(e.getValue().getAsJsonObject(), "name"));
        }
        users = objects(seed.getAsJsonArray("users"));
        resources = objects(seed.getAsJsonArray("resources"));
        comments = objects(seed.getAsJsonArray("comments"));
        typeNames = seed.getAsJsonObject("typeNames");
        apk = seed.getAsJsonObject("apk");
        // Every fileSize is the real byte length of its file.
        List<JsonObject> all = walk(apk, new ArrayList<JsonObject>());
        for (JsonObject r : resources) walk(r, all);
        for (JsonObject o : all) {
            if (files.containsKey(str(o, "fileId"))) o.addProperty("fileSize", files.get(str(o, "fileId")).length);
        }
        downloads = new ArrayList<Map<String, Object>>();
        nextDownloadId = 1;
        lastDownloadTime = 0;
        for (JsonObject d : objects(seed.getAsJsonArray("downloads"))) {
            long id = d.get("downloadId").getAsLong();
            addDownload(id, str(d, "userId"), str(d, "resId"), d.get("downloadTime").getAsLong());
        }
        operates = new HashMap<String, Integer>();
        uploads = new HashMap<String, TreeMap<Integer, byte[]>>();
        nextCommentId = 1;
        failingPath = null;
        requests.clear();
    }

    /** Copies of the download records: downloadId (Long), userId, resId, downloadTime (Long). */
    public synchronized List<Map<String, Object>> downloads() {
        List<Map<String, Object>> copy = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> d : downloads) copy.add(new LinkedHashMap<String, Object>(d));
        return copy;
    }

    public synchronized int operateCount(String resId, int operate) {
        Integer n = operates.get(resId + "/" + operate);
        return n == null ? 0 : n;
    }

    public synchronized byte[] file(String fileId) {
        return files.containsKey(fileId) ? files.get(fileId).clone() : null;
    }

    /** Method and path with its (decoded) query of every request since the last reset, in arrival order. */
    public synchronized List<String> requests() {
        return new ArrayList<String>(requests);
    }

    public synchronized void setApkCode(int pkgCode) {
        apk.addProperty("pkgCode", pkgCode);
    }

    /** Adds n copies of a resource (ids "<id>-1".., titles with the number, each a millisecond older) until reset(). */
    public synchronized void copyResource(String resId, int n) {
        JsonObject r = resource(resId);
        for (int k = 1; k <= n; k++) {
            JsonObject copy = r.deepCopy();
            copy.addProperty("id", resId + "-" + k);
            copy.addProperty("title", str(r, "title") + k);
            copy.addProperty("createTime", r.get("createTime").getAsLong() - k);
            resources.add(copy);
        }
    }

    /** Makes requests to this path (e.g. "/attend/api/pkg/latest") fail with HTTP 500 until reset(). */
    public synchronized void failPath(String path) {
        failingPath = path;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            byte[] body = readAll(ex.getRequestBody());
            Reply reply;
            synchronized (this) {
                String query = uri.getQuery() == null ? "" : "?" + uri.getQuery();
                requests.add(ex.getRequestMethod() + " " + uri.getPath() + query);
                try {
                    reply = uri.getPath().equals(failingPath)
                            ? new Reply(500, "text/plain;charset=UTF-8", "server error".getBytes(UTF8))
                            : route(ex, ex.getRequestMethod(), uri.getPath(), params(ex, uri, body), body);
                } catch (IllegalArgumentException e) { // Bad, or a NumberFormatException on a number asked for
                    reply = envelope("1", e.getMessage(), null);
                }
            }
            send(ex, reply);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, new Reply(500, "text/plain;charset=UTF-8", String.valueOf(e).getBytes(UTF8)));
        } finally {
            ex.close();
        }
    }

    private Reply route(HttpExchange ex, String method, String path, Map<String, String> p, byte[] body) {
        boolean get = method.equals("GET");
        if (get && path.startsWith("/business-mobile/")) {
            return html("任务详情", "<div id=\"task\"></div><script>document.getElementById('task').textContent"
                    + " = decodeURIComponent(location.hash);</script>");
        }
        String rest = path.startsWith("/attend/") ? path.substring("/attend/".length()) : "";
        String[] s = rest.split("/");
        if (method.equals("POST") && rest.equals("oauth/token")) return login(p);
        if (get && s.length == 5 && rest.startsWith("users/ops/registry/") && s[4].equals("bool")) {
            JsonObject u = find(users, "account", s[3]);
            return envelope("0", "成功", obj("isRegister", u != null, "orgId", u == null ? null : str(u, "orgId")));
        }
        if (get && rest.equals("api/pkg/latest")) return envelope("0", "成功", apk);
        if (get && rest.equals("thirdParty/solr/query")) return solr(p);
        if (get && s.length == 3 && rest.startsWith("resource/resourceInfos/")) return paper(s[2]);
        if (rest.startsWith("resource/mobile/resources/")) {
            return resources(method, rest.substring("resource/mobile/resources/".length()).split("/"), p, ex);
        }
        if (rest.startsWith("zuul/filesystem/")) {
            return fileSystem(method, rest.substring("zuul/filesystem/".length()).split("/"), ex, body);
        }
        return notFound();
    }

    /** oauth/token: username is "orgId:account". A refused login is HTTP 400. */
    private Reply login(Map<String, String> p) {
        String username = p.get("username") == null ? "" : p.get("username");
        int colon = username.indexOf(':');
        JsonObject u = colon < 0 ? null : find(users, "account", username.substring(colon + 1));
        if (!"password".equals(p.get("grant_type")) || u == null || !str(u, "orgId").equals(username.substring(0, colon))
                || !str(u, "password").equals(p.get("password"))) {
            Reply r = json(obj("error", "invalid_grant", "error_description", "用户名或密码错误"));
            r.status = 400;
            return r;
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, str(u, "userId"));
        // The stub always answers expires_in as a fixed 43199 seconds, but never lets a token
        // expire: a token stays in tokens until the JVM stops, even across reset(). Under OAuth
        // 2.0, expires_in gives the token's lifetime in seconds.
        return json(obj("access_token", token, "token_type", "bearer", "expires_in", 43199,
                "userId", str(u, "userId")));
    }

    /** thirdParty/solr/query: filter keys userId (same org), teaching, typeCode. */
    private Reply solr(Map<String, String> p) {
        Map<String, String> f = filter(p.get("filter"), "userId", "teaching", "typeCode");
        List<JsonObject> hits = new ArrayList<JsonObject>();
        for (JsonObject r : resources) {
            if ((!f.containsKey("userId") || visible(f.get("userId"), r))
                    && (!f.containsKey("teaching") || r.get("teaching").getAsBoolean() == "1".equals(f.get("teaching")))
                    && (!f.containsKey("typeCode") || f.get("typeCode").equals(str(r, "typeCode")))) {
                hits.add(r);
            }
        }
        JsonObject data = new JsonObject();
        JsonArray aa = new JsonArray();
        for (JsonObject r : page(p, hits, "createTime", data)) {
            JsonObject v = view(r);
            v.remove("resourceInfoList");
            v.remove("resourcePrepare");
            aa.add(v);
        }
        data.add("aaData", aa);
        return envelope("0", "成功", data);
    }

    private Reply resources(String method, String[] s, Map<String, String> p, HttpExchange ex) {
        boolean get = method.equals("GET");
        if (get && s.length == 2 && s[0].equals("types")) return types(s[1]);
        if (get && s.length == 2 && s[0].equals("details")) return envelope("0", "成功", view(resource(s[1])));
        if (get && s.length == 3 && s[0].equals("operate")) {
            return operate(s[1], Integer.parseInt(s[2]), ex.getRequestHeaders().getFirst("Authorization"));
        }
        if (s.length == 1 && s[0].equals("comments")) {
            return get ? comments(p) : method.equals("POST") ? addComment(p) : notFound();
        }
        if (get && s.length == 1 && s[0].equals("personals")) return personals(p);
        if (method.equals("DELETE") && s.length == 2 && s[0].equals("download") && s[1].equals("batch")) {
            return deleteDownloads(p.get("ids"));
        }
        return get && s.length == 1 ? envelope("0", "成功", view(resource(s[0]))) : notFound();
    }

    /** The named types (seed order) of the resources the user sees. */
    private Reply types(String userId) {
        if (find(users, "userId", userId) == null) throw new Bad("用户不存在: " + userId);
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonElement> t : typeNames.entrySet()) {
            for (JsonObject r : resources) {
                if (visible(userId, r) && t.getKey().equals(str(r, "typeCode"))) {
                    list.add(obj("code", t.getKey(), "name", t.getValue()));
                    break;
                }
            }
        }
        return envelope("0", "成功", list);
    }

    /** Counts every operate; 2 (download) also records a download for the bearer token's user. */
    private Reply operate(String resId, int operate, String auth) {
        JsonObject r = resource(resId);
        String userId = auth != null && auth.startsWith("Bearer ") ? tokens.get(auth.substring(7).trim()) : null;
        if (operate == 2 && userId == null) throw new Bad("未登录");
        operates.put(resId + "/" + operate, operateCount(resId, operate) + 1);
        if (operate == 2) {
            // Download times only rise, so "newest first" holds even within one millisecond.
            addDownload(nextDownloadId, userId, resId, Math.max(now(), lastDownloadTime + 1));
            r.addProperty("downloadCount", r.get("downloadCount").getAsInt() + 1);
        }
        return envelope("0", "操作成功", null);
    }

    /** The user's download records joined with their resources. */
    private Reply personals(Map<String, String> p) {
        Map<String, String> f = filter(p.get("filter"), "userId", "download");
        if (f.get("userId") == null) throw new Bad("缺少条件 userId");
        // download=1 asks for the download records, the only kind of personal record kept here.
        boolean wanted = !f.containsKey("download") || "1".equals(f.get("download"));
        List<JsonObject> mine = new ArrayList<JsonObject>();
        for (Map<String, Object> d : downloads) {
            if (wanted && d.get("userId").equals(f.get("userId"))) mine.add(GSON.toJsonTree(d).getAsJsonObject());
        }
        JsonObject data = new JsonObject();
        JsonArray aa = new JsonArray();
        for (JsonObject d : page(p, mine, "downloadTime", data)) {
            JsonObject v = view(resource(str(d, "resId")));
            v.addProperty("downloadId", String.valueOf(d.get("downloadId").getAsLong()));
            v.addProperty("downloadTime", d.get("downloadTime").getAsLong());
            v.addProperty("createTime", time(d.get("downloadTime").getAsLong()));
            aa.add(v);
        }
        data.add("aaData", aa);
        return envelope("0", "成功", data);
    }

    /** Deletes all the ids or, if one is bad or unknown, none. */
    private Reply deleteDownloads(String ids) {
        if (ids == null || ids.trim().isEmpty()) throw new Bad("缺少参数 ids");
        List<Map<String, Object>> gone = new ArrayList<Map<String, Object>>();
        for (String id : ids.split(",")) {
            int before = gone.size();
            for (Map<String, Object> d : downloads) {
                if (d.get("downloadId").equals(Long.parseLong(id.trim()))) gone.add(d);
            }
            if (gone.size() == before) throw new Bad("下载记录不存在: " + id);
        }
        downloads.removeAll(gone);
        return envelope("0", "删除成功", null);
    }

    private Reply comments(Map<String, String> p) {
        String resId = str(resource(filter(p.get("filter"), "resId").get("resId")), "id");
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject c : comments) if (resId.equals(str(c, "resId"))) list.add(c);
        JsonObject data = new JsonObject();
        JsonArray aa = new JsonArray();
        for (JsonObject c : page(p, list, "createTime", data)) {
            JsonObject u = find(users, "userId", str(c, "creatorId"));
            JsonObject v = c.deepCopy();
            v.addProperty("creatorName", u == null ? null : str(u, "name"));
            v.addProperty("userPhoto", u == null ? null : str(u, "photo"));
            v.addProperty("createTime", time(c.get("createTime").getAsLong()));
            aa.add(v);
        }
        data.add("aaData", aa);
        return envelope("0", "成功", data);
    }

    /** Answers with an int code (BaseCodeIntModel). */
    private Reply addComment(Map<String, String> p) {
        String content = p.get("commentContent"), message = null;
        if (content == null || content.trim().isEmpty()) {
            message = "评论内容不能为空";
        } else if (find(resources, "id", p.get("resId")) == null) {
            message = "资源不存在: " + p.get("resId");
        } else if (find(users, "userId", p.get("creatorId")) == null) {
            message = "用户不存在: " + p.get("creatorId");
        } else {
            comments.add(obj("id", "c-new-" + nextCommentId++, "resId", p.get("resId"), "creatorId", p.get("creatorId"),
                    "commentContent", content, "createTime", now()));
        }
        return envelope(message == null ? 0 : 1, message == null ? "评论成功" : message, null);
    }

    /** The paper of a question resource, or of a question item inside a teaching package. */
    private Reply paper(String id) {
        List<JsonObject> all = new ArrayList<JsonObject>();
        for (JsonObject res : resources) walk(res, all);
        JsonObject r = find(all, "id", id);
        if (r == null || str(r, "paperId") == null) throw new Bad("试题不存在: " + id);
        JsonObject question = obj("id", str(r, "paperId"), "name", str(r, "title"));
        return envelope("0", "成功", obj("paperQuestion", question, "subPaperList", new JsonArray()));
    }

    /** file/upload, file/download/{id}, file/thumbnail/{id}, file/m3u8/{id}/playlist.m3u8, simplePlayer/{id}. */
    private Reply fileSystem(String method, String[] s, HttpExchange ex, byte[] body) {
        if (method.equals("POST") && s.length == 2 && s[0].equals("file") && s[1].equals("upload")) {
            return upload(ex.getRequestHeaders().getFirst("Content-Type"), body);
        }
        String id = s.length == 4 ? s[2] : s[s.length - 1], name = fileNames.get(id);
        String download = "/attend/zuul/filesystem/file/download/" + id;
        if (!method.equals("GET") || !files.containsKey(id)) {
            return notFound();
        } else if (s.length == 3 && s[1].equals("download")) {
            return new Reply(200, "application/octet-stream", files.get(id));
        } else if (s.length == 3 && s[1].equals("thumbnail")) {
            return new Reply(200, "image/png", PNG);
        } else if (s.length == 4 && s[1].equals("m3u8") && s[3].equals("playlist.m3u8")) {
            String host = ex.getRequestHeaders().getFirst("Host");
            // Every playlist is one 10-second segment that points at the whole file, whatever the
            // file holds or however long it is. In HLS, EXTINF and EXT-X-TARGETDURATION give the
            // real segment durations.
            String text = "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXT-X-MEDIA-SEQUENCE:0\n"
                    + "#EXTINF:10.0,\n" + (host == null ? url() : "http://" + host) + download + "\n#EXT-X-ENDLIST\n";
            return new Reply(200, "application/vnd.apple.mpegurl", text.getBytes(UTF8));
        } else if (s.length == 2 && s[0].equals("simplePlayer")) {
            return html(name, "<h3>" + name + "</h3><p>" + files.get(id).length + " bytes</p>"
                    + "<a href=\"" + download + "\">" + name + "</a>");
        }
        return notFound();
    }

    /** One chunk (multipart parts file, sessionId, chunks, chunk); the last one missing assembles the file. */
    private Reply upload(String contentType, byte[] body) {
        if (contentType == null || !contentType.startsWith("multipart/") || !contentType.contains("boundary=")) {
            throw new Bad("需要 multipart/form-data");
        }
        String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).split(";")[0];
        boundary = boundary.replace("\"", "").trim();
        Map<String, byte[]> parts = new HashMap<String, byte[]>();
        String fileName = null;
        byte[] first = ("--" + boundary).getBytes(UTF8), next = ("\r\n--" + boundary).getBytes(UTF8);
        for (int pos = indexOf(body, first, 0), start, end; pos >= 0; pos = end) {
            start = pos + (body[pos] == '-' ? first.length : next.length);
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(UTF8), start);
            end = headEnd < 0 ? -1 : indexOf(body, next, headEnd);
            if (end < 0) throw new Bad("multipart 格式错误");
            String head = new String(body, start + 2, headEnd - start - 2, UTF8), name = attribute(head, "name");
            parts.put(name, Arrays.copyOfRange(body, headEnd + 4, end));
            fileName = "file".equals(name) ? attribute(head, "filename") : fileName;
        }
        if (!parts.keySet().containsAll(Arrays.asList("file", "sessionId", "userId", "chunks", "chunk"))) {
            throw new Bad("缺少 file、sessionId、userId、chunks 或 chunk");
        }
        String userId = new String(parts.get("userId"), UTF8);
        if (find(users, "userId", userId) == null) throw new Bad("用户不存在: " + userId);
        String sessionId = new String(parts.get("sessionId"), UTF8);
        int chunks = Integer.parseInt(new String(parts.get("chunks"), UTF8).trim());
        int chunk = Integer.parseInt(new String(parts.get("chunk"), UTF8).trim());
        if (chunk < 0 || chunk >= chunks) throw new Bad("分片序号错误: " + chunk + "/" + chunks);
        if (!uploads.containsKey(sessionId)) uploads.put(sessionId, new TreeMap<Integer, byte[]>());
        TreeMap<Integer, byte[]> got = uploads.get(sessionId);
        got.put(chunk, parts.get("file"));
        JsonObject result = obj("chunk", chunk, "done", got.size() == chunks);
        if (got.size() == chunks) {
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            for (byte[] b : got.values()) all.write(b, 0, b.length);
            String fileId = "up-" + UUID.randomUUID();
            files.put(fileId, all.toByteArray());
            fileNames.put(fileId, fileName == null ? fileId : fileName);
            uploads.remove(sessionId);
            result.addProperty("fileId", fileId);
            result.addProperty("fileName", fileNames.get(fileId));
            result.addProperty("fileSize", all.size());
        }
        return json(obj("code", "0", "message", "ok", "result", result));
    }

    /** Parses "k=v;k=v", refusing keys not in allowed. */
    private static Map<String, String> filter(String f, String... allowed) {
        Map<String, String> m = new LinkedHashMap<String, String>();
        for (String part : f == null ? new String[0] : f.split(";")) {
            int eq = part.indexOf('=');
            if (!part.trim().isEmpty() && (eq <= 0 || !Arrays.asList(allowed).contains(part.substring(0, eq)))) {
                throw new Bad("不支持的条件: " + part);
            } else if (!part.trim().isEmpty()) {
                m.put(part.substring(0, eq), part.substring(eq + 1));
            }
        }
        return m;
    }

    /** Sorts list by the order "field=desc|asc" (only on field), fills data's paging and returns the page asked. */
    private static List<JsonObject> page(Map<String, String> p, List<JsonObject> list, final String field,
                                         JsonObject data) {
        int page = p.get("page") == null ? 1 : Integer.parseInt(p.get("page"));
        int size = p.get("size") == null ? 10 : Integer.parseInt(p.get("size"));
        if (page < 1 || size < 1) throw new Bad("分页参数错误: page=" + page + " size=" + size);
        String order = p.get("order");
        if (order != null && !order.isEmpty()) {
            final String[] o = order.split("=");
            if (o.length != 2 || !o[0].equals(field) || !(o[1].equals("desc") || o[1].equals("asc"))) {
                throw new Bad("不支持的排序: " + order);
            }
            Collections.sort(list, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    int c = Long.compare(a.get(field).getAsLong(), b.get(field).getAsLong());
                    return o[1].equals("asc") ? c : -c;
                }
            });
        }
        data.addProperty("totalPages", Math.max(1, (list.size() + size - 1) / size));
        data.addProperty("number", page);
        data.addProperty("size", size);
        int from = (int) Math.min(list.size(), (long) (page - 1) * size);
        return list.subList(from, Math.min(list.size(), from + size));
    }

    /** A resource as answered: a copy with createTime as millis text. */
    private static JsonObject view(JsonObject r) {
        JsonObject v = r.deepCopy();
        v.addProperty("createTime", String.valueOf(r.get("createTime").getAsLong()));
        return v;
    }

    private JsonObject resource(String id) {
        JsonObject r = find(resources, "id", id);
        if (r == null) throw new Bad("资源不存在: " + id);
        return r;
    }

    /** Whether the user's org owns r. */
    private boolean visible(String userId, JsonObject r) {
        JsonObject u = find(users, "userId", userId);
        return u != null && str(u, "orgId").equals(str(r, "orgId"));
    }

    private static JsonObject find(List<JsonObject> list, String key, String value) {
        for (JsonObject o : list) if (value != null && value.equals(str(o, key))) return o;
        return null;
    }

    /** Adds every object inside e to all, each before its members (document order). */
    private static List<JsonObject> walk(JsonElement e, List<JsonObject> all) {
        if (e.isJsonObject()) {
            all.add(e.getAsJsonObject());
            for (Map.Entry<String, JsonElement> c : e.getAsJsonObject().entrySet()) walk(c.getValue(), all);
        } else if (e.isJsonArray()) {
            for (JsonElement c : e.getAsJsonArray()) walk(c, all);
        }
        return all;
    }

    private void addDownload(long id, String userId, String resId, long time) {
        Map<String, Object> d = new LinkedHashMap<String, Object>();
        d.put("downloadId", id);
        d.put("userId", userId);
        d.put("resId", resId);
        d.put("downloadTime", time);
        downloads.add(d);
        nextDownloadId = Math.max(nextDownloadId, id + 1);
        lastDownloadTime = Math.max(lastDownloadTime, time);
    }

    private static List<JsonObject> objects(JsonArray a) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : a) list.add(e.getAsJsonObject().deepCopy());
        return list;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** Wall-clock time through Date, not System.currentTimeMillis, which Robolectric may fake in code it loads. */
    private static long now() {
        return new Date().getTime();
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    /** Query parameters plus, for a form post, the (maybe gzipped) form body. */
    private static Map<String, String> params(HttpExchange ex, URI uri, byte[] body) {
        Map<String, String> p = new LinkedHashMap<String, String>();
        decodeForm(uri.getRawQuery(), p);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            try {
                boolean gzip = body.length > 1 && (body[0] & 0xff) == 0x1f && (body[1] & 0xff) == 0x8b;
                body = gzip ? readAll(new GZIPInputStream(new ByteArrayInputStream(body))) : body;
                decodeForm(new String(body, UTF8), p);
            } catch (IOException e) {
                throw new Bad("gzip 格式错误");
            }
        }
        return p;
    }

    private static void decodeForm(String raw, Map<String, String> p) {
        try {
            for (String pair : raw == null || raw.isEmpty() ? new String[0] : raw.split("&")) {
                int eq = pair.indexOf('=');
                p.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /** A quoted attribute (name="...") of a part's headers. */
    private static String attribute(String head, String key) {
        int i = Math.max(head.indexOf(" " + key + "=\""), head.indexOf(";" + key + "=\""));
        return i < 0 ? null : head.substring(i + key.length() + 3, head.indexOf('"', i + key.length() + 3));
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** A JSON object of key, value pairs (a JsonElement value is added as it is). */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }

    /** {"code":code,"message":..,"data":..}; code is a String ("0", "1") or, for BaseCodeIntModel, an int. */
    private static Reply envelope(Object code, String message, JsonElement data) {
        return json(obj("code", code, "message", message, "data", data));
    }

    private static Reply json(JsonElement e) {
        return new Reply(200, "application/json;charset=UTF-8", GSON.toJson(e).getBytes(UTF8));
    }

    private static Reply html(String title, String content) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                + content + "</body></html>";
        return new Reply(200, "text/html;charset=UTF-8", page.getBytes(UTF8));
    }

    private static Reply notFound() {
        Reply r = envelope("404", "not found", null);
        r.status = 404;
        return r;
    }

    private static void send(HttpExchange ex, Reply r) throws IOException {
        ex.getResponseHeaders().set("Content-Type", r.type);
        ex.sendResponseHeaders(r.status, r.body.length == 0 ? -1 : r.body.length);
        if (r.body.length > 0) ex.getResponseBody().write(r.body);
    }
}
