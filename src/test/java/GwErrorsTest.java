/*
 * JUnit tests drive the gwEvr MIDlet through Phone and check its error screens and results: a
 * missing account or recipient, a non-200 status, a reply sent in parts, an unreachable host, an
 * empty captcha answer and a repeated recipient. Each helper points either the service server (set
 * through the Options form) or m.servers at a server on this machine that answers once. All tests
 * share one MIDlet, which Phone starts once per JVM, so saved accounts, sessions and settings
 * carry over from one test to the next.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/** The rules and error paths that the jobs rest on. */
public class GwErrorsTest {
    /**
     * Phone.start gives the same instance on every call, so every test in the class drives this
     * one MIDlet.
     */
    static gwEvr m;

    @BeforeClass
    public static void startPhone() throws Exception {
        m = Phone.start();
    }

    /**
     * Waits for the form titled "Error" and reads the text of its first item.
     */
    static String errorScreen() throws Exception {
        Form error = (Form) Phone.screen("Error");
        return ((StringItem) error.get(0)).getText();
    }

    /** Options: the typed service server is used from then on. */
    static void useServiceServer(String url) throws Exception {
        // Main menu item 9 opens Options; field 3 of that form holds the service server address.
        Phone.menu(9);
        Form options = (Form) Phone.screen("Tuy chon");
        ((TextField) options.get(3)).setString(url);
        Phone.press(m.saveCommand);
        // Waiting for the main menu confirms that the save has finished before the caller asks for
        // a service.
        Phone.screen("gwServices v1.2");
    }

    /** A server on this machine that answers its first request with this status and body, in two parts as a slow network brings them, and any later one with 503. */
    static HttpServer answering(int status, String body) throws IOException {
        // Port 0 lets the system pick a free port, which callers read back through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        AtomicBoolean answered = new AtomicBoolean();
        server.createContext("/", exchange -> {
            // getAndSet marks the first request as answered in one atomic step, so any later
            // request, on whichever thread, sees true.
            boolean later = answered.getAndSet(true);
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // Length -1 tells HttpServer that the 503 carries no body.
            exchange.sendResponseHeaders(later ? 503 : status, later ? -1 : bytes.length);
            OutputStream out = exchange.getResponseBody();
            // Half the body is flushed, then the rest follows after 300 ms, so a client that reads
            // only what has arrived so far gets a cut reply.
            out.write(bytes, 0, bytes.length / 2);
            out.flush();
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
            }
            out.write(bytes, bytes.length / 2, bytes.length - bytes.length / 2);
            exchange.close();
        });
        server.start();
        return server;
    }

    /** "Ty gia" asked of a server on this machine that answers as answering() does. */
    static String rateFrom(int status, String body) throws Exception {
        HttpServer server = answering(status, body);
        try {
            useServiceServer("http://127.0.0.1:" + server.getAddress().getPort() + "/");
            Phone.menu(7);
            return Phone.result();
        } finally {
            // The server is stopped even when no result screen appears. The typed service server
            // stays in Options after this.
            server.stop(0);
        }
    }

    /** Send from the SMS form to a gateway on this machine that answers as answering() does; gives the result. */
    static String sendTo(int status, String body) throws Exception {
        HttpServer server = answering(status, body);
        // m.servers is saved and put back in the finally block, so later sends reach the usual
        // gateway again.
        String servers = m.servers;
        m.servers = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        try {
            Phone.screen("Gui tin nhan mien phi");
            Phone.typeSms("0912345678", "chao");
            Phone.press(m.sendCommand);
            return Phone.result();
        } finally {
            m.servers = servers;
            server.stop(0);
            // Pressing back leaves the result screen, so the next caller can wait for the SMS
            // form.
            Phone.press(m.backCommand);
        }
    }

    @Test
    public void gatewayRepliesAreReadWholeAndItsErrorsShown() throws Exception {
        Phone.chooseAccount(7, "hoa", "pw");
        // The empty quota tag leaves a blank count, which is why "ban con  mien phi" has two
        // spaces.
        assertEquals("\nYeu cau cua ban da thuc hien!\nThong tin: ban con  mien phi\nDich vu: Da gui",
                sendTo(200, "<quota></quota><info>Da gui</info>"));
        // A non-200 reply from the gateway is shown with the "Loi:" prefix and its status.
        assertTrue(sendTo(503, "busy").startsWith("Loi: 503\nGiai thich:"));
        // A captcha reply makes the MIDlet send a second request; this server answers that one
        // with 503, so the result is the "Error: 503" form.
        assertTrue(sendTo(200, "<captcha>true</captcha><cookies>k</cookies>").startsWith("Error: 503\nEx:"));
    }

    @Test
    public void sendAndCheckWithoutRecipientOrAccountShowErrors() throws Exception {
        Phone.menu(0);
        Phone.screen("Quan li tai khoan");
        // No account has been chosen at this point, so both send and check below must refuse with
        // the same message.
        Phone.press(m.useCommand);
        Phone.screen("Gui tin nhan mien phi");
        Phone.press(m.sendCommand);
        assertTrue(errorScreen().startsWith("Ban chua chon tai khoan nao!!"));
        Phone.press(m.backCommand);
        Phone.screen("Gui tin nhan mien phi");
        Phone.press(m.checkCommand);
        assertTrue(errorScreen().startsWith("Ban chua chon tai khoan nao!!"));

        Phone.chooseAccount(3, "dao", "pw");
        // A two-digit number is rejected as if no number had been typed, and it must not become
        // the most recent number.
        Phone.typeSms("09", "hi");
        Phone.press(m.sendCommand);
        assertEquals("Chua nhap so dien thoai can gui!", errorScreen());
        assertNotEquals("09", m.near1);
    }

    @Test
    public void emptyCaptchaIsAskedAgainInANewSession() throws Exception {
        Phone.chooseAccount(5, "em", "pw");
        Phone.typeSms("0911222333", "chao");
        Phone.press(m.sendCommand);
        // An empty captcha answer makes the gateway open a new session, so the cookie before and
        // after must differ.
        String firstCookie = waitForCaptcha(null);
        Displayable first = Phone.answerCaptcha("");
        String secondCookie = waitForCaptcha(first);
        assertNotEquals(firstCookie, secondCookie);
        Phone.answerCaptcha("ok");
        assertTrue(Phone.result().contains("Da gui den 0911222333"));
    }

    static String waitForCaptcha(Displayable old) throws Exception {
        // Polls about 10 s (200 times 50 ms) until the captcha form is current and is a form
        // object other than the old one.
        for (int i = 0; i < 200 && (m.display.getCurrent() != m.captchaform || m.captchaform == old); i++) {
            Thread.sleep(50);
        }
        assertNotSame(old, Phone.screen("Captcha"));
        return m.cookie;
    }

    @Test
    public void sameRecipientTwiceIsKeptOnceInRecentNumbers() throws Exception {
        Phone.chooseAccount(6, "gia", "pw");
        // The first send uses up the captcha; the second reuses the solved session, so it is sent
        // at once and the quota falls from 5 to 4 to 3.
        Phone.sendThroughCaptcha("0933444555", "mot");
        Phone.press(m.backCommand);
        Phone.screen("Gui tin nhan mien phi");
        Phone.typeSms("0933444555", "hai");
        Phone.press(m.sendCommand);
        assertTrue(Phone.result().contains("ban con 3 mien phi"));
        assertEquals("0933444555", m.near1);
        // near2 must not hold the same number again: a repeated recipient is kept only once.
        assertNotEquals("0933444555", m.near2);
    }

    @Test
    public void serverAnsweringNon200ShowsItsStatus() throws Exception {
        assertTrue(rateFrom(503, "busy").startsWith("Error: 503\nEx:"));
    }

    @Test
    public void replyIsReadWholeAndByItsTags() throws Exception {
        // A reply without gwServices tags gives no text.
        String text = rateFrom(200, "<html>no service here</html>");
        assertTrue(text == null || text.isEmpty());
        // The text is taken from the first opening tag up to the next closing tag after it, so the
        // stray closing tag before the opening one is ignored.
        assertEquals("1 USD = 16000 VND", rateFrom(200, "<p></gwServices></p><gwServices>1 USD = 16000 VND</gwServices>"));
    }

    @Test
    public void unreachableServerShowsConnectionError() throws Exception {
        int closed;
        // Binding port 0 and then closing the socket gives a free port that nothing listens on, so
        // the connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        useServiceServer("http://127.0.0.1:" + closed + "/");
        Phone.menu(7);
        String text = Phone.result();
        assertTrue(text, text.startsWith("Loi: gwServices khong the ket noi server\nKiem tra dia chi 'http://'\n"));
    }
}
