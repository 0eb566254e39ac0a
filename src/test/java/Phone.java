import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.TextField;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts the stand-in servers (stubs/GwServers.java) and gwEvr in MicroEmulator once a JVM, and drives the screens. */
class Phone {
    static gwEvr midlet;
    static int port;
    static final List<String> arrived = Collections.synchronizedList(new ArrayList<String>());

    static synchronized gwEvr start() throws Exception {
        if (midlet == null) {
            int tunnel;
            try (ServerSocket socket = new ServerSocket(0); ServerSocket second = new ServerSocket(0)) {
                port = socket.getLocalPort();
                tunnel = second.getLocalPort();
            }
            final Process stub = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                    "-Dfile.encoding=UTF-8", "stubs/GwServers.java", "" + port, "" + tunnel).redirectErrorStream(true).start();
            Runtime.getRuntime().addShutdownHook(new Thread(stub::destroy));
            final BufferedReader out = new BufferedReader(new InputStreamReader(stub.getInputStream(), "UTF-8"));
            // The first line is printed only once every server has started, so the MIDlet never
            // connects before they listen.
            String first = out.readLine();
            if (first == null || !first.startsWith("gwServices stand-in listening")) {
                throw new IllegalStateException("the stand-in did not start: " + first);
            }
            // Keeps reading the rest of the output, one line per request, into arrived, so the
            // child never blocks on a full pipe.
            Thread reader = new Thread(() -> {
                try {
                    for (String line; (line = out.readLine()) != null; ) {
                        arrived.add(line);
                    }
                } catch (Exception e) {
                }
            });
            // A daemon thread does not keep the JVM from exiting.
            reader.setDaemon(true);
            reader.start();
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", "" + port);
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", "" + tunnel);
            System.setProperty("javax.net.ssl.trustStore", "stubs/gwservers.p12");
            System.setProperty("javax.net.ssl.trustStorePassword", "gwservers");
            // Taken before it is replaced, so that the wrapper can hand the choice of proxy to the
            // property-based selector.
            final ProxySelector byProperties = ProxySelector.getDefault();
            // A phone's network is slower than its screens: the senders show their connecting screen, and
            // show the answer only while that screen is still up (not stopped). Here the answer waits for it.
            ProxySelector.setDefault(new ProxySelector() {
                public List<Proxy> select(URI uri) {
                    // Waits at most 200 × 10 ms = 2 s and then connects anyway.
                    for (int i = 0; i < 200 && !midlet.connectForm.isShown(); i++) {
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                        }
                    }
                    return byProperties.select(uri);
                }

                public void connectFailed(URI uri, SocketAddress address, IOException e) {
                    byProperties.connectFailed(uri, address, e);
                }
            });
            Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory", "gwEvr"});
            midlet = (gwEvr) MIDletBridge.getCurrentMIDlet();
            // The main menu's title: start returns only once it is shown.
            screen("gwServices v1.2");
        }
        return midlet;
    }

    /** Waits until the screen with this title is shown, and gives it. */
    static Displayable screen(String title) throws InterruptedException {
        // At most 200 × 50 ms = 10 s.
        for (int i = 0; i < 200; i++) {
            Displayable current = midlet.display.getCurrent();
            if (current != null && title.equals(current.getTitle())) {
                return current;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no screen " + title + ", shown: " + midlet.display.getCurrent().getTitle());
    }

    /** Waits for the result screen and gives its text. */
    static String result() throws InterruptedException {
        // Compared by identity with the one result form, whatever its title.
        for (int i = 0; i < 200 && midlet.display.getCurrent() != midlet.ResultForm; i++) {
            Thread.sleep(50);
        }
        if (midlet.display.getCurrent() != midlet.ResultForm) {
            throw new AssertionError("no result, shown: " + midlet.display.getCurrent().getTitle());
        }
        return midlet.messageLabel.getText();
    }

    /** The stored setting, once it equals what is expected or after 10 s: the senders store it after showing the result. */
    static String stored(String key, String expected) throws Exception {
        String value = null;
        // A new gwPreferences each time reads the saved store again. If the value never matches,
        // the last one read is returned for the caller to assert.
        for (int i = 0; i < 200 && !expected.equals(value = new gwPreferences("preferences").get(key)); i++) {
            Thread.sleep(50);
        }
        return value;
    }

    /** Gives the command to the MIDlet on the host's event thread, as a key press does. */
    static void press(final Command command) throws InterruptedException {
        final Displayable current = midlet.display.getCurrent();
        // The screen is taken before the call, so the command gets the screen that was shown at
        // the press.
        midlet.display.callSerially(() -> midlet.commandAction(command, current));
        settle(); // the command has run
        settle(); // the screen it set is shown
    }

    /** Waits until the host has shown what the MIDlet set current: its event queue runs in order. */
    static void settle() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        midlet.display.callSerially(done::countDown);
        // After 10 s this returns without failing; a later screen() or result() reports what is
        // shown.
        done.await(10, TimeUnit.SECONDS);
    }

    /** Picks an item of the list with this title, as the select key does. */
    static void select(String title, int index) throws InterruptedException {
        javax.microedition.lcdui.List list = (javax.microedition.lcdui.List) screen(title);
        list.setSelectedIndex(index, true);
        press(javax.microedition.lcdui.List.SELECT_COMMAND);
    }

    /** Back to the main menu, then the menu item. */
    static void menu(int index) throws InterruptedException {
        press(midlet.backmainMenuCommand);
        select("gwServices v1.2", index);
    }

    /** Main menu 0, then account N is saved and chosen with "Chon/Goi sms": the SMS form is open. */
    static void chooseAccount(int index, String user, String password) throws Exception {
        menu(0);
        select("Quan li tai khoan", index);
        // Titles count from 1: index 0 gives "Tai khoan 1".
        Form edit = (Form) screen("Tai khoan " + (index + 1));
        ((TextField) edit.get(0)).setString(user);
        ((TextField) edit.get(1)).setString(password);
        press(midlet.saveCommand);
        javax.microedition.lcdui.List accounts = (javax.microedition.lcdui.List) screen("Quan li tai khoan");
        accounts.setSelectedIndex(index, true);
        press(midlet.useCommand);
        screen("Gui tin nhan mien phi");
    }

    /** The captcha form shows the image that gwCaptcha fetched; the text typed there is sent. */
    static Form answerCaptcha(String text) throws Exception {
        Form form = (Form) screen("Captcha");
        // Item 1 is the image only once the captcha has been fetched.
        org.junit.Assert.assertTrue(form.get(1) instanceof ImageItem);
        midlet.captcha.setString(text);
        press(midlet.sendCommand);
        return form;
    }

    /** Sends from the SMS form, answering the captcha that a new session asks for; gives the result. */
    static String sendThroughCaptcha(String number, String content) throws Exception {
        typeSms(number, content);
        press(midlet.sendCommand);
        answerCaptcha("ok");
        return result();
    }

    static void typeSms(String number, String content) {
        midlet.input.setString(number);
        midlet.acode.setString(content);
    }
}
