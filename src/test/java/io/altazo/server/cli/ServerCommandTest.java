/*
 * Exercises the server subcommand from start to end. One test launches ExampleApp in a child JVM
 * on a free port and polls until the HTTP answer equals the configured name. It then ends the
 * process and checks that the log lines appear in order. The other tests check that an unknown
 * protocol fails while the configuration is read, and that a start on an occupied port still
 * returns.
 */
package io.altazo.server.cli;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.exc.InvalidTypeIdException;

import io.altazo.example.ExampleApp;

import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class ServerCommandTest {

    /**
     * Callers append nested keys to the protocol value, e.g. "http\n  port: 8080" yields protocol
     * http and port 8080, both under server.
     */
    private static String config(String server) throws IOException {
        Path file = Files.createTempFile("server-config", ".yml");
        return Files.writeString(file, "name: example\nserver:\n  protocol: " + server + "\n").toString();
    }

    @Test
    public void servesUntilTerminated() throws Exception {
        int port;
        // Port 0 lets the OS pick a free port, released on close so the child can bind it.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Path log = Files.createTempFile("server", ".log");
        // The child runs with this JVM's java binary and class path, and both its stdout and
        // stderr go to the log file read below.
        Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), ExampleApp.class.getName(),
                "server", "-f", config("http\n  port: " + port))
                .redirectErrorStream(true).redirectOutput(log.toFile()).start();
        try {
            String answer = null;
            // Up to 100 tries 200 ms apart, about 20 seconds; a failed connection leaves answer
            // null and retries.
            for (int attempt = 0; answer == null && attempt < 100; attempt++) {
                try (InputStream in = new URL("http://localhost:" + port + "/").openStream()) {
                    answer = new String(in.readAllBytes(), UTF_8);
                } catch (IOException e) {
                    Thread.sleep(200);
                }
            }
            assertEquals("example", answer);
        } finally {
            // destroy asks for normal termination, so JVM shutdown hooks, including the one
            // Application registers for cleanup, run before exit.
            process.destroy();
        }
        assertTrue(process.waitFor(20, TimeUnit.SECONDS));

        String out = Files.readString(log);
        int previous = -1;
        // Each line must first appear after the previous one; previous starts at -1, and a missing
        // line gives indexOf -1, which fails the check.
        for (String line : List.of("Server plugin [JETTY]", "Example managed object started", "Server started on",
                "Server[example] Shutting down ...", "Example managed object stopped", "Server[example] Shutdown completed")) {
            assertTrue(line + " in order in:\n" + out, out.indexOf(line) > previous);
            previous = out.indexOf(line);
        }
    }

    @Test
    public void unknownProtocolFailsTheStart() {
        // No subtype is registered under the type id nope, so Jackson throws while reading the
        // file, before any command runs.
        assertThrows(InvalidTypeIdException.class, () -> new ExampleApp().run("server", "-f", config("nope")));
    }

    /**
     * The socket holds the port until run returns, so the server cannot bind it; the 30 second
     * timeout fails the test if run blocks instead.
     */
    @Test(timeout = 30000)
    public void failedStartDoesNotWaitForever() throws Exception {
        try (ServerSocket taken = new ServerSocket(0)) {
            new ExampleApp().run("server", "-f", config("http\n  port: " + taken.getLocalPort()));
        }
    }
}
