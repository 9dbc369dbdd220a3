// Stub server (stubs/server): stands in for the app's backend HTTP service, which can't be had.
// A small server on the JDK's com.sun.net.httpserver, bound to 127.0.0.1. Paths are matched
// ignoring case and slashes; query, urlencoded and multipart parameters are merged (names read
// case-insensitively). Serves the API (Backend), the web pages of the seed, and the files under
// /files/ (uploaded images, tip PDFs with Range requests, covers, avatars). The SMS it would send
// is printed on the console ("SMS to <mobile>: <code>") and kept for lastSmsCode(mobile).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {

    private static final Map<String, String> SMS = new ConcurrentHashMap<>();

    private final HttpServer http;
    private final ExecutorService pool;
    private final Backend backend;
    private final Map<String, String> pages = new LinkedHashMap<>();

    private StubServer(HttpServer http, Seed seed) {
        this.http = http;
        this.backend = new Backend(seed, "http://127.0.0.1:" + port());
        seed.texts("page ").forEach((path, html) -> pages.put(key(path), html));
        this.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the server on 127.0.0.1 at the port (0 = any free port), with no SMS code issued yet. */
    public static StubServer start(int port) throws IOException {
        SMS.clear();
        Seed seed = Seed.load();
        return new StubServer(HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0), seed);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The publisher releases a newer build of the app (version code, name and download URL). */
    public void releaseVersion(int code, String version, String url) {
        backend.releaseVersion(code, version, url);
    }

    /** The hospital staff answers the user's feedback (the backend's own side, which the app doesn't call). */
    public void answerOpinion(String userId, String projectId, String message) {
        backend.answerOpinion(userId, projectId, message);
    }

    /** The hospital staff approves the user's mailed documents (the backend's own side). */
    public void approveDocuments(String userId) {
        backend.approveDocuments(userId);
    }

    /** The last SMS code issued to the mobile number, or null. */
    public static String lastSmsCode(String mobile) {
        return SMS.get(mobile);
    }

    static void sms(String mobile, String code) {
        SMS.put(mobile, code);
        System.out.println("SMS to " + mobile + ": " + code);
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Stub server on http://127.0.0.1:" + server.port());
    }

    private static String key(String path) {
        return path.toLowerCase().replace("/", "");
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String[] parts = path.replaceAll("/+", "/").split("/");
            if (parts.length == 4 && parts[1].equalsIgnoreCase("files")) {
                byte[] data = backend.file(parts[2].toLowerCase(), parts[3]);
                if (data == null) send(ex, 404, "text/plain", new byte[0]);
                else sendRange(ex, parts[3].endsWith(".pdf") ? "application/pdf"
                        : parts[3].endsWith(".png") ? "image/png" : "image/jpeg", data);
                return;
            }
            if (pages.containsKey(key(path))) {
                send(ex, 200, "text/html; charset=utf-8", pages.get(key(path)).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> params = new LinkedHashMap<>();
            byte[][] file = new byte[1][];
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) form(query, params);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.toLowerCase().startsWith("multipart/")) multipart(body, type, params, file);
            else if (body.length > 0) form(new String(body, StandardCharsets.UTF_8), params);
            Object out = backend.api(key(path), params, file[0]);
            if (out == null) {
                System.out.println("Stub server: unknown path " + path);
                send(ex, 404, "application/json; charset=utf-8", json(Backend.fail("未知接口")));
            } else if (out instanceof String) {
                send(ex, 200, "text/plain; charset=utf-8", ((String) out).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json; charset=utf-8", json(out));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", json(Backend.fail(String.valueOf(e))));
        } finally {
            ex.close();
        }
    }

    private static byte[] json(Object o) {
        return Json.write(o).getBytes(StandardCharsets.UTF_8);
    }

    /** name=value pairs split on '&' and '?' (a second '?' can appear in the query); names lower-cased. */
    private static void form(String text, Map<String, String> params) {
        for (String pair : text.split("[&?]")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq), value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(decode(name).toLowerCase(), decode(value));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    /** Fields of a multipart body go to params; the (last) part with a filename is the file. */
    private static void multipart(byte[] body, String type, Map<String, String> params, byte[][] file) {
        String boundary = type.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2;
            int next = indexOf(body, delim, start);
            int head = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || head < 0 || head > next) break;
            String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, head + 4, Math.max(head + 4, next - 2));
            if (headers.toLowerCase().contains("filename=")) {
                file[0] = content;
            } else {
                String name = headers.replaceAll("(?is).*\\bname=\"([^\"]*)\".*", "$1");
                params.put(name.toLowerCase(), new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    /** Serves the bytes, or the part a "Range: bytes=from-to" header asks for (206). */
    private static void sendRange(HttpExchange ex, String type, byte[] data) throws IOException {
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range == null) {
            send(ex, 200, type, data);
            return;
        }
        String[] span = range.substring(range.indexOf('=') + 1).split("-");
        int from = Integer.parseInt(span[0].trim()), to = Math.min(data.length - 1, Integer.parseInt(span[1].trim()));
        ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
        send(ex, 206, type, Arrays.copyOfRange(data, from, to + 1));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
