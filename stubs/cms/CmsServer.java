// Stand-in for the CMS server the app's SDK talks to: a small HTTP server on localhost that serves the
// blocks of stubs/cms/content.json and the files under stubs/cms/files.
//   GET /blocks/<id>[?sort=order|-order][&filter=related-to|<sectionId>]  the block with its sections
//   GET /files/<name>                                                     a file (placeholder by extension)
// "{host}" in the content file becomes this server's host:port.
// Settings (system properties): cms.port (0 = any free port), cms.content (the content file).
package cms;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class CmsServer {
    private final HttpServer server;
    private final String content;
    private final File files;

    private CmsServer(int port, File contentFile) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        files = new File(contentFile.getParentFile(), "files");
        content = new String(Files.readAllBytes(contentFile.toPath()), StandardCharsets.UTF_8)
                .replace("{host}", "localhost:" + server.getAddress().getPort());
        server.createContext("/blocks/", this::block);
        server.createContext("/files/", this::file);
        server.start();
    }

    /** Starts the server on the port of the setting cms.port (0 when unset: any free port). */
    public static CmsServer start() throws IOException {
        return new CmsServer(Integer.getInteger("cms.port", 0),
                new File(System.getProperty("cms.content", "stubs/cms/content.json")));
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void block(HttpExchange ex) throws IOException {
        String id = ex.getRequestURI().getPath().substring("/blocks/".length());
        String sort = null, filter = null;
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                String value = kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "";
                if (kv[0].equals("sort")) sort = value;
                if (kv[0].equals("filter")) filter = value;
            }
        }
        try {
            send(ex, find(id, sort, filter));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private JSONObject find(String id, String sort, String filter) throws JSONException {
        JSONArray blocks = new JSONObject(content).getJSONArray("blocks");
        for (int i = 0; i < blocks.length(); i++) {
            JSONObject block = blocks.getJSONObject(i);
            if (!String.valueOf(block.getLong("id")).equals(id)) continue;
            List<JSONObject> sections = new ArrayList<>();
            JSONArray all = block.getJSONArray("sections");
            for (int j = 0; j < all.length(); j++) {
                JSONObject s = all.getJSONObject(j);
                if (filter == null || related(s, filter)) sections.add(s);
            }
            if (sort != null) {
                Comparator<JSONObject> byOrder = Comparator.comparingInt(s -> s.optInt("order"));
                sections.sort(sort.startsWith("-") ? byOrder.reversed() : byOrder);
            }
            return block.put("sections", new JSONArray(sections));
        }
        return null;
    }

    private static void send(HttpExchange ex, JSONObject block) throws IOException {
        if (block == null) send(ex, 404, "application/json", "{\"error\":\"block not found\"}".getBytes(StandardCharsets.UTF_8));
        else send(ex, 200, "application/json", block.toString().getBytes(StandardCharsets.UTF_8));
    }

    // "related-to|<id>" keeps the sections whose related_to list holds that id
    private static boolean related(JSONObject section, String filter) {
        if (!filter.startsWith("related-to|")) return true;
        JSONArray ids = section.optJSONArray("related_to");
        for (int k = 0; ids != null && k < ids.length(); k++) {
            if (String.valueOf(ids.optLong(k)).equals(filter.substring("related-to|".length()))) return true;
        }
        return false;
    }

    private void file(HttpExchange ex) throws IOException {
        String name = new File(ex.getRequestURI().getPath()).getName();
        File f = new File(files, name);
        String ext = name.substring(name.lastIndexOf('.') + 1);
        String fallback = ext.equals("png") ? "placeholder.png" : ext.equals("pdf") ? "sample.pdf"
                : ext.equals("html") ? "page.html" : null;
        if (!f.isFile() && fallback == null) {
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        if (!f.isFile()) f = new File(files, fallback);
        String type = ext.equals("png") ? "image/png" : ext.equals("pdf") ? "application/pdf"
                : ext.equals("html") ? "text/html" : "application/octet-stream";
        send(ex, 200, type, Files.readAllBytes(f.toPath()));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
