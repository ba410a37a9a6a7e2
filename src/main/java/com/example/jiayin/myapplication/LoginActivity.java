/*
 * Runs the app's entry screen and gates access behind a privacy dialog and a login code. The
 * privacy dialog appears while a stored launch counter is 0. Agreeing to it raises the counter and
 * requests permissions. A login code that passes the checks is saved, with the phone from
 * publicdata, to username.xml under the app root path; that file is read back into publicdata at
 * the next start. If product data is already stored locally, the click handler reports print and
 * person counts and opens MainActivity2 itself. If not, it asks LoadData to fetch the data;
 * LoadData holds loadDataHandler, whose messages 0 and 1 open MainActivity2.
 */
package com.example.jiayin.myapplication;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.jiayin.broadcast.BluetoohPrint;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class LoginActivity extends AppCompatActivity{
    private String userNameFile;
    /**
     * Path of the print format XML under the app root path. It is computed when the activity
     * object is constructed, before onCreate runs.
     */
    private String printformatFile = publicdata.getSD_APPROOT_Path(this)+"/printformatFile.xml";
    EditText password;
    ImageButton Login_imageButton;
    Toast tt;
    /**
     * The same activity reference, passed to LoadData as its context.
     */
    final Activity con = this;
    /**
     * Day of month in GMT+8, taken when a login is accepted and compared later to decide whether
     * print counts are uploaded.
     */
    String dayOfMonth = "";
    private LoadData loaddata;
    private AlertDialog dialog;
    private CheckBox checkbox_protocol;

    /**
     * Receives messages from LoadData; what values 0 and 1 both open MainActivity2. For 0, if
     * starting the activity throws, control falls through into case 1, which starts it once more.
     * Any other what value only reaches super.handleMessage.
     */
    private Handler loadDataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 0:
                    try {
                        Intent intent = new Intent(LoginActivity.this, MainActivity2.class);
                        startActivity(intent);
                        break;
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // 失败时继续执行case 1再启动一次
                case 1:
                    Intent intent = new Intent(LoginActivity.this, MainActivity2.class);
                    startActivity(intent);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Builds the privacy dialog: a WebView showing the remote protocol page. Agreeing dismisses
     * the dialog, raises the stored launch counter so onCreate stops showing it, then requests
     * permissions. Declining finishes the activity.
     */
    private void showPrivacy() {
        View privacy = LayoutInflater.from(this).inflate(R.layout.protocol, null);
        WebView webView = privacy.findViewById(R.id.webViewProtocol);
        //加载需要显示的网页
        webView.loadUrl("https://www.vendor.example/protocol.html");
        //设置Web视图
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        // Keeps link clicks inside this WebView by loading the URL itself and returning true,
        // instead of handing it to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //使用WebView加载显示url
                view.loadUrl(url);
                //返回true
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                super.onProgressChanged(view, newProgress);

            }
        });

        dialog = new AlertDialog.Builder(this).setView(privacy).show();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Example: on a 1080x1920 screen the dialog is 864 px wide (4/5) and 960 px tall (1/2).
        params.width = dm.widthPixels * 4 / 5;
        params.height = dm.heightPixels * 1 / 2;
        dialog.getWindow().setAttributes(params);
        // A transparent window background lets only the inflated layout's own background show.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        privacy.findViewById(R.id.btn_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 dialog.dismiss();
                 //记录使用次数
                 setCount();
                 //申请权限
                getPermission();
            }
        });

        privacy.findViewById(R.id.btn_disagree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭APP
                finish();
            }
        });

    }


    /**
     * Reads the stored launch count. 0, which is also the default when the key is absent, means
     * the privacy dialog has not been agreed to.
     */
    private int getCount(){
        SharedPreferences sp = getSharedPreferences("tobacco_count", MODE_PRIVATE);
        int count = sp.getInt("tobacco_count", 0);
        return count;
    }

    /**
     * Raises the stored count by one and returns the value from before the increment, e.g. it
     * returns 0 while storing 1 on the first agreement. commit writes synchronously, so a later
     * getCount sees the new value.
     */
    private int setCount(){
        SharedPreferences sp = getSharedPreferences("tobacco_count", MODE_PRIVATE);
        int count = sp.getInt("tobacco_count", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("tobacco_count", count + 1);
        editor.commit();
        return count;
    }




    /**
     * Reads an asset file into a string through getString. Returns null if the asset cannot be
     * opened.
     */
    private String initAssets(String fileName) {
        String result = null;
        try {
            InputStream is = getAssets().open(fileName);
            result = getString(is);
        } catch (IOException e) {
            e.printStackTrace();

        }
        return result;

    }

    /**
     * Decodes the stream as UTF-8 line by line and appends a newline after each line, so a
     * non-empty result ends with a newline. A read error is printed and the text read so far is
     * returned.
     */
    private String getString(InputStream is) {
        InputStreamReader isr = null;
        try {
            isr = new InputStreamReader(is, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        BufferedReader br = new BufferedReader(isr);
        String line = "";
        StringBuffer result = new StringBuffer("");
        try {
            while ((line = br.readLine()) != null) {
                result.append(line);
                result.append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result.toString();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception during setup returns from onCreate at once, so the login click listener
        // below is then never attached.
        try{
            setContentView(R.layout.activity_login);
            SysApplication.getInstance().addActivity(this);

            Login_imageButton=findViewById(R.id.Login_imageButton);
            Button buttonProtoal=findViewById(R.id.button_protoal);
            buttonProtoal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(LoginActivity.this,ProtocalDetailActivity.class);
                    intent.putExtra("type",2);
                    startActivity(intent);
                }
            });
            Button buttonUserareement=findViewById(R.id.button_userareement);
            buttonUserareement.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(LoginActivity.this,ProtocalDetailActivity.class);
                    intent.putExtra("type",1);
                    startActivity(intent);
                }
            });



            password = findViewById(R.id.password);
            checkbox_protocol = findViewById(R.id.cbProtocol);
            // Must be set before init_username, which reads or creates this file.
            userNameFile = publicdata.getSD_APPROOT_Path(this)+"/username.xml";
            initilaizeDirectory();
            // Fills publicdata.userName and publicdata.userPhone from the saved XML, or creates
            // the file with only a root element.
            this.init_username();

            loaddata = new LoadData(con, this.loadDataHandler);
            // The dialog shows on every launch until the user agrees, because only agreeing raises
            // the count above 0.
            if(getCount() == 0) {
                showPrivacy();
            }

        }catch (Exception e ){
            return;
        }

        // Prefills the code field with the stored user name that init_username loaded.
        if(publicdata.userName != ""){
            password.setText(publicdata.userName);
        }

        Login_imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Login is refused with a toast until the protocol box is checked.
                if(!checkbox_protocol.isChecked()){
                    tt = Toast.makeText(LoginActivity.this,"请同意隐私协议!", Toast.LENGTH_LONG);
                    tt.show();
                    return ;
                }



                // A code is accepted only if it is non-empty, at most 9 characters long and
                // contains "zn". Example: "zn1234" passes, while "abc" or the 10-character
                // "zn12345678" shows an error toast.
                if(password.getText().toString().equals("")){
                    tt = Toast.makeText(LoginActivity.this,"授权码不能为空!", Toast.LENGTH_LONG);
                    tt.show();
                }else if(password.getText().toString().length()>9){
                    tt = Toast.makeText(LoginActivity.this,"授权码不正确!", Toast.LENGTH_LONG);
                    tt.show();
                }else if(!password.getText().toString().contains("zn")){
                    tt = Toast.makeText(LoginActivity.this,"授权码不正确!", Toast.LENGTH_LONG);
                    tt.show();
                }else{
                    // Records today's day of month in GMT+8 for the date comparison in the
                    // stored-data branch.
                    Calendar c = Calendar.getInstance();
                    c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
                    int mDay = c.get(Calendar.DAY_OF_MONTH);
                    dayOfMonth = String.valueOf(mDay);
                    publicdata.userName = password.getText().toString();

                    try {
                        // Saves the accepted name together with the current phone before the local
                        // databases are read.
                        updatexml();
                        Data.smokeData = saveData.read_from_database(LoginActivity.this);
                        Data.goodData = shangpinku.read_from_database(LoginActivity.this);
                        // With no stored product rows, the data is fetched using the entered code,
                        // and navigation is left to LoadData through loadDataHandler.
                        if((Data.smokeData==null)||(Data.smokeData.size()==0)){
                            //获取商品数据
                            loaddata.getSmokeData(password.getText().toString());
                        }else{

                            // Reads the date again. Print counts are uploaded only if the day is
                            // still the one recorded above, so the upload is skipped if midnight
                            // passed in between.
                            c = Calendar.getInstance();
                            c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
                            String dayofmonth = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
                            if(dayofmonth.equals(dayOfMonth)){
                                loaddata.UplatePrintCount(saveData.read_from_database(LoginActivity.this));
                            }
                            // When a printer name is stored, its first entry, the phone and the
                            // user name are joined with ']' and passed to savecount.
                            BluetoohPrint.mac = DeviceListActivity.GetPrintName(LoginActivity.this);
                            if(BluetoohPrint.mac!=null){
                                String printName = BluetoohPrint.mac[0];
                                String itemss = printName+"]"+publicdata.userPhone+"]"+publicdata.userName;
                                savecount(LoginActivity.this,itemss);
                            }

                            Intent intent = new Intent(LoginActivity.this, MainActivity2.class);
                            startActivity(intent);
                        }


                    }catch (Exception e){
                        Intent intent = new Intent(LoginActivity.this, MainActivity2.class);
                        startActivity(intent);
                        tt = Toast.makeText(LoginActivity.this,"登录失败!", Toast.LENGTH_LONG);
                        tt.show();
                    }

                }
            }
        });
    }
    /**
     * Rewrites the user XML from scratch: it deletes the old file, then writes a root element
     * holding userphone and username. Both values are HTML-escaped so characters such as < and &
     * keep the XML parseable. A write error is printed and may leave a partial file; the writer is
     * closed in finally either way.
     */
    public void updatexml(){
        File file=new File(userNameFile);
        if(file.exists()){
            file.delete();
        }
        BufferedWriter bw = null;
        try {
            bw = new BufferedWriter(new OutputStreamWriter(
                    new FileOutputStream(userNameFile)));

            bw.write("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n");
            bw.write("<root>\n");
            bw.write("<userphone>");
            bw.write(TextUtils.htmlEncode(publicdata.userPhone));
            bw.write("</userphone>\n");
            bw.write("<username>");
            bw.write(TextUtils.htmlEncode(publicdata.userName));
            bw.write("</username>\n");

            bw.write("</root>\n");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (bw != null) {
                    bw.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    //初始化username.xml文件内容
    private void init_username(){
        // Parses the file with DOM and copies the trimmed text of each username and userphone
        // element's first child into publicdata, so with duplicates the last element wins. An
        // element with no child makes getFirstChild return null and lands in the generic catch,
        // leaving later fields unread. A missing file is created with only a root element instead.
        try{
            File file=new File(userNameFile);
            if(file.exists()){


                File base_setFileName=new File(userNameFile);
                DocumentBuilderFactory domfac=DocumentBuilderFactory.newInstance();
                DocumentBuilder dombuilder=domfac.newDocumentBuilder();
                Document base_setdoc=dombuilder.parse(base_setFileName);
                Element base_rootElement=base_setdoc.getDocumentElement();

                NodeList username=base_rootElement.getElementsByTagName("username");

                if(username!=null)
                {
                    for(int m=0;m<username.getLength();m++)
                    {

                        Node element=username.item(m);

                        publicdata.userName = element.getFirstChild().getNodeValue().toString().trim();
                        if(publicdata.userName==null){
                            publicdata.userName = "";
                        }

                    }

                }

                NodeList userphone=base_rootElement.getElementsByTagName("userphone");

                if(userphone!=null)
                {
                    for(int m=0;m<userphone.getLength();m++)
                    {

                        Node element=userphone.item(m);

                        publicdata.userPhone = element.getFirstChild().getNodeValue().toString().trim();
                        if(publicdata.userPhone==null){
                            publicdata.userPhone = "";
                        }

                    }

                }

            } else{
                xmlHelper.CreateXmlFile(userNameFile, "root",false);
            }
        }
        catch (IOException e) {
            e.printStackTrace();
        }catch (SAXException e) {
            e.printStackTrace();
        }catch (ParserConfigurationException e) {
            e.printStackTrace();
        }catch(Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Creates the app's folders through publicdata, each parent listed before its children, e.g.
     * JaYin before JaYin/fonts.
     */
    private void initilaizeDirectory(){


        publicdata.makedirtoSDCard("JaYin",this);
        publicdata.makedirtoSDCard("JaYin/fonts",this);
        publicdata.makedirtoSDCard("JaYin/cache",this);
        publicdata.makedirtoSDCard("JaYin/cache/icons",this);

        publicdata.makedirtoSDCard("DCIM",this);
        publicdata.makedirtoSDCard("DCIM/Camera",this);

    }
    /**
     * Reads personcount.txt from app-private storage. If the file is missing or empty it is reset
     * to "0". Otherwise its content is joined in front of items with ']', sent through
     * LoadData.UplatePersonCount, and the file is reset to "0". Example: content "0" and items
     * "P]138]zn1" send "0]P]138]zn1". Returns "1" in every case.
     */
    private String savecount(Activity activity,String items){
        try{
            String names = "";
            try {
                FileInputStream in = activity.openFileInput("personcount.txt");
                // available() is taken as the whole file size, and the file is read in a single
                // call.
                int length = in.available();
                byte[] buffer = new byte[length];
                in.read(buffer);
                names = new String(buffer, "UTF-8");
                in.close();
            } catch (Exception e) {
                writeFileSdcard(activity,"personcount.txt","0");
            }
            if(names.equals("")){
                writeFileSdcard(activity,"personcount.txt","0");
            }else{
                items = names+"]"+items;
                loaddata.UplatePersonCount(items);
                writeFileSdcard(activity,"personcount.txt","0");
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return "1";
    }
    /**
     * Replaces the named private file's content with the message, encoded in the platform default
     * charset; errors are printed.
     */
    public  void writeFileSdcard(Activity activity,String fileName,String message){
        try{
            FileOutputStream fout = activity.openFileOutput(fileName, activity.MODE_PRIVATE);
            byte [] bytes = message.getBytes();
            fout.write(bytes);
            fout.close();
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * On API 23 and later, adds up the two check results. PERMISSION_GRANTED is 0 and
     * PERMISSION_DENIED is -1, so any denial makes the sum nonzero and both permissions are
     * requested with code 1.
     */
    private void getPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0才用动态权限
            int permission = 0;
            permission += checkSelfPermission(Manifest.permission.INTERNET);
            permission += checkSelfPermission(Manifest.permission.BLUETOOTH_PRIVILEGED);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{
                                Manifest.permission.BLUETOOTH_PRIVILEGED,
                                Manifest.permission.INTERNET,
                        }
                        , 1);
            }
        }
    }
    /**
     * Handles request code 1 from getPermission by reading only the first grant result.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            int is = grantResults[0];
        }
    }

}
