// Stand-in for the Vimeo API: a small HTTP server on localhost that answers from stubs/vimeo/videos.json.
//   POST /oauth/authorize/client  the file's access token (client credentials)
//   GET  /videos/<id>             the file's video <id>, for that token; an unknown id is a 404 error
// "{host}" in the file becomes this server's host:port.
// Settings (system properties): vimeo.port (0 = any free port), vimeo.content (the file).
package vimeo;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;

public final class VimeoServer {
    private final HttpServer server;
    private final JsonAdapter<Object> json = new Moshi.Builder().build().adapter(Object.class);
    private final Map<?, ?> content;

    private VimeoServer(int port, File contentFile) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        content = (Map<?, ?>) json.fromJson(new String(Files.readAllBytes(contentFile.toPath()), StandardCharsets.UTF_8)
                .replace("{host}", "localhost:" + server.getAddress().getPort()));
        // This stub answers any request with the token and checks no client credentials, whereas
        // Vimeo requires the client's Basic authorization.
        server.createContext("/oauth/authorize/client", ex ->
                send(ex, 200, json.toJson(Collections.singletonMap("access_token", content.get("token")))));
        server.createContext("/videos/", this::video);
        server.start();
    }

    /** Starts the server on the port of the setting vimeo.port (0 when unset: any free port). */
    public static VimeoServer start() throws IOException {
        return new VimeoServer(Integer.getInteger("vimeo.port", 0),
                new File(System.getProperty("vimeo.content", "stubs/vimeo/videos.json")));
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void video(HttpExchange ex) throws IOException {
        String id = ex.getRequestURI().getPath().substring("/videos/".length());
        Object video = ((Map<?, ?>) content.get("videos")).get(id);
        if (!("Bearer " + content.get("token")).equals(ex.getRequestHeaders().getFirst("Authorization")))
            send(ex, 401, "{\"error\":\"unauthorized\"}");
        else if (video == null)
            send(ex, 404, "{\"error\":\"The requested video couldn't be found.\"}");
        else
            send(ex, 200, json.toJson(video));
    }

    private static void send(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/vnd.vimeo.video+json");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
