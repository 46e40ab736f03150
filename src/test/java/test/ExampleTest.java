/*
 * Runs the ExampleRun start on the shipped example/input.json and checks its console output. The
 * input path is set as a system property before the class runs. Around each test, System.out is
 * swapped for a buffer; afterwards the original stream is restored, and the buffer must contain
 * every expected line.
 */
package test;

import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import app.AppLauncher;
import example.ExampleRun;

/** The start on the shipped input; its own instrumentation gives it a fresh SDK, as a new app has. */
@Config(sdk = 35, application = AppLauncher.class, instrumentedPackages = {"example"})
public class ExampleTest extends ExampleRun {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private PrintStream console;

    @BeforeClass
    public static void input() {
        System.setProperty("example.input", "example/input.json");
    }

    @Before
    public void capture() {
        console = System.out;
        // Autoflush is on so each println reaches the buffer before check reads it.
        System.setOut(new PrintStream(out, true));
    }

    @After
    public void check() {
        // Restored before the assertions so that a failing check does not leave System.out
        // redirected.
        System.setOut(console);
        String printed = out.toString();
        for (String line : new String[]{"init bigo: ok", "preload: network requests [bigo-open-2, bigo-reward-1]",
                "revenue bigo bigo-open-1 cpm 4.5 USD", "load error 40054", "reward 1 coin", "banner view PAGMNativeAdBannerView",
                "revenue mintegral mtg-native-1 cpm 1.5 USD", "bridge event click"}) {
            assertTrue(line, printed.contains(line));
        }
    }
}
