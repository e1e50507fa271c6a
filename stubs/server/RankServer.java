package server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Vector;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the game's ranking server, on this machine: it keeps what is submitted in memory.
 * A POST body of three lines (online id, points, name) submits an entry; every request is
 * answered "YES" and then the best entries, best first, as "points name" lines.
 */
public class RankServer implements HttpHandler {

    private static final int BEST = 10;

    private final Vector points = new Vector();

    private final Vector names = new Vector();

    /** Starts the server on the port given as the argument. */
    public static void main(String[] args) throws IOException {
        final HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
        server.createContext("/", new RankServer());
        server.start();
    }

    public synchronized void handle(HttpExchange exchange) throws IOException {
        if ("POST".equals(exchange.getRequestMethod())) {
            final BufferedReader in = new BufferedReader(
                    new InputStreamReader(exchange.getRequestBody(), "UTF-8"));
            in.readLine(); // the online id
            final Long score = Long.valueOf(in.readLine().trim());
            int i = 0;
            while (i < points.size() && ((Long) points.elementAt(i)).longValue() >= score.longValue()) {
                i++;
            }
            points.insertElementAt(score, i);
            names.insertElementAt(in.readLine(), i);
        }
        final StringBuffer answer = new StringBuffer("YES\n");
        for (int i = 0; i < points.size() && i < BEST; i++) {
            answer.append(points.elementAt(i)).append(' ').append(names.elementAt(i)).append('\n');
        }
        final byte[] body = answer.toString().getBytes("UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        final OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
