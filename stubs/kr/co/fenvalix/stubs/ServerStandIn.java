package kr.co.fenvalix.stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import kr.co.fenvalix.api.DoorLockApi;

/**
 * STAND-IN for the mobile-key server, which can't be had here: an HTTP server on this machine that
 * issues mobile keys from the "reservations" of the stand-in data file (see DoorLockStandIn) and
 * takes the real-time logs. The README says how to start it; the port is its one argument.
 */

public final class ServerStandIn
{
    private final HttpServer server;
    private final Set<String> issued = new HashSet<>();
    private final List<JsonObject> logs = new CopyOnWriteArrayList<>();

    public ServerStandIn(int port) throws IOException
    {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext(DoorLockApi.ISSUE, this::issue);
        server.createContext(DoorLockApi.LOGS, this::log);
        server.createContext(DoorLockApi.LOG_SWITCH, exchange -> answer(exchange, 200, "{}"));
        server.start();
    }

    public static void main(String[] args) throws IOException
    {
        ServerStandIn server = new ServerStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Server stand-in on http://localhost:" + server.getPort());
    }

    public int getPort()
    {
        return server.getAddress().getPort();
    }

    /**
     * The real-time logs taken so far.
     */
    public List<JsonObject> getLogs()
    {
        return logs;
    }

    public void stop()
    {
        server.stop(0);
    }

    /**
     * 200 with the reservation as Issue JSON the first time, 422 after; 404 for an unknown
     * reference id; 400 without a public key.
     */
    private void issue(HttpExchange exchange) throws IOException
    {
        JsonObject request = read(exchange).getAsJsonObject();
        if (!request.has("publickey"))
        {
            answer(exchange, 400, "{}");
            return;
        }
        String referenceId = request.get("mobilekey_token").getAsString();
        for (JsonElement reservation : DoorLockStandIn.read().getAsJsonArray("reservations"))
        {
            if (reservation.getAsJsonObject().get("issue_ref_id").getAsString().equals(referenceId))
            {
                boolean first = issued.add(referenceId);
                answer(exchange, first ? 200 : 422, first ? reservation.toString() : "{}");
                return;
            }
        }
        answer(exchange, 404, "{}");
    }

    private void log(HttpExchange exchange) throws IOException
    {
        for (JsonElement log : read(exchange).getAsJsonArray())
        {
            System.out.println("log " + log);
            logs.add(log.getAsJsonObject());
        }
        answer(exchange, 200, "{}");
    }

    private static JsonElement read(HttpExchange exchange) throws IOException
    {
        try (InputStreamReader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8))
        {
            return JsonParser.parseReader(reader);
        }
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
