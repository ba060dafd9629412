/*
 * Stand-in for the memo server that the app's sync, download and erase buttons talk to. It keeps
 * the memos in memory and answers the lines that app.memo.ServerSyncTask posts:
 *   null,demo,<create_time>,<content>,<md5>   stores a memo (once per md5), replies with the count
 *   null,memo,download[,1,<anything>]         replies with the stored memos, one to a line
 *   null,memo,erase,1                         deletes all memos, replies with how many it deleted
 * Start it with: java stubs/server/MemoServer.java [port]   (8080 when no port is given)
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class MemoServer {
    /** Memos by md5, each as "create_time content". */
    private final Map<String, String> memos = new LinkedHashMap<>();
    private final HttpServer server;

    public MemoServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String reply = answer(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        byte[] body = (reply == null ? "unknown request" : reply).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(reply == null ? 400 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized String answer(String line) {
        String[] parts = line.split(",", 4);
        if (parts.length == 4 && parts[1].equals("demo")) {
            String rest = parts[3];
            int md5Start = rest.lastIndexOf(',');
            if (md5Start < 0) {
                return null;
            }
            memos.putIfAbsent(rest.substring(md5Start + 1), parts[2] + " " + rest.substring(0, md5Start));
            return String.valueOf(memos.size());
        }
        if (parts.length >= 3 && parts[1].equals("memo") && parts[2].equals("download")) {
            return String.join("\n", memos.values());
        }
        if (line.equals("null,memo,erase,1")) {
            int deleted = memos.size();
            memos.clear();
            return String.valueOf(deleted);
        }
        return null;
    }

    public static void main(String[] args) throws IOException {
        MemoServer server = new MemoServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("memo server on http://localhost:" + server.port() + "/");
    }
}
