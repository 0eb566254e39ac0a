/*
 * Stand-in for the servers gwServices talks to, which can't be had here: the service server
 * (sv1/sv2.service-host.example or a typed one), the update server (update.service-host.example)
 * and the SMS gateway (samplehost.example/s/hwnlqz and the other choices in Options).
 * The real lookups scrape outside sites; this one answers each service with a text made from the
 * request, and keeps the gateway's captcha sessions and free-message quotas in memory.
 * The gateway is asked by https: a CONNECT on TUNNEL_PORT is joined to an https server with the
 * stand-in's own certificate for samplehost.example and its subdomains (stubs/gwservers.p12).
 * Start: java stubs/GwServers.java PORT TUNNEL_PORT   (binds 127.0.0.1; the phone reaches it through
 * -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=TUNNEL_PORT,
 * trusting -Djavax.net.ssl.trustStore=stubs/gwservers.p12 -Djavax.net.ssl.trustStorePassword=gwservers)
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class GwServers {
    static final List<String> SERVICES = List.of("searchcontact", "dictionary", "translate", "weather",
            "lotto", "checkpoint", "rate", "tvschedule", "upserver");
    static final int FREE_MESSAGES = 5;

    final Map<String, Boolean> sessions = new HashMap<>(); // cookie -> captcha solved
    final Map<String, Integer> quotas = new HashMap<>();   // username -> free messages left
    final Random random = new Random();
    final String self;

    GwServers(int port) {
        self = "http://127.0.0.1:" + port + "/";
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        GwServers servers = new GwServers(port);
        server.createContext("/", servers::handle);
        server.start();
        HttpsServer secure = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        secure.setHttpsConfigurator(new HttpsConfigurator(tls()));
        secure.createContext("/", servers::handle);
        secure.start();
        ServerSocket tunnel = new ServerSocket(Integer.parseInt(args[1]), 0, InetAddress.getByName("127.0.0.1"));
        new Thread(() -> tunnel(tunnel, secure.getAddress().getPort())).start();
        System.out.println("gwServices stand-in listening on " + servers.self + ", https tunnel on " + args[1]);
    }

    static SSLContext tls() throws Exception {
        char[] password = "gwservers".toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("stubs/gwservers.p12")) {
            store.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    /** Answers each CONNECT, then joins that connection both ways to the https server. */
    static void tunnel(ServerSocket tunnel, int securePort) {
        while (true) {
            Socket phone;
            try {
                phone = tunnel.accept();
            } catch (IOException e) {
                return;
            }
            new Thread(() -> {
                try (Socket client = phone; Socket gateway = new Socket("127.0.0.1", securePort)) {
                    InputStream in = client.getInputStream();
                    for (int newlines = 0; newlines < 4; ) { // the CONNECT's head ends with an empty line
                        int c = in.read();
                        if (c == -1) {
                            return;
                        }
                        newlines = c == '\r' || c == '\n' ? newlines + 1 : 0;
                    }
                    client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                    Thread back = new Thread(() -> copy(gateway, client));
                    back.start();
                    copy(client, gateway);
                    back.join();
                } catch (IOException | InterruptedException e) {
                }
            }).start();
        }
    }

    static void copy(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException e) {
        }
    }

    void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String host = exchange instanceof HttpsExchange ? "https://" + exchange.getRequestHeaders().getFirst("Host") : "";
        System.out.println(host + exchange.getRequestURI() + " " + params);
        String name = params.get("gwservices");
        String com = params.get("com");
        if (name != null && SERVICES.contains(name)) {
            reply(exchange, 200, "text/html", "<gwServices>" + service(name, params) + "</gwServices>");
        } else if ("captcha".equals(com) && sessions.containsKey(params.get("cookies"))) {
            reply(exchange, 200, "image/png", captchaImage());
        } else if ("send".equals(com) || "check".equals(com)) {
            reply(exchange, 200, "text/html", gateway(com, params));
        } else {
            reply(exchange, 404, "text/plain", "unknown request");
        }
    }

    String service(String name, Map<String, String> params) {
        if (name.equals("upserver")) {
            return self;
        }
        StringBuilder text = new StringBuilder(name + ":");
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (!e.getKey().equals("gwservices") && !e.getKey().equals("gw") && !e.getKey().equals("ver")) {
                text.append(' ').append(e.getKey()).append('=').append(e.getValue());
            }
        }
        return text.toString();
    }

    synchronized String gateway(String com, Map<String, String> params) {
        String cookie = params.get("cookies");
        String captcha = params.get("captcha");
        boolean known = cookie != null && sessions.containsKey(cookie);
        if (!known || (captcha == null && !sessions.get(cookie)) || (captcha != null && captcha.isEmpty())) {
            String fresh = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
            sessions.put(fresh, false);
            return "<captcha>true</captcha><cookies>" + fresh + "</cookies>";
        }
        sessions.put(cookie, true);
        String user = params.getOrDefault("username", "");
        String info;
        if (user.isEmpty() || params.getOrDefault("password", "").isEmpty()) {
            info = "Chua nhap ten tai khoan hoac mat khau";
        } else if (com.equals("check")) {
            info = "Tai khoan " + user + " con " + quota(user) + " tin mien phi";
        } else if (quota(user) == 0) {
            info = "Tai khoan " + user + " da het tin mien phi";
        } else {
            quotas.put(user, quota(user) - 1);
            info = "Da gui den " + params.get("phone") + ", con " + quota(user) + " tin mien phi";
        }
        return "<quota>" + quota(user) + "</quota><info>" + info + "</info>";
    }

    int quota(String user) {
        return quotas.getOrDefault(user, FREE_MESSAGES);
    }

    byte[] captchaImage() throws IOException {
        BufferedImage image = new BufferedImage(60, 20, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 60; x++) {
            for (int y = 0; y < 20; y++) {
                image.setRGB(x, y, random.nextInt(0x1000000));
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    static Map<String, String> parse(String body) {
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), decode(pair.substring(eq + 1)));
            }
        }
        return params;
    }

    static String decode(String value) {
        try {
            return URLDecoder.decode(value.replace("+", "%2B"), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return value;
        }
    }

    static void reply(HttpExchange exchange, int status, String type, Object body) throws IOException {
        byte[] bytes = body instanceof byte[] ? (byte[]) body : ((String) body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + (body instanceof String ? "; charset=UTF-8" : ""));
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
