// Stand-ins for flaw's three outside servers (auth, version control, Telegram Bot API) in one process; not the real servers.
package systems.solririx.standin;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.sun.net.httpserver.HttpServer;

/**
 * One HTTP server, three prefixes: /auth (auth server), /vc (version-control service) and
 * /telegram (Telegram Bot API).
 *
 * <p>Start: {@code java -cp … systems.solririx.standin.StandInServers [port]} (port 8090 when not
 * given). The token secret is the classpath resource application.properties' auth.jwt.secret
 * unless the system property auth.jwt.secret is set; the data files are stubs/data/users.json and
 * stubs/data/version_control.json unless the system properties standin.users and
 * standin.version_control name others.
 */
public final class StandInServers {
    public static final int DEFAULT_PORT = 8090;
    public static final String SECRET = "auth.jwt.secret";
    public static final String USERS_FILE = "standin.users";
    public static final String VERSION_CONTROL_FILE = "standin.version_control";

    /** A started server: its port, and {@link #stop()} (or close) to end it. */
    public static final class Running implements AutoCloseable {
        private final HttpServer server;
        private final ExecutorService threads;

        private Running(HttpServer server, ExecutorService threads) {
            this.server = server;
            this.threads = threads;
        }

        public int port() {
            return server.getAddress().getPort();
        }

        public void stop() {
            server.stop(0);
            threads.shutdownNow();
        }

        @Override
        public void close() {
            stop();
        }
    }

    private StandInServers() {
    }

    /**
     * Starts the three stand-ins on {@code port} (0 = a free port) with a fresh state read from
     * the two data files; tokens are signed and checked with {@code secret}.
     */
    public static Running start(int port, String secret, Path usersFile, Path versionControlFile) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/auth", new AuthStandIn(secret, usersFile));
        server.createContext("/vc", new VersionControlStandIn(secret, versionControlFile));
        server.createContext("/telegram", new TelegramStandIn());
        // getUpdates waits while there are no updates, so each request gets a thread of its own.
        ExecutorService threads = Executors.newCachedThreadPool();
        server.setExecutor(threads);
        server.start();
        return new Running(server, threads);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        String secret = System.getProperty(SECRET);
        if (secret == null) {
            Properties properties = new Properties();
            try (InputStream in = StandInServers.class.getClassLoader().getResourceAsStream("application.properties")) {
                if (in != null) {
                    properties.load(in);
                }
            }
            secret = properties.getProperty(SECRET);
        }
        if (secret == null) {
            throw new IllegalStateException("No " + SECRET + ": set it in application.properties or with -D" + SECRET + "=…");
        }
        Running running = start(port, secret,
                Path.of(System.getProperty(USERS_FILE, "stubs/data/users.json")),
                Path.of(System.getProperty(VERSION_CONTROL_FILE, "stubs/data/version_control.json")));
        System.out.println("Stand-in servers on http://localhost:" + running.port()
                + " (/auth, /vc, /telegram/bot<key>/<method>, /telegram/updates, /telegram/messages)");
    }
}
