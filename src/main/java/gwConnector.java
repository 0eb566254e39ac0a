/*
 * Sends a form request on a background thread and shows the server's reply. The constructor
 * appends the gw and ver parameters to the body, and start() runs getinfo() on a new thread.
 * getinfo() POSTs the body, reads the response as UTF-8 into the shared midlet.str, puts the text
 * found between gwServices tags into messageLabel and then switches to ResultForm. Progress and
 * error text use the midlet's gw flag to choose the wording, and screens change only while
 * connectForm is still shown. A failure to connect, a non-200 status and a read error each set
 * their own message and end on ResultForm.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public class gwConnector implements Runnable {
	private String url;
	private String data;
	private gwEvr midlet;
	/**
	 * Used only when midlet.isbb is "1", to pass the extracted reply through
	 * getUnicodeComposeString.
	 */
	gwUnicodeConverter converter = new gwUnicodeConverter();
	gwTagReader tags = new gwTagReader();
	public gwConnector(String url, String data, gwEvr midlet) {
		this.url = url;
		this.midlet = midlet;
		// For example, data "a=1" with gw "0" and ver "2" gives the body "a=1&gw=0&ver=2"; the
		// values are appended as they are, without encoding.
		this.data = data + "&gw=" + midlet.gw + "&ver=" + midlet.ver;
	}
	public void run() {
		try {
			getinfo();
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

	private void getinfo() throws IOException {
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
			os.write(data.getBytes());
			os.close();
		} catch (Exception ex) {
			ex.printStackTrace();
			// Errors while closing are swallowed so that the error text below is always set.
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
				// A value of -1 means the server gave no length, and the body is then read byte by
				// byte until end of stream instead of with readFully.
				int length = (int) conn.getLength();
				if (length != -1) {
					byte serverData[] = new byte[length];
					is.readFully(serverData);
					// The raw body is decoded as UTF-8 before any tag is searched, so multibyte
					// characters inside the tags come through whole.
					midlet.str = new String(serverData, "UTF-8");
				} else {
					ByteArrayOutputStream bStrm = new ByteArrayOutputStream();
					int ch;
					while ((ch = is.read()) != -1) {
						// Bytes are kept only while connectForm is shown, but the loop still reads
						// to end of stream either way.
						if(midlet.connectForm.isShown()){
							bStrm.write(ch);
						} else {
							bStrm.close();
						}
					}
					midlet.str = new String(bStrm.toByteArray(), "UTF-8");
					bStrm.close();
				}
				// Only the text between the first <gwServices> and the following </gwServices> is
				// shown; if either tag is missing, tags.value returns null.
				if (midlet.isbb.equals("1")) {
					midlet.messageLabel.setText(converter.getUnicodeComposeString(tags.value("gwServices", midlet.str)));
				} else {
					midlet.messageLabel.setText(tags.value("gwServices", midlet.str));
				}
			} else {
				if (midlet.gw.equals("0")) {
					midlet.messageLabel.setText("Error: " + conn.getResponseCode() + "\nEx:" + conn.getResponseMessage());
				} else {
					midlet.messageLabel.setText("Error: " + conn.getResponseCode() + "\nEx:" + conn.getResponseMessage());
				}
			}
			// Reached after both a 200 reply and a non-200 status, so either way the result screen
			// follows if the connect screen is still current.
			if (midlet.connectForm.isShown()) {
				midlet.display.setCurrent(midlet.ResultForm);
			}
		} catch (IOException ex) {
			ex.printStackTrace();
			if (midlet.gw.equals("0")) {
				midlet.messageLabel.setText("Can't connect to server!\nReason: out of memory or Error server\nRestart program or change server\nAttention: Update the server if the error still\n" + ex.toString() + ":" + ex.getMessage());
			} else {
				midlet.messageLabel.setText("Khong ket noi duoc server!\nLy do: May het bo nho hoac server gap su co\n=> Khoi dong lai chuong trinh hoac Thay doi server\nChu y: Neu thay doi server van khong duoc ban vui long cap nhat server moi nhe!\n" + ex.toString() + ":" + ex.getMessage());
			}
			if (midlet.connectForm.isShown()) {
				midlet.display.setCurrent(midlet.ResultForm);
			}
			return;
		} finally {
			try {
				// Closes the stream before the connection, each in its own try, so a failure in
				// one does not skip the other.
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
}
