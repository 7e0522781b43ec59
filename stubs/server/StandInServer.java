// Stand-in for the app's backend (JSON API, sign-in, uploads, legal page and media files): one
// HTTPS server for every host name the app calls, routed by path whatever the Host, answering
// from an in-memory store loaded from seed.json in this folder. Run it as
//   java -cp <classes>:json.jar StandInServer <port> <keystore.p12> <password> <dir of stubs/server> [address]
// with the keystore made by certs.sh; Api.java holds the endpoints, Store.java the data and $filter.
// POST /stub/reset reloads the seed data (the tests start from it).

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {

    static volatile Api api;
    static Path seed;

    /** One request as the handlers see it: lower-case path, parameters by lower-case name. */
    static class Req {
        String method, path, host;
        Map<String, List<String>> params = new LinkedHashMap<>();
        byte[] body;

        String param(String name) {
            List<String> v = params.get(name.toLowerCase());
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        long longParam(String name, long dflt) {
            try { return Long.parseLong(param(name).trim()); } catch (Exception e) { return dflt; }
        }

        /** Values of name given as a comma list (ids=1,2), repeated, or indexed (ids[0]=1). */
        List<String> list(String name) {
            List<String> out = new ArrayList<>();
            String n = name.toLowerCase();
            for (Map.Entry<String, List<String>> e : params.entrySet())
                if (e.getKey().equals(n) || e.getKey().matches(java.util.regex.Pattern.quote(n) + "\\[\\d+\\]"))
                    for (String v : e.getValue())
                        for (String s : v.split(","))
                            if (!s.trim().isEmpty()) out.add(s.trim());
            return out;
        }

        String text() { return new String(body, StandardCharsets.UTF_8); }
    }

    /** A response: status, content type, body and any extra headers. */
    static class Res {
        int status;
        String type;
        byte[] body;
        Map<String, List<String>> headers = new LinkedHashMap<>();

        Res(int status, String type, byte[] body) { this.status = status; this.type = type; this.body = body; }

        static Res json(int status, Object json) {
            return new Res(status, "application/json; charset=utf-8", String.valueOf(json).getBytes(StandardCharsets.UTF_8));
        }
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        int port = Integer.parseInt(args[0]);
        char[] password = args[2].toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(args[1])) { ks.load(in, password); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        seed = Path.of(args[3], "seed.json");
        api = new Api(new Store(seed));
        String address = args.length > 4 ? args[4] : "127.0.0.1";
        HttpsServer server = HttpsServer.create(new InetSocketAddress(address, port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", StandInServer::serve);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.out.println("StandInServer listening on https://" + address + ":" + port);
    }

    private static void serve(HttpExchange ex) {
        try {
            Req req = new Req();
            req.method = ex.getRequestMethod().toUpperCase();
            req.path = ex.getRequestURI().getRawPath().toLowerCase().replaceAll("/+$", "");
            req.host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).toLowerCase();
            String query = ex.getRequestURI().getRawQuery();
            if (query != null)
                for (String pair : query.split("&")) {
                    if (pair.isEmpty()) continue;
                    int eq = pair.indexOf('=');
                    String k = decode(eq < 0 ? pair : pair.substring(0, eq)).toLowerCase();
                    req.params.computeIfAbsent(k, x -> new ArrayList<>()).add(eq < 0 ? "" : decode(pair.substring(eq + 1)));
                }
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            ex.getRequestBody().transferTo(buf);
            req.body = buf.toByteArray();

            Res res;
            try {
                if (req.path.equals("/stub/reset")) {
                    api = new Api(new Store(seed));
                    res = Res.json(200, "{}");
                } else
                res = api.handle(req);
            } catch (Exception e) {
                e.printStackTrace();
                res = Res.json(400, new org.json.JSONObject().put("Message", String.valueOf(e.getMessage())));
            }
            System.out.println(req.method + " " + ex.getRequestURI() + " -> " + res.status);
            res.headers.put("Content-Type", List.of(res.type));
            // putAll keeps the header names' case on JDK 17 (set and add would send
            // X-Estimatedtotalcount), which matters to clients whose header map is case-sensitive.
            ex.getResponseHeaders().putAll(res.headers);
            ex.sendResponseHeaders(res.status, res.body.length == 0 ? -1 : res.body.length);
            try (OutputStream out = ex.getResponseBody()) { out.write(res.body); }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    private static String decode(String s) {
        try { return URLDecoder.decode(s, StandardCharsets.UTF_8); } catch (IllegalArgumentException e) { return s; }
    }
}
