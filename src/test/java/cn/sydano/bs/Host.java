/*
 * Test helpers that wait on the main looper with a ten-second limit and read SMS codes from
 * standard output. When the class loads, the static block copies everything printed to System.out
 * into a buffer. smsCode can therefore only see output printed after Host is first used. The
 * buffer is never cleared, so earlier codes stay in it and smsCode takes the last match.
 */
package cn.sydano.bs;

import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the host and the user do around the app in tests: wait for replies on the main looper and
 * read the SMS codes that the server replacement prints.
 */
public class Host {
    /**
     * Locked on itself, so a write and smsCode's scan never interleave.
     */
    private static final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    static {
        final PrintStream out = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                // Each byte still reaches the real standard output first.
                out.write(b);
                synchronized (printed) {
                    printed.write(b);
                }
            }
        }, true));
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    public static void await(Callable<Boolean> condition) throws Exception {
        long deadline = System.nanoTime() + 10_000_000_000L;
        // The condition is checked first, so one that already holds returns at once; each round
        // runs the main looper's posted work and then sleeps 10 ms so that replies on other
        // threads can arrive.
        while (!condition.call()) {
            assertTrue("timed out", System.nanoTime() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The last code the server sent to the phone, waiting for it to be printed. */
    public static String smsCode(final String phone) throws Exception {
        // The phone number goes into the pattern as given, and the code is any run of digits after
        // it.
        final Pattern sms = Pattern.compile("SMS to " + phone + ": (\\d+)");
        final String[] code = new String[1];
        await(() -> {
            synchronized (printed) {
                Matcher m = sms.matcher(printed.toString());
                // Keeps overwriting until the last match, so the newest code wins when several
                // were sent to the same phone.
                while (m.find()) {
                    code[0] = m.group(1);
                }
            }
            return code[0] != null;
        });
        return code[0];
    }
}
