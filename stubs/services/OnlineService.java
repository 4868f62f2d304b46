package services;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import org.json.JSONObject;

/**
 * Stand-in for the game's online service: a loopback HTTP server with only the two scripts that the
 * online-service screen asks (trophy unlock and login check) and the two popup images they point to.
 */
public class OnlineService
{
    private static HttpServer server;
    private static String base;
    /** The trophies that each user, as sent, has unlocked. */
    private static final Map<String, Set<String>> unlocked = new HashMap<String, Set<String>>();

    /** Starts the service on a port that the system picks; returns its base URL. */
    public static synchronized String start() throws IOException
    {
        stop();
        unlocked.clear();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/scripts/unlock.php", exchange -> answer(exchange, unlock(query(exchange))));
        server.createContext("/scripts/ckecklogin.php", exchange -> answer(exchange, checkLogin(query(exchange))));
        server.createContext("/images/icon.png", image(16, 16, 0xFFE0B020));
        server.createContext("/images/header.png", image(64, 16, 0xFF2050C0));
        server.start();
        return base;
    }

    public static synchronized void stop()
    {
        if (server != null)
            server.stop(0);
        server = null;
    }

    private static synchronized String unlock(Map<String, String> query)
    {
        String trophy = query.getOrDefault("trophy", "");
        if (trophy.isEmpty())
            return json(false, "No trophy given", "");
        Set<String> trophies = unlocked.computeIfAbsent(query.getOrDefault("username", ""), user -> new HashSet<String>());
        if (!trophies.add(trophy))
            return json(false, "Trophy " + trophy + " is already unlocked", "");
        return json(true, "Trophy " + trophy + " unlocked", ",\"icon\":" + JSONObject.quote(base + "/images/icon.png")
                + ",\"header\":" + JSONObject.quote(base + "/images/header.png"));
    }

    private static String checkLogin(Map<String, String> query)
    {
        boolean given = !query.getOrDefault("username", "").isEmpty() && !query.getOrDefault("password", "").isEmpty();
        return json(given, given ? "Welcome back!" : "Not logged in", "");
    }

    /** The answer that the screen's TrophyTask reads: success, the popup's message and any more fields. */
    private static String json(boolean success, String message, String more)
    {
        return "{\"success\":" + success + ",\"message\":" + JSONObject.quote(message) + more + "}";
    }

    private static Map<String, String> query(HttpExchange exchange)
    {
        Map<String, String> values = new HashMap<String, String>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null)
            for (String pair : query.split("&"))
            {
                int at = pair.indexOf('=');
                if (at > 0)
                    values.put(pair.substring(0, at), URLDecoder.decode(pair.substring(at + 1), StandardCharsets.UTF_8));
            }
        return values;
    }

    private static void answer(HttpExchange exchange, String json) throws IOException
    {
        send(exchange, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    /** A plain placeholder: a PNG of one solid colour. */
    private static com.sun.net.httpserver.HttpHandler image(int width, int height, int colour) throws IOException
    {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < height; y++)
            for (int x = 0; x < width; x++)
                image.setRGB(x, y, colour);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return exchange -> send(exchange, "image/png", png.toByteArray());
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException
    {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
