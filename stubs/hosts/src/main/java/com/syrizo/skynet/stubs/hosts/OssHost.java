package com.syrizo.skynet.stubs.hosts;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for Aliyun OSS: the real OSS client (path-style, endpoint http://127.0.0.1:9300) puts
 * objects here; they are stored on disk under oss.dir and served back by GET /bucket/key.
 */
public class OssHost {

    public static void main(String[] args) throws Exception {
        int port = Integer.getInteger("oss.port", 9300);
        Path root = Paths.get(System.getProperty("oss.dir", System.getProperty("java.io.tmpdir") + "/skynet-oss"));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> handle(root, exchange));
        server.start();
        System.out.println("oss up on 127.0.0.1:" + port + ", objects in " + root);
    }

    private static void handle(Path root, HttpExchange exchange) throws java.io.IOException {
        String path = exchange.getRequestURI().getPath();
        Path file = root.resolve(path.substring(1)).normalize();
        String method = exchange.getRequestMethod();
        exchange.getResponseHeaders().add("x-oss-request-id", Long.toHexString(System.nanoTime()));
        // Neither the signature nor the bucket is checked, so any request is served, unlike OSS,
        // which rejects unsigned requests to private buckets.
        if (!file.startsWith(root) || path.length() < 2) {
            exchange.sendResponseHeaders(400, -1);
        } else if ("PUT".equals(method) || "POST".equals(method)) {
            Files.createDirectories(file.getParent());
            try (InputStream in = exchange.getRequestBody()) {
                Files.copy(in, file, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            }
            // The ETag here is the file size in hex, unlike OSS, whose ETag for a simple upload is
            // the MD5 of the content.
            exchange.getResponseHeaders().add("ETag", "\"" + Long.toHexString(Files.size(file)) + "\"");
            exchange.sendResponseHeaders(200, -1);
        } else if (("GET".equals(method) || "HEAD".equals(method)) && Files.isRegularFile(file)) {
            byte[] body = Files.readAllBytes(file);
            exchange.sendResponseHeaders(200, "HEAD".equals(method) ? -1 : body.length);
            if (!"HEAD".equals(method)) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        } else {
            exchange.sendResponseHeaders(404, -1);
        }
        exchange.close();
    }
}
