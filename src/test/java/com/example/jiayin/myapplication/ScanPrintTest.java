package com.example.jiayin.myapplication;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.hardware.Camera;
import android.widget.TextView;

import com.example.jiayin.broadcast.BluetoohPrint;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class ScanPrintTest {
    CaptureActivity capture;
    InputStream sink;

    @Before
    public void reset() {
        publicdata.printformat = "";
        ConstantParamElment.offsetup = ConstantParamElment.offsetdown = 0;
        ConstantParamElment.offsetleft = ConstantParamElment.offsetright = 0;
        BluetoohPrint.adapter = BluetoothAdapter.getDefaultAdapter();
    }

    // A scan button opens the scanner; a blank frame keeps it scanning, a barcode frame returns its
    // text into the field, and backing out leaves the field as it was.
    @Test
    public void scanButtonsFillCodeFields() {
        xinjian x = Robolectric.buildActivity(xinjian.class).setup().get();
        x.findViewById(R.id.hema_imageView3).performClick();
        Intent req = shadowOf(x).getNextStartedActivity();
        scanActivity s = Robolectric.buildActivity(scanActivity.class, req).setup().get();
        Camera.Size z = s.camera.getParameters().getPreviewSize();
        byte[] frame = new byte[z.width * z.height * 3 / 2];
        shadowOf(s.camera).invokePreviewCallback(frame);
        assertFalse(s.isFinishing());
        BitMatrix m = new Code128Writer().encode("6901028075862", BarcodeFormat.CODE_128, z.width, z.height);
        for (int i = 0; i < z.width * z.height; i++) {
            frame[i] = m.get(i % z.width, i / z.width) ? 0 : (byte) 255;
        }
        shadowOf(s.camera).invokePreviewCallback(frame);
        assertTrue(s.isFinishing());
        shadowOf(x).receiveResult(req, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        assertEquals("6901028075862", x.hecode_editTextNumber.getText().toString());

        x.tiaocode_editTextNumber.setText("6901");
        x.findViewById(R.id.tiaoma_imageView4).performClick();
        req = shadowOf(x).getNextStartedActivity();
        s = Robolectric.buildActivity(scanActivity.class, req).setup().get();
        s.findViewById(R.id.scan_btBack).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(s).getResultCode());
        shadowOf(x).receiveResult(req, Activity.RESULT_CANCELED, shadowOf(s).getResultIntent());
        assertEquals("6901", x.tiaocode_editTextNumber.getText().toString());
    }

    private void open() throws Exception {
        publicdata.mypHelper = new BluetoohPrint();
        publicdata.mypHelper.start("00:11:22:33:44:55");
        long end = System.currentTimeMillis() + 5000;
        while (!publicdata.mypHelper.isConnected && System.currentTimeMillis() < end) {
            Thread.sleep(5);
        }
        sink = shadowOf(BluetoohPrint.adapter.getRemoteDevice("00:11:22:33:44:55")
                .createRfcommSocketToServiceRecord(UUID.randomUUID())).getOutputStreamSink();
        capture = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        goodClass good = new goodClass();
        good.setgoodCode("6901");
        good.setgoodName("矿泉水");
        good.setPrice("2.50");
        shangpinku.add_new_data(capture, good);
    }

    // Scans the code as the scanner returns it and gives back what the printer got.
    private String scan(String code) throws Exception {
        Intent req = shadowOf(capture).getNextStartedActivity();
        assertEquals(scanActivity.class.getName(), req.getComponent().getClassName());
        shadowOf(capture).receiveResult(req, Activity.RESULT_OK, new Intent().putExtra("code", code));
        ShadowLooper.idleMainLooper();
        byte[] b = new byte[sink.available()];
        sink.read(b);
        return new String(b, "GBK");
    }

    @Test
    public void scannedGoodsPrintTheirLabel() throws Exception {
        publicdata.printprice = 1;
        open();
        String label = scan("6901");
        assertTrue(label, label.startsWith("SIZE 54 mm,34 mm") && label.contains("矿泉水") && label.contains("2.50"));
        assertTrue(label.contains("TEXT 16,16,") && label.contains("BARCODE 16,120,"));
        assertEquals(1, shangpinku.read_from_database(capture).get(0).getgoodprinterTotal());
        assertEquals("矿泉水", ((TextView) capture.findViewById(R.id.capture_name)).getText().toString());

        assertEquals("", scan("123"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("未找到"));
    }

    @Test
    public void priceAndOffsetsFollowTheSettings() throws Exception {
        publicdata.printprice = 0;
        ConstantParamElment.offsetright = 3;
        ConstantParamElment.offsetleft = 1;
        ConstantParamElment.offsetup = 2;
        open();
        String label = scan("6901");
        assertTrue(label, label.contains("矿泉水") && !label.contains("2.50"));
        assertTrue(label, label.contains("TEXT 32,0,") && label.contains("BARCODE 32,104,"));
    }

    // The cigarette format finds a record by its carton code and prints the cigarette label.
    @Test
    public void cigarettesAreFoundByCartonCode() throws Exception {
        publicdata.printformat = "1";
        open();
        smokeClass smoke = new smokeClass();
        smoke.setCode("6901028");
        smoke.settiaocode("6901029");
        smoke.setName("红塔山");
        saveData.add_new_data(capture, smoke);
        String label = scan("6901029");
        assertTrue(label, label.startsWith("SIZE 60 mm,40 mm") && label.contains("红塔山"));
        assertEquals(1, saveData.read_from_database(capture).get(0).getprinterTotal());
    }
}
