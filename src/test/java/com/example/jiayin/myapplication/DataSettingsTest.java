/*
 * Robolectric tests that drive whole screens: saving a new cigarette, the settings list, the
 * template chooser and quitting. setUp creates the app folder and resets the static print settings
 * and the in-memory smokeData list, because statics outlive a single test and the offset test
 * checks for a file in that folder.
 */
package com.example.jiayin.myapplication;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import java.io.File;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DataSettingsTest {
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The offsets dialog writes its XML file under this folder, so the folder must exist
        // first.
        publicdata.makedirtoSDCard("JaYin", app);
        publicdata.printformat = "";
        publicdata.printprice = -1;
        // The size check at the end of the save test counts on this list starting empty.
        Data.smokeData.clear();
    }

    @Test
    public void xinjianSaveKeepsTypeApartFromSpecification() {
        xinjian a = Robolectric.buildActivity(xinjian.class).setup().get();
        ((EditText) a.findViewById(R.id.hecode_editTextNumber)).setText("6901028");
        ((EditText) a.findViewById(R.id.guige_editText)).setText("20支");
        ((EditText) a.findViewById(R.id.leixing_editText)).setText("烤烟型");
        a.findViewById(R.id.updata_button).performClick();
        // Reads back through saveData, so the asserts check what reached the database and not only
        // the form.
        smokeClass s = saveData.read_from_database(a).get(0);
        assertEquals("6901028", Data.smokeData.get(0).getCode());
        assertEquals("20支", s.getSpecification());
        assertEquals("烤烟型", s.gettype());

        // With storage unmounted saveData returns null; the screen must show the failure toast and
        // leave the in-memory list at the one record from the first save.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        a.findViewById(R.id.updata_button).performClick();
        assertEquals("保存失败！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, Data.smokeData.size());
    }

    private AlertDialog clickRow(ListView lv, int row) {
        // The click uses a view newly built by the adapter; idling the main looper lets the dialog
        // it opens show before it is fetched.
        lv.performItemClick(lv.getAdapter().getView(row, null, lv), row, row);
        ShadowLooper.idleMainLooper();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void settingsStoreFormatPriceAndOffsets() {
        setlistview a = Robolectric.buildActivity(setlistview.class).setup().get();
        ListView lv = a.findViewById(R.id.listView1);
        // Row 1, choice 1: stored as 1 under "jiagexiugai" and mirrored into
        // publicdata.printformat as "1".
        shadowOf(clickRow(lv, 1)).clickOnItem(1);
        assertEquals(1, publicdata.getSettingInt(app, "jiagexiugai"));
        assertEquals("1", publicdata.printformat);
        shadowOf(clickRow(lv, 2)).clickOnItem(1);
        assertEquals(1, publicdata.getSettingInt(app, "jiagedayin"));
        assertEquals(1, publicdata.printprice);

        // Row 7 opens the offsets dialog; the loop fills up, down, left and right with i - 1, that
        // is -1, 0, 1, 2.
        AlertDialog d = clickRow(lv, 7);
        int[] ids = {R.id.edit_up, R.id.edit_down, R.id.edit_left, R.id.edit_right};
        for (int i = 0; i < 4; i++) ((EditText) d.findViewById(ids[i])).setText("" + (i - 1));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(new File(publicdata.getSD_APPROOT_Path(app), "constantOffsetParam.xml").exists());
        // The statics are zeroed before MainActivity2 starts, so the asserted values must come
        // from the saved file.
        ConstantParamElment.offsetup = ConstantParamElment.offsetdown = 0;
        ConstantParamElment.offsetleft = ConstantParamElment.offsetright = 0;
        Robolectric.buildActivity(MainActivity2.class).setup();
        assertEquals(-1, ConstantParamElment.offsetup);
        assertEquals(0, ConstantParamElment.offsetdown);
        assertEquals(1, ConstantParamElment.offsetleft);
        assertEquals(2, ConstantParamElment.offsetright);
        d = clickRow(lv, 7);
        ((EditText) d.findViewById(R.id.edit_up)).setText("");
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("偏移量须为整数", ShadowToast.getTextOfLatestToast());
        assertEquals(-1, ConstantParamElment.offsetup);
        assertEquals("1", publicdata.printformat);
    }

    @Test
    public void templateTapStoresChoiceAndMarksOnlyThatRow() {
        // A different choice is stored first, so the test sees the tap replace it.
        publicdata.setSettingInt(app, "templateSelect", 5);
        ModuleListActivity a = Robolectric.buildActivity(ModuleListActivity.class).setup().get();
        ListView lv = a.findViewById(R.id.listView);
        ShadowLooper.idleMainLooper();
        assertEquals(12, lv.getAdapter().getCount());
        // Tapping row index 2 stores 3, so the stored choice is the position plus one.
        lv.getChildAt(2).performClick();
        assertEquals(3, publicdata.getSettingInt(app, "templateSelect"));
        // Fresh views for all twelve rows: only row 2 is checked, so the earlier choice was
        // cleared as well.
        for (int i = 0; i < 12; i++) {
            CheckBox c = lv.getAdapter().getView(i, null, lv).findViewById(R.id.template_check);
            assertEquals(i == 2, c.isChecked());
        }
    }

    @Test
    public void quitFinishesRegisteredScreens() {
        // The settings screen stays open while quit is pressed on MainActivity2, so the test
        // checks that quit also finishes a screen other than its own.
        setlistview s = Robolectric.buildActivity(setlistview.class).setup().get();
        MainActivity2 m = Robolectric.buildActivity(MainActivity2.class).setup().get();
        m.findViewById(R.id.textView6).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(s.isFinishing());
        assertTrue(m.isFinishing());
    }
}
