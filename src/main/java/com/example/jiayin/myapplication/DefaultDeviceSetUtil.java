/*
 * Finds one nearby classic Bluetooth printer, pairs with it if needed, and saves it as the default
 * printer. The caller constructs the object, which shows a progress dialog and asks for Bluetooth
 * to be enabled. The caller then calls startScan to register one receiver and begin discovery, and
 * then resetDefaultDevice. That method waits on a background thread while the receiver collects
 * matching devices into the shared list. The receiver also clears the isNotBinding flag when a
 * bond completes, and the background thread polls that flag. The outcome reaches the callback
 * interface on the UI thread after the receiver is unregistered.
 */
package com.example.jiayin.myapplication;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.example.jiayin.broadcast.BluetoohPrint;
import com.example.jiayin.tools.ClsUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

public class DefaultDeviceSetUtil {

    private ProgressDialog saveProgressDialog;
    /**
     * Set false by the receiver on the main thread and polled by the pairing thread; volatile so
     * the poll sees the change.
     */
    private volatile boolean isNotBinding;
    /**
     * Result passed to the callback; it is written on the background thread and read inside the
     * UI-thread runnable posted afterwards.
     */
    private boolean boolResult;
    private Activity context;
    private BluetoothAdapter mBtAdapter;
    /**
     * Matching devices found during discovery, unique by MAC address; resetDefaultDevice only goes
     * on to pair or save when the list holds exactly one device.
     */
    private ArrayList<BluetoothDevice> list;
    private DefaultDeviceSetInterface defaultDeviceSetInterface;

    /**
     * Receives true only when a device ended up bonded and was saved as the default.
     */
    public interface DefaultDeviceSetInterface{
        public void isSetSucess(boolean isSucess);
    }

    public DefaultDeviceSetUtil(Activity context,DefaultDeviceSetInterface defaultDeviceSetInterface) {
        saveProgressDialog = ProgressDialog.show(context, "打印机设置", "正在配置打印机，请打开打印机...", true);
        isNotBinding=true;
        boolResult=false;
        this.context = context;
        list = new ArrayList<>();
        this.defaultDeviceSetInterface=defaultDeviceSetInterface;
        // 获取本地蓝牙适配器，即蓝牙设备
        mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        // 如果没打开蓝牙，请求打开
        if (!mBtAdapter.isEnabled()) {
            Intent enableIntent = new Intent(
                    BluetoothAdapter.ACTION_REQUEST_ENABLE);
            context.startActivity(enableIntent);
        }

    }

    public void startScan(){
        IntentFilter filter = new IntentFilter(
                BluetoothDevice.ACTION_FOUND);
        // The same receiver is registered for three actions; the single unregisterReceiver call in
        // resetDefaultDevice removes all three registrations.
        context.registerReceiver(mReceiver, filter); // 设置广播接收器，用于监听接下来的扫描操作中，发现的新设备和完成的扫描
        filter = new IntentFilter(
                BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        context.registerReceiver(mReceiver, filter);

        filter = new IntentFilter(
                BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        context.registerReceiver(mReceiver, filter);

        // 如果正在搜索，停止搜索
        if (mBtAdapter.isDiscovering()) {
            mBtAdapter.cancelDiscovery();
        }

        // 开启搜索
        mBtAdapter.startDiscovery();
        saveProgressDialog.show();

    }


    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ((BluetoothDevice.ACTION_FOUND).equals(action)) {
                BluetoothDevice device = intent
                        .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device.getType() == BluetoothDevice.DEVICE_TYPE_LE) // 忽略低功耗蓝牙设备
                    return;
                // Devices with no cached name are skipped, because the filter below matches on the
                // name.
                if (device.getName() == null)
                    return;
                // Only names containing one of these substrings count as printers, e.g. "DP-230"
                // is kept; matching is case-sensitive except for the ZN/zn pair.
                if (device.getName().contains("ZN") || device.getName().contains("zn")||device.getName().contains("PT")||device.getName().contains("DP")||device.getName().contains("Le")||device.getName().contains("EP")) {
                    boolean hasSame = false;
                    for (int i = 0; i < list.size(); i++) {
                        if (device.getAddress().equals(list.get(i).getAddress()))//判断是否有这个数据，相同就放弃
                        {
                            hasSame = true;
                            break;
                        }
                    }
                    if (hasSame == false) {
                        list.add(device);
                    }
                }


            } else if ((BluetoothAdapter.ACTION_DISCOVERY_FINISHED).equals(action)) {
            } else if (action.equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)) {
                // Any bond that completes, not only the one for the chosen device, ends the
                // pairing wait and hides the dialog.
                if (intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1) ==
                        BluetoothDevice.BOND_BONDED) {
                    saveProgressDialog.dismiss();
                    isNotBinding=false;
                }
            }
        }
    };

    /**
     * Runs on a new thread and lets discovery run for five seconds before stopping it. It then
     * either saves an already-bonded single device, or starts pairing and waits up to seven more
     * seconds for the receiver to report the bond. startScan must have registered mReceiver first,
     * because the final step unregisters it.
     */
    public void resetDefaultDevice() {
        new Thread() {

            @Override
            public void run() {
                boolResult=false;
                try {
                    // Five one-second sleeps give discovery time to fill the list before it is
                    // read.
                    for (int i = 0; i < 5; i++) {
                        Thread.sleep(1000);
                    }
                    // cancelDiscovery is posted to the UI thread and not awaited; the list is read
                    // right after.
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mBtAdapter.cancelDiscovery();
                        }
                    });
                    // Zero matching devices and several matching devices both end with false, so
                    // no choice is ever made between printers.
                    if (list.size() == 1) {
                        BluetoothDevice btDev = list.get(0);
                        int bond = btDev.getBondState();
                        if (bond == BluetoothDevice.BOND_BONDED) {
                            boolResult=true;
                            // Slot 1 of the shared mac array holds the MAC address and slot 0
                            // holds the name.
                            BluetoohPrint.mac[1] = btDev.getAddress();
                            BluetoohPrint.mac[0] = btDev.getName();
                            updatexml(context, list.get(0));
                        } else {
                            try {
                                // The PIN stored in publicdata.pin depends on the device name;
                                // names that match neither group get the last value.
                                if (btDev.getName().contains("PT")||btDev.getName().contains("Le"))
                                {
                                    publicdata.pin = "1234";
                                }
                                else if (btDev.getName().contains("EP-18")||btDev.getName().contains("EP-28")||btDev.getName().contains("zn")||btDev.getName().contains("EP88")||btDev.getName().contains("EP58")||btDev.getName().contains("DP")) {

                                    publicdata.pin = "";

                                } else {
                                    publicdata.pin = "0000";

                                }
                                // Pairing is started through the ClsUtils helper; a thrown
                                // exception is only logged, and the wait below still runs.
                                ClsUtils.createBond(btDev.getClass(), btDev);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // 最多等待7秒完成配对
                            int i=0;
                            // Polls once per second and stops when the receiver clears
                            // isNotBinding or after seven checks; e.g. a bond reported at 3.5 s
                            // ends the loop after the fourth sleep.
                            while(isNotBinding){
                                Thread.sleep(1000);
                                if(++i>=7)
                                    break;
                            }
                            if(isNotBinding){
                                boolResult=false;
                            }else{
                                boolResult=true;
                                BluetoohPrint.mac[1] = btDev.getAddress();
                                BluetoohPrint.mac[0] = btDev.getName();
                                updatexml(context, list.get(0));
                            }
                        }


                    } else {
                        boolResult=false;

                    }
                } catch (Exception e) {
                    // Any exception, including an interrupted sleep, reports failure.
                    boolResult=false;
                }
                // Both the success and the failure paths reach this step, so the receiver is
                // removed and the dialog dismissed before the callback fires.
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        context.unregisterReceiver(mReceiver);
                        saveProgressDialog.dismiss();
                        defaultDeviceSetInterface.isSetSucess(boolResult);

                    }
                });
            }
        }.start();

    }

    /**
     * 保存默认打印机到XML文件
     *
     * @param dev 设备
     */
    static void updatexml(Context context, BluetoothDevice dev) {
        // Deletes and rewrites printerlist.xml under the app root path with a single
        // default-printer entry, so any previously saved printer is replaced.
        String strFileName = publicdata.getSD_APPROOT_Path(context) + "/printerlist.xml";

        String printername, printermac;
        File filePrinter = new File(strFileName);
        if (filePrinter.exists()) {
            filePrinter.delete();
        }
        BufferedWriter bw = null;

        try {
            // 建立XML
            bw = new BufferedWriter(new OutputStreamWriter(
                    new FileOutputStream(strFileName)));

            // 写入头
            bw.write("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n");

            // 创建根目录
            bw.write("<root>\n");

            // 写入打印机信息
            printername = TextUtils.htmlEncode(dev.getName());
            // The name is HTML-escaped because it goes into an attribute; the MAC address is
            // written as element text unchanged.
            printermac = dev.getAddress();

            bw.write("<printer name=\"" + printername + "\" default=\"默认打印机\">");
            bw.write(printermac);
            bw.write("</printer>\n");

            // 根目录
            bw.write("</root>\n");
            // The raw, unescaped name is also saved under the "printername" setting, and only when
            // none of the XML writes above threw.
            publicdata.setSettingString(context, "printername", dev.getName());

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                bw.close();
            } catch (IOException ioe1) {
                ioe1.printStackTrace();
            }
        }

    }


}
