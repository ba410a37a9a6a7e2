/*
 * Main menu screen that fills shared static state when created and then routes each menu tap to
 * scanning, price editing, data download or clearing, a new item library, settings or exit. On
 * creation it asks for permissions, loads the saved printer pair into BluetoohPrint.mac, reads two
 * XML parameter files into ConstantParamElment, and copies two print settings into publicdata.
 * Scanning is allowed only when publicdata.EN is not "0" and a printer is ready. When the printer
 * is not ready, message 5 goes to InputHandler, which checks Bluetooth and calls PrintStart and
 * printStartCh. printStartCh connects on a background thread and answers with message 6, which
 * opens CaptureActivity, or message 4 with arg1 -65534, which shows a failure dialog. Download
 * results come back from LoadData through loadDataHandler.
 */
package com.example.jiayin.myapplication;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.example.jiayin.broadcast.BluetoohPrint;
import com.example.jiayin.tools.LoadDialog;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class MainActivity2 extends AppCompatActivity {

    TextView textview1;
    TextView textview2;
    TextView textview3;
    TextView textview4;
    TextView textview5;
    TextView textview6;
    Toast tt;
    private int button=0;
    /**
     * Progress dialog created only by printStartCh. The connect thread, InputHandler case 4 and
     * PrintStart's catch all dismiss it, so it is null until the first connection attempt.
     */
    private ProgressDialog saveProgressDialog;

    /**
     * Built with the no-argument Handler constructor while the activity is created, so it binds to
     * that thread's Looper. Messages posted by the connect thread in printStartCh are therefore
     * handled there, where dialogs and activities can be started.
     */
    public InputHandler mHandler = new InputHandler();

    /**
     * Passed to LoadData from the download dialog. Code 0 means data downloaded, 1 means download
     * error and 2 means layout downloaded. Any other code only closes the loading dialog.
     */
    private Handler loadDataHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Dismissed before the switch, so the loading dialog closes for every code, including
            // codes the switch ignores.
            LoadDialog.dismiss();
            switch (msg.what) {
                case 0:
                    tt = Toast.makeText(MainActivity2.this, "数据下载成功!", Toast.LENGTH_LONG);
                    tt.show();
                    break;
                case 1:
                    Toast.makeText(MainActivity2.this, "对不起，获取烟草数据出错！", Toast.LENGTH_LONG).show();
                    break;
                case 2:
                    tt = Toast.makeText(MainActivity2.this, "版式下载成功!", Toast.LENGTH_LONG);
                    tt.show();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Order matters here. loadMac must set BluetoohPrint.mac before any button reads it, and the
     * two XML loaders fill ConstantParamElment before other screens use the offsets and constants.
     */
    protected void onCreate(Bundle savedInstanceState){

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        // Registers this activity with SysApplication, whose exit() the exit button calls.
        SysApplication.getInstance().addActivity(this);
        getPermission();
        loadMac();
        loadConsParam();
        loadoffsetConsParam();
        // The "jiagexiugai" key is read here as a string into printformat; the price-edit button
        // later reads the same key as an int.
        publicdata.printformat = publicdata.getSettingString(MainActivity2.this,"jiagexiugai");
        publicdata.printprice = publicdata.getSettingInt(MainActivity2.this,"jiagedayin");
        //打开照相机
        textview1 = findViewById(R.id.textView);
        // Scan button: camera permission first, then the EN gate, then printer readiness, and only
        // then CaptureActivity.
        textview1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // Request code 5 ties this request to onRequestPermissionsResult, which
                    // repeats the rest of this flow once the camera is granted.
                    if (ContextCompat.checkSelfPermission(MainActivity2.this,Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(MainActivity2.this, new String[]{Manifest.permission.CAMERA}, 5);
                    } else {
                        // While EN is "0" the user only gets the licence prompt from EN(), and
                        // nothing else in this flow runs.
                        if(publicdata.EN.equals("0")){
                            EN();
                        }
                        else{
                            // A stored pair exists. mac[0] is matched against model substrings in
                            // printStartCh and mac[1] is used as the Bluetooth address.
                            if (BluetoohPrint.mac!=null&&BluetoohPrint.mac[0]!=null){
                                // With no printer helper yet, message 5 sends InputHandler through
                                // checkBluooh and PrintStart, which create and connect one before
                                // opening the scanner.
                                if (publicdata.mypHelper == null) {

                                    Message message = new Message();
                                    message.what = 5;
                                    mHandler.sendMessage(message);
                                    return;
                                }
                                // isConnectClassicBT also sets mypHelper.isConnected to false when
                                // the device is not linked, so the polling loop in printStartCh
                                // waits for a fresh connection.
                                if(!isConnectClassicBT(BluetoohPrint.mac[1])) {
                                    Message message = new Message();
                                    message.what = 5;
                                    mHandler.sendMessage(message);
                                    return;
                                }
                                // Reached only when a helper exists and the address reports
                                // connected, so scanning starts without reconnecting.
                                Intent intent = new Intent(MainActivity2.this,
                                        CaptureActivity.class);
                                startActivity(intent);

                            }
                            else{
                                // No stored pair. DefaultDeviceSetUtil looks for a default device;
                                // on success the same two readiness checks run, and on failure
                                // DeviceListActivity lets the user pick a printer by hand.
                                DefaultDeviceSetUtil defaultDeviceSetUtil = new DefaultDeviceSetUtil(MainActivity2.this,new DefaultDeviceSetUtil.DefaultDeviceSetInterface() {
                                    @Override
                                    public void isSetSucess(boolean isSetSucess) {
                                        if(isSetSucess){
                                                if (publicdata.mypHelper == null) {

                                                        Message message = new Message();
                                                        message.what = 5;
                                                        mHandler.sendMessage(message);
                                                        return;
                                                }
                                                if(!isConnectClassicBT(BluetoohPrint.mac[1])) {
                                                    Message message = new Message();
                                                    message.what = 5;
                                                    mHandler.sendMessage(message);
                                                    return;
                                                }
                                                Intent intent = new Intent(MainActivity2.this,
                                                        CaptureActivity.class);
                                                startActivity(intent);
                                        }
                                        else{
                                            Intent intent = new Intent(MainActivity2.this, DeviceListActivity.class);
                                            startActivity(intent);
                                        }
                                    }
                                });
                                defaultDeviceSetUtil.startScan();
                                defaultDeviceSetUtil.resetDefaultDevice();

                            }
                        }
                    }
                }catch (Exception e){

                }
            }
        });
        textview2 = findViewById(R.id.textView2);    //改价
        // Price edit: the int setting "jiagexiugai" equal to 1 opens MainActivity, and any other
        // value opens goodlistActivity. Both routes are blocked while EN is "0".
        textview2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(publicdata.EN.equals("0")){
                    EN();
                }
                else {
                    if(publicdata.getSettingInt(MainActivity2.this,"jiagexiugai")==1) {
                        Intent intent = new Intent(MainActivity2.this,
                                MainActivity.class);
                        startActivity(intent);
                    }
                    else{
                        Intent intent = new Intent(MainActivity2.this,
                                goodlistActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });


        // Download dialog: one text field for the authorization code, plus clear, confirm and
        // cancel buttons.
        textview3 = findViewById(R.id.textView3);    //下载数据
        textview3.setOnClickListener(new View.OnClickListener() {

            public void onClick( View v) {
                // LoadData reports its outcome asynchronously through loadDataHandler, which shows
                // the toasts and closes LoadDialog.
                final LoadData loaddata = new LoadData(MainActivity2.this,loadDataHandler);
                final EditText inputServer = new EditText(MainActivity2.this);
                SpannableString ss = new SpannableString("请输入授权码");
                inputServer.setHint(ss);
                // Pre-fills the field with the last code that started a download without throwing.
                if(publicdata.userName!="") inputServer.setText(publicdata.userName);
                else inputServer.setHint(ss);
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity2.this).setTitle("请输入授权码下载数据").setView(inputServer);
                final Activity con = MainActivity2.this;
                // The "clear" button asks for a second confirmation before anything is deleted.
                builder.setNegativeButton("清空", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int i) {
                        new AlertDialog.Builder(con).setTitle("是否清空数据！")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        // The saved records are read and handed to
                                        // UplatePrintCount1 before shangpinku.delete_data runs, so
                                        // the counts are taken from data that still exists.
                                        loaddata.UplatePrintCount1(saveData.read_from_database(con));
                                        shangpinku.delete_data(con);
                                        tt = Toast.makeText(con, "清除数据成功!", Toast.LENGTH_LONG);
                                        tt.show();
                                    }
                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        }).show();
                    }
                });
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // An empty code does nothing and the dialog just closes.
                        if (!inputServer.getText().toString().equals("")) {
                            try {
                                loaddata.getSmokeData(inputServer.getText().toString());
                                // userName is updated only when getSmokeData returns without
                                // throwing; a thrown exception shows the failure toast and keeps
                                // the old code.
                                publicdata.userName = inputServer.getText().toString();
                            } catch (Exception e) {
                                tt = Toast.makeText(MainActivity2.this, "数据下载失败!", Toast.LENGTH_LONG);
                                tt.show();
                            }
                        }
                    }

                });
                builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });
                builder.show();
            }
        });

        textview4 = findViewById(R.id.textView4);    //新建商品库
        // Opens xinjian with no extra data and no gating.
        textview4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            Intent intent = new Intent(MainActivity2.this, xinjian.class);
                startActivity(intent);
            }
        });

        textview5 = findViewById(R.id.textView5);    //设置
        textview5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity2.this,
                        setlistview.class);
                startActivity(intent);
            }
        });

        textview6 = findViewById(R.id.textView6);    //退出
        // Exit asks for confirmation, then SysApplication.exit() closes the registered activities.
        textview6.setOnClickListener(new View.OnClickListener() {

            public void onClick( View v) {
                new AlertDialog.Builder(MainActivity2.this).setTitle("是否退出？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                SysApplication.getInstance().exit();
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                }).show();
            }
        });
    }

    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the camera request (code 5) is handled, and only once the camera was granted; the
        // code 1 request from getPermission has no follow-up.
        if (requestCode == 5 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Same decision tree as the scan button in onCreate, from the EN check onward. A
            // change to one path needs the same change in the other.
            if(publicdata.EN.equals("0")){
                EN();
            }
            else {
                if (BluetoohPrint.mac!=null&&BluetoohPrint.mac[0]!=null){

                    if (publicdata.mypHelper == null) {

                        Message message = new Message();
                        message.what = 5;
                        mHandler.sendMessage(message);
                        return;
                    }
                    if (!isConnectClassicBT(BluetoohPrint.mac[1])) {
                        Message message = new Message();
                        message.what = 5;
                        mHandler.sendMessage(message);
                        return;
                    }
                    Intent intent = new Intent(MainActivity2.this, CaptureActivity.class);
                    startActivity(intent);
                }
                else{
                    // With no stored pair, a default-device scan decides between connecting and
                    // manual selection in DeviceListActivity, as in the scan button.
                    DefaultDeviceSetUtil defaultDeviceSetUtil = new DefaultDeviceSetUtil(MainActivity2.this,new DefaultDeviceSetUtil.DefaultDeviceSetInterface() {
                        @Override
                        public void isSetSucess(boolean isSetSucess) {
                            if(isSetSucess){
                                if (publicdata.mypHelper == null) {

                                    Message message = new Message();
                                    message.what = 5;
                                    mHandler.sendMessage(message);
                                    return;
                                }
                                if (!isConnectClassicBT(BluetoohPrint.mac[1])) {
                                    Message message = new Message();
                                    message.what = 5;
                                    mHandler.sendMessage(message);
                                    return;
                                }
                                Intent intent = new Intent(MainActivity2.this, CaptureActivity.class);
                                startActivity(intent);
                            }
                            else{
                                Intent intent = new Intent(MainActivity2.this, DeviceListActivity.class);
                                startActivity(intent);
                            }
                        }
                    });
                    defaultDeviceSetUtil.startScan();
                    defaultDeviceSetUtil.resetDefaultDevice();
                }
            }
        }
    }

    protected void onDestroy() {
        super.onDestroy();

        finish();
    }
    /**
     * Parses constantParam.xml under the app root with DOM. For each <constant> element, the
     * trimmed text of its first child becomes ConstantParamElment.shangjia and its fenlei
     * attribute becomes ConstantParamElment.fenlei. With several elements, the last one wins. For
     * example, <constant fenlei="a">b</constant> sets shangjia to "b" and fenlei to "a". A missing
     * or malformed file prints the stack trace and leaves both fields unchanged.
     */
    private void loadConsParam(){
        String apppath         = publicdata.getSD_APPROOT_Path(MainActivity2.this);
        File consParamFile     = new File(apppath+"/constantParam.xml");
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            // 使用DOM方式解析xml文件
            Document document = builder.parse(consParamFile);
            // 获取根节点
            Element rootElement    = document.getDocumentElement();
            NodeList ConstantList = rootElement.getElementsByTagName("constant");
            if(ConstantList!=null) {
                for (int count = 0; count < ConstantList.getLength(); count++) {
                    Node Constant = ConstantList.item(count);
                    NamedNodeMap constantmap = Constant.getAttributes();
                    // An element with no child node makes getFirstChild() null. The resulting
                    // exception goes to the final empty catch and silently stops the loop.
                    String firstvalue1 = Constant.getFirstChild().getNodeValue().toString().trim();//获得第一个子节点的值
                    ConstantParamElment.shangjia = firstvalue1;
                    for (int j = 0; j < constantmap.getLength(); j++) {
                        Node node = constantmap.item(j);
                        String name = node.getNodeName();
                        String value = node.getNodeValue();
                        if ("fenlei".equals(name)) {
                            ConstantParamElment.fenlei = value;
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }catch (Exception e) {
        }
    }
    /**
     * Reads print offsets from constantOffsetParam.xml. The up, down, left and right attributes of
     * each <constant> are parsed as ints into the matching ConstantParamElment fields, so up="3"
     * sets offsetup to 3. Other attribute names are ignored.
     */
    private void loadoffsetConsParam(){   //读取打印偏移
        String apppath         = publicdata.getSD_APPROOT_Path(MainActivity2.this);
        File consParamFile     = new File(apppath+"/constantOffsetParam.xml");
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            // 使用DOM方式解析xml文件
            Document document = builder.parse(consParamFile);
            // 获取根节点
            Element rootElement    = document.getDocumentElement();
            NodeList ConstantList = rootElement.getElementsByTagName("constant");
            if(ConstantList!=null) {
                for (int count = 0; count < ConstantList.getLength(); count++) {
                    Node Constant = ConstantList.item(count);
                    NamedNodeMap constantmap = Constant.getAttributes();
                    for (int j = 0; j < constantmap.getLength(); j++) {
                        Node node = constantmap.item(j);
                        String name = node.getNodeName();
                        String value = node.getNodeValue();
                        // A non-numeric value throws NumberFormatException into the final empty
                        // catch. Attributes still to come in map order then keep their earlier
                        // values.
                        if ("up".equals(name))
                            ConstantParamElment.offsetup=Integer.parseInt(value);
                        else if ("down".equals(name))
                            ConstantParamElment.offsetdown=Integer.parseInt(value);
                        else if ("left".equals(name))
                            ConstantParamElment.offsetleft=Integer.parseInt(value);
                        else if ("right".equals(name))
                            ConstantParamElment.offsetright=Integer.parseInt(value);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }catch (Exception e) {
        }
    }
    /**
     * Loads the saved printer pair from DeviceListActivity.GetPrintName and stores it in
     * BluetoohPrint.mac even when it is null. Only when no address is present does it guide the
     * user: a prompt to power on the printer, then a Bluetooth check, then a default-device scan.
     * A failed scan opens DeviceListActivity; a successful one does nothing more here.
     */
    private void loadMac(){
        String[] mac1 = DeviceListActivity.GetPrintName(MainActivity2.this);
        BluetoohPrint.mac = mac1;
        // The prompt appears when the whole pair is null or only the address (index 1) is null.
        if (mac1==null || mac1[1] == null)
            new AlertDialog.Builder(MainActivity2.this).setTitle("选择框")
                    .setMessage("请长按打印机开机键，打开打印机")
                    .setPositiveButton("下一步", new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                                // Uses the platform default adapter here, while checkBluooh and
                                // isConnectClassicBT use BluetoohPrint.adapter.
                                if(!BluetoothAdapter.getDefaultAdapter().isEnabled()){
                                    // This is the action string of
                                    // BluetoothAdapter.ACTION_REQUEST_ENABLE. It is started
                                    // without waiting for a result, so a second dialog lets the
                                    // user continue once Bluetooth is on.
                                    Intent mIntent = new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE");
                                    MainActivity2.this.startActivity(mIntent);
                                    new AlertDialog.Builder(MainActivity2.this).setTitle("提示框")
                                            .setMessage("请打开蓝牙")
                                            .setPositiveButton("下一步", new android.content.DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {

                                                    DefaultDeviceSetUtil defaultDeviceSetUtil = new DefaultDeviceSetUtil(MainActivity2.this,new DefaultDeviceSetUtil.DefaultDeviceSetInterface() {
                                                        @Override
                                                        public void isSetSucess(boolean isSetSucess) {
                                                            if(!isSetSucess){
                                                                Intent intent = new Intent(MainActivity2.this, DeviceListActivity.class);
                                                                startActivity(intent);
                                                            }
                                                        }
                                                    });
                                                    defaultDeviceSetUtil.startScan();
                                                    defaultDeviceSetUtil.resetDefaultDevice();
                                                }
                                            }).show();
                                }
                                else{
                                    DefaultDeviceSetUtil defaultDeviceSetUtil = new DefaultDeviceSetUtil(MainActivity2.this,new DefaultDeviceSetUtil.DefaultDeviceSetInterface() {
                                        @Override
                                        public void isSetSucess(boolean isSetSucess) {
                                            if(!isSetSucess){
                                                Intent intent = new Intent(MainActivity2.this, DeviceListActivity.class);
                                                startActivity(intent);
                                            }
                                        }
                                    });
                                    defaultDeviceSetUtil.startScan();
                                    defaultDeviceSetUtil.resetDefaultDevice();
                                }
                        }
                    }).setNegativeButton("取消", null).show();
    }
    /**
     * Adds up the two checkSelfPermission results. PERMISSION_GRANTED is 0 and PERMISSION_DENIED
     * is -1, so one denial gives -1 and any denial gives a non-zero sum. Both permissions are then
     * requested with code 1. Below API 23 nothing is checked.
     */
    private void getPermission(){//获取蓝牙等信号标准
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int res = 0;
            res += checkSelfPermission(Manifest.permission.INTERNET);
            res += checkSelfPermission(Manifest.permission.BLUETOOTH_PRIVILEGED);
            if (res != 0) {
                //未获得权限
                requestPermissions(new String[]{
                        Manifest.permission.BLUETOOTH_PRIVILEGED,
                        Manifest.permission.INTERNET,

                }, 1);
            }
        }
    }
    private static final int REQUEST_CODE_OPEN_GPS = 1;
    private static final int REQUEST_CODE_PERMISSION_LOCATION = 2;


    /**
     * Connects to the printer named in BluetoohPrint.mac, which must be non-null with mac[0] set.
     * Names containing "DP", "EP-18" or "EP-28" go through publicdata.dt.connectDp with name and
     * address; others go through mypHelper.start with the address. A background thread then polls
     * mypHelper.isConnected and posts message 6 on success or message 4 with arg1 -65534 on
     * timeout. The two branches differ only in creating the helper first and in setting
     * isprinting.
     */
    private void printStartCh(){
            if (publicdata.mypHelper != null) {
                saveProgressDialog = ProgressDialog.show(MainActivity2.this, "连接打印机", "正在连接打印机，请稍侯...", true);
                saveProgressDialog.show();
                // Substring match: a name such as "EP-28xx" takes the connectDp route.
                if (BluetoohPrint.mac[0].contains("DP") || BluetoohPrint.mac[0].contains("EP-18") || BluetoohPrint.mac[0].contains("EP-28"))
                    publicdata.dt.connectDp(BluetoohPrint.mac[0],BluetoohPrint.mac[1]);
                else
                    publicdata.mypHelper.start(BluetoohPrint.mac[1]);
                // The progress dialog stays up while this thread waits. Both outcomes are reported
                // to mHandler rather than handled on this thread.
                new Thread() {
                    public void run() {
                        super.run();
                        int conact = 0;
                        // This loop watches mypHelper.isConnected in both branches, including
                        // after connectDp, so completion depends only on that flag.
                        while (!publicdata.mypHelper.isConnected) {
                            try {
                                Thread.sleep(1);
                            } catch (Exception e) {
                                // An interrupted sleep ends the thread without posting any
                                // message.
                                return;
                            }
                            conact++;
                            // 10000 polls with a sleep of at least 1 ms each give a timeout of at
                            // least ten seconds. The value -65534 is what InputHandler case 4
                            // matches to show the failure dialog.
                            if (conact >= 10000) {
                                Message message = new Message();
                                message.what = 4;
                                message.arg1 = -65534;
                                mHandler.sendMessage(message);
                                return;
                            }
                        }
                        if (publicdata.mypHelper.isConnected) {
                            saveProgressDialog.dismiss();
                            // Marks the existing helper as printing. Only this branch sets the
                            // flag; the new-helper branch leaves it at the value the new object
                            // starts with.
                            publicdata.mypHelper.isprinting = true;

                            Message message = new Message();
                            message.what = 6;
                            mHandler.sendMessage(message);
                            return;
                        }
                        saveProgressDialog.dismiss();
                        Message message = new Message();
                        message.what = 4;
                        message.arg1 = -65534;
                        mHandler.sendMessage(message);
                    }

                }.start();
            } else {
                saveProgressDialog = ProgressDialog.show(MainActivity2.this, "连接打印机", "正在连接打印机，请稍侯...", true);
                saveProgressDialog.show();
                // The helper is created before connecting so the polling thread below reads
                // isConnected on a non-null object.
                publicdata.mypHelper = new BluetoohPrint();
                if (BluetoohPrint.mac[0].contains("DP") || BluetoohPrint.mac[0].contains("EP-18") ||BluetoohPrint.mac[0].contains("EP-28"))
                    publicdata.dt.connectDp(BluetoohPrint.mac[0],BluetoohPrint.mac[1]);
                else
                    publicdata.mypHelper.start(BluetoohPrint.mac[1]);
                new Thread() {
                    public void run() {
                        super.run();
                        int conact = 0;
                        while (!publicdata.mypHelper.isConnected) {
                            try {
                                Thread.sleep(1);
                            } catch (Exception e) {
                                return;
                            }
                            conact++;
                            if (conact >= 10000) {
                                Message message = new Message();
                                message.what = 4;
                                message.arg1 = -65534;
                                mHandler.sendMessage(message);
                                return;
                            }
                        }
                        if (publicdata.mypHelper.isConnected) {
                            saveProgressDialog.dismiss();

                            Message message = new Message();
                            message.what = 6;
                            mHandler.sendMessage(message);
                            return;
                        }
                        saveProgressDialog.dismiss();
                        Message message = new Message();
                        message.what = 4;
                        message.arg1 = -65534;
                        mHandler.sendMessage(message);
                    }

                }.start();
            }
    }
    /**
     * Connects straight away when a printer pair is known. Otherwise it scans for a default device
     * and connects on success, or opens DeviceListActivity for manual selection.
     */
    private void PrintStart(){
        try {
            if (BluetoohPrint.mac!=null&&BluetoohPrint.mac[0]!=null){
                printStartCh();


            }
            else{
                DefaultDeviceSetUtil defaultDeviceSetUtil = new DefaultDeviceSetUtil(MainActivity2.this,new DefaultDeviceSetUtil.DefaultDeviceSetInterface() {
                    @Override
                    public void isSetSucess(boolean isSetSucess) {
                        if(isSetSucess){
                            printStartCh();
                        }
                        else{
                            Intent intent = new Intent(MainActivity2.this, DeviceListActivity.class);
                            startActivity(intent);
                        }
                    }
                });
                defaultDeviceSetUtil.startScan();
                defaultDeviceSetUtil.resetDefaultDevice();
            }

        } catch (Exception e) {
            // Any exception closes the progress dialog that printStartCh may already have shown.
            saveProgressDialog.dismiss();
        }

    }
    /**
     * Called from InputHandler case 5, so it runs on the handler's thread. It returns false with a
     * toast when no pair is stored or the address is empty. If the adapter is off, it requests
     * enabling and polls isEnabled every 1 ms for up to 10000 tries, at least about ten seconds.
     * It returns true once Bluetooth is on and at least one bonded device exists.
     */
    private Boolean checkBluooh(){
        String[]mac = BluetoohPrint.mac;
        if (mac == null) {
            tt = Toast.makeText(MainActivity2.this, "未找到打印机，请重新设置打印机", Toast.LENGTH_LONG);
            tt.show();
            return false;
        } else if ("".equals(BluetoohPrint.mac[1])) {
            tt = Toast.makeText(MainActivity2.this, "未找到打印机，请重新设置打印机", Toast.LENGTH_LONG);
            tt.show();
            return false;
        } else {
            if (!BluetoohPrint.adapter.isEnabled()) {
                Intent mIntent = new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE");
                MainActivity2.this.startActivity(mIntent);
                int i = 0;
                while (!BluetoohPrint.adapter.isEnabled()) {
                    try {
                        Thread.sleep(1);
                    } catch (Exception e) {
                        tt = Toast.makeText(MainActivity2.this, "蓝牙打开失败", Toast.LENGTH_LONG);
                        tt.show();
                        return false;
                    }
                    i++;
                    if (i >= 10000) {
                        tt = Toast.makeText(MainActivity2.this, "蓝牙打开失败", Toast.LENGTH_LONG);
                        tt.show();
                        return false;
                    }
                }
            }
            Set<BluetoothDevice> devices = BluetoohPrint.adapter.getBondedDevices();
            // Returns on the first element, so this is an emptiness test. Any bonded device, not
            // only the stored printer, gives true, and zero devices fall through to the toast.
            for (BluetoothDevice device : devices) {
                return true;
            }

            tt = Toast.makeText(MainActivity2.this, "未找到打印机，请重新设置打印机", Toast.LENGTH_LONG);
            tt.show();
            return false;
        }
    }
    /**
     * Runs on the thread that created the activity and turns codes posted from click handlers and
     * the connect thread into UI. Code 4 is a connect result, 5 starts the Bluetooth check and
     * connection, 6 means connected and opens the scanner, and 7 shows a retry toast.
     */
    public class InputHandler extends Handler {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4:
                    try {


                        // arg1 0 only closes the progress dialog, -65534 also shows the
                        // cannot-connect warning, and any other value leaves the dialog as it is.
                        if (msg.arg1 == 0) {
                            saveProgressDialog.dismiss();
                        } else if (msg.arg1 == -65534) {
                            saveProgressDialog.dismiss();
                            new android.app.AlertDialog.Builder(MainActivity2.this).setTitle("警告").setIcon(R.drawable.icon_caution)
                                    .setMessage("无法连接打印机。请检查打印电源是否打开").setPositiveButton("确定",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                        }
                    } catch (Exception e) {
                        saveProgressDialog.dismiss();
                    }
                    break;
                case 5:
                    // When checkBluooh fails, the user can see two toasts: its own message and the
                    // one below.
                    Boolean result = checkBluooh();
                    if (result) {
                        PrintStart();
                    }
                    else {
                        tt = Toast.makeText(MainActivity2.this, "未找到打印机，请检查蓝牙是否打开!", Toast.LENGTH_LONG);
                        tt.show();
                    }
                    break;
                case 6:
                    tt = Toast.makeText(MainActivity2.this, "打印机连接成功!", Toast.LENGTH_LONG);
                    tt.show();
                    Intent intent = new Intent(MainActivity2.this, CaptureActivity.class);
                    startActivity(intent);
                    break;
                case 7:
                    tt = Toast.makeText(MainActivity2.this, "未扫描到打印机，请重试!", Toast.LENGTH_LONG);
                    tt.show();
                    break;
            }
            super.handleMessage(msg);
        }
    }
    /**
     * Licence prompt shown while publicdata.EN is "0". Confirm opens the phone dialer on a preset
     * tel: URI, with FLAG_ACTIVITY_NEW_TASK. EN is not changed here, so every gated button keeps
     * showing this prompt.
     */
    private void EN() {

        new AlertDialog.Builder(MainActivity2.this).setTitle("请输 入零售户许可证编号！")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.DIAL");
                        intent.setData(Uri.parse("tel:10000000000"));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        MainActivity2.this.startActivity(intent);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        }).show();
    }

    /**
     * 判断指定蓝牙地址的蓝牙设备是否与手机连接
     *
     * @param bluetoothAddress
     * @return
     */
    private boolean isConnectClassicBT(String bluetoothAddress) {

        // mypHelper is dereferenced without a null check here and below; callers test
        // publicdata.mypHelper for null before calling. An empty or null address clears the
        // helper's connected flag and returns false.
        if (TextUtils.isEmpty(bluetoothAddress)) {
            publicdata.mypHelper.isConnected = false;
            return false;
        }
        // Uses the adapter held by BluetoohPrint, not the platform default looked up in loadMac.
        BluetoothAdapter bluetoothAdapter = BluetoohPrint.adapter;
        BluetoothDevice device;
        boolean isConnected = false;
        try {
            // getRemoteDevice throws IllegalArgumentException for a malformed address; the catch
            // below turns that into false and clears the flag.
            device = bluetoothAdapter.getRemoteDevice(bluetoothAddress);
            // isConnected is looked up by reflection on BluetoothDevice with no parameters. If the
            // lookup or the call fails, the method returns false.
            Method method = BluetoothDevice.class.getDeclaredMethod("isConnected", (Class[]) null);
            isConnected = (Boolean) method.invoke(device, (Object[]) null);
            // Only a true result leaves mypHelper.isConnected untouched; every other path sets it
            // to false so printStartCh waits for a new connection.
            if (isConnected) {
                return true;
            }
            publicdata.mypHelper.isConnected = false;
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            publicdata.mypHelper.isConnected = false;
            return false;
        }
    }
}
