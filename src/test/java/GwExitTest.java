/*
 * Sends the exit command on the display's event thread and waits about 10 s for MicroEmulator to
 * make its Launcher the current MIDlet, which shows gwEvr ended.
 */
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class GwExitTest {
    @Test
    public void exitEndsTheMidlet() throws Exception {
        final gwEvr m = Phone.start();
        m.display.callSerially(() -> m.commandAction(m.exitCommand, m.menu));
        for (int i = 0; i < 200 && MIDletBridge.getCurrentMIDlet() == m; i++) {
            Thread.sleep(50);
        }
        assertTrue(MIDletBridge.getCurrentMIDlet() instanceof org.microemu.app.launcher.Launcher);
    }
}
