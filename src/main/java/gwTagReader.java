/**
 * Returns the text between the first <name> and the next </name> in text, or null if text is null
 * or a tag is missing; value("quota", "<quota>3</quota>") gives "3".
 */
public class gwTagReader {
    public String value(String name, String text) {
        String result = null;
        String openTag = "<" + name + ">";
        String closeTag = "</" + name + ">";
        if (text != null) {
            int start = text.indexOf(openTag, 0);
            int end = text.indexOf(closeTag, start);
            if (start != -1 && end != -1) {
                start += openTag.length();
                result = text.substring(start, end);
            }
        }
        return result;
    }
}
