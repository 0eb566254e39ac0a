/*
 * One test per job drives the shared gwEvr through Phone against GwServers and checks three
 * things: the result text, the settings stored in the "preferences" record store, and the request
 * lines that GwServers printed and Phone collected in arrived. The MIDlet and the gateway's
 * sessions and quotas persist across tests. Each test that sends uses its own account slot and
 * user name, so the quota it counts starts at five.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.Test;

/** One test a job of ../shared/JOBS.md, driving gwEvr as MicroEmulator runs it, against the stand-in. */
public class GwJobsTest {
    /**
     * The one MIDlet started by Phone and shared by every test.
     */
    static gwEvr m;

    @BeforeClass
    public static void startPhone() throws Exception {
        m = Phone.start();
    }

    @Test
    public void sendSmsAsksCaptchaOnceThenSends() throws Exception {
        Phone.chooseAccount(0, "an", "pw");
        // A new session asks for the captcha first; once it is answered the send goes through and
        // user an's quota drops from 5 to 4.
        String text = Phone.sendThroughCaptcha("0912345678", "xin chao");
        assertTrue(text, text.contains("ban con 4 mien phi"));
        assertTrue(text, text.contains("Dich vu: Da gui den 0912345678, con"));
        assertEquals("0912345678", m.near1);
        // GwServers prints each request as its address followed by its fields in the order they
        // were posted; cookies must be the session that the captcha answer solved.
        assertTrue(Phone.arrived.contains("https://samplehost.example/s/hwnlqz {com=send, service=viettel, username=an, password=pw, "
                + "phone=0912345678, content=xin chao, captcha=ok, cookies=" + m.cookie + ", gw=1, ver=20101011}"));
        // stored polls the record store, because the send saves its status and cookie only after
        // the result is shown.
        assertEquals(text, Phone.stored("gwSMSlaststatus", text));
        assertEquals(m.cookie, Phone.stored("lastcookie", m.cookie));

        Phone.press(m.backCommand);
        Phone.screen("Gui tin nhan mien phi");
        Phone.typeSms("0987654321", "lan hai");
        // The session is already solved, so this send needs no captcha; the newest number moves to
        // near1 and the previous one shifts to near2.
        Phone.press(m.sendCommand);
        text = Phone.result();
        assertTrue(text, text.contains("ban con 3 mien phi"));
        assertEquals("0987654321", m.near1);
        assertEquals("0912345678", m.near2);
    }

    @Test
    public void checkAccountTellsFreeMessagesLeft() throws Exception {
        Phone.chooseAccount(1, "binh", "pw");
        Phone.press(m.checkCommand);
        Phone.answerCaptcha("abc");
        String text = Phone.result();
        // binh has sent nothing yet, so the check reports all 5 free messages.
        assertTrue(text, text.contains("ban con 5 mien phi\nDich vu: Tai khoan binh con 5 tin"));
    }

    @Test
    public void recentNumberGoesIntoRecipient() throws Exception {
        Phone.chooseAccount(2, "chi", "pw");
        Phone.sendThroughCaptcha("0909000111", "alo");
        Phone.press(m.backCommand);
        Phone.screen("Gui tin nhan mien phi");
        Phone.press(m.nearCommand);
        // The recent-numbers list is titled "Numbers:" and has the newest number at index 0.
        List recent = (List) Phone.screen("Numbers:");
        assertEquals("0909000111", recent.getString(0));
        Phone.select("Numbers:", 0);
        Phone.screen("Gui tin nhan mien phi");
        // Picking an entry returns to the SMS form with that number in the recipient field.
        assertEquals("0909000111", m.input.getString());
    }

    @Test
    public void accountManagerEditsDeletesAndChooses() throws Exception {
        Phone.chooseAccount(4, "dung", "secret");
        assertEquals("dung", m.gwSMSacc);
        assertEquals("secret", m.gwSMSpass);
        // A new gwPreferences reads the record store again, which proves the account was saved
        // rather than only held in memory. Slot keys count from 1: index 4 is stored as acc5 and
        // pass5.
        gwPreferences stored = new gwPreferences("preferences");
        assertEquals("dung", stored.get("acc5"));
        assertEquals("secret", stored.get("pass5"));

        Phone.press(m.seCommand);
        List accounts = (List) Phone.screen("Quan li tai khoan");
        assertEquals("dung", accounts.getString(4));
        accounts.setSelectedIndex(4, true);
        // Deleting blanks the slot to empty strings rather than removing its keys, and it clears
        // the account in use, which was this one.
        Phone.press(m.delCommand);
        accounts = (List) Phone.screen("Quan li tai khoan");
        assertEquals("", accounts.getString(4));
        assertEquals("", m.gwSMSacc);
        stored = new gwPreferences("preferences");
        assertEquals("", stored.get("acc5"));
        assertEquals("", stored.get("pass5"));
    }

    @Test
    public void signatureIsEditedAndTurnedOnAndOff() throws Exception {
        Phone.menu(0);
        // Item 20 of the account list opens the signature form and shows the saved signature.
        Phone.select("Quan li tai khoan", 20);
        Form sign = (Form) Phone.screen("Quan li chu ki");
        ((TextField) sign.get(0)).setString("-- gui tu gw");
        Phone.press(m.saveCommand);
        List accounts = (List) Phone.screen("Quan li tai khoan");
        assertEquals("-- gui tu gw", accounts.getString(20));
        assertEquals("-- gui tu gw", new gwPreferences("preferences").get("sign"));

        Phone.press(m.useCommand);
        Phone.screen("Gui tin nhan mien phi");
        // Turning the signature on adds a newline and the signature to the content field and
        // stores sig as "1"; turning it off leaves the field empty here and stores "0".
        Phone.press(m.enableCommand);
        Phone.screen("Gui tin nhan mien phi");
        assertEquals("\n-- gui tu gw", m.acode.getString());
        assertEquals("1", new gwPreferences("preferences").get("sig"));
        Phone.press(m.disCommand);
        Phone.screen("Gui tin nhan mien phi");
        assertEquals("", m.acode.getString());
        assertEquals("0", new gwPreferences("preferences").get("sig"));
    }

    @Test
    public void searchContact() throws Exception {
        Phone.menu(1);
        Form form = (Form) Phone.screen("Tra danh ba");
        ((TextField) form.get(0)).setString("67");
        ((TextField) form.get(1)).setString("3851234");
        Phone.press(m.findCommand);
        // The result repeats the fields the MIDlet posted, in order, leaving out gwservices, gw
        // and ver.
        assertEquals("searchcontact: somay=3851234 matinh=67", Phone.result());
    }

    @Test
    public void dictionary() throws Exception {
        Phone.menu(2);
        Form form = (Form) Phone.screen("Tu dien");
        ((ChoiceGroup) form.get(0)).setSelectedIndex(1, true);
        ((TextField) form.get(1)).setString("nhà");
        Phone.press(m.findCommand);
        assertEquals("dictionary: word=nhà dict=1", Phone.result());
    }

    @Test
    public void translate() throws Exception {
        Phone.menu(3);
        Form form = (Form) Phone.screen("Dich van ban");
        ((ChoiceGroup) form.get(0)).setSelectedIndex(3, true);
        ((TextField) form.get(1)).setString("bonjour");
        Phone.press(m.findCommand);
        assertEquals("translate: word=bonjour dict=3", Phone.result());
    }

    @Test
    public void weather() throws Exception {
        Phone.menu(4);
        Phone.select("Chon khu vuc:", 13);
        // Weather sends the index of the picked region, and back returns to the region list rather
        // than to the main menu.
        assertEquals("weather: location=13", Phone.result());
        Phone.press(m.backCommand);
        Phone.screen("Chon khu vuc:");
    }

    @Test
    public void lotto() throws Exception {
        Phone.menu(5);
        Phone.select("Chon tinh", 11);
        assertEquals("lotto: tinh=11", Phone.result());
    }

    @Test
    public void checkPoint() throws Exception {
        Phone.menu(6);
        Form form = (Form) Phone.screen("Tim diem thi");
        ((TextField) form.get(1)).setString("SPD");
        ((TextField) form.get(2)).setString("Nguyen Van B");
        Phone.press(m.findCommand);
        assertEquals("checkpoint: key=Nguyen Van B truong=SPD", Phone.result());
    }

    @Test
    public void rate() throws Exception {
        Phone.menu(7);
        // Rate posts no fields of its own, so the answer is just the service name.
        assertEquals("rate:", Phone.result());
        Phone.press(m.backCommand);
        // Back from this result goes to the main menu, unlike weather.
        Phone.screen("gwServices v1.2");
    }

    @Test
    public void tvSchedule() throws Exception {
        Phone.menu(8);
        Phone.select("Chon kenh:", 2);
        assertEquals("tvschedule: kenh=2", Phone.result());
    }

    @Test
    public void optionsStoreServersAndEnglishModeComposesTones() throws Exception {
        Phone.menu(9);
        Form options = (Form) Phone.screen("Tuy chon");
        ((ChoiceGroup) options.get(0)).setSelectedIndex(0, true);
        ((ChoiceGroup) options.get(1)).setSelectedIndex(1, true);
        ((TextField) options.get(3)).setString("http://sv9.service-host.example/");
        Phone.press(m.saveCommand);
        Phone.screen("gwServices v1.2");
        // The menu now reads in English, and the saved choices appear in the store under gw, isbb,
        // servers and gwServer.
        assertEquals("Send sms", m.menu.getString(0));
        gwPreferences stored = new gwPreferences("preferences");
        assertEquals("0", stored.get("gw"));
        assertEquals("1", stored.get("isbb"));
        assertEquals("https://2.samplehost.example/", stored.get("servers"));
        assertEquals("http://sv9.service-host.example/", stored.get("gwServer"));
        try {
            Phone.menu(2);
            Form form = (Form) Phone.screen("Dictionary");
            ((TextField) form.get(1)).setString("chào");
            Phone.press(m.findCommand);
            // The request carried the word precomposed, but the English result shows it split into
            // base letter and combining grave, as getUnicodeComposeString gives.
            assertEquals("dictionary: word=cha\u0300o dict=0", Phone.result());
            assertTrue(Phone.arrived.contains("http://sv9.service-host.example/ {gwservices=dictionary, word=chào, dict=0, gw=0, ver=20101011}"));
        } finally {
            // The finally block puts the options back, so later tests find the Vietnamese titles
            // and the default servers, as the two asserts after it confirm.
            Phone.menu(9);
            options = (Form) Phone.screen("Options");
            ((ChoiceGroup) options.get(0)).setSelectedIndex(1, true);
            ((ChoiceGroup) options.get(1)).setSelectedIndex(0, true);
            ((ChoiceGroup) options.get(2)).setSelectedIndex(0, true);
            Phone.press(m.saveCommand);
            Phone.screen("gwServices v1.2");
        }
        assertEquals("http://sv1.service-host.example/", m.server);
        assertEquals("https://samplehost.example/s/hwnlqz", m.servers);
    }

    @Test
    public void info() throws Exception {
        Phone.menu(10);
        Form about = (Form) Phone.screen("Thong tin");
        // The about text begins with the same version that every request posts as ver.
        assertTrue(((StringItem) about.get(0)).getText().startsWith("gwServices 20101011\n"));
        assertTrue(about.get(1) instanceof ImageItem);
    }

    @Test
    public void help() throws Exception {
        Phone.menu(11);
        Form help = (Form) Phone.screen("Huong dan");
        assertTrue(((StringItem) help.get(0)).getText().startsWith(".:: Huong dan su dung gwServices ::."));
    }

    @Test
    public void updateServerAsksTheUpdateServer() throws Exception {
        Phone.menu(12);
        // The upserver service answers with GwServers' own address, and the MIDlet shows that
        // answer.
        assertEquals("http://127.0.0.1:" + Phone.port + "/", Phone.result());
        assertTrue(Phone.arrived.contains("http://update.service-host.example/ {gwservices=upserver, gw=1, ver=20101011}"));
        // After the call, the update server address still differs from the service server address.
        assertNotEquals(m.upserver, m.server);
    }
}
