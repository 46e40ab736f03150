/*
 * Starts a loopback HTTP listener that prints the path and body of every request and answers 200
 * "ok". It publishes the listener's address and the input path as system properties, then runs
 * ExampleRun through JUnit. Both properties are set before runClasses because ExampleRun reads
 * them once its test starts. The process exits with 0 only if every test passed.
 */
package example;

import com.sun.net.httpserver.HttpServer;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * The start: runs the host app ({@link ExampleRun}, a Robolectric app) on the input file given as
 * the first argument, with a local listener standing for the app's and the bridge's servers.
 */
public class ExampleMain {

    public static void main(String[] args) throws Exception {
        System.setProperty("example.input", args.length > 0 ? args[0] : "example/input.json");
        // Port 0 lets the system pick a free port; the real one is read back from getAddress
        // below.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            }
            System.out.println("listener " + exchange.getRequestURI().getPath() + ": " + body.toString("UTF-8"));
            // The declared length 2 matches the two bytes of "ok" written below.
            exchange.sendResponseHeaders(200, 2);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write("ok".getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        System.setProperty("example.endpoint", "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort());
        Result result = JUnitCore.runClasses(ExampleRun.class);
        server.stop(0);
        for (Failure failure : result.getFailures()) {
            System.out.println("failed: " + failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
