// Stand-in for the more-apps server (host set-up, not part of the app): a small HTTP server on
// 127.0.0.1 answering POST Get_More_App (form field package_name) from a JSON data file that maps a
// package name to the response body. A package the file does not name gets the file's "default"
// entry, or 404 when there is none. "{server}" in the data stands for this server's base url; it
// serves a small generated PNG for any GET of a .png path (the sample logos), so nothing outside
// this machine is ever called.
package devicehost;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.imageio.ImageIO;

import tvc.videoconvertor.videoeditor.videocutter.MyApplication;

public final class MoreAppServer {

    /** Data file used when neither start(String) nor -Dmoreapps.data names one (test class path). */
    public static final String SAMPLE = "moreapps/more_apps.json";

    private static HttpServer server;
    private static JsonObject data;
    private static String url;

    private MoreAppServer() {
    }

    /** Starts with the file named by -Dmoreapps.data (when not empty), else the sample; see start(String). */
    public static String start() throws IOException {
        String dataFile = System.getProperty("moreapps.data", "");
        return start(dataFile.isEmpty() ? SAMPLE : dataFile);
    }

    /**
     * Starts the server (stopping a running one) on a free port of 127.0.0.1 with the data read from
     * the given file path, or class path resource when no such file exists; points
     * MyApplication.ServerUrl at it and returns that base url (ends in "/").
     */
    public static String start(String dataFile) throws IOException {
        stop();
        data = new JsonParser().parse(read(dataFile)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/Get_More_App", MoreAppServer::getMoreApp);
        server.createContext("/", MoreAppServer::png);
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        MyApplication.ServerUrl = url;
        return url;
    }

    public static void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The running server's base url, or null. */
    public static String url() {
        return server == null ? null : url;
    }

    private static String read(String dataFile) throws IOException {
        if (Files.exists(Paths.get(dataFile))) {
            return new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8);
        }
        InputStream in = MoreAppServer.class.getClassLoader().getResourceAsStream(dataFile);
        if (in == null) {
            throw new IOException("no more-apps data file or resource: " + dataFile);
        }
        try (InputStream i = in) {
            return new String(i.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static void getMoreApp(HttpExchange ex) throws IOException {
        String packageName = null;
        String form = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), "UTF-8").equals("package_name")) {
                packageName = URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            }
        }
        JsonElement body = packageName != null && data.has(packageName) ? data.get(packageName) : data.get("default");
        if (!"POST".equals(ex.getRequestMethod()) || body == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 200, "application/json; charset=utf-8",
                body.toString().replace("{server}", url).getBytes(StandardCharsets.UTF_8));
    }

    private static void png(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (!path.endsWith(".png")) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        // one flat colour per path, so the logos differ
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        int rgb = 0x404040 | (path.hashCode() & 0xBFBFBF);
        for (int y = 0; y < 96; y++) {
            for (int x = 0; x < 96; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        send(ex, 200, "image/png", out.toByteArray());
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
