/*
 * STAND-IN: the data mirrors and the app update server. A small HTTP server on 127.0.0.1 that
 * answers by path, whatever host the request names, from a folder (stubs/data): a file is sent as
 * it is; "/<name>.zip" with no such file is the folder <name> zipped. useAsProxy() points the
 * JVM's http and https proxy settings at it, so the app's fixed addresses reach it and nothing
 * else; a CONNECT for https is refused, as an unreachable mirror.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class MirrorServer {
    private final HttpServer server;
    private final File root;

    public MirrorServer(File root) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    public MirrorServer useAsProxy() {
        String port = Integer.toString(server.getAddress().getPort());
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", port);
        }
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        byte[] body = null;
        String path = exchange.getRequestURI().getPath();
        if ("GET".equals(exchange.getRequestMethod()) && path != null) {
            File file = new File(root, path);
            File folder = new File(root, path.replaceFirst("\\.zip$", ""));
            if (file.isFile()) body = Files.readAllBytes(file.toPath());
            else if (path.endsWith(".zip") && folder.isDirectory()) body = zip(folder);
        }
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
        exchange.close();
    }

    private static byte[] zip(File folder) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            File[] files = folder.listFiles(File::isFile);
            if (files != null) for (File file : files) {
                zip.putNextEntry(new ZipEntry(file.getName()));
                zip.write(Files.readAllBytes(file.toPath()));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }
}
