/*
 * Runs the captcha widget inside Robolectric against real sockets on port 8008. The server is
 * either the stub run as a separate JVM process or a ServerSocket in the test that sends scripted
 * replies. Each test builds the app through MainActivityTest.start and waits in settle for the
 * load to end. It then checks the widget's children for the failed or the loaded state. Cookies
 * are compared with the JSESSIONID lines that the stub prints to its output. Tests must not
 * overlap on port 8008, and stop ends the child process after each test.
 */
package com.fenmevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.landerex.yzm;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CaptchaTest {
    /**
     * Child JVM running the stub server; it stays null in tests that never start it, and stop then
     * skips it.
     */
    private Process server;
    /**
     * Reads the child's standard output, which also carries its error stream because of
     * redirectErrorStream.
     */
    private BufferedReader serverOut;

    @After
    public void stop() throws Exception {
        if (server != null) {
            server.destroy();
            // Waits for the process to exit so that port 8008 is free again before the next test
            // binds or probes it.
            server.waitFor();
        }
    }

    private void startServer() throws Exception {
        // Launches the stub as a single-file source program with the same JDK; the relative path
        // requires the project root as working directory.
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/CaptchaServer.java")
                .redirectErrorStream(true).start();
        serverOut = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8));
        // Polls with bare connects up to 302 times, 100 ms apart (about 30 s), then rethrows the
        // last connect error; the stub ignores a connect that sends no request.
        for (int i = 0; ; i++) {
            try (Socket probe = new Socket("127.0.0.1", 8008)) {
                return;
            } catch (Exception e) {
                if (i > 300) throw e;
                Thread.sleep(100);
            }
        }
    }

    /** The id of the next cookie the stand-in sent. */
    private String sentId() throws Exception {
        String line;
        // Skips other output such as the start banner; each call consumes lines, so successive
        // calls match successive replies in order.
        while (!(line = serverOut.readLine()).startsWith("JSESSIONID=")) { }
        // The stub prints "JSESSIONID=<id> code=<code>", so the id ends at the first space.
        return line.substring("JSESSIONID=".length(), line.indexOf(' '));
    }

    /** Idles the main looper until the load that is under way has shown its result. */
    private static void settle(yzm w) throws Exception {
        // Gives up silently after 150 rounds of about 100 ms, roughly 15 s, leaving the assertions
        // that follow to report a stuck load; idling runs the callbacks posted to the main thread.
        for (int i = 0; i < 150 && "获取验证码".equals(MainActivityTest.input(w).getText().toString()); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static ImageView image(yzm w) {
        // Indexes follow the widget's child order: 2 is the image, 3 is the hint, and the input
        // sits inside child 1.
        return (ImageView) w.getChildAt(2);
    }

    private static TextView hint(yzm w) {
        return (TextView) w.getChildAt(3);
    }

    private static void assertFailed(yzm w) {
        assertEquals("获取失败.", MainActivityTest.input(w).getText().toString());
        assertEquals("点我重新加载", hint(w).getText().toString());
        assertEquals(View.VISIBLE, hint(w).getVisibility());
        assertEquals(View.GONE, image(w).getVisibility());
    }

    private static void assertLoaded(yzm w) {
        assertEquals(View.VISIBLE, image(w).getVisibility());
        Bitmap b = ((BitmapDrawable) image(w).getDrawable()).getBitmap();
        // 80×24 matches the stub's W and H and the PNG built in replyRules.
        assertEquals(80, b.getWidth());
        assertEquals(24, b.getHeight());
        assertTrue(MainActivityTest.input(w).isEnabled());
        // A successful load is expected to leave the input enabled and empty, ready for typing.
        assertEquals("", MainActivityTest.input(w).getText().toString());
        assertEquals(View.GONE, hint(w).getVisibility());
    }

    @Test
    public void loadShowsImageAndKeepsCookie() throws Exception {
        startServer();
        yzm w = MainActivityTest.start();
        settle(w);
        assertLoaded(w);
        // The cookie is expected as name=value followed by "; ", the same form checked in
        // replyRules.
        assertEquals("JSESSIONID=" + sentId() + "; ", w.getCookie());
    }

    @Test
    public void failureThenClicksReload() throws Exception {
        // No server is listening yet, so this first load is expected to fail.
        yzm w = MainActivityTest.start();
        settle(w);
        assertFailed(w);

        startServer();
        hint(w).performClick();
        settle(w);
        assertLoaded(w);
        String first = w.getCookie();
        assertEquals("JSESSIONID=" + sentId() + "; ", first);

        // Clicking the image reloads as well; the stub makes a fresh random id per reply, so the
        // second sentId belongs to this load.
        image(w).performClick();
        settle(w);
        assertLoaded(w);
        assertEquals("JSESSIONID=" + sentId() + "; ", w.getCookie());
        // Ids are 32 random hex digits, so a repeat is practically impossible.
        assertNotEquals(first, w.getCookie());
    }

    @Test
    public void replyRules() throws Exception {
        // A blank 80×24 image, so the size check in assertLoaded passes.
        BufferedImage img = new BufferedImage(80, 24, BufferedImage.TYPE_BYTE_BINARY);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        // One reply per accepted connection, in order, used by the first load and the three
        // reloads that follow.
        String[] replies = {
                // no chunked encoding
                "HTTP/1.1 200 OK\r\nContent-Length: 4\r\n\r\nabcd",
                // a chunk size larger than the data
                "HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\nff\r\nabcd\r\n0\r\n\r\n",
                // two cookies, the last without a ';'
                "HTTP/1.1 200 OK\r\nSet-Cookie: a=1; Path=/\r\nSet-Cookie: b=2\r\n\r\n",
                // an image on a connection that the server keeps open
                "HTTP/1.1 200 OK\r\nConnection: keep-alive\r\nTransfer-Encoding: chunked\r\n\r\n" + Integer.toHexString(png.size()) + "\r\n"
                        + png.toString(StandardCharsets.ISO_8859_1.name()) + "\r\n0\r\n\r\n",
        };
        // Set only when the widget closes the keep-alive socket before the 3 s read timeout.
        AtomicBoolean closed = new AtomicBoolean();
        // Synchronized because the server thread adds sockets while the test thread closes them in
        // finally.
        List<Socket> open = Collections.synchronizedList(new ArrayList<>());
        // Binds port 8008 itself; no stub process runs in this test.
        try (ServerSocket ss = new ServerSocket(8008)) {
            Thread serve = new Thread(() -> {
                try {
                    for (String r : replies) {
                        Socket s = ss.accept();
                        open.add(s);
                        InputStream in = s.getInputStream();
                        StringBuilder req = new StringBuilder();
                        int c;
                        while (req.indexOf("\r\n\r\n") < 0 && (c = in.read()) != -1) req.append((char) c);
                        s.getOutputStream().write(r.getBytes(StandardCharsets.ISO_8859_1));
                        if (r.contains("keep-alive")) {
                            // the widget must stop at the last chunk and close, well before its 5 s timeout
                            s.setSoTimeout(3000);
                            while (in.read() != -1) { }
                            closed.set(true);
                        } else {
                            // Ends the reply stream so the widget sees end of stream after the
                            // scripted bytes.
                            s.shutdownOutput();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            serve.start();
            yzm w = MainActivityTest.start();
            settle(w);
            assertFailed(w);
            hint(w).performClick();
            settle(w);
            assertFailed(w);
            hint(w).performClick();
            settle(w);
            assertEquals("a=1; b=2; ", w.getCookie());
            hint(w).performClick();
            settle(w);
            // Waits for the server thread to see the socket close, so closed is settled before it
            // is checked.
            serve.join(5000);
            assertLoaded(w);
            assertTrue(closed.get());
        } finally {
            // Closes every accepted socket even when an assertion failed; the ServerSocket closes
            // with the try.
            for (Socket s : open) s.close();
        }
    }
}
