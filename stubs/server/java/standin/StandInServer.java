/*
 * Stand-in for the app's outside servers (content, ads, journals, analytics, push, update,
 * dictionary, files), for runs and tests only. It listens on a free loopback port and is used as
 * the JVM's HTTP and HTTPS proxy: plain requests arrive with their absolute URL, HTTPS ones as a
 * CONNECT tunnel that it ends with a certificate made at start by keytool and trusted through
 * javax.net.ssl.trustStore. Requests are answered by host and path through the routes the caller
 * registers; files are served with Range support. Every request is kept for inspection.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * Each accepted connection gets its own daemon thread running serve, which reads a request line
 * and headers, turns a CONNECT into a server-side TLS socket over the same connection and calls
 * itself again with the tunnel host, then builds a Request from the absolute or host-relative
 * target. The body is read by Content-Length or chunked encoding, the Request is recorded, and the
 * first route whose host and path prefix match and whose handler returns non-null supplies the
 * Response. Routes sit in a copy-on-write list, so on can be called while connections are served.
 * The certificate and SSLContext are static and made once per JVM, so start must run before any
 * HTTPS request. stop clears the proxy properties but leaves the trust store settings in place.
 */
public class StandInServer {

    public static final class Request {
        public String method;
        public String host;
        public String path;
        public String query = "";
        public final Map<String, String> headers = new LinkedHashMap<>();
        public byte[] body = new byte[0];

        public String header(String name) {
            return headers.get(name.toLowerCase(Locale.US));
        }

        /** The body as text, un-gzipped when the client sent it compressed. */
        public String text() {
            try {
                if (body.length > 1 && (body[0] & 0xff) == 0x1f && (body[1] & 0xff) == 0x8b) {
                    return new String(readAll(new GZIPInputStream(new java.io.ByteArrayInputStream(body))), StandardCharsets.UTF_8);
                }
            } catch (IOException ignored) {
            }
            return new String(body, StandardCharsets.UTF_8);
        }

        /** Query and form fields. */
        public Map<String, String> params() {
            Map<String, String> map = new LinkedHashMap<>();
            String form = header("Content-Type") != null && header("Content-Type").startsWith("application/x-www-form-urlencoded") ? text() : "";
            for (String part : (query + "&" + form).split("&")) {
                int eq = part.indexOf('=');
                if (eq > 0) {
                    try {
                        map.put(URLDecoder.decode(part.substring(0, eq), "UTF-8"), URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
                    } catch (IOException | IllegalArgumentException ignored) {
                    }
                }
            }
            return map;
        }

        @Override
        public String toString() {
            return method + " " + host + path + (query.isEmpty() ? "" : "?" + query);
        }
    }

    public static final class Response {
        public int status = 200;
        public String type = "application/json; charset=utf-8";
        public byte[] body = new byte[0];
        public File file;
        public final Map<String, String> headers = new LinkedHashMap<>();

        public static Response json(String json) {
            Response r = new Response();
            r.body = json.getBytes(StandardCharsets.UTF_8);
            return r;
        }

        public static Response of(int status, String type, byte[] body) {
            Response r = new Response();
            r.status = status;
            r.type = type;
            r.body = body;
            return r;
        }

        public static Response file(File file) {
            Response r = new Response();
            r.file = file;
            r.type = "application/octet-stream";
            return r;
        }
    }

    public interface Handler {
        Response handle(Request request) throws Exception;
    }

    private static final class Route {
        final String host;
        final String path;
        final Handler handler;

        Route(String host, String path, Handler handler) {
            this.host = host;
            this.path = path;
            this.handler = handler;
        }

        boolean matches(Request r) {
            boolean hostOk = host.startsWith("*.") ? r.host.endsWith(host.substring(1)) || r.host.equals(host.substring(2)) : r.host.equals(host);
            return hostOk && r.path.startsWith(path);
        }
    }

    private final List<Route> routes = new CopyOnWriteArrayList<>();
    public final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
    /** The HTTPS hosts the app names; the JVM reads its trust store once, so one certificate covers them all. */
    public static final String[] HTTPS_HOSTS = {"update-api.example", "qa.update-api.example", "staging.update-api.example",
            "release.journal.example", "files.example", "api.example", "localhost"};
    private static SSLContext sslContext;
    /** Pause after each 16 KB of a served file, so a run can act while a download is under way. */
    public volatile int chunkDelayMs;
    private ServerSocket serverSocket;

    /** Registers a route; a host "*.x" also matches "x"; the first matching route answers. */
    public StandInServer on(String host, String pathPrefix, Handler handler) {
        routes.add(new Route(host, pathPrefix, handler));
        return this;
    }

    /** Serves the files under dir at host/prefix/relative-path, with Range support. */
    public StandInServer files(String host, final String prefix, final File dir) {
        return on(host, prefix, new Handler() {
            @Override
            public Response handle(Request request) {
                File f = new File(dir, request.path.substring(prefix.length()));
                return f.isFile() ? Response.file(f) : Response.of(404, "text/plain", "not found".getBytes());
            }
        });
    }

    public int port() {
        return serverSocket.getLocalPort();
    }

    /**
     * Starts on a free loopback port, makes the certificate for HTTPS_HOSTS once and points the JVM's proxy and trust settings at this server.
     */
    public StandInServer start() throws Exception {
        serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        makeCertificate(HTTPS_HOSTS);
        Thread accept = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!serverSocket.isClosed()) {
                    try {
                        final Socket socket = serverSocket.accept();
                        Thread t = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                serve(socket, null);
                            }
                        }, "stand-in-connection");
                        t.setDaemon(true);
                        t.start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        }, "stand-in-server");
        accept.setDaemon(true);
        accept.start();
        String port = String.valueOf(port());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", port);
        System.setProperty("http.nonProxyHosts", "");
        return this;
    }

    public void stop() throws IOException {
        serverSocket.close();
        for (String key : new String[]{"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort"}) {
            System.clearProperty(key);
        }
    }

    private static synchronized void makeCertificate(String[] hosts) throws Exception {
        if (sslContext != null) {
            return;
        }
        File keyStore = File.createTempFile("standin", ".p12");
        keyStore.deleteOnExit();
        keyStore.delete();
        StringBuilder san = new StringBuilder("SAN=");
        for (int i = 0; i < hosts.length; i++) {
            san.append(i == 0 ? "" : ",").append("dns:").append(hosts[i]);
        }
        String keytool = new File(System.getProperty("java.home"), "bin/keytool").getPath();
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048",
                "-validity", "2", "-dname", "CN=" + hosts[0], "-ext", san.toString(), "-storetype", "PKCS12",
                "-keystore", keyStore.getPath(), "-storepass", "standin", "-keypass", "standin")
                .redirectErrorStream(true).start();
        readAll(p.getInputStream());
        if (p.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            ks.load(in, "standin".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "standin".toCharArray());
        sslContext = SSLContext.getInstance("TLS");
        sslContext.init(kmf.getKeyManagers(), null, null);
        System.setProperty("javax.net.ssl.trustStore", keyStore.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "standin");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    private void serve(Socket socket, String tunnelHost) {
        try {
            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();
            while (true) {
                String line = readLine(in);
                if (line == null || line.isEmpty()) {
                    break;
                }
                String[] parts = line.split(" ");
                Request r = new Request();
                r.method = parts[0];
                String header;
                while ((header = readLine(in)) != null && !header.isEmpty()) {
                    int colon = header.indexOf(':');
                    if (colon > 0) {
                        r.headers.put(header.substring(0, colon).trim().toLowerCase(Locale.US), header.substring(colon + 1).trim());
                    }
                }
                if ("CONNECT".equals(r.method)) {
                    out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                    out.flush();
                    SSLSocket ssl = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, null, socket.getPort(), true);
                    ssl.setUseClientMode(false);
                    serve(ssl, parts[1].split(":")[0]);
                    return;
                }
                String target = parts[1];
                URI uri = URI.create(target.startsWith("/") ? "http://" + (tunnelHost != null ? tunnelHost : r.header("Host")) + target : target);
                r.host = uri.getHost();
                r.path = uri.getRawPath() == null || uri.getRawPath().isEmpty() ? "/" : uri.getRawPath();
                r.query = uri.getRawQuery() == null ? "" : uri.getRawQuery();
                r.body = readBody(in, r);
                requests.add(r);
                Response response = answer(r);
                write(out, r, response);
                if ("close".equalsIgnoreCase(r.header("Connection"))) {
                    break;
                }
            }
        } catch (IOException ignored) {
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private Response answer(Request r) {
        for (Route route : routes) {
            if (route.matches(r)) {
                try {
                    Response response = route.handler.handle(r);
                    if (response != null) {
                        return response;
                    }
                } catch (Exception e) {
                    return Response.of(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                }
            }
        }
        return Response.of(404, "text/plain", ("no stand-in for " + r).getBytes(StandardCharsets.UTF_8));
    }

    private void write(OutputStream out, Request r, Response response) throws IOException {
        byte[] body = response.body;
        int status = response.status;
        StringBuilder head = new StringBuilder();
        if (response.file != null) {
            body = Files.readAllBytes(response.file.toPath());
            head.append("Accept-Ranges: bytes\r\n");
            String range = r.header("Range");
            if (range != null && range.startsWith("bytes=")) {
                String[] se = range.substring(6).split("-", -1);
                long start = Long.parseLong(se[0]);
                long end = se.length > 1 && !se[1].isEmpty() ? Math.min(Long.parseLong(se[1]), body.length - 1) : body.length - 1;
                if (start >= body.length) {
                    status = 416;
                    head.append("Content-Range: bytes */").append(body.length).append("\r\n");
                    body = new byte[0];
                } else {
                    status = 206;
                    head.append("Content-Range: bytes ").append(start).append('-').append(end).append('/').append(body.length).append("\r\n");
                    byte[] slice = new byte[(int) (end - start + 1)];
                    System.arraycopy(body, (int) start, slice, 0, slice.length);
                    body = slice;
                }
            }
        }
        for (Map.Entry<String, String> e : response.headers.entrySet()) {
            head.append(e.getKey()).append(": ").append(e.getValue()).append("\r\n");
        }
        String start = "HTTP/1.1 " + status + " " + (status < 300 ? "OK" : "Error") + "\r\n"
                + "Content-Type: " + response.type + "\r\n"
                + "Content-Length: " + body.length + "\r\n" + head + "\r\n";
        out.write(start.getBytes(StandardCharsets.UTF_8));
        for (int off = 0; off < body.length && !"HEAD".equals(r.method); off += 16384) {
            out.write(body, off, Math.min(16384, body.length - off));
            if (response.file != null && chunkDelayMs > 0) {
                out.flush();
                try {
                    Thread.sleep(chunkDelayMs);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
        out.flush();
    }

    private static byte[] readBody(InputStream in, Request r) throws IOException {
        String length = r.header("Content-Length");
        if (length != null) {
            byte[] body = new byte[Integer.parseInt(length)];
            int read = 0;
            while (read < body.length) {
                int n = in.read(body, read, body.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return body;
        }
        if ("chunked".equalsIgnoreCase(r.header("Transfer-Encoding"))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            while (true) {
                int size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16);
                if (size == 0) {
                    readLine(in);
                    return out.toByteArray();
                }
                for (int i = 0; i < size; i++) {
                    out.write(in.read());
                }
                readLine(in);
            }
        }
        return new byte[0];
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1) {
            if (c == '\n') {
                break;
            }
            if (c != '\r') {
                line.write(c);
            }
        }
        if (c == -1 && line.size() == 0) {
            return null;
        }
        return line.toString("UTF-8");
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
