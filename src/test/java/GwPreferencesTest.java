/*
 * Checks that values saved through gwPreferences, including non-ASCII text, are read back by a new
 * instance with the same store name. It also checks that a put made after save never reaches the
 * store, and that an unknown key or store name gives null.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.BeforeClass;
import org.junit.Test;

public class GwPreferencesTest {
    @BeforeClass
    public static void startPhone() throws Exception {
        Phone.start(); // the record store belongs to the running MIDlet
    }

    @Test
    public void savedValuesAreReadByANewStoreOfTheSameName() throws Exception {
        gwPreferences first = new gwPreferences("reftest");
        first.put("acc1", "an");
        first.put("sign", "chữ ký");
        first.save();
        first.put("acc1", "binh");

        gwPreferences again = new gwPreferences("reftest");
        assertEquals("an", again.get("acc1"));
        assertEquals("chữ ký", again.get("sign"));
        assertNull(again.get("pass1"));
        assertNull(new gwPreferences("other").get("acc1"));
    }
}
