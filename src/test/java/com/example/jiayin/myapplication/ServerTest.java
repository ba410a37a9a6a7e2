package com.example.jiayin.myapplication;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;
import java.io.File;
import java.io.FilenameFilter;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

// Runs the stand-in vendor server (stubs/server) on the app's server address, port 18080.
@RunWith(RobolectricTestRunner.class)
public class ServerTest {
    static Process server;
    static File dir;

    @BeforeClass
    public static void startServer() throws Exception {
        dir = Files.createTempDirectory(new File("target").toPath(), "vendor").toFile();
        Files.copy(new File("stubs/server/data/zn123456.xml").toPath(), new File(dir, "zn123456.xml").toPath());
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/server/VendorServer.java",
                "18080", dir.getPath()).inheritIO().start();
        for (int i = 0; i < 300; i++) {
            try (Socket s = new Socket("127.0.0.1", 18080)) { return; } catch (Exception e) { Thread.sleep(100); }
        }
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    @Before
    public void reset() {
        Data.smokeData = new ArrayList<>();
        Data.goodData = new ArrayList<>();
        publicdata.userName = "";
        File[] old = new File(dir, "uploads").listFiles();
        for (int i = 0; old != null && i < old.length; i++) old[i].delete();
    }

    static void waitFor(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    // Waits for the server to store an upload of this kind and gives its text.
    static String uploaded(String kind) throws Exception {
        FilenameFilter mine = (d, n) -> n.startsWith(kind + "-zn123456-");
        waitFor(() -> { File[] f = new File(dir, "uploads").listFiles(mine); return f != null && f.length > 0; });
        return new String(Files.readAllBytes(new File(dir, "uploads").listFiles(mine)[0].toPath()), "UTF-8");
    }

    static void waitToast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void firstLoginDownloadsDataThenOpensMenu() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("tobacco_count", 0).edit().putInt("tobacco_count", 1).commit();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CheckBox) login.findViewById(R.id.cbProtocol)).setChecked(true);
        ((EditText) login.findViewById(R.id.password)).setText("zn123456");
        login.findViewById(R.id.Login_imageButton).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity2.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals(3, saveData.read_from_database(login).size());
        assertEquals(3, shangpinku.read_from_database(login).size());
        assertEquals("中华(硬)", Data.smokeData.get(0).getName());
        assertEquals(3, Data.goodData.size());
    }

    @Test
    public void loginWithStoredCigarettesUploadsPrintCounts() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("tobacco_count", 0).edit().putInt("tobacco_count", 1).commit();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        smokeClass smoke = new smokeClass();
        smoke.setCode("6901028075862");
        smoke.setprinterTotal(2);
        saveData.add_new_data(login, smoke);
        ((CheckBox) login.findViewById(R.id.cbProtocol)).setChecked(true);
        ((EditText) login.findViewById(R.id.password)).setText("zn123456");
        login.findViewById(R.id.Login_imageButton).performClick();
        assertEquals("6901028075862,2\n", uploaded("printcount"));
    }

    static AlertDialog menuDialog(Activity menu, String code) {
        menu.findViewById(R.id.textView3).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(code);
        return dialog;
    }

    @Test
    public void menuDownloadFillsStoresOrToastsError() throws Exception {
        MainActivity2 menu = Robolectric.buildActivity(MainActivity2.class).setup().get();
        menuDialog(menu, "zn999999").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitToast("对不起，获取烟草数据出错！");
        assertEquals(0, saveData.read_from_database(menu).size());
        menuDialog(menu, "zn123456").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitToast("数据下载成功!");
        assertEquals(3, Data.smokeData.size());
        assertEquals(3, shangpinku.read_from_database(menu).size());
    }

    @Test
    public void clearUploadsCountsThenEmptiesGoods() throws Exception {
        MainActivity2 menu = Robolectric.buildActivity(MainActivity2.class).setup().get();
        publicdata.userName = "zn123456";
        smokeClass smoke = new smokeClass();
        smoke.setCode("6901028075862");
        smoke.setprinterTotal(3);
        saveData.add_new_data(menu, smoke);
        goodClass good = new goodClass();
        good.setgoodCode("6921168509256");
        shangpinku.add_new_data(menu, good);
        menuDialog(menu, "zn123456").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, shangpinku.read_from_database(menu).size());
        assertEquals("6901028075862,3\n", uploaded("printcount"));
    }

    @Test
    public void feedbackReachesServerAndEmptyIsRefused() throws Exception {
        publicdata.userName = "zn123456";
        FeedBackActivity screen = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        screen.findViewById(R.id.feedback_button).performClick();
        assertEquals("反馈内容不能为空!", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.feedback_editText)).setText("标签字太小");
        screen.findViewById(R.id.feedback_button).performClick();
        waitToast("反馈已发送，谢谢!");
        assertEquals("标签字太小", uploaded("feedback"));
    }
}
