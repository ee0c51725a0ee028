/*
 * Stand-in for the app maker's update and activation server, which can't be had. It answers on
 * this machine only, for the app's settings screen and its tests:
 *   GET /update?version=N  "true" when its latest version is newer than N, else "false"
 *   GET /download          the download link of its latest version
 *   GET /activate?...      refuses every activation, as a licence server's stand-in must
 * Start: java stubs/UpdateServer.java PORT LATEST_VERSION
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class UpdateServer
{
    public static void main(String[] args) throws IOException
    {
        int port = Integer.parseInt(args[0]);
        int latest = Integer.parseInt(args[1]);
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);

        server.createContext("/update", exchange -> {
            String query = exchange.getRequestURI().getQuery();

            try
            {
                int asked = Integer.parseInt(query.substring(query.indexOf("version=") + 8).split("&")[0]);
                answer(exchange, 200, asked < latest ? "true" : "false");
            }
            catch (RuntimeException ex)
            {
                answer(exchange, 400, "bad version");
            }
        });
        server.createContext("/download", exchange -> answer(exchange, 200,
                "http://" + exchange.getRequestHeaders().getFirst("Host") + "/sms-" + latest + ".apk"));
        server.createContext("/activate", exchange -> answer(exchange, 200, "activation-refused"));
        server.start();
        System.out.println("UpdateServer on port " + port + ", latest version " + latest);
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException
    {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);

        try (OutputStream out = exchange.getResponseBody())
        {
            out.write(bytes);
        }
    }
}
