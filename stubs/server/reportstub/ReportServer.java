/*
 * Stand-in for the game's report servers (portal, collect, online) and the tuia ad service: one
 * plain HTTP and HTTPS server on 127.0.0.1:80 and :443. It prints and keeps each request it gets
 * (host, path, query, body) and answers {"result":1,"msg":"ok","rate":N}, N being the report
 * period in seconds from its own setting (-Dreport.period, default 0). HTTPS uses the keystore the
 * build makes (-Djavax.net.ssl.trustStore), whose certificate names those hosts.
 */
package reportstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ReportServer implements HttpHandler {

    private static ReportServer instance;
    private static int period = Integer.getInteger("report.period", 0);
    private final List<String> received = new ArrayList<>();
    private final HttpServer http;
    private final HttpsServer https;

    private ReportServer() throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        http.createContext("/", this);
        https.createContext("/", this);
        http.start();
        https.start();
    }

    /** Starts the server once; later calls return the running one. */
    public static synchronized ReportServer start() throws Exception {
        if (instance == null) {
            instance = new ReportServer();
        }
        return instance;
    }

    /** Stops the server; the next start() binds the ports again. */
    public static synchronized void stop() {
        if (instance != null) {
            instance.http.stop(0);
            instance.https.stop(0);
            instance = null;
        }
    }

    public static synchronized void setPeriod(int seconds) {
        period = seconds;
    }

    public synchronized List<String> received() {
        return new ArrayList<>(received);
    }

    public synchronized void clear() {
        received.clear();
    }

    @Override
    public void handle(HttpExchange exchange) throws java.io.IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            in.transferTo(body);
        }
        String line = exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Host")
                + exchange.getRequestURI().getPath() + " query=" + decode(exchange.getRequestURI().getRawQuery())
                + " body=" + decode(body.toString(StandardCharsets.UTF_8));
        synchronized (this) {
            received.add(line);
        }
        System.out.println("[report stand-in] " + exchange.getRequestMethod() + " "
                + exchange.getRequestHeaders().getFirst("Host") + exchange.getRequestURI());
        byte[] answer;
        synchronized (ReportServer.class) {
            answer = ("{\"result\":1,\"msg\":\"ok\",\"rate\":" + period + "}").getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private static String decode(String text) {
        return text == null ? "" : URLDecoder.decode(text, StandardCharsets.UTF_8);
    }
}
