package com.example.jiayin.myapplication;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.nio.charset.Charset;

/**
 * Scan and print: starts scanActivity, finds each scanned code in the store of the current format,
 * shows the item and prints its label on the connected printer (TSPL), then scans again. Backing
 * out of the scanner leaves this screen with the last item and a button to scan on.
 */
public class CaptureActivity extends AppCompatActivity {
    /** Goods label sizes in mm (width, height) of templates 1..12, as ModuleListActivity lists them. */
    private static final int[][] SIZES = {{54, 34}, {70, 38}, {54, 34}, {53, 30}, {80, 38}, {50, 30},
            {50, 30}, {54, 34}, {75, 38}, {54, 32}, {75, 40}, {130, 55}};
    TextView code_textView, name_textView, price_textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        SysApplication.getInstance().addActivity(this);
        code_textView = findViewById(R.id.capture_code);
        name_textView = findViewById(R.id.capture_name);
        price_textView = findViewById(R.id.capture_price);
        findViewById(R.id.capture_btBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.capture_btScan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scan();
            }
        });
        scan();
    }

    private void scan() {
        startActivityForResult(new Intent(this, scanActivity.class), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled scan or any other request code ends the scan loop, leaving the last item on
        // screen.
        if (requestCode != 1 || resultCode != RESULT_OK) {
            return;
        }
        print(intent.getStringExtra("code"));
        // Scanning again straight after printing gives one label per scan.
        scan();
    }

    /** Finds the code in the store of the current format and prints its label; each print is counted. */
    private void print(String code) {
        code_textView.setText(code);
        // printformat "1" searches the cigarette store; any other value searches goods.
        if ("1".equals(publicdata.printformat)) {
            for (smokeClass smoke : saveData.read_from_database(this)) {
                // A match on either the pack code or the tiaocode counts; the first matching
                // record wins.
                if (code.equals(smoke.getCode()) || code.equals(smoke.gettiaocode())) {
                    show(smoke.getName(), smoke.getPrice());
                    // The print count is kept only when the bytes reached the printer.
                    if (send(smokeLabel(smoke))) {
                        smoke.setprinterTotal(smoke.getprinterTotal() + 1);
                        saveData.update_smoke_data(this, smoke);
                    }
                    return;
                }
            }
        } else {
            for (goodClass good : shangpinku.read_from_database(this)) {
                if (code.equals(good.getgoodCode())) {
                    show(good.getgoodName(), good.getPrice());
                    if (send(goodsLabel(good))) {
                        good.setgoodprinterTotal(good.getgoodprinterTotal() + 1);
                        shangpinku.update_good_data(this, good);
                    }
                    return;
                }
            }
        }
        // Reached only when no record matched, so the previous item is cleared.
        name_textView.setText("");
        price_textView.setText("");
        Toast.makeText(this, "未找到该条码：" + code, Toast.LENGTH_LONG).show();
    }

    private void show(String name, String price) {
        name_textView.setText(name);
        price_textView.setText(price);
        Toast.makeText(this, name + "  " + price, Toast.LENGTH_SHORT).show();
    }

    private boolean send(String tspl) {
        // GBK because TSS24.BF2 is a GBK font; Chinese names sent in another encoding print wrong.
        if (publicdata.mypHelper.send(tspl.getBytes(Charset.forName("GBK")))) {
            return true;
        }
        Toast.makeText(this, "打印失败，请检查打印机", Toast.LENGTH_LONG).show();
        return false;
    }

    /** Goods label in the size of the chosen template (templateSelect, unset = template 1). */
    private String goodsLabel(goodClass good) {
        int template = publicdata.getSettingInt(this, "templateSelect");
        // template must be 1..12; 0 or below, including an unset setting, takes template 1's size.
        int[] size = SIZES[template < 1 ? 0 : template - 1];
        String tspl = head(size[0], size[1]) + text(16, 16, 1, good.getgoodName());
        // Only printprice 1 adds the price line.
        if (publicdata.printprice == 1) {
            tspl += text(16, 56, 2, "价格:" + good.getPrice());
        }
        // PRINT 1,1: one set, one copy.
        return tspl + barcode(16, 120, good.getgoodCode()) + "PRINT 1,1\r\n";
    }

    /** Cigarette label, 60*40 mm: name, pack price, pack code. */
    private String smokeLabel(smokeClass smoke) {
        String tspl = head(60, 40) + text(16, 16, 1, smoke.getName());
        if (publicdata.printprice == 1) {
            tspl += text(16, 64, 2, "零售价:" + smoke.getPrice());
        }
        return tspl + barcode(16, 160, smoke.getCode()) + "PRINT 1,1\r\n";
    }

    private static String head(int width, int height) {
        // GAP 2 mm is the gap between labels; CLS clears the image buffer before the TEXT and
        // BARCODE lines draw.
        return "SIZE " + width + " mm," + height + " mm\r\nGAP 2 mm,0 mm\r\nCLS\r\n";
    }

    // Positions are in dots (8 per mm). The offsets are in mm: right and down move the print right
    // and down, left and up move it left and up.
    private static int x(int x) {
        // Example: offsetright 2 and offsetleft 0 add 16 dots, so x 16 prints at 32.
        return x + (ConstantParamElment.offsetright - ConstantParamElment.offsetleft) * 8;
    }

    private static int y(int y) {
        // Example: offsetup 1 and offsetdown 0 take 8 dots off, so y 56 prints at 48.
        return y + (ConstantParamElment.offsetdown - ConstantParamElment.offsetup) * 8;
    }

    /** TSS24.BF2 is the printers' 24-dot GBK font; scale enlarges it. */
    private static String text(int x, int y, int scale, String text) {
        return "TEXT " + x(x) + "," + y(y) + ",\"TSS24.BF2\",0," + scale + "," + scale + ",\"" + text + "\"\r\n";
    }

    private static String barcode(int x, int y, String code) {
        // Code 128, 64 dots (8 mm) high, readable text under the bars, no rotation, narrow and
        // wide bars 2 dots.
        return "BARCODE " + x(x) + "," + y(y) + ",\"128\",64,1,0,2,2,\"" + code + "\"\r\n";
    }
}
