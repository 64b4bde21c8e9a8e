/*
 * Stand-in for the sign-in (auth) gateway that com.draratro.snei.np.gateway.AuthGatewayAPI calls.
 * A plain HTTP server on loopback: POST /<env>/auth with the form fields id, password, deviceid,
 * serviceid, realm, version. It keeps a few accounts; a right password gets 200 and a ticket of the
 * asked version (TicketWriter) with the account's online id, region, dates and entitlements; an
 * unknown id or wrong password gets 403 with the header X-Reason-Code: 21 (bad credentials).
 * Run alone: java -cp target/test-classes stubs.signin.GatewayServer [port] (default 8091, the
 * app's gateway_server setting).
 */
package stubs.signin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class GatewayServer {
    /** An account the gateway knows. */
    static final class Account {
        final String password, onlineId, region;
        final long accountId;
        final int dob;
        final List<TicketWriter.Grant> grants = new ArrayList<>();

        Account(String password, long accountId, String onlineId, String region, int dob) {
            this.password = password;
            this.accountId = accountId;
            this.onlineId = onlineId;
            this.region = region;
            this.dob = dob;
        }
    }

    private final Map<String, Account> accounts = new HashMap<>();
    private final HttpServer server;
    private int serial = 0;

    public GatewayServer(int port) throws IOException {
        long day = 24L * 3600 * 1000, now = System.currentTimeMillis();
        Account a = new Account("alice-pw", 1001L, "Alice_01", "us", (1990 << 16) | (4 << 8) | 12);
        a.grants.add(new TicketWriter.Grant("YOUR_SERVICE_ID-GAME0001", now - 30 * day, 0L, -1, 0));
        a.grants.add(new TicketWriter.Grant("YOUR_SERVICE_ID-TRIAL", now - day, now + 6 * day, 3, 2));
        accounts.put("alice@example.com", a);
        Account b = new Account("bob-pw", 1002L, "Bob_02", "jp", (1985 << 16) | (11 << 8) | 3);
        accounts.put("bob@example.com", b);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/np/auth", this::signIn);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void signIn(HttpExchange ex) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        Account account = accounts.get(form.get("id"));
        if (account == null || !account.password.equals(form.get("password"))) {
            refuse(ex, "21");
            return;
        }
        String[] version = form.getOrDefault("version", "").split("\\.");
        int major, minor;
        try {
            major = Integer.parseInt(version[0]);
            minor = Integer.parseInt(version[1]);
        } catch (RuntimeException e) {
            refuse(ex, "12");
            return;
        }
        long now = System.currentTimeMillis();
        byte[] ticket = TicketWriter.write(major, minor, TicketWriter.fixed(String.format("%020d", ++serial), 20),
                0x100, now, now + 3600L * 1000, account.accountId, account.onlineId, account.region, "un",
                form.getOrDefault("serviceid", ""), account.dob, 0, 0L, account.grants,
                Collections.<TicketWriter.RoleGrant>emptyList(), "android");
        ex.getResponseHeaders().add("Content-Type", "application/octet-stream");
        ex.sendResponseHeaders(200, ticket.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(ticket);
        }
    }

    private static void refuse(HttpExchange ex, String reasonHex) throws IOException {
        ex.getResponseHeaders().add("X-Reason-Code", reasonHex);
        ex.sendResponseHeaders(403, -1);
        ex.close();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8091;
        new GatewayServer(port);
        System.out.println("sign-in gateway stand-in on 127.0.0.1:" + port);
    }
}
