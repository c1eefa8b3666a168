// Stand-in for the pin site, which can't be had here: a small HTTP server on loopback, built from
// a folder of video files. <id>.mp4 is the pin <id>; <id>.txt beside it, when present, holds its
// title (else the title is the id).
//   GET /<id>                 302 to /in/pin/<id>/sent/?invite_code=..., as a short link does
//   GET /in/pin/<id>/         the pin page; its <script id="initial-state"> holds the pin's JSON
//   GET /videos/<id>.mp4      the video file, with its Content-Length
// An id that the folder lacks is a 404. On a five-digit port the pin id follows index 29 of the
// page's link, as on the real site.
// Run: java stubs/pinsite/PinSite.java <folder of videos> [port, default 18080]
package pinsite;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

public class PinSite {
    public final File folder;
    public final HttpServer server;

    public PinSite(File folder, int port) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        PinSite site = new PinSite(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 18080);
        for (String name : site.folder.list((dir, n) -> n.endsWith(".mp4"))) {
            System.out.println("pin link: " + site.base() + "/" + name.substring(0, name.length() - 4));
        }
    }

    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    void handle(HttpExchange exchange) throws IOException {
        String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
        String[] parts = exchange.getRequestURI().getPath().split("/");
        try (exchange) {
            if (parts.length == 2 && video(parts[1]).isFile()) {
                exchange.getResponseHeaders().set("Location",
                        host + "/in/pin/" + parts[1] + "/sent/?invite_code=" + UUID.randomUUID().toString().replace("-", ""));
                exchange.sendResponseHeaders(302, -1);
            } else if (parts.length >= 4 && parts[1].equals("in") && parts[2].equals("pin") && video(parts[3]).isFile()) {
                String id = parts[3];
                String pin = "{\"page_metadata\":{\"metatags\":{\"og:title\":" + json(title(id)) + "}},"
                        + "\"videos\":{\"video_list\":{\"V_720P\":{\"url\":" + json(host + "/videos/" + id + ".mp4") + "}}}}";
                send(exchange, "text/html", ("<html><body><script id=\"initial-state\" type=\"application/json\">"
                        + "{\"pins\":{" + json(id) + ":" + pin + "}}</script></body></html>").getBytes(StandardCharsets.UTF_8));
            } else if (parts.length == 3 && parts[1].equals("videos") && parts[2].endsWith(".mp4")
                    && video(parts[2].substring(0, parts[2].length() - 4)).isFile()) {
                send(exchange, "video/mp4", Files.readAllBytes(new File(folder, parts[2]).toPath()));
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
        }
    }

    File video(String id) {
        return new File(folder, id + ".mp4");
    }

    String title(String id) throws IOException {
        File text = new File(folder, id + ".txt");
        return text.isFile() ? Files.readString(text.toPath()).trim() : id;
    }

    static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    // A JSON string; '<' is escaped too, so a title can't close the page's script.
    static String json(String text) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c < ' ' || c == '<') {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.append('"').toString();
    }
}
