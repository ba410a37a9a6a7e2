package com.example.jiayin.myapplication;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest {
    ServerSocket server;

    @After
    public void tearDown() throws Exception {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        if (server != null) server.close();
    }

    @Test
    public void settingsCheckShowsUpdateDialog() throws Exception {
        // The proxy sends the request for http://www.baidu.com to this local server. (HttpServer
        // answers 404: the JDK's proxied request line "GET http://www.baidu.com" has no path.)
        server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        AtomicReference<String> asked = new AtomicReference<>();
        new Thread(() -> {
            try (Socket s = server.accept()) {
                BufferedReader r = new BufferedReader(new InputStreamReader(s.getInputStream()));
                asked.set(r.readLine());
                while (!r.readLine().isEmpty()) { }
                s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 2\r\nConnection: close\r\n\r\n{}".getBytes());
            } catch (Exception e) { }
        }).start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getLocalPort()));

        Robolectric.buildActivity(setlistview.class).setup();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent svc = app.getNextStartedService();
        Robolectric.buildService(DemoService.class, svc).create().startCommand(0, 1);
        Intent shown = null;
        long end = System.currentTimeMillis() + 10000;
        while (shown == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            shown = app.getNextStartedActivity();
        }
        assertEquals("GET http://www.baidu.com HTTP/1.1", asked.get());
        assertEquals(CustomVersionDialogActivity.class.getName(), shown.getComponent().getClassName());
        Robolectric.buildActivity(CustomVersionDialogActivity.class, shown).setup();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.updatecontent),
                shadowOf(d).getMessage().toString());
    }
}
