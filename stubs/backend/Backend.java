// Stand-in for the app's backend and the door cloud (they can't be had): a small HTTP server on 127.0.0.1.
package backend;

import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Answers every request for {@code /<path>} (or {@code /app/<path>}: the app's base URL ends in "app/") with the
 * file {@code <dataDir>/<path>.json} where there is one,
 * else with the file {@code <dataDir>/<path>} itself (an image) where there is one, else with
 * {@code {"code":0,"msg":"","data":{}}}; prints each request and its body and keeps them in
 * {@link #requests} ("PATH BODY") for whoever started it.
 */
public class Backend {
    public static final String EMPTY_REPLY = "{\"code\":0,\"msg\":\"\",\"data\":{}}";

    public final File dataDir;
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public Backend(File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath().replaceAll("^/+(app/)?", "");
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            System.out.println("backend: " + exchange.getRequestMethod() + " /" + path + " " + body);
            requests.add(path + " " + body);
            File file = new File(dataDir, path + ".json");
            if (!file.isFile() && new File(dataDir, path).isFile()) {
                file = new File(dataDir, path); // a static file, such as an image the replies link to
            }
            byte[] reply = file.isFile() ? Files.readAllBytes(file.toPath())
                    : EMPTY_REPLY.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
    }

    /** The base URL, ending with "/", that the app's settings point at. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Writes the reply for {@code path} into the data folder. */
    public void reply(String path, String json) throws IOException {
        File file = new File(dataDir, path + ".json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    public void stop() {
        server.stop(0);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
