/**
 * Percent-encodes only space, #, =, -, ?, :, /, newline and carriage return, copies every other
 * character unchanged, and returns null for null input; for example, "a b=c" becomes "a%20b%3Dc".
 */
public class gwUrlEncoder {
	public String encode(String s) {
		if (s == null)
			return null;
		StringBuffer resultStr = new StringBuffer(s.length());
		for (int index = 0; index < s.length(); index++) {
			char tmpChar = s.charAt(index);
			switch (tmpChar) {
				case ' ' :
					resultStr.append("%20");
					break;
				case '#' :
					resultStr.append("%23");
					break;
				case '=' :
					resultStr.append("%3D");
					break;
				case '-' :
					resultStr.append("%2D");
					break;
				case '?' :
					resultStr.append("%3F");
					break;
				case ':' :
					resultStr.append("%3A");
					break;
				case '/' :
					resultStr.append("%2F");
					break;
				case '\n' :
					resultStr.append("%0A");
					break;
				case '\r' :
					resultStr.append("%0D");
					break;
				default :
					resultStr.append(tmpChar);
			}
		}
		return resultStr.toString();
	}
}
