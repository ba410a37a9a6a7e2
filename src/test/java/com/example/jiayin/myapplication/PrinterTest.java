package com.example.jiayin.myapplication;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.ListView;

import com.example.jiayin.broadcast.BluetoohPrint;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PrinterTest {
    static final String ADDR = "00:11:22:33:44:55";
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        BluetoohPrint.adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(BluetoohPrint.adapter).setEnabled(true);
        BluetoohPrint.mac = new String[2];
        publicdata.mypHelper = null;
        new File(publicdata.getSD_APPROOT_Path(app)).mkdirs();
    }

    @After
    public void tearDown() {
        publicdata.EN = "0";
    }

    BluetoothDevice device(String addr, String name) {
        BluetoothDevice d = BluetoohPrint.adapter.getRemoteDevice(addr);
        shadowOf(d).setName(name);
        shadowOf(d).setBondState(BluetoothDevice.BOND_BONDED);
        return d;
    }

    void assertStored(Activity a, String name) {
        String[] want = {name, ADDR};
        assertArrayEquals(want, BluetoohPrint.mac);
        assertArrayEquals(want, DeviceListActivity.GetPrintName(a));
        assertEquals(name, publicdata.getSettingString(a, "printername"));
    }

    DefaultDeviceSetUtil scan(Activity a, final Boolean[] result, final int i) {
        DefaultDeviceSetUtil u = new DefaultDeviceSetUtil(a, new DefaultDeviceSetUtil.DefaultDeviceSetInterface() {
            public void isSetSucess(boolean ok) {
                result[i] = ok;
            }
        });
        u.startScan();
        u.resetDefaultDevice();
        return u;
    }

    void found(BluetoothDevice d) {
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, d));
        ShadowLooper.idleMainLooper();
    }

    // job 14: both set-ups wait their 5 s side by side; the second one only ever sees "Phone"
    @Test
    public void defaultSetUpKeepsTheMatchingPrinter() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        Boolean[] result = new Boolean[2];
        scan(a, result, 0);
        found(device(ADDR, "ZN-P1"));
        scan(a, result, 1);
        found(device("00:11:22:33:44:66", "Phone"));
        long end = System.currentTimeMillis() + 15000;
        while ((result[0] == null || result[1] == null) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertArrayEquals(new Boolean[]{true, false}, result);
        assertStored(a, "ZN-P1");
    }

    // job 9: the settings' printer list
    @Test
    public void chosenDeviceIsStored() {
        shadowOf(BluetoohPrint.adapter).setBondedDevices(Collections.singleton(device(ADDR, "PT-280")));
        DeviceListActivity list = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
        ListView view = list.findViewById(R.id.deviceList);
        view.performItemClick(null, 0, 0);
        assertTrue(list.isFinishing());
        assertStored(list, "PT-280");
    }

    // A refused camera stops the scan button before any printer connection.
    @Test
    public void deniedCameraConnectsNothing() {
        shadowOf(BluetoohPrint.adapter).setBondedDevices(Collections.singleton(device(ADDR, "DP-30")));
        DefaultDeviceSetUtil.updatexml(app, device(ADDR, "DP-30"));
        publicdata.EN = "1";
        MainActivity2 m = Robolectric.buildActivity(MainActivity2.class).setup().get();
        m.findViewById(R.id.textView).performClick();
        assertNotNull(shadowOf(m).getNextStartedActivity());
        m.onRequestPermissionsResult(5, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        ShadowLooper.idleMainLooper();
        assertNull(publicdata.mypHelper);
        assertNull(shadowOf(m).getNextStartedActivity());
    }

    // jobs 4 and 5: the stored printer is loaded, the scan button connects and opens the scanner
    @Test
    public void scanButtonConnectsStoredPrinter() throws Exception {
        BluetoothDevice d = device(ADDR, "DP-30");
        shadowOf(BluetoohPrint.adapter).setBondedDevices(Collections.singleton(d));
        DefaultDeviceSetUtil.updatexml(app, d);
        publicdata.EN = "1";
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        MainActivity2 m = Robolectric.buildActivity(MainActivity2.class).setup().get();
        m.findViewById(R.id.textView).performClick();
        Intent next = null;
        long end = System.currentTimeMillis() + 10000;
        while (next == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            next = shadowOf(m).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertEquals(CaptureActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(publicdata.mypHelper.isConnected);
        assertTrue(d.createRfcommSocketToServiceRecord(null).isConnected());
    }
}
