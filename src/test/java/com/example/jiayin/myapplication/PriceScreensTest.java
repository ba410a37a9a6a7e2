package com.example.jiayin.myapplication;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PriceScreensTest {
    MainActivity2 menu;

    @Before
    public void setUp() {
        publicdata.EN = "1";
        menu = Robolectric.buildActivity(MainActivity2.class).setup().get();
    }

    // Price button (licence passed) -> the next started screen, built.
    <T extends android.app.Activity> ActivityController<T> open(int format, Class<T> cls) {
        publicdata.setSettingInt(menu, "jiagexiugai", format);
        menu.findViewById(R.id.textView2).performClick();
        Intent i = shadowOf(menu).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(cls, i).setup();
    }

    static void tapRow(ListView lv) {
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void cigarettePriceEditedAndDeletedThroughUplate() {
        smokeClass s = new smokeClass();
        s.setCode("6901028");
        s.setName("芙蓉王");
        s.setPrice("25");
        s.settiaoprice("250");
        saveData.add_new_data(menu, s);
        ActivityController<MainActivity> c = open(1, MainActivity.class);
        ListView lv = c.get().findViewById(R.id.main_listView);
        tapRow(lv);
        assertEquals("6901028", publicdata.print_common.getCode());
        Intent u = shadowOf(c.get()).getNextStartedActivity();
        uplate edit = Robolectric.buildActivity(uplate.class, u).setup().get();
        ((EditText) edit.findViewById(R.id.uplateprice_editText)).setText("26");
        edit.findViewById(R.id.uplate_save).performClick();
        assertEquals("26", saveData.read_from_database(menu).get(0).getPrice());
        c.pause().resume();
        TextView price = lv.getAdapter().getView(0, null, lv).findViewById(R.id.item_price);
        assertEquals("26", price.getText().toString());

        uplate del = Robolectric.buildActivity(uplate.class, u).setup().get();
        del.findViewById(R.id.uplate_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(saveData.read_from_database(menu).isEmpty());
    }

    @Test
    public void goodsPriceChangeIsStored() {
        goodClass g = new goodClass();
        g.setgoodCode("6920001");
        g.setgoodName("矿泉水");
        g.setPrice("2");
        shangpinku.add_new_data(menu, g);
        goodlistActivity list = open(0, goodlistActivity.class).get();
        tapRow(list.findViewById(R.id.goodlist_listView));
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(d).getView()).setText("2.5");
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("2.5", shangpinku.read_from_database(menu).get(0).getPrice());
    }

    @Test
    public void loginButtonsOpenBothDocuments() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        int[] buttons = {R.id.button_userareement, R.id.button_protoal};
        int[] urls = {R.string.user_agreement_url, R.string.privacy_policy_url};
        for (int k = 0; k < 2; k++) {
            login.findViewById(buttons[k]).performClick();
            Intent i = shadowOf(login).getNextStartedActivity();
            assertEquals(k + 1, i.getIntExtra("type", 0));
            ProtocalDetailActivity doc = Robolectric.buildActivity(ProtocalDetailActivity.class, i).setup().get();
            WebView web = doc.findViewById(R.id.protocal_webView);
            assertEquals(login.getString(urls[k]), shadowOf(web).getLastLoadedUrl());
        }
    }
}
