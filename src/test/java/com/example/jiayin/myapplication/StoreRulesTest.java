package com.example.jiayin.myapplication;

import static org.junit.Assert.*;

import android.app.Activity;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StoreRulesTest {
    Activity a = Robolectric.buildActivity(Activity.class).get();

    static goodClass good(String code, String price) {
        goodClass g = new goodClass();
        g.setgoodCode(code);
        g.setPrice(price);
        return g;
    }

    static smokeClass smoke(String code, String price) {
        smokeClass s = new smokeClass();
        s.setCode(code);
        s.setPrice(price);
        return s;
    }

    @Test
    public void missingTableReadsEmptyAndRefusesChanges() {
        assertEquals(0, shangpinku.read_from_database(a).size());
        assertNull(shangpinku.update_good_data(a, good("1", "1")));
        assertNull(shangpinku.delete_once_data(a, "1"));
        assertEquals(0, saveData.read_from_database(a).size());
        assertNull(saveData.update_smoke_data(a, smoke("1", "1")));
        assertNull(saveData.delete_once_data(a, "1"));
    }

    @Test
    public void upsertIgnoresCaseAndDeleteRemovesOneRow() {
        shangpinku.write_to_database(a, new ArrayList<>(Arrays.asList(good("AB1", "5"), good("c2", "1"))));
        ArrayList<goodClass> g = shangpinku.write_to_database(a, new ArrayList<>(Arrays.asList(good("ab1", "6"))));
        assertEquals(2, g.size());
        assertEquals("6", g.get(0).getPrice());
        g = shangpinku.delete_once_data(a, "c2");
        assertEquals(1, g.size());
        assertEquals("ab1", g.get(0).getgoodCode());
        shangpinku.write_to_database(a, new ArrayList<>(Arrays.asList(good("c3", "1"))));
        g = shangpinku.delete_data(a, "c3");
        assertEquals(1, g.size());
        assertEquals("ab1", g.get(0).getgoodCode());

        saveData.write_to_database(a, new ArrayList<>(Arrays.asList(smoke("AB1", "5"), smoke("c2", "1"))));
        ArrayList<smokeClass> s = saveData.write_to_database(a, new ArrayList<>(Arrays.asList(smoke("ab1", "6"))));
        assertEquals(2, s.size());
        assertEquals("6", s.get(0).getPrice());
        s = saveData.delete_once_data(a, "c2");
        assertEquals(1, s.size());
        assertEquals("ab1", s.get(0).getCode());
    }
}
