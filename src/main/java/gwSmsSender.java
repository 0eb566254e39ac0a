/*
 * Sends a message request on a background thread and then either finishes or moves on to a captcha
 * step. The constructor appends gw and ver to the body, and start() runs getcookie() on a new
 * thread. getcookie() POSTs the body, stores the UTF-8 reply in midlet.str and reads the captcha,
 * cookies, quota and info tags from it. When captcha is "true", the cookie is copied to
 * midlet.cookie and getcaptcha() starts a gwCaptcha download against midlet.servers. Otherwise the
 * collected info is shown on ResultForm, and the status and cookie are saved to
 * midlet.mPreferences; errors set messageLabel and show ResultForm while connectForm is still
 * current.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.rms.RecordStoreException;

public class gwSmsSender implements Runnable {
	private String url;
	private String info;
	/**
	 * Holds the raw contents of the quota tag, of which only the first character reaches the user.
	 */
	private String quota;
	/**
	 * Starts as the request body and is overwritten by getcaptcha() with the captcha request body.
	 */
	private String datagsms;
	private gwEvr midlet;
	gwTagReader tags = new gwTagReader();
	/**
	 * Set from the captcha tag and compared with "true" below, so a missing tag (null) counts as
	 * no captcha.
	 */
	private String checkcaptcha;
	/**
	 * Cookie value parsed from the reply; it is copied to midlet.cookie only on the captcha path.
	 */
	private String cookie;

	public gwSmsSender(String url, String datagsms, gwEvr midlet) {
		this.url = url;
		this.midlet = midlet;
		this.datagsms = datagsms + "&gw=" + midlet.gw + "&ver=" + midlet.ver;
	}

	public void run() {
		try {
			getcookie();
		} catch (Exception e) {
			System.err.println("Error: " + e.toString());
		}
	}

	public void start() {
		Thread t = new Thread(this);
		try {
			t.start();

		} catch (Exception e) {
			System.err.println("Error: " + e.toString());
		}
	}

	/**
	 * Performs the whole send step. When a captcha is needed, getcaptcha() is called while this
	 * connection is still open, and the finally block closes it after the gwCaptcha thread has
	 * been started.
	 */
	private void getcookie() throws IOException {
		HttpConnection conn = null;
		DataInputStream is = null;
		OutputStream os = null;
		if (midlet.gw.equals("0")) {
			midlet.messageConnectLabel.setText("Connecting to Internet...");
		} else {
			midlet.messageConnectLabel.setText("Dang ket noi...");
		}
		midlet.display.setCurrent(midlet.connectForm);
		try {
			conn = (HttpConnection) Connector.open(url);
			conn.setRequestMethod(HttpConnection.POST);
			conn.setRequestProperty("User-Agent", "Profile/MIDP-1.0 Confirguration/CLDC-1.0");
			conn.setRequestProperty("Accept_Language", "en-US");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			os = conn.openOutputStream();
			if (midlet.gw.equals("0")) {
				midlet.messageConnectLabel.setText("Server connecting...");
			} else {
				midlet.messageConnectLabel.setText("Vui long doi trong giay lat...");
			}
			if (midlet.connectForm.isShown()) {
				midlet.display.setCurrent(midlet.connectForm);
			}
			os.write(datagsms.getBytes());
			os.close();
		} catch (Exception ex) {
			ex.printStackTrace();
			try {
				if (os != null) {
					os.close();
				}
				if (conn != null) {
					conn.close();
				}
			} catch (IOException ioe) {
			}
			if (midlet.gw.equals("0")) {
				midlet.messageLabel.setText("Error: gwServices can't connect to server\nRemember Server address begin with 'http://'\n" + ex.toString() + ":" + ex.getMessage());
			} else {
				midlet.messageLabel.setText("Loi: gwServices khong the ket noi server\nKiem tra dia chi 'http://'\n" + ex.toString() + ":" + ex.getMessage());
			}
			if (midlet.connectForm.isShown()) {
				midlet.display.setCurrent(midlet.ResultForm);
			}
			return;
		}
		try {
			if (conn.getResponseCode() == HttpConnection.HTTP_OK) {
				if (midlet.gw.equals("0")) {
					midlet.messageConnectLabel.setText("Processing data...");
				} else {
					midlet.messageConnectLabel.setText("Dang xu li du lieu...");
				}
				if (midlet.connectForm.isShown()) {
					midlet.display.setCurrent(midlet.connectForm);
				}
				is = conn.openDataInputStream();
				// A length of -1 means none was sent, and bytes are then gathered one at a time
				// until end of stream.
				int length = (int) conn.getLength();
				if (length != -1) {
					byte serverData[] = new byte[length];
					is.readFully(serverData);
					midlet.str = new String(serverData, "UTF-8");
				} else {
					ByteArrayOutputStream bStrm = new ByteArrayOutputStream();
					int ch;
					while ((ch = is.read()) != -1) {
						if (midlet.connectForm.isShown()) {
							bStrm.write(ch);
						} else {
							bStrm.close();
						}
					}
					midlet.str = new String(bStrm.toByteArray(), "UTF-8");
					bStrm.close();
				}
			} else {
				if (midlet.gw.equals("0")) {
					midlet.messageLabel.setText("Error: " + conn.getResponseCode() + "\nEx:" + conn.getResponseMessage());
				} else {
					midlet.messageLabel.setText("Loi: " + conn.getResponseCode() + "\nGiai thich:" + conn.getResponseMessage());
				}
				if (midlet.connectForm.isShown()) {
					midlet.display.setCurrent(midlet.ResultForm);
				}
				// Returning here skips tag parsing, and midlet.str is not updated on this path.
				return;
			}
			checkcaptcha = tags.value("captcha", midlet.str);
			cookie = tags.value("cookies", midlet.str);
			if (tags.value("quota", midlet.str) != null) {
				quota = tags.value("quota", midlet.str);
				// Keeps at most the first character: quota "3/5" gives "3", and an empty quota
				// gives an empty string rather than an exception.
				String remaining = quota.substring(0, Math.min(1, quota.length()));
				info = "\nYeu cau cua ban da thuc hien!\nThong tin: ban con " + remaining + " mien phi";
			}
			if (tags.value("info", midlet.str) != null) {
				String service = tags.value("info", midlet.str);
				// Caps the service text at 27 characters, so a 40-character value keeps its first
				// 27 and a 10-character one is kept whole.
				String serviceShort = service.substring(0, Math.min(27, service.length()));
				info = info + "\nDich vu: " + serviceShort;
			}
			// Written as "true".equals so that a null checkcaptcha goes to the else branch without
			// a NullPointerException.
			if ("true".equals(checkcaptcha)) {
				midlet.cookie = cookie;
				getcaptcha();
			} else {
				if (midlet.connectForm.isShown()) {
					midlet.messageLabel.setText(info);
					midlet.display.setCurrent(midlet.ResultForm);
					// The text just shown is copied into gwSMSlaststatus and statusLabel, then
					// persisted together with midlet.cookie. On this path that is the value left
					// from an earlier run, not the cookie just parsed.
					midlet.gwSMSlaststatus = midlet.messageLabel.getText();
					midlet.statusLabel.setText(midlet.messageLabel.getText());
					midlet.mPreferences.put("gwSMSlaststatus", midlet.gwSMSlaststatus);
					midlet.mPreferences.put("lastcookie", midlet.cookie);
					try {
						midlet.mPreferences.save();
					} catch (RecordStoreException rse) {
					}
				}
			}
		} catch (IOException ex) {
			ex.printStackTrace();
			if (midlet.gw.equals("0")) {
				midlet.messageLabel.setText("Can't connect to server\nReason: out of memory\nRestart program\n" + ex.toString() + ":" + ex.getMessage());
			} else {
				midlet.messageLabel.setText("Khong ket noi duoc den server\nLy do: Het bo nho\nKhoi dong lai chuong trinh\n" + ex.toString() + ":" + ex.getMessage());
			}
			if (midlet.connectForm.isShown()) {
				midlet.display.setCurrent(midlet.ResultForm);
			}
			return;
		} finally {
			try {
				if (is != null) {
					is.close();
					is = null;
				}

			} catch (IOException ex) {
			}
			try {
				if (conn != null) {
					conn.close();
					conn = null;
				}

			} catch (IOException ex) {
			}
		}
	}

	/**
	 * Replaces the stored body with a captcha request carrying midlet.cookie and starts a
	 * gwCaptcha on midlet.servers, which is a different field from the url used for the send step.
	 * The connect screen is shown first so that its progress labels are visible.
	 */
	public void getcaptcha() {
		datagsms = "&com=captcha&service=viettel&cookies=" + midlet.cookie;
		gwCaptcha captchaLoader = new gwCaptcha(midlet.servers, datagsms, midlet);
		midlet.display.setCurrent(midlet.connectForm);
		captchaLoader.start();
	}
}
