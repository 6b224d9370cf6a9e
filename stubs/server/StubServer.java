package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the app's server, which can't be had here. On loopback it serves the files of a
 * folder (static/app/version.xml and the APK it names) and stores each POST to /upload_logs, its
 * query line and then its body, as a file under upload_logs/ in that folder.
 * <p>
 * Run: {@code java stubs/server/StubServer.java [port] [folder]} (8765 and stubs/server/www).
 */
public class StubServer {

    private final HttpServer http;

    public StubServer(int port, final File root) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", exchange -> {
            try {
                String path = exchange.getRequestURI().getPath();
                if ("POST".equals(exchange.getRequestMethod()) && "/upload_logs".equals(path)) {
                    File dir = new File(root, "upload_logs");
                    dir.mkdirs();
                    try (OutputStream out = Files.newOutputStream(new File(dir, System.nanoTime() + ".txt").toPath())) {
                        out.write((exchange.getRequestURI().getRawQuery() + "\n").getBytes(StandardCharsets.UTF_8));
                        exchange.getRequestBody().transferTo(out);
                    }
                    answer(exchange, 200, "ok".getBytes(StandardCharsets.UTF_8));
                } else {
                    File file = new File(root, path);
                    if (file.isFile()) {
                        answer(exchange, 200, Files.readAllBytes(file.toPath()));
                    } else {
                        answer(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8));
                    }
                }
            } finally {
                exchange.close();
            }
        });
        http.start();
    }

    private static void answer(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        File root = new File(args.length > 1 ? args[1] : "stubs/server/www");
        new StubServer(port, root);
        System.out.println("server stand-in on http://127.0.0.1:" + port + " serving " + root);
    }
}
