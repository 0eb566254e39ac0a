/*
 * Fetches a captcha image on a background thread. start() spawns a thread whose run() calls
 * getinfo(). getinfo() POSTs the stored form body to the stored URL, reads the whole response,
 * decodes it into midlet.im and then hands off to midlet.inputcaptcha(). All progress and error
 * text goes to labels on the shared midlet object, whose gw field picks the English or the
 * alternate wording, and screens switch only while connectForm is still shown. The request is sent
 * and closed in a first try block, and the response is read in a second one whose finally closes
 * the stream and the connection.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;

public class gwCaptcha implements Runnable {
	private String url;
	private String data;
	private gwEvr midlet;
	public gwCaptcha(String url, String data, gwEvr midlet) { 
		this.url = url;
		this.midlet = midlet;
		this.data = data;
	}
	/**
	 * Any exception that escapes getinfo(), including a RuntimeException from the UI calls, is
	 * only printed to the error stream, and the user sees no message for it.
	 */
	public void run() {
		try {
			getinfo();
		} catch(Exception e) {
			System.err.println("Error: " + e.toString());
		}
	}
	public void start() {
		Thread t = new Thread(this);
		try {
			t.start();
		} catch(Exception e) {
			System.err.println("Error: " + e.toString());
		}
	}
	/**
	 * Returns early after a send failure or a non-200 status, so inputcaptcha() is reached only
	 * after a 200 response.
	 */
	private void getinfo() throws IOException {
		HttpConnection conn = null;
		DataInputStream is = null;
		OutputStream os = null;
		if (midlet.gw.equals("0")) {
			midlet.messageConnectLabel.setText("Connecting to Internet...");}
		else {
			midlet.messageConnectLabel.setText("Dang ket noi...");}
		// The connect screen is forced here before any network work so that the progress label is
		// visible.
		midlet.display.setCurrent(midlet.connectForm);

		try {
			conn = (HttpConnection) Connector.open(url);
			conn.setRequestMethod(HttpConnection.POST);
			conn.setRequestProperty("User-Agent", "Profile/MIDP-1.0 Confirguration/CLDC-1.0");
			conn.setRequestProperty("Accept_Language", "en-US");
			//Content-Type is must to pass parameters in POST Request
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			os = conn.openOutputStream();
			// The server address appears in the progress text only when gw is "1" and the
			// configured server equals this one address.
			if (midlet.gw.equals("1") && midlet.server.equals("http://host.example/")) {
							midlet.messageConnectLabel.setText("Dang ket noi server\n" + midlet.server + "...");}
						else {
							midlet.messageConnectLabel.setText("Dang ket noi server...");}
			// Re-shows connectForm only if it is still current, so a screen the user has moved to
			// is not replaced.
			if (midlet.connectForm.isShown()) {
				midlet.display.setCurrent(midlet.connectForm);
			}
			// The whole body is written and the output stream closed before the response code is
			// read below.
			os.write(data.getBytes());
			os.close();
		} catch (Exception ex) {
			ex.printStackTrace();
			try {
				// Closes whatever was opened so far, and a failure while closing is ignored so
				// that the error message below is still set.
				if (os != null) {
					os.close();
				}
				if (conn != null) {
					conn.close();
				}
			} catch (IOException ioe) {
			}
			if (midlet.gw.equals("0")) {
				midlet.messageLabel.setText("Error: gwServies can't connect to server\nRemember Server address begin with 'http://'\n" + ex.toString() + ":" + ex.getMessage());}
			else {
				midlet.messageLabel.setText("Error: gwServies can't connect to server\nRemember Server address begin with 'http://'\n" + ex.toString() + ":" + ex.getMessage());}
			if (midlet.connectForm.isShown()) {
				midlet.display.setCurrent(midlet.ResultForm);
			}
			return;
		}
		try {
			if (conn.getResponseCode() == HttpConnection.HTTP_OK) {
				if (midlet.gw.equals("0")) {
					midlet.messageConnectLabel.setText("Processing data...");}
				else {
					midlet.messageConnectLabel.setText("Dang xu li du lieu...");}
				if (midlet.connectForm.isShown()) {
					midlet.display.setCurrent(midlet.connectForm);
				}

				is = conn.openDataInputStream();
				// getLength() returns -1 when the server sends no Content-Length; otherwise the
				// body is read by a single readFully call into an array of exactly that size.
				int length = (int) conn.getLength();
				byte[] imageData;
				if (length != -1) {
					imageData = new byte[length];
					is.readFully(imageData);
				} else {
					// When the length is unknown, bytes are copied one at a time until read()
					// returns -1 at end of stream.
					ByteArrayOutputStream bStrm = new ByteArrayOutputStream();
					int ch;
					while ((ch = is.read()) != -1) {
						bStrm.write(ch);
					}
					imageData = bStrm.toByteArray();
					bStrm.close();
				}
				try {
					// If the bytes are not a decodable image, the error goes to messageLabel but
					// control still reaches inputcaptcha() below, and midlet.im keeps its previous
					// value.
					midlet.im = Image.createImage(imageData, 0, imageData.length);
				} catch (
					IllegalArgumentException ex) {
						if (midlet.gw.equals("0")) {
							midlet.messageLabel.setText("Error: " + ex.toString());}
						else {
							midlet.messageLabel.setText("Error: " + ex.toString());}
				}
			} else {
				if (midlet.gw.equals("0")) {
					midlet.messageLabel.setText("Error: " + conn.getResponseCode() + "\nEx:" + conn.getResponseMessage());}
				else {
					midlet.messageLabel.setText("Error: " + conn.getResponseCode() + "\nEx:" + conn.getResponseMessage());}
				if (midlet.connectForm.isShown()) {
					midlet.display.setCurrent(midlet.ResultForm);
				}
				return;
			}
			// inputcaptcha() runs only if the connect screen is still current, so leaving that
			// screen drops the hand-off even after a good download.
			if (midlet.connectForm.isShown()) {
				midlet.inputcaptcha();
			}
		} catch (IOException ex) {
			ex.printStackTrace();
			if (midlet.gw.equals("0")) {
				midlet.messageLabel.setText("gwServies can't connect to server\n" + ex.toString() + ":" + ex.getMessage());}
			else {
				midlet.messageLabel.setText("gwServies can't connect to server\n" + ex.toString() + ":" + ex.getMessage());}
			if (midlet.connectForm.isShown()) {
				midlet.display.setCurrent(midlet.ResultForm);
			}
			return;
		} finally {
			try {
				// Runs on every exit from the second try, including the early returns, and closes
				// the input stream, then the connection, each in its own try so that one failure
				// does not skip the other.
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
