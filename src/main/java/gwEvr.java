/*
 * Drives a phone MIDlet that sends SMS through configurable web servers and offers lookup
 * services, with every screen in English or Vietnamese. The constructor reads each setting from a
 * gwPreferences store, falling back to a default when it is absent, loads the icons and calls
 * refresh, which builds the commands, main menu, account list and shared forms; startApp then
 * fetches the Display, which every screen method needs. Screen builders fill the shared input,
 * acode, lilocation and cgdictionary fields and set currentMenu. commandAction uses the pressed
 * Command's identity plus that string to decide what to read, what to send through connect or
 * getgsms, and where to go next.
 */
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;
import javax.microedition.rms.RecordStoreException;

/**
 * All state lives in fields of this one object: settings mirrored from the preference store, the
 * screens currently built and their input items, and the currentMenu string that tells
 * commandAction which screen a command came from. It registers itself as the CommandListener of
 * each Form and List it builds.
 */
public class gwEvr extends MIDlet implements CommandListener, Runnable {
    /**
     * Version text shown on the info screen after the application name.
     */
    String ver = "20101011";
    String httpScheme;
    String hostTail;
    String domainSuffix;
    String pathHead;
    String host1Prefix;
    String host2Prefix;
    String host3Prefix;
    String pathTail;
    /**
     * URL that getgsms posts SMS send and balance-check requests to. option rebuilds it from one
     * of four host compositions and stores it under the key servers.
     */
    String servers;
    /**
     * Base URL used only by upserver(); stored under the key upserver.
     */
    String upserver;
    /**
     * Base URL for every lookup sent through connect (rate, dictionary, translate, contacts,
     * checkpoint, weather, lotto, TV). It starts as defaultserver and option may replace it with a
     * chosen or typed URL.
     */
    String server;
    /**
     * Most recent request body. The captcha branch of the send handler appends to it unchanged, so
     * it must still hold the SMS send body when the captcha form is submitted.
     */
    String data;
    String str;
    /**
     * Credentials of the account used for SMS; useacc copies them from a numbered slot, deleting
     * any slot clears them, and inputsms persists them each time the compose form opens.
     */
    String gwSMSacc;
    String gwSMSpass;
    /**
     * Status text loaded with the default 'Nothing'; inputsms places it into statusLabel.
     */
    String gwSMSlaststatus;
    /**
     * Send and check requests are only built while this equals '1', its default; with any other
     * value those commands do nothing on the compose screen.
     */
    String SMStype;
    String recp;
    /**
     * Language switch: '0' selects the English labels in refresh and in the screen builders, any
     * other value the Vietnamese ones. option always writes isbb as its opposite, '0' with '1' or
     * '1' with '0'.
     */
    String gw;
    String isbb;
    /**
     * '1' prefills the message body with a newline and the signature and offers the disable
     * command; '0' leaves the body empty and offers the enable command.
     */
    String sig;
    /**
     * Twenty recent recipient numbers, near1 being the newest, each persisted under its own key.
     * Unset slots default to '0', which inputnear hides because it lists only strings longer than
     * one character.
     */
    String near1;
    String near2;
    String near3;
    String near4;
    String near5;
    String near6;
    String near7;
    String near8;
    String near9;
    String near10;
    String near11;
    String near12;
    String near13;
    String near14;
    String near15;
    String near16;
    String near17;
    String near18;
    String near19;
    String near20;
    /**
     * Twenty account slots: accN and passN belong to row N-1 of acclist and to the preference keys
     * 'acc'+N and 'pass'+N, which the delete handler builds from the selected row.
     */
    String acc1;
    String acc2;
    String acc3;
    String acc4;
    String acc5;
    String acc6;
    String acc7;
    String acc8;
    String acc9;
    String acc10;
    String acc11;
    String acc12;
    String acc13;
    String acc14;
    String acc15;
    String acc16;
    String acc17;
    String acc18;
    String acc19;
    String acc20;
    String pass1;
    String pass2;
    String pass3;
    String pass4;
    String pass5;
    String pass6;
    String pass7;
    String pass8;
    String pass9;
    String pass10;
    String pass11;
    String pass12;
    String pass13;
    String pass14;
    String pass15;
    String pass16;
    String pass17;
    String pass18;
    String pass19;
    String pass20;
    /**
     * Signature appended to new messages while sig is '1'; it is also shown as row 20 of acclist,
     * the row that opens editsign.
     */
    String sign;
    String hostHead;
    /**
     * Service server used when none is stored; it is also row 0 of the service-server group in
     * option.
     */
    String defaultserver = "http://sv1.service-host.example/";
    /**
     * Name of the screen in use, such as 'Main', 'sms', 'account', 'editacc3', 'option' or a
     * lookup name. Back, stop, find, send, save and list selections all branch on it, so every
     * screen that expects those commands must set it.
     */
    String currentMenu = null;
    /**
     * Session value sent as the cookies parameter. No request is made while it equals the text
     * 'null' or '0'; it is set to an empty string whenever the active account changes or a slot is
     * saved, so a new account does not carry the previous session.
     */
    String cookie = null;
    /**
     * Session value read from the store, empty if absent; cookie starts from it.
     */
    String lastcookie;
    String scaptcha;
    /**
     * Encodes the account, password and message text of SMS requests; recipients and lookup inputs
     * are concatenated as typed.
     */
    gwUrlEncoder urlEncoder = new gwUrlEncoder();
    Display display = null;
    List menu = null;
    Form ResultForm = null;
    Form inputForm = null;
    Form connectForm = null;
    Form captchaform = null;
    /**
     * Account list built by refresh with 21 fixed rows, the 20 slots followed by the signature, so
     * a row index maps directly to a slot.
     */
    private List acclist = null;
    /**
     * Shared list for the recent-number picker and the weather, lotto and TV pickers; release sets
     * it to null. For the three lookup pickers only the selected row index is sent.
     */
    private List lilocation = null;
    /**
     * Reused for the dictionary direction, the translation direction and, in option, the
     * service-server choice; its meaning depends on which builder ran last.
     */
    private ChoiceGroup cgdictionary = null;
    /**
     * SMS server choice in option; rows 0 to 3 map to the four compositions of servers.
     */
    private ChoiceGroup cgservers = null;
    /**
     * Language choice in option: row 0 English, row 1 Vietnamese.
     */
    private ChoiceGroup cglang = null;
    /**
     * Every setting is read with get and written with put followed by save; save may throw
     * RecordStoreException, which each caller here ignores.
     */
    gwPreferences mPreferences = null;
    Image i_sm;
    /**
     * Image that inputcaptcha appends below the captcha field.
     */
    Image im;
    private Image i_mn;
    private Image i_hd;
    private Image i_tt;
    private Image i_th;
    private Image i_gw;
    private Image i_op;
    private Image i_if;
    private Image i_st;
    private Image i_td;
    private Image i_db;
    private Image i_xs;
    private Image i_dt;
    private Image i_ac;
    private Image i_up;
    public StringItem messageLabel;
    public StringItem statusLabel;
    public StringItem messageConnectLabel;
    public StringItem curAcc;
    /**
     * Text items shared by many forms. What they hold (recipient, word, account name, server URL
     * and so on) depends on the screen built last, so handlers read them only under the matching
     * currentMenu.
     */
    TextField input = null;
    TextField acode = null;
    TextField captcha = null;
    /**
     * refresh creates new Command objects each time and commandAction compares by reference, so a
     * screen must be rebuilt after refresh to carry the current instances.
     */
    Command checkCommand;
    Command nearCommand;
    Command backmainMenuCommand;
    Command backCommand;
    Command findCommand;
    Command sendCommand;
    Command stopCommand;
    Command saveCommand;
    Command setupCommand;
    Command exitCommand;
    Command useCommand;
    Command seCommand;
    Command delCommand;
    Command disCommand;
    Command signCommand;
    Command enableCommand;
    private gwSplash splashScreen;

    /**
     * Loads every setting before any screen exists: each get result is replaced by a default when
     * the key is absent, then the icons load, then refresh builds the commands and shared screens
     * from those values. The store must exist for the reads that follow.
     */
    public gwEvr() {
        try {
            mPreferences = new gwPreferences("preferences");
        } catch (RecordStoreException rse) {
        }
        // Key 'sks12', default 'host'; joined directly after hostHead it forms the host label of
        // each SMS server URL.
        hostTail = mPreferences.get("sks12");
        if (hostTail == null) {
            hostTail = "host";
        }
        // pathTail, hostHead and pathHead all read the key 'sks1', so once that key is stored the
        // three take the same value; their different defaults apply only while it is absent.
        pathTail = mPreferences.get("sks1");
        if (pathTail == null) {
            pathTail = "nlqz";
        }
        host1Prefix = mPreferences.get("h1");
        if (host1Prefix == null) {
            host1Prefix = "https://1.";
        }
        // Falls back to defaultserver, the first service server option offers.
        server = mPreferences.get("gwServer");
        if (server == null) {
            server = defaultserver;
        }
        upserver = mPreferences.get("upserver");
        if (upserver == null) {
            upserver = "http://update.service-host.example/";
        }
        SMStype = mPreferences.get("SMStype");
        if (SMStype == null) {
            SMStype = "1";
        }
        gwSMSacc = mPreferences.get("gwSMSacc");
        if (gwSMSacc == null) {
            gwSMSacc = "";
        }
        gwSMSpass = mPreferences.get("gwSMSpass");
        if (gwSMSpass == null) {
            gwSMSpass = "";
        }
        gwSMSlaststatus = mPreferences.get("gwSMSlaststatus");
        if (gwSMSlaststatus == null) {
            gwSMSlaststatus = "Nothing";
        }
        sign = mPreferences.get("sign");
        if (sign == null) {
            sign = "demo-portal.example";
        }
        hostHead = mPreferences.get("sks1");
        if (hostHead == null) {
            hostHead = "sample";
        }
        pathHead = mPreferences.get("sks1");
        if (pathHead == null) {
            pathHead = "s/hw";
        }
        acc1 = mPreferences.get("acc1");
        if (acc1 == null) {
            acc1 = "";
        }
        pass1 = mPreferences.get("pass1");
        if (pass1 == null) {
            pass1 = "";
        }
        acc2 = mPreferences.get("acc2");
        if (acc2 == null) {
            acc2 = "";
        }
        pass2 = mPreferences.get("pass2");
        if (pass2 == null) {
            pass2 = "";
        }
        acc3 = mPreferences.get("acc3");
        if (acc3 == null) {
            acc3 = "";
        }
        pass3 = mPreferences.get("pass3");
        if (pass3 == null) {
            pass3 = "";
        }
        acc4 = mPreferences.get("acc4");
        if (acc4 == null) {
            acc4 = "";
        }
        pass4 = mPreferences.get("pass4");
        if (pass4 == null) {
            pass4 = "";
        }
        acc5 = mPreferences.get("acc5");
        if (acc5 == null) {
            acc5 = "";
        }
        pass5 = mPreferences.get("pass5");
        if (pass5 == null) {
            pass5 = "";
        }
        acc6 = mPreferences.get("acc6");
        if (acc6 == null) {
            acc6 = "";
        }
        pass6 = mPreferences.get("pass6");
        if (pass6 == null) {
            pass6 = "";
        }
        acc7 = mPreferences.get("acc7");
        if (acc7 == null) {
            acc7 = "";
        }
        pass7 = mPreferences.get("pass7");
        if (pass7 == null) {
            pass7 = "";
        }
        acc8 = mPreferences.get("acc8");
        if (acc8 == null) {
            acc8 = "";
        }
        pass8 = mPreferences.get("pass8");
        if (pass8 == null) {
            pass8 = "";
        }
        acc9 = mPreferences.get("acc9");
        if (acc9 == null) {
            acc9 = "";
        }
        pass9 = mPreferences.get("pass9");
        if (pass9 == null) {
            pass9 = "";
        }
        acc10 = mPreferences.get("acc10");
        if (acc10 == null) {
            acc10 = "";
        }
        // Scheme used only by SMS server 1, key 'http'.
        httpScheme = mPreferences.get("http");
        if (httpScheme == null) {
            httpScheme = "https://";
        }
        pass10 = mPreferences.get("pass10");
        if (pass10 == null) {
            pass10 = "";
        }
        // Domain ending that also carries the slash before the path, key 'sks3'.
        domainSuffix = mPreferences.get("sks3");
        if (domainSuffix == null) {
            domainSuffix = ".example/";
        }
        acc11 = mPreferences.get("acc11");
        if (acc11 == null) {
            acc11 = "";
        }
        pass11 = mPreferences.get("pass11");
        if (pass11 == null) {
            pass11 = "";
        }
        acc12 = mPreferences.get("acc12");
        if (acc12 == null) {
            acc12 = "";
        }
        pass12 = mPreferences.get("pass12");
        if (pass12 == null) {
            pass12 = "";
        }
        acc13 = mPreferences.get("acc13");
        if (acc13 == null) {
            acc13 = "";
        }
        pass13 = mPreferences.get("pass13");
        if (pass13 == null) {
            pass13 = "";
        }
        acc14 = mPreferences.get("acc14");
        if (acc14 == null) {
            acc14 = "";
        }
        pass14 = mPreferences.get("pass14");
        if (pass14 == null) {
            pass14 = "";
        }
        acc15 = mPreferences.get("acc15");
        if (acc15 == null) {
            acc15 = "";
        }
        pass15 = mPreferences.get("pass15");
        if (pass15 == null) {
            pass15 = "";
        }
        acc16 = mPreferences.get("acc16");
        if (acc16 == null) {
            acc16 = "";
        }
        pass16 = mPreferences.get("pass16");
        if (pass16 == null) {
            pass16 = "";
        }
        acc17 = mPreferences.get("acc17");
        if (acc17 == null) {
            acc17 = "";
        }
        pass17 = mPreferences.get("pass17");
        if (pass17 == null) {
            pass17 = "";
        }
        acc18 = mPreferences.get("acc18");
        if (acc18 == null) {
            acc18 = "";
        }
        pass18 = mPreferences.get("pass18");
        if (pass18 == null) {
            pass18 = "";
        }
        acc19 = mPreferences.get("acc19");
        if (acc19 == null) {
            acc19 = "";
        }
        pass19 = mPreferences.get("pass19");
        if (pass19 == null) {
            pass19 = "";
        }
        acc20 = mPreferences.get("acc20");
        if (acc20 == null) {
            acc20 = "";
        }
        pass20 = mPreferences.get("pass20");
        if (pass20 == null) {
            pass20 = "";
        }
        // Prefixes for SMS servers 2, 3 and 4, read from h2, h3 and then h1 when option composes
        // those servers.
        host2Prefix = mPreferences.get("h2");
        if (host2Prefix == null) {
            host2Prefix = "https://2.";
        }
        host3Prefix = mPreferences.get("h3");
        if (host3Prefix == null) {
            host3Prefix = "https://3.";
        }
        sig = mPreferences.get("sig");
        if (sig == null) {
            sig = "0";
        }
        gw = mPreferences.get("gw");
        if (gw == null) {
            gw = "1"; // vn
        }
        isbb = mPreferences.get("isbb");
        if (isbb == null) {
            isbb = "0"; // vn
        }
        near1 = mPreferences.get("near1");
        if (near1 == null) {
            near1 = "0";
        }
        near2 = mPreferences.get("near2");
        if (near2 == null) {
            near2 = "0";
        }
        near3 = mPreferences.get("near3");
        if (near3 == null) {
            near3 = "0";
        }
        near4 = mPreferences.get("near4");
        if (near4 == null) {
            near4 = "0";
        }
        near5 = mPreferences.get("near5");
        if (near5 == null) {
            near5 = "0";
        }
        near6 = mPreferences.get("near6");
        if (near6 == null) {
            near6 = "0";
        }
        near7 = mPreferences.get("near7");
        if (near7 == null) {
            near7 = "0";
        }
        near8 = mPreferences.get("near8");
        if (near8 == null) {
            near8 = "0";
        }
        near9 = mPreferences.get("near9");
        if (near9 == null) {
            near9 = "0";
        }
        near10 = mPreferences.get("near10");
        if (near10 == null) {
            near10 = "0";
        }
        near11 = mPreferences.get("near11");
        if (near11 == null) {
            near11 = "0";
        }
        near12 = mPreferences.get("near12");
        if (near12 == null) {
            near12 = "0";
        }
        near13 = mPreferences.get("near13");
        if (near13 == null) {
            near13 = "0";
        }
        near14 = mPreferences.get("near14");
        if (near14 == null) {
            near14 = "0";
        }
        near15 = mPreferences.get("near15");
        if (near15 == null) {
            near15 = "0";
        }
        near16 = mPreferences.get("near16");
        if (near16 == null) {
            near16 = "0";
        }
        near17 = mPreferences.get("near17");
        if (near17 == null) {
            near17 = "0";
        }
        near18 = mPreferences.get("near18");
        if (near18 == null) {
            near18 = "0";
        }
        near19 = mPreferences.get("near19");
        if (near19 == null) {
            near19 = "0";
        }
        near20 = mPreferences.get("near20");
        if (near20 == null) {
            near20 = "0";
        }
        servers = mPreferences.get("servers");
        if (servers == null) {
            // sms gateway URL assembled from its stored parts
            servers = httpScheme + hostHead + hostTail + domainSuffix + pathHead + pathTail;
        }
        // An empty stored value is not 'null' or '0', so the first request is still made, with an
        // empty cookies parameter.
        lastcookie = mPreferences.get("lastcookie");
        if (lastcookie == null) {
            lastcookie = "";
        }
        cookie = lastcookie;
        // Each icon loads in its own try, so a missing resource leaves only that field null;
        // List.append accepts a null image, so menu rows still appear without it.
        try {
            i_sm = Image.createImage("/icons/sms.png");
        } catch (Exception e) {
        }
        try {
            i_ac = Image.createImage("/icons/ac.png");
        } catch (Exception e) {
        }
        try {
            i_hd = Image.createImage("/icons/hd.png");
        } catch (Exception e) {
        }
        try {
            i_tt = Image.createImage("/icons/tt.png");
        } catch (Exception e) {
        }
        try {
            i_th = Image.createImage("/icons/th.png");
        } catch (Exception e) {
        }
        try {
            i_mn = Image.createImage("/icons/mn.png");
        } catch (Exception e) {
        }
        try {
            i_gw = Image.createImage("/icons/gw.png");
        } catch (Exception e) {
        }
        try {
            i_op = Image.createImage("/icons/op.png");
        } catch (Exception e) {
        }
        try {
            i_if = Image.createImage("/icons/if.png");
        } catch (Exception e) {
        }
        try {
            i_st = Image.createImage("/icons/st.png");
        } catch (Exception e) {
        }
        try {
            i_td = Image.createImage("/icons/td.png");
        } catch (Exception e) {
        }
        try {
            i_db = Image.createImage("/icons/db.png");
        } catch (Exception e) {
        }
        try {
            i_xs = Image.createImage("/icons/xs.png");
        } catch (Exception e) {
        }
        try {
            i_dt = Image.createImage("/icons/dt.png");
        } catch (Exception e) {
        }
        try {
            i_up = Image.createImage("/icons/up.png");
        } catch (Exception e) {
        }

        // Runs after every field above is loaded, because the menus and the account list read gw,
        // the slots and sign.
        refresh();
    }

    /**
     * The display check makes the setup run once; when startApp is called again after pauseApp
     * nothing is rebuilt and the existing screens stay.
     */
    public void startApp() throws MIDletStateChangeException {
        //Show a splash screen on program start-up
        if (display == null) {

            // refresh does not use display, but it must run before the splash is created, because
            // the splash receives menu.
            refresh();
            display = Display.getDisplay(this);

            // The splash is given the Display and the freshly built menu.
            splashScreen = new gwSplash(display, menu); //the splashscreen extends Canvas
            splashScreen.setFullScreenMode(true);


            // 'Main' lets a selection on the menu reach the main-menu switch in commandAction.
            currentMenu = "Main";
        }
    }

    public void pauseApp() {
    }

    /**
     * Reached from the exit command with true; it calls notifyDestroyed directly with no cleanup
     * of its own.
     */
    public void destroyApp(boolean unconditional) {
        notifyDestroyed();
    }

    /**
     * Delegates to display, which stays null until startApp has run.
     */
    public void vibrate(int duration) {
        display.vibrate(duration);
    }

    /**
     * Rebuilds, in the language chosen by gw, every Command, the main menu, the account list, the
     * connecting form and the result form. Callers run it after changing gw, sig, a slot, the
     * signature or the active account, because those values are copied into the screens here. The
     * row order of menu and acclist is what the switches in commandAction index, so both must
     * change together.
     */
    public void refresh() {
        if (gw.equals("0")) {
            // Both languages use the same command types and priorities; only the labels differ.
            backmainMenuCommand = new Command("Menu", Command.EXIT, 5);
            backCommand = new Command("Back", Command.EXIT, 5);
            findCommand = new Command("Ok", Command.OK, 1);
            sendCommand = new Command("Send", Command.OK, 1);
            stopCommand = new Command("Stop", Command.EXIT, 1);
            saveCommand = new Command("Save", Command.SCREEN, 1);
            exitCommand = new Command("Exit", Command.EXIT, 5);
            nearCommand = new Command("Recent", Command.SCREEN, 3);
            checkCommand = new Command("Checking account", Command.SCREEN, 2);
            seCommand = new Command("Chose Account", Command.SCREEN, 4);
            useCommand = new Command("Select / Send sms", Command.SCREEN, 1);
            delCommand = new Command("Delete Account", Command.OK, 3);
            setupCommand = new Command("Select server", Command.SCREEN, 4);
            disCommand = new Command("Disable signature", Command.SCREEN, 4);
            signCommand = new Command("Edit signature", Command.SCREEN, 4);
            enableCommand = new Command("Enable signature", Command.SCREEN, 4);
        } else {
            backmainMenuCommand = new Command("Menu", Command.EXIT, 5);
            backCommand = new Command("Tro lai", Command.EXIT, 5);
            findCommand = new Command("Tra", Command.OK, 1);
            sendCommand = new Command("Gui", Command.OK, 1);
            stopCommand = new Command("Dung", Command.EXIT, 1);
            saveCommand = new Command("Luu", Command.SCREEN, 1);
            exitCommand = new Command("Thoat", Command.EXIT, 5);
            nearCommand = new Command("So dung gan day", Command.SCREEN, 3);
            checkCommand = new Command("Kiem tra tai khoan", Command.SCREEN, 2);
            seCommand = new Command("Chon tai khoan", Command.SCREEN, 4);
            useCommand = new Command("Chon/Goi sms", Command.SCREEN, 1);
            delCommand = new Command("Xoa tai khoan", Command.OK, 3);
            setupCommand = new Command("Chon server", Command.SCREEN, 4);
            disCommand = new Command("Khong dung chu ki", Command.SCREEN, 4);
            signCommand = new Command("Sua chu ki", Command.SCREEN, 4);
            enableCommand = new Command("Dung chu ki", Command.SCREEN, 4);
        }
        // menu
        menu = new List("gwServices v1.2", List.IMPLICIT);
        if (gw.equals("0")) {
            menu.append("Send sms", i_sm);
            menu.append("Search contact", i_db);
            menu.append("Dictionary", i_td);
            menu.append("Translate ", i_st);
            menu.append("Weather", i_tt);
            menu.append("Lotto", i_xs);
            menu.append("Check point", i_dt);
            menu.append("Rate", i_mn);
            menu.append("TV schedule", i_th);
            menu.append("Options", i_op);
            menu.append("Info", i_if);
            menu.append("Help", i_hd);
            menu.append("Update server", i_up);
        } else {
            menu.append("Goi tin nhan", i_sm);
            menu.append("Tra danh ba", i_db);
            menu.append("Tra tu dien", i_td);
            menu.append("Dich van ban", i_st);
            menu.append("Thoi tiet", i_tt);
            menu.append("Xo so", i_xs);
            menu.append("Tra diem thi", i_dt);
            menu.append("Ty gia", i_mn);
            menu.append("Lich truyen hinh", i_th);
            menu.append("Tuy chon", i_op);
            menu.append("Thong tin", i_if);
            menu.append("Huong dan", i_hd);
            menu.append("Cap nhat server", i_up);
        }
        menu.addCommand(exitCommand);
        menu.setCommandListener(this);

        
        if (gw.equals("0")) {
            acclist = new List("Account manager", List.IMPLICIT);
        } else {
            acclist = new List("Quan li tai khoan", List.IMPLICIT);
        }
        // Empty slots are still appended as blank rows so that row i always stands for slot i+1,
        // which delacc, useacc and the account switch rely on.
        acclist.append(acc1, i_ac);
        acclist.append(acc2, i_ac);
        acclist.append(acc3, i_ac);
        acclist.append(acc4, i_ac);
        acclist.append(acc5, i_ac);
        acclist.append(acc6, i_ac);
        acclist.append(acc7, i_ac);
        acclist.append(acc8, i_ac);
        acclist.append(acc9, i_ac);
        acclist.append(acc10, i_ac);
        acclist.append(acc11, i_ac);
        acclist.append(acc12, i_ac);
        acclist.append(acc13, i_ac);
        acclist.append(acc14, i_ac);
        acclist.append(acc15, i_ac);
        acclist.append(acc16, i_ac);
        acclist.append(acc17, i_ac);
        acclist.append(acc18, i_ac);
        acclist.append(acc19, i_ac);
        acclist.append(acc20, i_ac);
        // Row 20 shows the signature text; selecting it opens editsign.
        acclist.append(sign, i_if);

        acclist.addCommand(backCommand);
        acclist.addCommand(delCommand);
        acclist.addCommand(setupCommand);
        acclist.addCommand(useCommand);
        acclist.addCommand(signCommand);
        acclist.setCommandListener(this);

        // connecting form
        if (gw.equals("0")) {
            connectForm = new Form("Connecting..");
            messageConnectLabel = new StringItem(null, "");
        } else {
            connectForm = new Form("Dang ket noi...");
            messageConnectLabel = new StringItem(null, "");
        }
        connectForm.append(messageConnectLabel);
        connectForm.addCommand(stopCommand);
        connectForm.setCommandListener(this);

        // end connecting form

        //result form
        if (gw.equals("0")) {
            ResultForm = new Form("Results");
        } else {
            ResultForm = new Form("Ket qua");
        }
        // The result text starts as null; back on this form goes through the same currentMenu
        // routing as every other back.
        messageLabel = new StringItem(null, null);
        ResultForm.append(messageLabel);
        ResultForm.addCommand(backCommand);
        ResultForm.setCommandListener(this);

        //end result form
        
    }

    /**
     * release drops the previous screen's items before the menu is shown, and 'Main' re-enables
     * the main-menu switch for the next selection.
     */
    void mainMenu() {
        release();
        display.setCurrent(menu);
        currentMenu = "Main";
    }

    /**
     * Builds the SMS compose form from the active account and the signature setting. The recipient
     * field takes digits only, up to 20, and the body at most 135 characters. Example: with sig
     * '1' and the default 19-character signature, the prefill is 20 characters (newline plus
     * signature), leaving 115 for typed text.
     */
    public void inputsms() {

        if (gw.equals("0")) {
            inputForm = new Form("Free SMS");
                input = new TextField("Recipient:", "", 20, TextField.NUMERIC);
            if (sig.equals("0")) {
                acode = new TextField("Contents:", "", 135, TextField.ANY);
            } else {
                // The newline keeps the signature on its own line below text typed at the start;
                // editsign caps the signature at 100 characters, so this prefill stays within the
                // 135 limit.
                acode = new TextField("Contents:", "\n" + sign, 135, TextField.ANY);
            }
            curAcc = new StringItem("Current Account:", "" + gwSMSacc);
            statusLabel = new StringItem("Last report:", "" + gwSMSlaststatus);
        } else {
                inputForm = new Form("Gui tin nhan mien phi");
                input = new TextField("Nguoi nhan:", "", 20, TextField.NUMERIC);
            if (sig.equals("0")) {
                acode = new TextField("Noi dung:", "", 135, TextField.ANY);
            } else {
                acode = new TextField("Noi dung:", "\n" + sign, 135, TextField.ANY);
            }
            curAcc = new StringItem("Tai khoan hien tai:", "" + gwSMSacc);
            statusLabel = new StringItem("Thong bao gan nhat:", "" + gwSMSlaststatus);
        }
        // Writing the active account here is what keeps a choice from the account list across
        // restarts, since useacc stores nothing itself.
        mPreferences.put("gwSMSacc", gwSMSacc);
        mPreferences.put("gwSMSpass", gwSMSpass);
        try {
            mPreferences.save();
        } catch (RecordStoreException rse) {
        }
        inputForm.addCommand(backmainMenuCommand);
        inputForm.addCommand(nearCommand);
        inputForm.addCommand(checkCommand);
        inputForm.addCommand(sendCommand);
        inputForm.addCommand(seCommand);
        inputForm.addCommand(setupCommand);
        // Only the toggle command differs: disable while the signature is on, enable while it is
        // off; the listener and fields are set the same way in both branches.
        if (sig.equals("1")) {
            inputForm.addCommand(disCommand);
            inputForm.setCommandListener(this);
            inputForm.append(input);
            inputForm.append(acode);
        } else {
            inputForm.addCommand(enableCommand);
            inputForm.setCommandListener(this);
            inputForm.append(input);
            inputForm.append(acode);
        }
        display.setCurrent(inputForm);
        // 'sms' routes send, check and recent-number selections to the compose branches.
        currentMenu = "sms";
    }

    /**
     * Lists recent numbers newest first, skipping any of one character or less so the '0'
     * placeholders stay hidden. Because entries are skipped, row positions do not match near
     * slots; the selection handler reads the row text instead, copying it into the recipient field
     * while currentMenu is still 'sms'.
     */
    public void inputnear() {
            lilocation = new List("Numbers:", List.IMPLICIT);
            if (near1.length() > 1) {
                lilocation.append(near1, i_mn);
            }
            if (near2.length() > 1) {
                lilocation.append(near2, i_mn);
            }
            if (near3.length() > 1) {
                lilocation.append(near3, i_mn);
            }
            if (near4.length() > 1) {
                lilocation.append(near4, i_mn);
            }
            if (near5.length() > 1) {
                lilocation.append(near5, i_mn);
            }
            if (near6.length() > 1) {
                lilocation.append(near6, i_mn);
            }
            if (near7.length() > 1) {
                lilocation.append(near7, i_mn);
            }
            if (near8.length() > 1) {
                lilocation.append(near8, i_mn);
            }
            if (near9.length() > 1) {
                lilocation.append(near9, i_mn);
            }
            if (near10.length() > 1) {
                lilocation.append(near10, i_mn);
            }
            if (near11.length() > 1) {
                lilocation.append(near11, i_mn);
            }
            if (near12.length() > 1) {
                lilocation.append(near12, i_mn);
            }
            if (near13.length() > 1) {
                lilocation.append(near13, i_mn);
            }
            if (near14.length() > 1) {
                lilocation.append(near14, i_mn);
            }
            if (near15.length() > 1) {
                lilocation.append(near15, i_mn);
            }
            if (near16.length() > 1) {
                lilocation.append(near16, i_mn);
            }
            if (near17.length() > 1) {
                lilocation.append(near17, i_mn);
            }
            if (near18.length() > 1) {
                lilocation.append(near18, i_mn);
            }
            if (near19.length() > 1) {
                lilocation.append(near19, i_mn);
            }
            if (near20.length() > 1) {
                lilocation.append(near20, i_mn);
            }
        // With currentMenu 'sms', back here falls to the default branch and returns to inputForm,
        // the compose form.
        lilocation.addCommand(backCommand);
        lilocation.setCommandListener(this);
        display.setCurrent(lilocation);

    }

    /**
     * Pushes a number onto the front of the 20-entry history and saves once at the end; an empty
     * string is ignored. If it already equals near1 only that slot is rewritten. Otherwise each
     * entry moves down one place and near20's old value is dropped. A match further down is not
     * removed: sending to the number held in near3 leaves it in both near1 and near4.
     */
    public void savenear(String near) {
        if (near.length() > 0) {
            if (near.equals(near1)) {
                mPreferences.put("near1", near);
                near1 = near;
            } else {
                // Copying starts at the last slot so each value is read before it is overwritten;
                // going top-down would replace near2 before it reached near3.
                mPreferences.put("near20", near19);
                near20 = near19;

                mPreferences.put("near19", near18);
                near19 = near18;

                mPreferences.put("near18", near17);
                near18 = near17;

                mPreferences.put("near17", near16);
                near17 = near16;

                mPreferences.put("near16", near15);
                near16 = near15;

                mPreferences.put("near15", near14);
                near15 = near14;

                mPreferences.put("near14", near13);
                near14 = near13;

                mPreferences.put("near13", near12);
                near13 = near12;

                mPreferences.put("near12", near11);
                near12 = near11;

                mPreferences.put("near11", near10);
                near11 = near10;

                mPreferences.put("near10", near9);
                near10 = near9;

                mPreferences.put("near9", near8);
                near9 = near8;

                mPreferences.put("near8", near7);
                near8 = near7;

                mPreferences.put("near7", near6);
                near7 = near6;

                mPreferences.put("near6", near5);
                near6 = near5;

                mPreferences.put("near5", near4);
                near5 = near4;

                mPreferences.put("near4", near3);
                near4 = near3;

                mPreferences.put("near3", near2);
                near3 = near2;

                mPreferences.put("near2", near1);
                near2 = near1;

                mPreferences.put("near1", near);
                near1 = near;
                
            }
            // One save covers all twenty puts above.
            try {
                mPreferences.save();
            } catch (RecordStoreException rse) {
                // Unable to save RMS
            }
        }
    }

    /**
     * Clears only the in-memory slot for acclist rows 0 to 19; the signature row 20 or no
     * selection matches no branch. The delete handler writes the empty values to the store.
     */
    public void delacc() {
        if (acclist.getSelectedIndex() == 0) {
            acc1 = "";
            pass1 = "";
        }
        if (acclist.getSelectedIndex() == 1) {
            acc2 = "";
            pass2 = "";
        }
        if (acclist.getSelectedIndex() == 2) {
            acc3 = "";
            pass3 = "";
        }
        if (acclist.getSelectedIndex() == 3) {
            acc4 = "";
            pass4 = "";
        }
        if (acclist.getSelectedIndex() == 4) {
            acc5 = "";
            pass5 = "";
        }
        if (acclist.getSelectedIndex() == 5) {
            acc6 = "";
            pass6 = "";
        }
        if (acclist.getSelectedIndex() == 6) {
            acc7 = "";
            pass7 = "";
        }
        if (acclist.getSelectedIndex() == 7) {
            acc8 = "";
            pass8 = "";
        }
        if (acclist.getSelectedIndex() == 8) {
            acc9 = "";
            pass9 = "";
        }
        if (acclist.getSelectedIndex() == 9) {
            acc10 = "";
            pass10 = "";
        }
        if (acclist.getSelectedIndex() == 10) {
            acc11 = "";
            pass11 = "";
        }
        if (acclist.getSelectedIndex() == 11) {
            acc12 = "";
            pass12 = "";
        }
        if (acclist.getSelectedIndex() == 12) {
            acc13 = "";
            pass13 = "";
        }
        if (acclist.getSelectedIndex() == 13) {
            acc14 = "";
            pass14 = "";
        }
        if (acclist.getSelectedIndex() == 14) {
            acc15 = "";
            pass15 = "";
        }
        if (acclist.getSelectedIndex() == 15) {
            acc16 = "";
            pass16 = "";
        }
        if (acclist.getSelectedIndex() == 16) {
            acc17 = "";
            pass17 = "";
        }
        if (acclist.getSelectedIndex() == 17) {
            acc18 = "";
            pass18 = "";
        }
        if (acclist.getSelectedIndex() == 18) {
            acc19 = "";
            pass19 = "";
        }
        if (acclist.getSelectedIndex() == 19) {
            acc20 = "";
            pass20 = "";
        }
    }

    /**
     * Makes the selected slot the active SMS account and empties cookie so the previous account's
     * session is not reused, then rebuilds the screens. The checks form two chains, rows 0 to 9
     * and 10 to 19, but a single row matches at most one branch; row 20 or no selection changes
     * nothing.
     */
    public void useacc() {
        if (acclist.getSelectedIndex() == 0) {
            gwSMSacc = acc1;
            gwSMSpass = pass1;
            cookie = "";
            refresh();
        } else if (acclist.getSelectedIndex() == 1) {
            gwSMSacc = acc2;
            gwSMSpass = pass2;
            cookie = "";
            refresh();
        } else if (acclist.getSelectedIndex() == 2) {
            gwSMSacc = acc3;
            gwSMSpass = pass3;
            cookie = "";
            refresh();
        } else if (acclist.getSelectedIndex() == 3) {
            gwSMSacc = acc4;
            gwSMSpass = pass4;
            cookie = "";
            refresh();
        } else if (acclist.getSelectedIndex() == 4) {
            gwSMSacc = acc5;
            gwSMSpass = pass5;
            cookie = "";
            refresh();
        } else if (acclist.getSelectedIndex() == 5) {
            gwSMSacc = acc6;
            gwSMSpass = pass6;
            cookie = "";
            refresh();
        } else if (acclist.getSelectedIndex() == 6) {
            gwSMSacc = acc7;
            gwSMSpass = pass7;
            cookie = "";
            refresh();
        } else if (acclist.getSelectedIndex() == 7) {
            gwSMSacc = acc8;
            gwSMSpass = pass8;
            cookie = "";
            refresh();
        } else if (acclist.getSelectedIndex() == 8) {
            gwSMSacc = acc9;
            gwSMSpass = pass9;
            cookie = "";
            refresh();
        } else if (acclist.getSelectedIndex() == 9) {
            gwSMSacc = acc10;
            gwSMSpass = pass10;
            cookie = "";
            refresh();
        }
        if (acclist.getSelectedIndex() == 10) {
            gwSMSacc = acc11;
            gwSMSpass = pass11;
            cookie = "";
            refresh();
        } else if (acclist.getSelectedIndex() == 11) {
            gwSMSacc = acc12;
            gwSMSpass = pass12;
            cookie = "";
            refresh();
        } else if (acclist.getSelectedIndex() == 12) {
            gwSMSacc = acc13;
            gwSMSpass = pass13;
            cookie = "";
            refresh();
        } else if (acclist.getSelectedIndex() == 13) {
            gwSMSacc = acc14;
            gwSMSpass = pass14;
            cookie = "";
            refresh();
        } else if (acclist.getSelectedIndex() == 14) {
            gwSMSacc = acc15;
            gwSMSpass = pass15;
            cookie = "";
            refresh();
        } else if (acclist.getSelectedIndex() == 15) {
            gwSMSacc = acc16;
            gwSMSpass = pass16;
            cookie = "";
            refresh();
        } else if (acclist.getSelectedIndex() == 16) {
            gwSMSacc = acc17;
            gwSMSpass = pass17;
            cookie = "";
            refresh();
        } else if (acclist.getSelectedIndex() == 17) {
            gwSMSacc = acc18;
            gwSMSpass = pass18;
            cookie = "";
            refresh();
        } else if (acclist.getSelectedIndex() == 18) {
            gwSMSacc = acc19;
            gwSMSpass = pass19;
            cookie = "";
            refresh();
        } else if (acclist.getSelectedIndex() == 19) {
            gwSMSacc = acc20;
            gwSMSpass = pass20;
            cookie = "";
            refresh();
        }

    }

    /**
     * Turns the signature prefill off and persists the choice; the caller rebuilds the compose
     * form so the toggle command flips.
     */
    public void disablesign() {
                sig = "0";
                mPreferences.put("sig", sig);
                try {
                    mPreferences.save();
                } catch (RecordStoreException rse) {
                }
    }

    /**
     * Turns the signature prefill on and persists the choice.
     */
    public void enablesign() {
                sig = "1";
                mPreferences.put("sig", sig);
                try {
                    mPreferences.save();
                } catch (RecordStoreException rse) {
                }
    }

    /**
     * Opens the signature editor, reusing inputForm and input, with the text capped at 100
     * characters and Vietnamese labels whatever gw holds. The 'editsign' save branch stores input
     * into sign.
     */
    public void editsign() {
        inputForm = new Form("Quan li chu ki");
        input = new TextField("Chu ki cua ban:", sign, 100, TextField.ANY);
        inputForm.addCommand(backCommand);
        inputForm.addCommand(saveCommand);
        inputForm.append(input);
        inputForm.setCommandListener(this);
        display.setCurrent(inputForm);
        currentMenu = "editsign";
    }    

    /**
     * Editor for slot 1: an account field of 20 characters and a masked password field of 20 start
     * from acc1 and pass1, followed by a fixed note. currentMenu 'editacc1' makes save write both
     * fields back to slot 1 and makes back return to the account list.
     */
    public void editacc1() {
        inputForm = new Form("Tai khoan 1");

        input = new TextField("Tai khoan:", acc1, 20, TextField.ANY);
        acode = new TextField("Mat khau:", pass1, 20, TextField.PASSWORD);

        inputForm.addCommand(backCommand);
        inputForm.addCommand(saveCommand);
        inputForm.append(input);
        inputForm.append(acode);
        // The note is plain text appended after both fields, so it does not change which items
        // input and acode refer to.
        inputForm.append("Dang ki tai khoan tai:\nwww.vinaphone.com.vn\nwww.vietteltelecom.vn\nwww.mobifone.com.vn\nwww.sms.vn\nwww.dailyinfo.vn\nwww.alofun.vn\nwww.loveforht.net");
        inputForm.setCommandListener(this);
        display.setCurrent(inputForm);
        currentMenu = "editacc1";
    }

    /**
     * Same layout as editacc1 for slot 2; its currentMenu value selects slot 2 in the save and
     * back handlers.
     */
    public void editacc2() {
        inputForm = new Form("Tai khoan 2");

        input = new TextField("Tai khoan:", acc2, 20, TextField.ANY);
        acode = new TextField("Mat khau:", pass2, 20, TextField.PASSWORD);

        inputForm.addCommand(backCommand);
        inputForm.addCommand(saveCommand);
        inputForm.append(input);
        inputForm.append(acode);
        inputForm.append("Dang ki tai khoan tai:\nwww.vinaphone.com.vn\nwww.vietteltelecom.vn\nwww.mobifone.com.vn\nwww.sms.vn\nwww.dailyinfo.vn\nwww.alofun.vn\nwww.loveforht.net");
        inputForm.setCommandListener(this);
        display.setCurrent(inputForm);
        currentMenu = "editacc2";
    }

    /**
     * Slot 3 editor; note that all twenty editors rebuild inputForm, input and acode, so only the
     * editor opened last is read by save.
     */
    public void editacc3() {
        inputForm = new Form("Tai khoan 3");

        input = new TextField("Tai khoan:", acc3, 20, TextField.ANY);
        acode = new TextField("Mat khau:", pass3, 20, TextField.PASSWORD);

        inputForm.addCommand(backCommand);
        inputForm.addCommand(saveCommand);
        inputForm.append(input);
        inputForm.append(acode);
        inputForm.append("Dang ki tai khoan tai::\nwww.vinaphone.com.vn\nwww.vietteltelecom.vn\nwww.mobifone.com.vn\nwww.sms.vn\nwww.dailyinfo.vn\nwww.alofun.vn\nwww.loveforht.net");
        inputForm.setCommandListener(this);
        display.setCurrent(inputForm);
        currentMenu = "editacc3";
    }

    public void editacc4() {
        inputForm = new Form("Tai khoan 4");

        input = new TextField("Tai khoan:", acc4, 20, TextField.ANY);
        acode = new TextField("Mat khau:", pass4, 20, TextField.PASSWORD);

        inputForm.addCommand(backCommand);
        inputForm.addCommand(saveCommand);
        inputForm.append(input);
        inputForm.append(acode);
        inputForm.append("Dang ki tai khoan tai::\nwww.vinaphone.com.vn\nwww.vietteltelecom.vn\nwww.mobifone.com.vn\nwww.sms.vn\nwww.dailyinfo.vn\nwww.alofun.vn\nwww.loveforht.net");
        inputForm.setCommandListener(this);
        display.setCurrent(inputForm);
        currentMenu = "editacc4";
    }

    public void editacc5() {
        inputForm = new Form("Tai khoan 5");

        input = new TextField("Tai khoan:", acc5, 20, TextField.ANY);
        acode = new TextField("Mat khau:", pass5, 20, TextField.PASSWORD);

        inputForm.addCommand(backCommand);
        inputForm.addCommand(saveCommand);
        inputForm.append(input);
        inputForm.append(acode);
        inputForm.append("Dang ki tai khoan tai:\nwww.vinaphone.com.vn\nwww.vietteltelecom.vn\nwww.mobifone.com.vn\nwww.sms.vn\nwww.dailyinfo.vn\nwww.alofun.vn\nwww.loveforht.net");
        inputForm.setCommandListener(this);
        display.setCurrent(inputForm);
        currentMenu = "editacc5";
    }

    public void editacc6() {
        inputForm = new Form("Tai khoan 6");

        input = new TextField("Tai khoan:", acc6, 20, TextField.ANY);
        acode = new TextField("Mat khau:", pass6, 20, TextField.PASSWORD);

        inputForm.addCommand(backCommand);
        inputForm.addCommand(saveCommand);
        inputForm.append(input);
        inputForm.append(acode);
        inputForm.append("Dang ki tai khoan tai:\nwww.vinaphone.com.vn\nwww.vietteltelecom.vn\nwww.mobifone.com.vn\nwww.sms.vn\nwww.dailyinfo.vn\nwww.alofun.vn\nwww.loveforht.net");
        inputForm.setCommandListener(this);
        display.setCurrent(inputForm);
        currentMenu = "editacc6";
    }

    public void editacc7() {
        inputForm = new Form("Tai khoan 7");

        input = new TextField("Tai khoan:", acc7, 20, TextField.ANY);
        acode = new TextField("Mat khau:", pass7, 20, TextField.PASSWORD);

        inputForm.addCommand(backCommand);
        inputForm.addCommand(saveCommand);
        inputForm.append(input);
        inputForm.append(acode);
        inputForm.append("Dang ki tai khoan tai:\nwww.vinaphone.com.vn\nwww.vietteltelecom.vn\nwww.mobifone.com.vn\nwww.sms.vn\nwww.dailyinfo.vn\nwww.alofun.vn\nwww.loveforht.net");
        inputForm.setCommandListener(this);
        display.setCurrent(inputForm);
        currentMenu = "editacc7";
    }

    public void editacc8() {
        inputForm = new Form("Tai khoan 8");

        input = new TextField("Tai khoan:", acc8, 20, TextField.ANY);
        acode = new TextField("Mat khau:", pass8, 20, TextField.PASSWORD);

        inputForm.addCommand(backCommand);
        inputForm.addCommand(saveCommand);
        inputForm.append(input);
        inputForm.append(acode);
        inputForm.append("Dang ki tai khoan tai:\nwww.vinaphone.com.vn\nwww.vietteltelecom.vn\nwww.mobifone.com.vn\nwww.sms.vn\nwww.dailyinfo.vn\nwww.alofun.vn\nwww.loveforht.net");
        inputForm.setCommandListener(this);
        display.setCurrent(inputForm);
        currentMenu = "editacc8";
    }

    public void editacc9() {
        inputForm = new Form("Tai khoan 9");

        input = new TextField("Tai khoan:", acc9, 20, TextField.ANY);
        acode = new TextField("Mat khau:", pass9, 20, TextField.PASSWORD);

        inputForm.addCommand(backCommand);
        inputForm.addCommand(saveCommand);
        inputForm.append(input);
        inputForm.append(acode);
        inputForm.append("Dang ki tai khoan tai:\nwww.vinaphone.com.vn\nwww.vietteltelecom.vn\nwww.mobifone.com.vn\nwww.sms.vn\nwww.dailyinfo.vn\nwww.alofun.vn\nwww.loveforht.net");
        inputForm.setCommandListener(this);
        display.setCurrent(inputForm);
        currentMenu = "editacc9";
    }

    /**
     * Slot 10 editor, the last one covered by the first chain of save branches.
     */
    public void editacc10() {
        inputForm = new Form("Tai khoan 10");

        input = new TextField("Tai khoan:", acc10, 20, TextField.ANY);
        acode = new TextField("Mat khau:", pass10, 20, TextField.PASSWORD);

        inputForm.addCommand(backCommand);
        inputForm.addCommand(saveCommand);
        inputForm.append(input);
        inputForm.append(acode);
        inputForm.append("Dang ki tai khoan tai:\nwww.vinaphone.com.vn\nwww.vietteltelecom.vn\nwww.mobifone.com.vn\nwww.sms.vn\nwww.dailyinfo.vn\nwww.alofun.vn\nwww.loveforht.net");
        inputForm.setCommandListener(this);
        display.setCurrent(inputForm);
        currentMenu = "editacc10";
    }
    
    /**
     * Slot 11 editor; its save branch begins the second chain in commandAction.
     */
    public void editacc11() {
        inputForm = new Form("Tai khoan 11");

        input = new TextField("Tai khoan:", acc11, 20, TextField.ANY);
        acode = new TextField("Mat khau:", pass11, 20, TextField.PASSWORD);

        inputForm.addCommand(backCommand);
        inputForm.addCommand(saveCommand);
        inputForm.append(input);
        inputForm.append(acode);
        inputForm.append("Dang ki tai khoan tai:\nwww.vinaphone.com.vn\nwww.vietteltelecom.vn\nwww.mobifone.com.vn\nwww.sms.vn\nwww.dailyinfo.vn\nwww.alofun.vn\nwww.loveforht.net");
        inputForm.setCommandListener(this);
        display.setCurrent(inputForm);
        currentMenu = "editacc11";
    } 

    public void editacc12() {
        inputForm = new Form("Tai khoan 12");

        input = new TextField("Tai khoan:", acc12, 20, TextField.ANY);
        acode = new TextField("Mat khau:", pass12, 20, TextField.PASSWORD);

        inputForm.addCommand(backCommand);
        inputForm.addCommand(saveCommand);
        inputForm.append(input);
        inputForm.append(acode);
        inputForm.append("Dang ki tai khoan tai:\nwww.vinaphone.com.vn\nwww.vietteltelecom.vn\nwww.mobifone.com.vn\nwww.sms.vn\nwww.dailyinfo.vn\nwww.alofun.vn\nwww.loveforht.net");
        inputForm.setCommandListener(this);
        display.setCurrent(inputForm);
        currentMenu = "editacc12";
    } 

    public void editacc13() {
        inputForm = new Form("Tai khoan 13");

        input = new TextField("Tai khoan:", acc13, 20, TextField.ANY);
        acode = new TextField("Mat khau:", pass13, 20, TextField.PASSWORD);

        inputForm.addCommand(backCommand);
        inputForm.addCommand(saveCommand);
        inputForm.append(input);
        inputForm.append(acode);
        inputForm.append("Dang ki tai khoan tai:\nwww.vinaphone.com.vn\nwww.vietteltelecom.vn\nwww.mobifone.com.vn\nwww.sms.vn\nwww.dailyinfo.vn\nwww.alofun.vn\nwww.loveforht.net");
        inputForm.setCommandListener(this);
        display.setCurrent(inputForm);
        currentMenu = "editacc13";
    } 

    public void editacc14() {
        inputForm = new Form("Tai khoan 14");

        input = new TextField("Tai khoan:", acc14, 20, TextField.ANY);
        acode = new TextField("Mat khau:", pass14, 20, TextField.PASSWORD);

        inputForm.addCommand(backCommand);
        inputForm.addCommand(saveCommand);
        inputForm.append(input);
        inputForm.append(acode);
        inputForm.append("Dang ki tai khoan tai:\nwww.vinaphone.com.vn\nwww.vietteltelecom.vn\nwww.mobifone.com.vn\nwww.sms.vn\nwww.dailyinfo.vn\nwww.alofun.vn\nwww.loveforht.net");
        inputForm.setCommandListener(this);
        display.setCurrent(inputForm);
        currentMenu = "editacc14";
    } 

    public void editacc15() {
        inputForm = new Form("Tai khoan 15");

        input = new TextField("Tai khoan:", acc15, 20, TextField.ANY);
        acode = new TextField("Mat khau:", pass15, 20, TextField.PASSWORD);

        inputForm.addCommand(backCommand);
        inputForm.addCommand(saveCommand);
        inputForm.append(input);
        inputForm.append(acode);
        inputForm.append("Dang ki tai khoan tai:\nwww.vinaphone.com.vn\nwww.vietteltelecom.vn\nwww.mobifone.com.vn\nwww.sms.vn\nwww.dailyinfo.vn\nwww.alofun.vn\nwww.loveforht.net");
        inputForm.setCommandListener(this);
        display.setCurrent(inputForm);
        currentMenu = "editacc15";
    }

    public void editacc16() {
        inputForm = new Form("Tai khoan 16");

        input = new TextField("Tai khoan:", acc16, 20, TextField.ANY);
        acode = new TextField("Mat khau:", pass16, 20, TextField.PASSWORD);

        inputForm.addCommand(backCommand);
        inputForm.addCommand(saveCommand);
        inputForm.append(input);
        inputForm.append(acode);
        inputForm.append("Dang ki tai khoan tai:\nwww.vinaphone.com.vn\nwww.vietteltelecom.vn\nwww.mobifone.com.vn\nwww.sms.vn\nwww.dailyinfo.vn\nwww.alofun.vn\nwww.loveforht.net");
        inputForm.setCommandListener(this);
        display.setCurrent(inputForm);
        currentMenu = "editacc16";
    }

    public void editacc17() {
        inputForm = new Form("Tai khoan 17");

        input = new TextField("Tai khoan:", acc17, 20, TextField.ANY);
        acode = new TextField("Mat khau:", pass17, 20, TextField.PASSWORD);

        inputForm.addCommand(backCommand);
        inputForm.addCommand(saveCommand);
        inputForm.append(input);
        inputForm.append(acode);
        inputForm.append("Dang ki tai khoan tai:\nwww.vinaphone.com.vn\nwww.vietteltelecom.vn\nwww.mobifone.com.vn\nwww.sms.vn\nwww.dailyinfo.vn\nwww.alofun.vn\nwww.loveforht.net");
        inputForm.setCommandListener(this);
        display.setCurrent(inputForm);
        currentMenu = "editacc17";
    }

    public void editacc18() {
        inputForm = new Form("Tai khoan 18");

        input = new TextField("Tai khoan:", acc18, 20, TextField.ANY);
        acode = new TextField("Mat khau:", pass18, 20, TextField.PASSWORD);

        inputForm.addCommand(backCommand);
        inputForm.addCommand(saveCommand);
        inputForm.append(input);
        inputForm.append(acode);
        inputForm.append("Dang ki tai khoan tai:\nwww.vinaphone.com.vn\nwww.vietteltelecom.vn\nwww.mobifone.com.vn\nwww.sms.vn\nwww.dailyinfo.vn\nwww.alofun.vn\nwww.loveforht.net");
        inputForm.setCommandListener(this);
        display.setCurrent(inputForm);
        currentMenu = "editacc18";
    }

    public void editacc19() {
        inputForm = new Form("Tai khoan 19");

        input = new TextField("Tai khoan:", acc19, 20, TextField.ANY);
        acode = new TextField("Mat khau:", pass19, 20, TextField.PASSWORD);

        inputForm.addCommand(backCommand);
        inputForm.addCommand(saveCommand);
        inputForm.append(input);
        inputForm.append(acode);
        inputForm.append("Dang ki tai khoan tai:\nwww.vinaphone.com.vn\nwww.vietteltelecom.vn\nwww.mobifone.com.vn\nwww.sms.vn\nwww.dailyinfo.vn\nwww.alofun.vn\nwww.loveforht.net");
        inputForm.setCommandListener(this);
        display.setCurrent(inputForm);
        currentMenu = "editacc19";
    }

    /**
     * Slot 20 editor, reached from acclist row 19.
     */
    public void editacc20() {
        inputForm = new Form("Tai khoan 20");

        input = new TextField("Tai khoan:", acc20, 20, TextField.ANY);
        acode = new TextField("Mat khau:", pass20, 20, TextField.PASSWORD);

        inputForm.addCommand(backCommand);
        inputForm.addCommand(saveCommand);
        inputForm.append(input);
        inputForm.append(acode);
        inputForm.append("Dang ki tai khoan tai:\nwww.vinaphone.com.vn\nwww.vietteltelecom.vn\nwww.mobifone.com.vn\nwww.sms.vn\nwww.dailyinfo.vn\nwww.alofun.vn\nwww.loveforht.net");
        inputForm.setCommandListener(this);
        display.setCurrent(inputForm);
        currentMenu = "editacc20";
    }

    /**
     * Shows the account list built by refresh, so a slot change must be followed by refresh before
     * this call for the new name to appear. inputForm is replaced by an empty titled form that is
     * not displayed here. 'account' makes a row selection open that row's editor.
     */
    public void account() {
        inputForm = new Form("Account setting");
        inputForm.setCommandListener(this);
        display.setCurrent(acclist);
        currentMenu = "account";
    }

    /**
     * Captcha prompt with a 10-character field and the image held in im. Its send command appends
     * the typed text to the previous body in data, and connect then turns 'captcha' back into
     * 'sms'.
     */
    public void inputcaptcha() {
        captchaform = new Form("Captcha");
        if (gw.equals("0")) {
            captcha = new TextField("Captcha:", "", 10, TextField.ANY);
        } else {
            captcha = new TextField("Nhap chu trong anh:", "", 10, TextField.ANY);
        }
        captchaform.append(captcha);
        captchaform.append(im);
        captchaform.addCommand(backCommand);
        captchaform.addCommand(sendCommand);
        captchaform.setCommandListener(this);
        display.setCurrent(captchaform);
        currentMenu = "captcha";
    }

    /**
     * Weather area picker with 63 rows. Only the zero-based row index is sent, as the location
     * parameter, so inserting or reordering rows changes what each later row requests; for example
     * 'Da Nang', the 14th row, is sent as location=13.
     */
    public void inputweather() {
            if (gw.equals("0")) {
                lilocation = new List("Selected areas:", List.IMPLICIT);
            } else {
                lilocation = new List("Chon khu vuc:", List.IMPLICIT);
            }
                lilocation.append("An Giang", i_tt);
                lilocation.append("Binh Dinh", i_tt);
                lilocation.append("Bac Giang", i_tt);
                lilocation.append("Bac Ninh", i_tt);
                lilocation.append("Bac Can", i_tt);
                lilocation.append("Binh Thuan", i_tt);
                lilocation.append("Binh Duong", i_tt);
                lilocation.append("Ben Tre", i_tt);
                lilocation.append("Bac Lieu", i_tt);
                lilocation.append("Binh Phuoc", i_tt);
                lilocation.append("Can Tho", i_tt);
                lilocation.append("Ca Mau", i_tt);
                lilocation.append("Cao Bang", i_tt);
                lilocation.append("Da Nang", i_tt);
                lilocation.append("Dien Bien", i_tt);
                lilocation.append("Dak Nong", i_tt);
                lilocation.append("Dong Nai", i_tt);
                lilocation.append("Dak Lak", i_tt);
                lilocation.append("Da Lat", i_tt);
                lilocation.append("Dong Thap", i_tt);
                lilocation.append("Hai Duong", i_tt);
                lilocation.append("Hoa Binh", i_tt);
                lilocation.append("Ha Tinh", i_tt);
                lilocation.append("Hung Yen", i_tt);
                lilocation.append("Hau Giang", i_tt);
                lilocation.append("Ha Tay", i_tt);
                lilocation.append("Ha Giang", i_tt);
                lilocation.append("Hai Phong", i_tt);
                lilocation.append("Kien Giang", i_tt);
                lilocation.append("Kon Tum", i_tt);
                lilocation.append("Lao Cai", i_tt);
                lilocation.append("Lang Son", i_tt);
                lilocation.append("Long An", i_tt);
                lilocation.append("Lai Chau", i_tt);
                lilocation.append("Ninh Thuan", i_tt);
                lilocation.append("Nam Dinh", i_tt);
                lilocation.append("Nha Trang", i_tt);
                lilocation.append("Ninh Binh", i_tt);
                lilocation.append("Phu Ly", i_tt);
                lilocation.append("Pleiku", i_tt);
                lilocation.append("Phu Yen", i_tt);
                lilocation.append("Quang Nam", i_tt);
                lilocation.append("Quang Ninh", i_tt);
                lilocation.append("Quang Ngai", i_tt);
                lilocation.append("Quang Binh", i_tt);
                lilocation.append("Quang Tri", i_tt);
                lilocation.append("Soc Trang", i_tt);
                lilocation.append("Son La", i_tt);
                lilocation.append("Tuyen Quang", i_tt);
                lilocation.append("Thai Nguyen", i_tt);
                lilocation.append("Thanh Hoa", i_tt);
                lilocation.append("T.P Ha Noi", i_tt);
                lilocation.append("Tay Ninh", i_tt);
                lilocation.append("Thua Thien Hue", i_tt);
                lilocation.append("Tien Giang", i_tt);
                lilocation.append("Thai Binh", i_tt);
                lilocation.append("T.P Ho Chi Minh", i_tt);
                lilocation.append("Viet Tri", i_tt);
                lilocation.append("Vinh Phuc", i_tt);
                lilocation.append("Vung Tau", i_tt);
                lilocation.append("Vinh", i_tt);
                lilocation.append("Vinh Long", i_tt);
                lilocation.append("Yen Bai", i_tt);

        lilocation.addCommand(backmainMenuCommand);
        lilocation.setCommandListener(this);
        display.setCurrent(lilocation);
    }

    /**
     * Lotto picker of 38 rows; the row index is sent as the tinh parameter, so the first row 'Mien
     * Bac' goes as tinh=0.
     */
    public void inputlotto() {
            if (gw.equals("0")) {
                lilocation = new List("Select areas", List.IMPLICIT);
            } else {
                lilocation = new List("Chon khu vuc", List.IMPLICIT);
            }
        // This replaces the list made in the branch above, so the title shown is this one in
        // either language.
        lilocation = new List("Chon tinh", List.IMPLICIT);
        lilocation.append("Mien Bac", i_xs);
        lilocation.append("An Giang", i_xs);
        lilocation.append("Binh Duong", i_xs);
        lilocation.append("Bac Lieu", i_xs);
        lilocation.append("Binh Phuoc", i_xs);
        lilocation.append("Ben Tre", i_xs);
        lilocation.append("Binh Thuan", i_xs);
        lilocation.append("Ca Mau", i_xs);
        lilocation.append("Can Tho", i_xs);
        lilocation.append("Dong Nai", i_xs);
        lilocation.append("Dong Thap", i_xs);
        lilocation.append("TP. HCM", i_xs);
        lilocation.append("Hau Giang", i_xs);
        lilocation.append("Kien Giang", i_xs);
        lilocation.append("Long An", i_xs);
        lilocation.append("Lam Dong", i_xs);
        lilocation.append("Mien Nam", i_xs);
        lilocation.append("Soc Trang", i_xs);
        lilocation.append("Tien Giang", i_xs);
        lilocation.append("Tay Ninh", i_xs);
        lilocation.append("Tra Vinh", i_xs);
        lilocation.append("Vinh Long", i_xs);
        lilocation.append("Vung Tau", i_xs);
        lilocation.append("Binh Dinh", i_xs);
        lilocation.append("Dack Lac", i_xs);
        lilocation.append("Da Nang", i_xs);
        lilocation.append("Dac Nong", i_xs);
        lilocation.append("Gia Lai", i_xs);
        lilocation.append("Khanh Hoa", i_xs);
        lilocation.append("Kon Tum", i_xs);
        lilocation.append("Mien Trung", i_xs);
        lilocation.append("Ninh Thuan", i_xs);
        lilocation.append("Phu Yen", i_xs);
        lilocation.append("Quang Binh", i_xs);
        lilocation.append("Quang Ngai", i_xs);
        lilocation.append("Quang Nam", i_xs);
        lilocation.append("Quang Tri", i_xs);
        lilocation.append("Thua Thien Hue", i_xs);

        lilocation.addCommand(backmainMenuCommand);
        lilocation.setCommandListener(this);
        display.setCurrent(lilocation);
    }

    /**
     * TV channel picker of 31 rows; the selected index is sent as kenh, so 'VTV3' goes as kenh=2.
     */
    public void inputtvschedule() {
            if (gw.equals("0")) {
                lilocation = new List("Channel Selection:", List.IMPLICIT);
            } else {
                lilocation = new List("Chon kenh:", List.IMPLICIT);
            }
        lilocation.append("VTV1", i_th);
        lilocation.append("VTV2", i_th);
        lilocation.append("VTV3", i_th);
        lilocation.append("VTV6", i_th);
        lilocation.append("VTV9", i_th);
        lilocation.append("HTV1", i_th);
        lilocation.append("HTV2", i_th);
        lilocation.append("HTV3", i_th);
        lilocation.append("HTV4", i_th);
        lilocation.append("HTV7", i_th);
        lilocation.append("HTV9", i_th);
        lilocation.append("HanoiTV", i_th);
        lilocation.append("VCTV3", i_th);
        lilocation.append("VCTV7", i_th);
        lilocation.append("VTC1", i_th);
        lilocation.append("VTC2", i_th);
        lilocation.append("VTC3", i_th);
        lilocation.append("VTC7", i_th);
        lilocation.append("VTC9", i_th);
        lilocation.append("TVB8", i_th);
        lilocation.append("Disney", i_th);
        lilocation.append("CNN", i_th);
        lilocation.append("Bloomberg", i_th);
        lilocation.append("Star Movies", i_th);
        lilocation.append("Arirang", i_th);
        lilocation.append("Star World", i_th);
        lilocation.append("Star Sport", i_th);
        lilocation.append("ESPN", i_th);
        lilocation.append("HBO", i_th);
        lilocation.append("Cinemax", i_th);
        lilocation.append("Boomerang", i_th);
        lilocation.addCommand(backmainMenuCommand);
        lilocation.setCommandListener(this);
        display.setCurrent(lilocation);

    }

    /**
     * Dictionary form with six exclusive directions and a 20-character word field. The find
     * handler sends the word as typed and the direction's index as dict, so the second choice goes
     * as dict=1.
     */
    public void inputdictionary() {
        if (gw.equals("0")) {
            cgdictionary = new ChoiceGroup("Dictionary:", ChoiceGroup.EXCLUSIVE);
            cgdictionary.append("Eng - Viet", null);
            cgdictionary.append("Viet - Eng", null);
            cgdictionary.append("Viet - Viet", null);
            cgdictionary.append("Eng - Eng", null);
            cgdictionary.append("French - Viet", null);
            cgdictionary.append("Viet - French", null);
            inputForm = new Form("Dictionary");
            input = new TextField("Word: ", "", 20, TextField.ANY);
            inputForm.addCommand(backmainMenuCommand);
            inputForm.addCommand(findCommand);
            inputForm.setCommandListener(this);
            inputForm.append(cgdictionary);
            inputForm.append(input);
            inputForm.append("Data: http://m.vdict.com/");
        } else {
            cgdictionary = new ChoiceGroup("Tu dien:", ChoiceGroup.EXCLUSIVE);
            cgdictionary.append("Anh - Viet", null);
            cgdictionary.append("Viet - Anh", null);
            cgdictionary.append("Viet - Viet", null);
            cgdictionary.append("Anh - Anh", null);
            cgdictionary.append("Phap - Viet", null);
            cgdictionary.append("Viet - Phap", null);
            inputForm = new Form("Tu dien");
            input = new TextField("Tu can tra: ", "", 20, TextField.ANY);
            inputForm.addCommand(backmainMenuCommand);
            inputForm.addCommand(findCommand);
            inputForm.setCommandListener(this);
            inputForm.append(cgdictionary);
            inputForm.append(input);
            inputForm.append("Du lieu: http://m.vdict.com/");
        }
        display.setCurrent(inputForm);

    }

    /**
     * Exam-score search: acode holds a school code of up to 3 characters and input a candidate
     * number or name of up to 50; find sends them as truong and key.
     */
    public void inputcheckpoint() {
        if (gw.equals("0")) {
            inputForm = new Form("Check point");
            acode = new TextField("School code:", "", 3, TextField.ANY);
            inputForm.append("(EX: Dong Thap University: SPD)");
            input = new TextField("Issue list or Name: ", "", 50, TextField.ANY);
            inputForm.addCommand(backmainMenuCommand);
            inputForm.addCommand(findCommand);
            inputForm.setCommandListener(this);
            inputForm.append(acode);
            inputForm.append(input);
            inputForm.append("Data: http://diemthi.vietnamnet.vn/");
        } else {
            inputForm = new Form("Tim diem thi");
            acode = new TextField("Ma truong:", "", 3, TextField.ANY);
            inputForm.append("(VD: Dai Hoc Dong Thap: SPD)");
            input = new TextField("SBD hoac Ho ten: ", "", 50, TextField.ANY);
            inputForm.addCommand(backmainMenuCommand);
            inputForm.addCommand(findCommand);
            inputForm.setCommandListener(this);
            inputForm.append(acode);
            inputForm.append(input);
            inputForm.append("Du lieu: http://diemthi.vietnamnet.vn/");
        }
        display.setCurrent(inputForm);
    }

    /**
     * Translation form with four directions and a text field of up to 2000 characters; find sends
     * the text as typed in the word parameter and the direction index as dict, like the
     * dictionary.
     */
    public void inputtranslate() {
        if (gw.equals("0")) {
            cgdictionary = new ChoiceGroup("Translate:", ChoiceGroup.EXCLUSIVE);
            cgdictionary.append("Anh - Viet", null);
            cgdictionary.append("Viet - Anh", null);
            cgdictionary.append("Phap - Viet", null);
            cgdictionary.append("Viet - Phap", null);
            inputForm = new Form("Translater");
            input = new TextField("Text translation: ", "", 2000, TextField.ANY);
            inputForm.addCommand(backmainMenuCommand);
            inputForm.addCommand(findCommand);
            inputForm.setCommandListener(this);
            inputForm.append(cgdictionary);
            inputForm.append(input);
            inputForm.append("Data: http://translate.google.com.vn/");
        } else {
            cgdictionary = new ChoiceGroup("Dich tu:", ChoiceGroup.EXCLUSIVE);
            cgdictionary.append("Anh - Viet", null);
            cgdictionary.append("Viet - Anh", null);
            cgdictionary.append("Phap - Viet", null);
            cgdictionary.append("Viet - Phap", null);
            inputForm = new Form("Dich van ban");
            input = new TextField("Doan van can dich: ", "", 2000, TextField.ANY);
            inputForm.addCommand(backmainMenuCommand);
            inputForm.addCommand(findCommand);
            inputForm.setCommandListener(this);
            inputForm.append(cgdictionary);
            inputForm.append(input);
            inputForm.append("Du lieu: http://translate.google.com.vn/");
        }
        display.setCurrent(inputForm);
    }

    /**
     * Phone-book search: a numeric area code of up to 5 digits in acode and a number of up to 20
     * in input, sent by find as matinh and somay.
     */
    public void inputsearchcontact() {
        if (gw.equals("0")) {
            inputForm = new Form("Search contact");
            input = new TextField("Number: ", "", 20, TextField.NUMERIC);
            acode = new TextField("Area Code:", "", 5, TextField.NUMERIC);
            inputForm.addCommand(backmainMenuCommand);
            inputForm.addCommand(findCommand);
            inputForm.setCommandListener(this);
            inputForm.append(acode);
            inputForm.append(input);
            inputForm.append("Data: http://danhba.vdc.com.vn/");
        } else {
            inputForm = new Form("Tra danh ba");
            input = new TextField("So can tra: ", "", 20, TextField.NUMERIC);
            acode = new TextField("Ma vung:", "", 5, TextField.NUMERIC);
            inputForm.addCommand(backmainMenuCommand);
            inputForm.addCommand(findCommand);
            inputForm.setCommandListener(this);
            inputForm.append(acode);
            inputForm.append(input);
            inputForm.append("Du lieu: http://danhba.vdc.com.vn/");
        }
        display.setCurrent(inputForm);
    }

    /**
     * Settings form with the language, the SMS server, the service server and an optional typed
     * server URL. Each group is preselected from the current value where that value is recognised,
     * so saving without touching a group keeps it.
     */
    public void option() {
        if (gw.equals("0")) {
            inputForm = new Form("Options");
            cglang = new ChoiceGroup("Language:", ChoiceGroup.EXCLUSIVE);
            cglang.append("English", null);
            cglang.append("Vietnamese", null);
        } else {
            inputForm = new Form("Tuy chon");
            cglang = new ChoiceGroup("Ngon ngu:", ChoiceGroup.EXCLUSIVE);
            cglang.append("Tieng Anh", null);
            cglang.append("Tieng Viet", null);
        }

        if (gw.equals("0")) {
            cgdictionary = new ChoiceGroup("Select Server:", ChoiceGroup.EXCLUSIVE);
        } else {
            cgdictionary = new ChoiceGroup("Server dich vu:", ChoiceGroup.EXCLUSIVE);
        }
        // The two fixed service servers are rows 0 and 1; a server matching neither is appended as
        // row 2 and selected, so a typed URL saved earlier reappears there.
        cgdictionary.append("http://sv1.service-host.example/", null);
        cgdictionary.append("http://sv2.service-host.example/", null);
        // A URL typed here overrides the row choice on save unless it is empty or equal to the
        // current server.
        input = new TextField("Them server: ", "", 50, TextField.URL);
        // Exact string comparison: a URL differing from a fixed server in any character is treated
        // as custom.
        if (server.equals("http://sv1.service-host.example/")) {
            cgdictionary.setSelectedIndex(0, true);
        } else if (server.equals("http://sv2.service-host.example/")) {
            cgdictionary.setSelectedIndex(1, true);
        } else {
            cgdictionary.append(server, null);
            cgdictionary.setSelectedIndex(2, true);
        }

        cgservers = new ChoiceGroup("Server sms:", ChoiceGroup.EXCLUSIVE);
        cgservers.append("Server sms 1", null);
        cgservers.append("Server sms 2", null);
        cgservers.append("Server sms 3", null);
        cgservers.append("Server sms 4", null);
        
        // Only the two pairs that the save branch writes are recognised; any other gw and isbb
        // combination leaves the group's default selection.
        if (gw.equals("1") && isbb.equals("0")) {
            cglang.setSelectedIndex(1, true);
        } else if (gw.equals("0") && isbb.equals("1")) {
            cglang.setSelectedIndex(0, true);
        }
        // Server 1 is the only composition that includes pathHead and pathTail; servers 2, 3 and 4
        // use prefixes h2, h3 and h1 with hostHead, hostTail and domainSuffix only. If servers
        // matches none of them, no row is selected explicitly.
        if (servers.equals(httpScheme + hostHead + hostTail + domainSuffix + pathHead + pathTail)) {
            cgservers.setSelectedIndex(0, true);
        } else if (servers.equals(host2Prefix + hostHead + hostTail + domainSuffix)) {
            cgservers.setSelectedIndex(1, true);
        } else if (servers.equals(host3Prefix + hostHead + hostTail + domainSuffix)) {
            cgservers.setSelectedIndex(2, true);
        } else if (servers.equals(host1Prefix + hostHead + hostTail + domainSuffix)) {
            cgservers.setSelectedIndex(3, true);
        }

        inputForm.append(cglang);
        inputForm.append(cgservers);
        inputForm.addCommand(backmainMenuCommand);
        inputForm.addCommand(saveCommand);
        inputForm.setCommandListener(this);
        inputForm.append(cgdictionary);
        inputForm.append(input);

    display.setCurrent(inputForm);
    currentMenu = "option";
    }

    /**
     * Info screen with ver, a fixed text and the i_gw image.
     */
    public void about() {
        if (gw.equals("0")) {
            inputForm = new Form("Info");
            inputForm.append("gwServices " + ver + "\nPhan mem tong hop cac dich vu Demo Portal\nTra cuu nhanh qua GPRS/3G/Wifi\nTac gia: Mr. Dev - 0100.00.00.00\nTruong Dai Hoc Dong Thap\nKhoa CNTT - Tin09c\nWapsite: http://demo-portal.example\nPhan mem co su dung class cua Nguyen Van A");
        } else {
            inputForm = new Form("Thong tin");
            inputForm.append("gwServices " + ver + "\nPhan mem tong hop cac dich vu Demo Portal\nTra cuu nhanh qua GPRS/3G/Wifi\nTac gia: Mr. Dev - 0100.00.00.00\nTruong Dai Hoc Dong Thap\nKhoa CNTT - Tin09c\nWapsite: http://demo-portal.example\nPhan mem co su dung class cua Nguyen Van A");
        }
        inputForm.append(i_gw);
        inputForm.addCommand(backmainMenuCommand);
        inputForm.setCommandListener(this);
        display.setCurrent(inputForm);
        currentMenu = "about";
    }

    /**
     * Help screen whose two language branches hold the same text; only the form title differs.
     */
    public void help() {
            if (gw.equals("0")) {
                inputForm = new Form("Help");
                inputForm.append(".:: Huong dan su dung gwServices ::.\n" +
                        "- De tranh tinh trang qua tai khi su dung phan mem gwServices\n" +
                        "- Neu cac ban dung cac dich vu tien ich cua demoportal cac ban vui long chon cac server dich vu\n" +
                        "- De su dung dich vu nhan tin mien phi cac ban vui long chon 1 trong cac server sau:\n" +
                        "+ Server sms 1\n" +
                        "+ Server sms 2\n" +
                        "+ Server sms 3\n" +
                        "+ Server sms 4\n" +
                        "- Doi voi tai khoan Vinaphone, Mobifone va Viettel cac ban dien tai khoan va mat khau binh thuong.\n" +
                        "- Doi voi cac tai khoan:\n" +
                        "+ SMS.Vn: cac ban them smsvn_ vao truoc tai khoan\n" +
                        "Vi du: tai khoan sms la demoportal cac ban them vao la smsvn_demoportal\n" +
                        "- Tuong tu voi cac tai khoan tai:\n" +
                        "+ DailyInfo.Vn: them dli_\n" +
                        "+ Alofun.Vn: them alf_\n" +
                        "+ LoveForHT.Net: them lfht_\n" +
                        "Chu y: Neu server khong hoat dong vui long cap nhat server moi!\n" +
                        "\nMoi thac mac cac ban vui long truy cap wapsite: http://m.demo-portal.example de duoc giai dap\n");
            } else {
                inputForm = new Form("Huong dan");
                inputForm.append(".:: Huong dan su dung gwServices ::.\n" +
                        "- De tranh tinh trang qua tai khi su dung phan mem gwServices\n" +
                        "- Neu cac ban dung cac dich vu tien ich cua demoportal cac ban vui long chon cac server dich vu\n" +
                        "- De su dung dich vu nhan tin mien phi cac ban vui long chon 1 trong cac server sau:\n" +
                        "+ Server sms 1\n" +
                        "+ Server sms 2\n" +
                        "+ Server sms 3\n" +
                        "+ Server sms 4\n" +
                        "- Doi voi tai khoan Vinaphone, Mobifone va Viettel cac ban dien tai khoan va mat khau binh thuong.\n" +
                        "- Doi voi cac tai khoan:\n" +
                        "+ SMS.Vn: cac ban them smsvn_ vao truoc tai khoan\n" +
                        "Vi du: tai khoan sms la demoportal cac ban them vao la smsvn_demoportal\n" +
                        "- Tuong tu voi cac tai khoan tai:\n" +
                        "+ DailyInfo.Vn: them dli_\n" +
                        "+ Alofun.Vn: them alf_\n" +
                        "+ LoveForHT.Net: them lfht_\n" +
                        "Chu y: Neu server khong hoat dong vui long cap nhat server moi!\n" +
                        "\nMoi thac mac cac ban vui long truy cap wapsite: http://m.demo-portal.example de duoc giai dap\n");
            }
        inputForm.addCommand(backmainMenuCommand);
        inputForm.setCommandListener(this);
        display.setCurrent(inputForm);
        currentMenu = "help";
    }

    /**
     * Each lookup entry point clears old screen items first, builds its form, then sets
     * currentMenu afterwards, because the builders do not set it themselves.
     */
    public void searchcontact() {
        release();
        inputsearchcontact();
        currentMenu = "searchcontact";
    }

    public void dictionary() {
        release();
        inputdictionary();
        currentMenu = "dictionary";
    }

    public void checkpoint() {
        release();
        inputcheckpoint();
        currentMenu = "checkpoint";
    }

    public void translate() {
        release();
        inputtranslate();
        currentMenu = "translate";
    }

    public void weather() {
        release();
        inputweather();
        currentMenu = "weather";
    }

    /**
     * Rate needs no input, so its fixed body goes straight to server. currentMenu is set before
     * connect because connect reads it, and back or stop later use 'rate' to return to the main
     * menu.
     */
    public void rate() {
        release();
        data = "gwservices=rate";
        currentMenu = "rate";
        connect(server, data);
    }

    /**
     * Same pattern as rate, but posted to upserver.
     */
    public void upserver() {
        release();
        data = "gwservices=upserver";
        currentMenu = "upserver";
        connect(upserver, data);
    }

    public void tvschedule() {
        release();
        inputtvschedule();
        currentMenu = "tvschedule";
    }

    /**
     * inputsms sets currentMenu to 'sms' itself.
     */
    public void sms() {
        release();
        inputsms();
    }
 
    /**
     * Shows the connecting form before starting the sender, so its stop command is on screen while
     * the request is in progress; the sender is given this MIDlet along with the URL and body.
     */
    public void getgsms(String serverUrl, String cookieData) {
        gwSmsSender sender = new gwSmsSender(serverUrl, cookieData, this);
        display.setCurrent(connectForm);
        sender.start();
    }

    public void lotto() {
        release();
        inputlotto();
        currentMenu = "lotto";
    }

    /**
     * Creates a gwConnector for the URL and body with this MIDlet and starts it; no screen change
     * happens here. A 'captcha' state becomes 'sms' after the start so later commands route as on
     * the compose screen.
     */
    public void connect(String url, String postData) {
        gwConnector connector = new gwConnector(url, postData, this);
        connector.start();
        if (currentMenu.equals("captcha")) {
            currentMenu = "sms";
        }
    }

    /**
     * Single dispatcher for every command on every screen. It first tests the Command by
     * reference, then uses currentMenu inside a branch to tell which screen or slot is meant. A
     * command that is none of the fields, such as the select command of an implicit List, reaches
     * the final else, which handles row selections.
     */
    public void commandAction(Command command, Displayable displayable) {
        if (command == exitCommand) {
            destroyApp(true);
        } else if (command == backmainMenuCommand) {
            mainMenu();
        } else if (command == delCommand) {
            // delacc clears the in-memory slot; here the same slot is emptied in the store under
            // keys built from the row, so row 4 writes 'acc5' and 'pass5'. The test below 20 keeps
            // the signature row from producing 'acc21'.
            delacc();
            if (acclist.getSelectedIndex() < 20) {
                mPreferences.put("acc" + (acclist.getSelectedIndex() + 1), "");
                mPreferences.put("pass" + (acclist.getSelectedIndex() + 1), "");
                try {
                    mPreferences.save();
                } catch (RecordStoreException rse) {
                }
            }
            // The active account is cleared whichever slot was deleted, so an account must be
            // chosen again before sending.
            gwSMSacc = "";
            gwSMSpass = "";
            refresh();
            account();
        } else if (command == seCommand) {
            account();
        } else if (command == setupCommand) {
            option();
        } else if (command == useCommand) {
            // useacc already refreshes; the second refresh and the new compose form make sure the
            // form carries the rebuilt commands.
            useacc();
            refresh();
            inputsms();
        } else if (command == disCommand) {
            // Toggle, rebuild the commands, then rebuild the compose form so it offers the
            // opposite toggle; text typed in the previous form is not carried over.
            disablesign();
            refresh();
            inputsms();
        } else if (command == enableCommand) {
            enablesign();
            refresh();
            inputsms();
        } else if (command == signCommand) {
            editsign();
        } else if (command == backCommand) {
            // Back from the result or connecting screen of a picker lookup returns to the picker,
            // since currentMenu still names it.
            if (currentMenu.equals("weather") || currentMenu.equals("tvschedule") || currentMenu.equals("lotto") ) {
                display.setCurrent(lilocation);
            } 
            else if (currentMenu.equals("rate")) {
                // rate and upserver are sent from the main menu without a form of their own, so
                // back returns to the menu.
                mainMenu();
            } 
            else if (currentMenu.equals("upserver")) {
                mainMenu();
            } 
            else if (currentMenu.equals("setupsms")) {
                inputsms();
            }
            else if (currentMenu.equals("captcha")) {
                // Leaving the captcha form returns to the compose form and restores the 'sms'
                // state.
                display.setCurrent(inputForm);
                currentMenu = "sms";
            }
            else if (currentMenu.equals("account")) {
                mainMenu();
            }
            else if (currentMenu.equals("editacc1"))  {
                // Back from any slot editor, and from the signature editor below, returns to the
                // account list without saving.
                account();
            }
            else if (currentMenu.equals("editacc2"))  {
                account();
            }
            else if (currentMenu.equals("editacc3"))  {
                account();
            }
            else if (currentMenu.equals("editacc4"))  {
                account();
            }
            else if (currentMenu.equals("editacc5"))  {
                account();
            }
            else if (currentMenu.equals("editacc6"))  {
                account();
            }
            else if (currentMenu.equals("editacc7"))  {
                account();
            }
            else if (currentMenu.equals("editacc8"))  {
                account();
            }
            else if (currentMenu.equals("editacc9")) {
                account();
            }
            else if (currentMenu.equals("editacc10")) {
                account();
            }
            else if (currentMenu.equals("editacc11")) {
                account();
            }
            else if (currentMenu.equals("editacc12")) {
                account();
            }
            else if (currentMenu.equals("editacc13")) {
                account();
            }
            else if (currentMenu.equals("editacc14")) {
                account();
            }
            else if (currentMenu.equals("editacc15")) {
                account();
            }
            else if (currentMenu.equals("editacc16")) {
                account();
            }
            else if (currentMenu.equals("editacc17")) {
                account();
            }
            else if (currentMenu.equals("editacc18")) {
                account();
            }
            else if (currentMenu.equals("editacc19")) {
                account();
            }
            else if (currentMenu.equals("editacc20")) {
                account();
            }
            else if (currentMenu.equals("editsign")) {
                account();
            }
            else {
                // Any other state, including 'sms' and the lookup forms, returns to whatever
                // inputForm holds at that moment.
                display.setCurrent(inputForm);
            }
        } else if (command == stopCommand) {
            // Stop mirrors back for the connecting form and only changes the screen.
            if (currentMenu.equals("weather") || currentMenu.equals("tvschedule") || currentMenu.equals("lotto")) {
                display.setCurrent(lilocation);
            } else if (currentMenu.equals("rate")) {
                mainMenu();
            } else if (currentMenu.equals("upserver")) {
                mainMenu();
            } 
            else {
                display.setCurrent(inputForm);
            }
        } else if (command == findCommand) {
            // Each lookup's body is built from its own fields, concatenated as typed. Example:
            // dictionary, word 'hello', second direction gives
            // gwservices=dictionary&word=hello&dict=1. If currentMenu matches none of these, data
            // keeps its earlier value.
            if (currentMenu.equals("dictionary")) {
                data = "gwservices=dictionary&word=" + input.getString() + "&dict=" + cgdictionary.getSelectedIndex();
            }
            if (currentMenu.equals("checkpoint")) {
                data = "gwservices=checkpoint&key=" + input.getString() + "&truong=" + acode.getString();
            }
            if (currentMenu.equals("translate")) {
                data = "gwservices=translate&word=" + input.getString() + "&dict=" + cgdictionary.getSelectedIndex();
            }
            if (currentMenu.equals("searchcontact")) {
                data = "gwservices=searchcontact&somay=" + input.getString() + "&matinh=" + acode.getString();
            }
            connect(server, data);
        } else if (command == sendCommand) {
            // Sending needs the compose screen and SMStype '1'. size() > 2 requires at least three
            // digits in the recipient; shorter input leads to an error message instead, which
            // names a missing account when gwSMSacc is empty and a missing number otherwise.
            if (currentMenu.equals("sms") && SMStype.equals("1")) {
                if (input.size() > 2) {
                    recp = input.getString();
                    // The body starts with '&' and carries the command, account, password,
                    // recipient and content; only the account, password and content pass through
                    // urlEncoder.
                    data = "&com=send&service=viettel&username=" + urlEncoder.encode(gwSMSacc) + "&password=" + urlEncoder.encode(gwSMSpass) + "&phone=" + recp + "&content=" + urlEncoder.encode(acode.getString());
                    // A cookie of 'null' or '0' suppresses the request, but the number is still
                    // added to the recent list below.
                    if (!cookie.equals("null") && !cookie.equals("0")) {
                        getgsms(servers, data + "&cookies=" + cookie);
                    }
                    savenear(recp);
                } else {
                    if ("".equals(gwSMSacc)) {
                        if (gw.equals("0")) {
                            errorMessage("Account is null! Please chose your account before sending free sms.");
                        } else {
                            errorMessage("Ban chua chon tai khoan nao!! Vui long chon tai khoan truoc khi gui tin nhan.");
                        }
                    } else {
                        if (gw.equals("0")) {
                            errorMessage("Unknow Number!");
                        } else {
                            errorMessage("Chua nhap so dien thoai can gui!");
                        }
                    }
                }
            }
            else if (currentMenu.equals("captcha")) {
                // The field is emptied after reading; the request reuses the body left in data by
                // the last send.
                scaptcha = captcha.getString();
                captcha.setString("");
                if (!cookie.equals("null") && !cookie.equals("0")) {
                    getgsms(servers, data + "&captcha=" + scaptcha + "&cookies=" + cookie);
                }
            }
        } else if (command == checkCommand) {
            // Checking needs an active account; the request carries only the check command and the
            // credentials, under the same cookie rule as sending.
            if ("".equals(gwSMSacc)) {
                if (gw.equals("0")) {
                    errorMessage("Account is null! Please chose your account before sending free sms.");
                } else {
                    errorMessage("Ban chua chon tai khoan nao!! Vui long chon tai khoan truoc khi gui tin nhan.");
                }
            } else {
                if (currentMenu.equals("sms") && SMStype.equals("1")) {
                    data = "&com=check&service=viettel&username=" + urlEncoder.encode(gwSMSacc) + "&password=" + urlEncoder.encode(gwSMSpass);
                    if (!cookie.equals("null") && !cookie.equals("0")) {
                        getgsms(servers, data + "&cookies=" + cookie);
                    }
                }
            }
        }
            else if (command == saveCommand) {
                // Each editor branch stores both fields under the slot's keys and in its fields,
                // saves, empties cookie, refreshes so acclist shows the new name, and returns to
                // the list.
                if (currentMenu.equals("editacc1")) {
                    mPreferences.put("acc1", input.getString());
                    acc1 = input.getString();
                    mPreferences.put("pass1", acode.getString());
                    pass1 = acode.getString();
                    try {
                        mPreferences.save();
                    } catch (RecordStoreException rse) {
                    }
                    cookie = "";
                    refresh();
                    account();
                    
                }
                else if (currentMenu.equals("editacc2")) {
                    mPreferences.put("acc2", input.getString());
                    acc2 = input.getString();
                    mPreferences.put("pass2", acode.getString());
                    pass2 = acode.getString();
                    try {
                        mPreferences.save();
                    } catch (RecordStoreException rse) {
                    }
                    cookie = "";
                    refresh();
                    account();
                    
                }
                else if (currentMenu.equals("editacc3")) {
                    mPreferences.put("acc3", input.getString());
                    acc3 = input.getString();
                    mPreferences.put("pass3", acode.getString());
                    pass3 = acode.getString();
                    try {
                        mPreferences.save();
                    } catch (RecordStoreException rse) {
                    }
                    cookie = "";
                    refresh();
                    account();
                    
                }
                else if (currentMenu.equals("editacc4")) {
                    mPreferences.put("acc4", input.getString());
                    acc4 = input.getString();
                    mPreferences.put("pass4", acode.getString());
                    pass4 = acode.getString();
                    try {
                        mPreferences.save();
                    } catch (RecordStoreException rse) {
                    }
                    cookie = "";
                    refresh();
                    account();
                    
                }
                else if (currentMenu.equals("editacc5")) {
                    mPreferences.put("acc5", input.getString());
                    acc5 = input.getString();
                    mPreferences.put("pass5", acode.getString());
                    pass5 = acode.getString();
                    try {
                        mPreferences.save();
                    } catch (RecordStoreException rse) {
                    }
                    cookie = "";
                    refresh();
                    account();
                    
                }
                else if (currentMenu.equals("editacc6")) {
                    mPreferences.put("acc6", input.getString());
                    acc6 = input.getString();
                    mPreferences.put("pass6", acode.getString());
                    pass6 = acode.getString();
                    try {
                        mPreferences.save();
                    } catch (RecordStoreException rse) {
                    }
                    cookie = "";
                    refresh();
                    account();
                    
                }
                else if (currentMenu.equals("editacc7")) {
                    mPreferences.put("acc7", input.getString());
                    acc7 = input.getString();
                    mPreferences.put("pass7", acode.getString());
                    pass7 = acode.getString();
                    try {
                        mPreferences.save();
                    } catch (RecordStoreException rse) {
                    }
                    cookie = "";
                    refresh();
                    account();
                    
                }
                else if (currentMenu.equals("editacc8")) {
                    mPreferences.put("acc8", input.getString());
                    acc8 = input.getString();
                    mPreferences.put("pass8", acode.getString());
                    pass8 = acode.getString();
                    try {
                        mPreferences.save();
                    } catch (RecordStoreException rse) {
                    }
                    cookie = "";
                    refresh();
                    account();
                    
                }
                else if (currentMenu.equals("editacc9")) {
                    mPreferences.put("acc9", input.getString());
                    acc9 = input.getString();
                    mPreferences.put("pass9", acode.getString());
                    pass9 = acode.getString();
                    try {
                        mPreferences.save();
                    } catch (RecordStoreException rse) {
                    }
                    cookie = "";
                    refresh();
                    account();                    
                    
                }
                else if (currentMenu.equals("editacc10")) {
                    mPreferences.put("acc10", input.getString());
                    acc10 = input.getString();
                    mPreferences.put("pass10", acode.getString());
                    pass10 = acode.getString();
                    try {
                        mPreferences.save();
                    } catch (RecordStoreException rse) {
                    }
                    cookie = "";
                    refresh();
                    account();
                    
                }                
                // A second if chain starts here; because currentMenu holds one value, at most one
                // editor branch runs in total.
                if (currentMenu.equals("editacc11")) {
                    mPreferences.put("acc11", input.getString());
                    acc11 = input.getString();
                    mPreferences.put("pass11", acode.getString());
                    pass11 = acode.getString();
                    try {
                        mPreferences.save();
                    } catch (RecordStoreException rse) {
                    }
                    cookie = "";
                    refresh();
                    account();
                    
                } 
                else if (currentMenu.equals("editacc12")) {
                    mPreferences.put("acc12", input.getString());
                    acc12 = input.getString();
                    mPreferences.put("pass12", acode.getString());
                    pass12 = acode.getString();
                    try {
                        mPreferences.save();
                    } catch (RecordStoreException rse) {
                    }
                    cookie = "";
                    refresh();
                    account();
                    
                }
                else if (currentMenu.equals("editacc13")) {
                    mPreferences.put("acc13", input.getString());
                    acc13 = input.getString();
                    mPreferences.put("pass13", acode.getString());
                    pass13 = acode.getString();
                    try {
                        mPreferences.save();
                    } catch (RecordStoreException rse) {
                    }
                    cookie = "";
                    refresh();
                    account();
                    
                }
                else if (currentMenu.equals("editacc14")) {
                    mPreferences.put("acc14", input.getString());
                    acc14 = input.getString();
                    mPreferences.put("pass14", acode.getString());
                    pass14 = acode.getString();
                    try {
                        mPreferences.save();
                    } catch (RecordStoreException rse) {
                    }
                    cookie = "";
                    refresh();
                    account();
                    
                }
                else if (currentMenu.equals("editacc15")) {
                    mPreferences.put("acc15", input.getString());
                    acc15 = input.getString();
                    mPreferences.put("pass15", acode.getString());
                    pass15 = acode.getString();
                    try {
                        mPreferences.save();
                    } catch (RecordStoreException rse) {
                    }
                    cookie = "";
                    refresh();
                    account();
                    
                }
                else if (currentMenu.equals("editacc16")) {
                    mPreferences.put("acc16", input.getString());
                    acc16 = input.getString();
                    mPreferences.put("pass16", acode.getString());
                    pass16 = acode.getString();
                    try {
                        mPreferences.save();
                    } catch (RecordStoreException rse) {
                    }
                    cookie = "";
                    refresh();
                    account();
                    
                } 
                else if (currentMenu.equals("editacc17")) {
                    mPreferences.put("acc17", input.getString());
                    acc17 = input.getString();
                    mPreferences.put("pass17", acode.getString());
                    pass17 = acode.getString();
                    try {
                        mPreferences.save();
                    } catch (RecordStoreException rse) {
                    }
                    cookie = "";
                    refresh();
                    account();
                    
                }
                else if (currentMenu.equals("editacc18")) {
                    mPreferences.put("acc18", input.getString());
                    acc18 = input.getString();
                    mPreferences.put("pass18", acode.getString());
                    pass18 = acode.getString();
                    try {
                        mPreferences.save();
                    } catch (RecordStoreException rse) {
                    }
                    cookie = "";
                    refresh();
                    account();
                    
                }
                else if (currentMenu.equals("editacc19")) {
                    mPreferences.put("acc19", input.getString());
                    acc19 = input.getString();
                    mPreferences.put("pass19", acode.getString());
                    pass19 = acode.getString();
                    try {
                        mPreferences.save();
                    } catch (RecordStoreException rse) {
                    }
                    cookie = "";
                    refresh();
                    account();
                    
                }
                else if (currentMenu.equals("editacc20")) {
                    mPreferences.put("acc20", input.getString());
                    acc20 = input.getString();
                    mPreferences.put("pass20", acode.getString());
                    pass20 = acode.getString();
                    try {
                        mPreferences.save();
                    } catch (RecordStoreException rse) {
                    }
                    cookie = "";
                    refresh();
                    account();
                    
                }
                else if (currentMenu.equals("editsign")) {
                    // The signature is saved without touching cookie; refresh puts the new text
                    // into acclist row 20.
                    mPreferences.put("sign", input.getString());
                    sign = input.getString();
                    try {
                        mPreferences.save();
                    } catch (RecordStoreException rse) {
                    }
                    refresh();
                    account();
                    
                }
                else if (currentMenu.equals("option")) {
                        // The typed URL wins unless it is empty or equals the current server;
                        // otherwise the selected service-server row is stored. Example: leaving
                        // the field empty and picking row 1 stores the second fixed server.
                        if (input.getString().equals("") || input.getString().equals(server)) {
                            mPreferences.put("gwServer", cgdictionary.getString(cgdictionary.getSelectedIndex()));
                            server = cgdictionary.getString(cgdictionary.getSelectedIndex());
                        } else {
                            mPreferences.put("gwServer", input.getString());
                            server = input.getString();
                        }
                // Rebuilds servers from the chosen row with the same compositions option uses to
                // preselect it, so the next visit selects the same row.
                if (cgservers.getSelectedIndex() == 0) {
                    servers = httpScheme + hostHead + hostTail + domainSuffix + pathHead + pathTail;
                } else if (cgservers.getSelectedIndex() == 1) {
                    servers = host2Prefix + hostHead + hostTail + domainSuffix;
                } else if (cgservers.getSelectedIndex() == 2) {
                    servers = host3Prefix + hostHead + hostTail + domainSuffix;
                } else if (cgservers.getSelectedIndex() == 3) {
                    servers = host1Prefix + hostHead + hostTail + domainSuffix;
                }
                mPreferences.put("servers", servers);
                // gw and isbb are always written as opposite values; refresh then relabels
                // everything and mainMenu shows the rebuilt menu.
                if (cglang.getSelectedIndex() == 1) {
                    gw = "1";
                    isbb = "0";
                } else if (cglang.getSelectedIndex() == 0) {
                    gw = "0";
                    isbb = "1";
                }
                mPreferences.put("gw", gw);
                mPreferences.put("isbb", isbb);
                    try {
                        mPreferences.save();
                    } catch (RecordStoreException rse) {
                    }
                refresh();
                mainMenu();
                    }
            } else if (command == nearCommand) {
                    // Opens the recent-number picker without changing currentMenu, so a selection
                    // there is still handled as 'sms'.
                    inputnear();
            } else {
                // Reached for list selections; the current screen is cast to List, so this path
                // expects a List to be showing.
                List list = (List) display.getCurrent();
                // In the 'sms' state the list on screen is the recent-number picker; its selected
                // text becomes the recipient.
                if (currentMenu.equals("sms")) {
                    input.setString(lilocation.getString(lilocation.getSelectedIndex()));
                    display.setCurrent(inputForm);
                }
                if (currentMenu.equals("account")) {
                    // Rows 0 to 19 open the matching slot editor and row 20 the signature editor,
                    // following the row order built by refresh.
                    switch (list.getSelectedIndex()) {
                        case 0:
                            editacc1();
                            break;
                        case 1:
                            editacc2();
                            break;
                        case 2:
                            editacc3();
                            break;
                        case 3:
                            editacc4();
                            break;
                        case 4:
                            editacc5();
                            break;
                        case 5:
                            editacc6();
                            break;
                        case 6:
                            editacc7();
                            break;
                        case 7:
                            editacc8();
                            break;
                        case 8:
                            editacc9();
                            break;
                        case 9:
                            editacc10();
                            break;
                        case 10:
                            editacc11();
                            break;
                        case 11:
                            editacc12();
                            break;
                        case 12:
                            editacc13();
                            break;
                        case 13:
                            editacc14();
                            break;
                        case 14:
                            editacc15();
                            break;
                        case 15:
                            editacc16();
                            break;
                        case 16:
                            editacc17();
                            break;
                        case 17:
                            editacc18();
                            break;
                        case 18:
                            editacc19();
                            break;
                        case 19:
                            editacc20();
                            break;
                        case 20:
                            editsign();
                            break;

                    }
                }
                // Picker selections send the row index; currentMenu stays on the picker, so back
                // and stop return to it and another selection sends again.
                if (currentMenu.equals("weather")) {
                    data = "gwservices=weather&location=" + lilocation.getSelectedIndex();
                    connect(server, data);
                }
                if (currentMenu.equals("tvschedule")) {
                    data = "gwservices=tvschedule&kenh=" + lilocation.getSelectedIndex();
                    connect(server, data);
                }
                if (currentMenu.equals("lotto")) {
                    data = "gwservices=lotto&tinh=" + lilocation.getSelectedIndex();
                    connect(server, data);
                }
                if (currentMenu.equals("Main")) {
                    // Cases follow the menu row order from refresh: row 0 opens the account list,
                    // rows 1 to 6 and 8 open lookup screens, rows 7 and 12 send requests directly,
                    // and rows 9 to 11 show options, info and help.
                    switch (list.getSelectedIndex()) {
                        case 0:
                            account();
                            break;
                        case 1:
                            searchcontact();
                            break;
                        case 2:
                            dictionary();
                            break;
                        case 3:
                            translate();
                            break;
                        case 4:
                            weather();
                            break;
                        case 5:
                            lotto();
                            break;
                        case 6:
                            checkpoint();
                            break;
                        case 7:
                            rate();
                            break;
                        case 8:
                            tvschedule();
                            break;
                        case 9:
                            option();
                            break;
                        case 10:
                            about();
                            break;
                        case 11:
                            help();
                            break;
                        case 12:
                            upserver();
                            break;
                    }
                }
            }
    }

    public void run() {
    }

    /**
     * Shows a message with a back command; back is then routed by currentMenu, which on the
     * compose screen returns to inputForm, the compose form.
     */
    public void errorMessage(String message) {
        Form errorForm = new Form("Error");
        errorForm.append(new StringItem("", message));
        errorForm.addCommand(backCommand);
        errorForm.setCommandListener(this);
        display.setCurrent(errorForm);
    }
    /**
     * Drops references to the previous screen's form, lists and items so stale items are not read;
     * the screens built by refresh (menu, acclist, the connecting and result forms) stay. Callers
     * rebuild the fields they need afterwards.
     */
    void release() {
        inputForm = null;
        lilocation = null;
        cgdictionary = null;
        cgservers = null;
        cglang = null;
        input = null;
        acode = null;
        captcha = null;
    }
}
