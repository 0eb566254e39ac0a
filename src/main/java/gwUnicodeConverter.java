/**
 * Splits each precomposed Vietnamese toned vowel into its base vowel followed by a combining tone
 * mark, and copies every other character unchanged; null gives null.
 */
public class gwUnicodeConverter {
	// precomposed toned vowels, five a vowel: grave, acute, tilde, hook above, dot below
	private static final String TONED = "àáãảạằắẵẳặầấẫẩậèéẽẻẹềếễểệìíĩỉịòóõỏọồốỗổộờớỡởợùúũủụừứữửựỳýỹỷỵÀÁÃẢẠẰẮẴẲẶẦẤẪẨẬÈÉẼẺẸỀẾỄỂỆÌÍĨỈỊÒÓÕỎỌỒỐỖỔỘỜỚỠỞỢÙÚŨỦỤỪỨỮỬỰỲÝỸỶỴ";
	private static final String BASE = "aăâeêioôơuưyAĂÂEÊIOÔƠUƯY";
	private static final String MARKS = "\u0300\u0301\u0303\u0309\u0323";

	public String getUnicodeComposeString(String s) {
		if (s == null)
			return null;
		StringBuffer resultStr = new StringBuffer(s.length());
		for (int index = 0; index < s.length(); index++) {
			char tmpChar = s.charAt(index);
			int pos = TONED.indexOf(tmpChar);
			if (pos == -1) {
				resultStr.append(tmpChar);
			} else {
				// pos / 5 picks the base vowel and pos % 5 picks the mark. For example, 'ằ' at
				// index 5 gives BASE[1] 'ă' plus MARKS[0], the grave.
				resultStr.append(BASE.charAt(pos / 5));
				resultStr.append(MARKS.charAt(pos % 5));
			}
		}
		return resultStr.toString();
	}
}
