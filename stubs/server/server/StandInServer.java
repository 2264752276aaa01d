// Stand-in for the app's server: a small loopback HTTP server (JDK com.sun.net.httpserver) that reads
// requests the way the app's request code writes them and answers in the envelope its parsers read.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * POST bodies come as {"data","sign","timestamp"} (AES/ECB/PKCS5Padding, Base64, key "KEY_PART" +
 * sign[2..10], sign = md5(json + timestamp)) or as plain JSON (token refresh). GET serves the files
 * and pages beside data.json and the uploads; PUT takes uploads for names handed out by getsign.
 */
public class StandInServer {

    private final HttpServer http;
    private final HttpsServer https;
    private final StandInApi api;
    private final File dir;

    private StandInServer(HttpServer http, HttpsServer https, File dir) {
        this.http = http;
        this.https = https;
        this.dir = dir;
        this.api = new StandInApi(JSON.parseObject(read(new File(dir, "data.json"))), "http://127.0.0.1:" + http.getAddress().getPort(),
                "127.0.0.1:" + https.getAddress().getPort());
    }

    /**
     * Starts on 127.0.0.1; port 0 takes any free port. Uploads go to "https://" + the host that the upload sign
     * names, so the same handler also listens with TLS on a free port, with the certificate in standin.p12 (the
     * start command and the tests trust it as a system certificate).
     */
    public static StandInServer start(int port) {
        try {
            File dir = findDir();
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(new File(dir, "standin.p12"))) {
                keys.load(in, "standin".toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, "standin".toCharArray());
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
            https.setHttpsConfigurator(new HttpsConfigurator(tls));
            StandInServer server = new StandInServer(http, https, dir);
            for (HttpServer s : new HttpServer[] {http, https}) {
                s.createContext("/", server::handle);
                s.setExecutor(Executors.newCachedThreadPool());
                s.start();
            }
            System.out.println("[server] listening on " + server.baseUrl() + " (data " + server.dir + ")");
            return server;
        } catch (IOException | GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
    }

    public static void main(String[] args) throws InterruptedException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        Thread.currentThread().join();
    }

    /** data.json's folder: -Dstandin.dir, else stubs/server under the working dir or a parent of it. */
    private static File findDir() {
        String prop = System.getProperty("standin.dir");
        if (prop != null) {
            return new File(prop);
        }
        for (File d = new File("").getAbsoluteFile(); d != null; d = d.getParentFile()) {
            for (String sub : new String[]{"stubs/server", "main/stubs/server"}) {
                if (new File(d, sub + "/data.json").isFile()) {
                    return new File(d, sub);
                }
            }
        }
        throw new IllegalStateException("stubs/server/data.json not found; set -Dstandin.dir");
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            byte[] in = readAll(ex.getRequestBody());
            if ("PUT".equals(method)) {
                boolean ok = api.putUpload(path, ex.getRequestHeaders().getFirst("authorization"), in);
                send(ex, ok ? 200 : 403, "text/plain", new byte[0]);
            } else if ("GET".equals(method) || "HEAD".equals(method)) {
                serveFile(ex, path);
            } else if ("POST".equals(method)) {
                JSONObject params;
                try {
                    params = readParams(new String(in, StandardCharsets.UTF_8));
                } catch (RuntimeException e) {
                    params = null;
                }
                String token = ex.getRequestHeaders().getFirst("Authorization");
                JSONObject answer = params == null ? StandInApi.error(10001, "请求数据无法解析")
                        : api.call(path, params, token == null ? "" : token);
                if (answer == null) {
                    send(ex, 404, "text/plain", ("no endpoint " + path).getBytes(StandardCharsets.UTF_8));
                } else {
                    System.out.println("[server] POST " + path + " " + params + " -> " + answer.getIntValue("code"));
                    send(ex, 200, "application/json;charset=utf-8", answer.toJSONString().getBytes(StandardCharsets.UTF_8));
                }
            } else {
                send(ex, 405, "text/plain", new byte[0]);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** Decrypts {"data","sign","timestamp"} and checks the sign; other bodies are plain JSON. */
    static JSONObject readParams(String body) {
        if (body.trim().isEmpty()) {
            return new JSONObject();
        }
        JSONObject outer = JSON.parseObject(body);
        if (outer == null) {
            return new JSONObject();
        }
        if (!(outer.get("data") instanceof String) || !outer.containsKey("sign") || !outer.containsKey("timestamp")) {
            return outer;
        }
        String sign = outer.getString("sign");
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            byte[] key = ("KEY_PART" + sign.substring(2, 10)).getBytes(StandardCharsets.UTF_8);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            String plain = new String(cipher.doFinal(Base64.getDecoder().decode(outer.getString("data"))), StandardCharsets.UTF_8);
            if (!md5(plain + outer.getString("timestamp")).equalsIgnoreCase(sign)) {
                return null;
            }
            JSONObject params = JSON.parseObject(plain);
            return params == null ? new JSONObject() : params;
        } catch (Exception e) {
            return null;
        }
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        byte[] bytes = api.getUpload(path);
        String decoded = URLDecoder.decode(path, "UTF-8");
        if (bytes == null && (decoded.startsWith("/files/") || decoded.startsWith("/pages/")) && !decoded.contains("..")) {
            File f = new File(dir, decoded.substring(1));
            bytes = f.isFile() ? Files.readAllBytes(f.toPath()) : null;
        }
        if (bytes == null) {
            send(ex, 404, "text/plain", new byte[0]);
        } else {
            send(ex, 200, type(decoded), bytes);
        }
    }

    private static String type(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".html")) return "text/html;charset=utf-8";
        if (p.endsWith(".js")) return "application/javascript;charset=utf-8";
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
        if (p.endsWith(".mp3")) return "audio/mpeg";
        if (p.endsWith(".mp4")) return "video/mp4";
        if (p.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }

    private static void send(HttpExchange ex, int status, String contentType, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : bytes.length == 0 ? -1 : bytes.length);
        if (!head && bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static String read(File f) {
        try {
            return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
