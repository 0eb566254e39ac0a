/*
 * Shows a splash canvas with a centred logo on black, then switches to the next screen after five
 * seconds or at the first key or pointer press. The constructor makes the canvas current at once.
 * showNotify() schedules a CountDown whose run() calls dismiss() on the timer thread, and
 * dismiss() cancels the shared Timer before showing the next screen.
 */
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class gwSplash extends Canvas {
    private Display display;
    private Displayable next;
    private Timer timer = new Timer();
	Image logo;
    public gwSplash(Display display, Displayable next) {
        this.display = display;
        this.next = next;
        display.setCurrent(this);
        try {
            // A missing image is ignored here, which leaves logo null.
            logo = Image.createImage("/icons/gw.png");
        } catch (IOException ex) {}
    }

    protected void keyPressed(int keyCode) {
        dismiss();
    }
    protected void paint(Graphics g) {
        int w = getWidth();
        int h = getHeight();
        g.setColor(0x000000);
        g.fillRect(0, 0, w, h);
        try {
            logo = Image.createImage("/icons/gw.png");
        } catch (IOException ex) {}
		g.drawImage(logo,w/2,h/2, Graphics.HCENTER|Graphics.VCENTER);
    }

    protected void pointerPressed(int x,int y) {
        dismiss();
    }

    protected void showNotify() {
        // Fires after 5000 ms; dismissal cancels this timer, so a press before then keeps the
        // countdown from switching screens a second time.
        timer.schedule(new CountDown(this), 5000L);
    }

    private void dismiss() {
        timer.cancel();
        display.setCurrent(next);
    }

    private static class CountDown extends TimerTask {
        private final gwSplash owner;

        private CountDown(gwSplash splash) {
            this.owner = splash;
        }

        public void run() {
            owner.dismiss();
        }
    }
}
