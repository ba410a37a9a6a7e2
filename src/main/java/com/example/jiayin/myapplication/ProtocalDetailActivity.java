/*
 * Shows one of two documents in a WebView, chosen by the int extra "type". The title and the URL
 * both come from that choice, and the URLs come from string resources.
 */
package com.example.jiayin.myapplication;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the user agreement (extra "type" 1) or the privacy policy ("type" 2).
 */
public class ProtocalDetailActivity extends AppCompatActivity {
    private Button btback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protocal_detail);
        // The back button only closes the screen.
        btback = findViewById(R.id.protocal_btBack);
        btback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = findViewById(R.id.protocal_title);
        WebView webView = findViewById(R.id.protocal_webView);
        // The default is 1, so a missing extra or any value other than 2, such as 3, shows the
        // user agreement.
        if (getIntent().getIntExtra("type", 1) == 2) {
            title.setText("隐私政策");
            webView.loadUrl(getString(R.string.privacy_policy_url));
        } else {
            title.setText("用户协议");
            webView.loadUrl(getString(R.string.user_agreement_url));
        }
    }
}
