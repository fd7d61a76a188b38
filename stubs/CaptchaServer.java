/*
 * Stand-in for the traffic site's captcha server (203.0.113.10:8008), which can't be had here.
 * Not the site's code: a small server written for runs and tests of com.landerex.yzm.
 * Each request gets a fresh random 4-digit code drawn into a small PNG, a fresh JSESSIONID
 * cookie, and the PNG sent with Transfer-Encoding: chunked; then the connection is closed.
 * It prints one line per reply with the cookie and the code, so the code can be typed.
 * Run: java stubs/CaptchaServer.java [port]   (default 8008, loopback only, until stopped)
 */
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import javax.imageio.ImageIO;

public class CaptchaServer {
    static final int W = 80, H = 24, CHUNK = 32;
    // Seven segments a..g of each digit, as bits 0..6.
    static final int[] SEGS = {0x3f, 0x06, 0x5b, 0x4f, 0x66, 0x6d, 0x7d, 0x07, 0x7f, 0x6f};
    static final SecureRandom rnd = new SecureRandom();

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8008;
        try (ServerSocket ss = new ServerSocket(port, 50, InetAddress.getLoopbackAddress())) {
            System.out.println("captcha server on 127.0.0.1:" + port);
            while (true) {
                Socket s = ss.accept();
                new Thread(() -> serve(s)).start();
            }
        }
    }

    static void serve(Socket s) {
        try (s) {
            s.setSoTimeout(5000);
            InputStream in = s.getInputStream();
            StringBuilder req = new StringBuilder();
            int b;
            while (req.indexOf("\r\n\r\n") < 0 && (b = in.read()) != -1) req.append((char) b);
            if (req.indexOf("\r\n\r\n") < 0) return; // a bare connect, such as a port probe
            StringBuilder code = new StringBuilder();
            for (int i = 0; i < 4; i++) code.append(rnd.nextInt(10));
            StringBuilder id = new StringBuilder();
            for (int i = 0; i < 32; i++) id.append("0123456789ABCDEF".charAt(rnd.nextInt(16)));
            byte[] png = draw(code.toString());
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            reply.write(("HTTP/1.1 200 OK\r\n"
                    + "Content-Type: image/png\r\n"
                    + "Set-Cookie: JSESSIONID=" + id + "; Path=/sxwwpt_wai\r\n"
                    + "Transfer-Encoding: chunked\r\n"
                    + "Connection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            for (int off = 0; off < png.length; off += CHUNK) {
                int n = Math.min(CHUNK, png.length - off);
                reply.write((Integer.toHexString(n) + "\r\n").getBytes(StandardCharsets.US_ASCII));
                reply.write(png, off, n);
                reply.write("\r\n".getBytes(StandardCharsets.US_ASCII));
            }
            reply.write("0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            System.out.println("JSESSIONID=" + id + " code=" + code);
            OutputStream out = s.getOutputStream();
            out.write(reply.toByteArray());
            out.flush();
            s.shutdownOutput();
            // Drain what the client still sends, so closing does not reset the connection.
            while (in.read() != -1) { }
        } catch (Exception e) {
            // the client left or stayed silent: the reply, if any, is already sent
        }
    }

    static byte[] draw(String code) throws Exception {
        BufferedImage img = new BufferedImage(W, H, BufferedImage.TYPE_BYTE_BINARY);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, W, H);
        g.setColor(Color.BLACK);
        for (int d = 0; d < code.length(); d++) {
            int x = 8 + d * 18, m = SEGS[code.charAt(d) - '0'];
            if ((m & 1) != 0) g.fillRect(x, 2, 10, 2);
            if ((m & 2) != 0) g.fillRect(x + 8, 2, 2, 10);
            if ((m & 4) != 0) g.fillRect(x + 8, 11, 2, 10);
            if ((m & 8) != 0) g.fillRect(x, 19, 10, 2);
            if ((m & 16) != 0) g.fillRect(x, 11, 2, 10);
            if ((m & 32) != 0) g.fillRect(x, 2, 2, 10);
            if ((m & 64) != 0) g.fillRect(x, 11, 10, 2);
        }
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        return png.toByteArray();
    }
}
