/*
 * Toned vowels in either case split into a base vowel and a combining mark, untoned letters such
 * as đ, ơ and ă stay as they are, and null gives null.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class GwUnicodeConverterTest {
    gwUnicodeConverter converter = new gwUnicodeConverter();

    @Test
    public void tonedVowelsBecomeVowelAndCombiningMark() {
        assertEquals("Viê\u0323t Nam xin cha\u0300o, hơn Ư\u0303 Ă\u0301 y\u0309!",
                converter.getUnicodeComposeString("Việt Nam xin chào, hơn Ữ Ắ ỷ!"));
        assertEquals("Dang ket noi, đơn ăn", converter.getUnicodeComposeString("Dang ket noi, đơn ăn"));
        assertNull(converter.getUnicodeComposeString(null));
    }
}
