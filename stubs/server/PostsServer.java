// Stand-in for the app's posts server: answers the posts path (img_bbs_posts) out of posts.txt
// beside this file, and /img/<post id>.png with a picture of the post's size in one solid colour.

package server;

import com.sun.net.httpserver.*;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;

import javax.imageio.ImageIO;

public class PostsServer {

    public static HttpServer start(int port) throws IOException {
        final Map<String, List<String[]>> channels = new HashMap<>();
        final Map<String, String[]> posts = new HashMap<>();
        // "channel <id> <act_flag>", then a line per post: <id> <w> <h> <title>
        List<String[]> channel = null;
        for (String line : Files.readAllLines(Paths.get("stubs/server/posts.txt"))) {
            String[] f = line.split(" ", 4);
            if (f[0].equals("channel")) {
                channels.put(f[1], channel = new ArrayList<>());
            } else {
                posts.put(f[0], f);
            }
            channel.add(f);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/img_bbs_posts", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> params = new HashMap<>();
                String query = exchange.getRequestURI().getRawQuery() + "&" + new String(exchange.getRequestBody().readAllBytes());
                for (String pair : query.split("&")) {
                    String[] kv = pair.split("=", 2);
                    params.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
                }
                List<String[]> list = channels.get(params.get("id"));
                String json = "{\"ret\":false,\"msg\":\"频道不存在\"}";
                if (list != null) {
                    // The channel's own line comes first, so posts start at 1.
                    int begin = 1 + Integer.parseInt(params.get("begin"));
                    int end = Math.min(list.size(), begin + Integer.parseInt(params.get("plen")));
                    StringBuilder items = new StringBuilder();
                    for (int i = begin; i < end; i++) {
                        String[] p = list.get(i);
                        items.append(i > begin ? "," : "").append(String.format("{\"id\":%s,\"w\":%s,\"h\":%s,\"title\":\"%s\",\"img\":\"http://%s/img/%1$s.png\"}",
                                p[0], p[1], p[2], p[3], exchange.getRequestHeaders().getFirst("Host")));
                    }
                    json = "{\"ret\":true,\"list\":[" + items + "],\"act_flag\":" + list.get(0)[2] + "}";
                }
                send(exchange, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
            }
        });
        server.createContext("/img/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String id = exchange.getRequestURI().getPath().replaceAll("\\D", "");
                String[] p = posts.get(id);
                BufferedImage image = new BufferedImage(Integer.parseInt(p[1]), Integer.parseInt(p[2]), BufferedImage.TYPE_INT_RGB);
                java.awt.Graphics g = image.getGraphics();
                g.setColor(Color.getHSBColor(Integer.parseInt(id) * 0.13f, 0.5f, 0.85f));
                g.fillRect(0, 0, image.getWidth(), image.getHeight());
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(image, "png", png);
                send(exchange, "image/png", png.toByteArray());
            }
        });
        server.start();
        return server;
    }

    static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    public static void main(String[] args) throws IOException {
        start(8765);
        System.out.println("PostsServer on http://localhost:8765");
    }
}
