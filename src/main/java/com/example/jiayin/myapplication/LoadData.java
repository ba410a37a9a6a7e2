/*
 * Talks to the server over HTTP, each request on a new thread, and reports results as Handler
 * messages with what 0 for success and 1 for failure. getSmokeData reads the whole XML reply into
 * a cigarette list and a goods list, writes both stores, and replaces Data's lists only when both
 * writes return non-null. The uploads share upload(), which POSTs a UTF-8 text body with
 * publicdata.userName as the code. Only sendFeedBack passes a handler; the count uploads report
 * nothing.
 */
package com.example.jiayin.myapplication;

import android.app.Activity;
import android.os.Handler;

import com.example.jiayin.tools.LoadDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The link to the vendor's server (R.string.server_address). Every request runs off the main
 * thread. Download: GET {server}data?code=X gives
 * <shop><smoke code tiaocode name price tiaoprice madeaddress specification jiaoyou type/>...
 * <good barcode name price brand supplier standard package address fenlei/>...</shop>.
 * Uploads: POST {server}upload/{printcount,personcount,feedback}?code=userName, UTF-8 text body.
 */
public class LoadData {
    private Activity activity;
    private Handler handler;
    private String server;

    public LoadData(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
        // Read once here; paths such as "data?code=" are appended to it directly, so the resource
        // value is used as a prefix.
        this.server = activity.getString(R.string.server_address);
    }

    //下载卷烟和商品数据: what 0 when both stores are written, 1 on any failure
    public void getSmokeData(final String code) {
        // Shown on the calling thread before the worker starts; it is closed by the post below.
        LoadDialog.show(activity, "正在下载数据，请稍候...");
        new Thread() {
            public void run() {
                // Starts at failure, so an exception or a failed store write both report 1.
                int what = 1;
                try {
                    // The code is URL-encoded, so a space or an & in it cannot break the query: "a
                    // b" is sent as "a+b".
                    HttpURLConnection conn = (HttpURLConnection) new URL(server + "data?code=" + URLEncoder.encode(code, "UTF-8")).openConnection();
                    Document doc;
                    try {
                        // The whole reply is parsed before the finally disconnects; a parse error
                        // still disconnects and then goes to the outer catch.
                        doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(conn.getInputStream());
                    } finally {
                        conn.disconnect();
                    }
                    ArrayList<smokeClass> smokes = new ArrayList<smokeClass>();
                    NodeList list = doc.getDocumentElement().getElementsByTagName("smoke");
                    // getAttribute returns an empty string for a missing attribute, so absent
                    // fields come out as "".
                    for (int i = 0; i < list.getLength(); i++) {
                        Element e = (Element) list.item(i);
                        smokeClass smoke = new smokeClass();
                        smoke.setCode(e.getAttribute("code"));
                        smoke.settiaocode(e.getAttribute("tiaocode"));
                        smoke.setName(e.getAttribute("name"));
                        smoke.setPrice(e.getAttribute("price"));
                        smoke.settiaoprice(e.getAttribute("tiaoprice"));
                        smoke.setMadeaddress(e.getAttribute("madeaddress"));
                        smoke.setSpecification(e.getAttribute("specification"));
                        smoke.setjiaoyou(e.getAttribute("jiaoyou"));
                        smoke.settype(e.getAttribute("type"));
                        smokes.add(smoke);
                    }
                    ArrayList<goodClass> goods = new ArrayList<goodClass>();
                    list = doc.getDocumentElement().getElementsByTagName("good");
                    for (int i = 0; i < list.getLength(); i++) {
                        Element e = (Element) list.item(i);
                        goodClass good = new goodClass();
                        // The XML names differ from the setters: barcode fills goodCode, brand
                        // goes through setbrandSpell and supplier through sesupplier.
                        good.setgoodCode(e.getAttribute("barcode"));
                        good.setgoodName(e.getAttribute("name"));
                        good.setPrice(e.getAttribute("price"));
                        good.setbrandSpell(e.getAttribute("brand"));
                        good.sesupplier(e.getAttribute("supplier"));
                        good.setgoodstandard(e.getAttribute("standard"));
                        good.setpackages(e.getAttribute("package"));
                        good.setgoodaddress(e.getAttribute("address"));
                        good.setfenlei(e.getAttribute("fenlei"));
                        goods.add(good);
                    }
                    // Both stores are written before either result is checked.
                    ArrayList<smokeClass> smokeData = saveData.write_to_database(activity, smokes);
                    ArrayList<goodClass> goodData = shangpinku.write_to_database(activity, goods);
                    // the stores give null when a write failed
                    if (smokeData != null && goodData != null) {
                        // The two lists are replaced together, only after both writes returned a
                        // list.
                        Data.smokeData = smokeData;
                        Data.goodData = goodData;
                        what = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // LoginActivity's handler leaves the dialog up, so it is closed here first
                handler.post(new Runnable() {
                    public void run() {
                        LoadDialog.dismiss();
                    }
                });
                // 0 after both writes succeeded, 1 otherwise.
                handler.sendEmptyMessage(what);
            }
        }.start();
    }

    //上传打印次数: one line "code,printerTotal" per record
    public void UplatePrintCount(ArrayList<smokeClass> list) {
        // Two records with codes A and B and totals 3 and 0 give the body "A,3\nB,0\n".
        StringBuilder text = new StringBuilder();
        for (smokeClass smoke : list) {
            text.append(smoke.getCode()).append(',').append(smoke.getprinterTotal()).append('\n');
        }
        // No handler: the result of this upload is not reported.
        upload("printcount", text.toString(), null);
    }

    //清空数据前上传打印次数: the same report
    public void UplatePrintCount1(ArrayList<smokeClass> list) {
        // Same body and endpoint as UplatePrintCount.
        UplatePrintCount(list);
    }

    //上传登录记录: the line LoginActivity builds
    public void UplatePersonCount(String text) {
        upload("personcount", text, null);
    }

    //意见反馈: what 0 when the server took it, 1 otherwise
    public void sendFeedBack(String text) {
        // Uses the constructor's handler, so the caller gets what 0 or 1.
        upload("feedback", text, handler);
    }

    private void upload(final String kind, final String text, final Handler result) {
        // Read on the calling thread when the upload is started, so a later change of userName
        // does not alter this request.
        final String code = publicdata.userName;
        new Thread() {
            public void run() {
                int what = 1;
                try {
                    // For example server + "upload/feedback?code=" + the encoded user name.
                    HttpURLConnection conn = (HttpURLConnection) new URL(server + "upload/" + kind + "?code=" + URLEncoder.encode(code, "UTF-8")).openConnection();
                    try {
                        conn.setRequestMethod("POST");
                        conn.setDoOutput(true);
                        // The body below is encoded as UTF-8, matching the charset declared here.
                        conn.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
                        OutputStream out = conn.getOutputStream();
                        out.write(text.getBytes("UTF-8"));
                        // The body is closed before getResponseCode, which completes the request
                        // and reads the status.
                        out.close();
                        // Only status 200 counts as success; any other code, 201 included, reports
                        // 1.
                        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            what = 0;
                        }
                    } finally {
                        conn.disconnect();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Null for the count uploads, so only feedback sends a result.
                if (result != null) {
                    result.sendEmptyMessage(what);
                }
            }
        }.start();
    }
}
