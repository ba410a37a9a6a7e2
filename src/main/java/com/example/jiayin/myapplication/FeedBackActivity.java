/*
 * Sends a feedback text after checking that it is not empty. The click hands the text to
 * LoadData.sendFeedBack together with feedBackHandler. The upload runs on its own thread and
 * reports what 0 on success or 1 on failure to that handler, which shows the matching toast.
 */
package com.example.jiayin.myapplication;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 意见反馈 (settings row 4): the text is sent to the vendor's server through LoadData.
 */
public class FeedBackActivity extends AppCompatActivity {
    EditText feedback;

    /**
     * Created on the main thread, so handleMessage and its toasts run there even though the result
     * comes from a worker thread.
     */
    private Handler feedBackHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Any what other than 0 is shown as a failure.
            if (msg.what == 0) {
                Toast.makeText(FeedBackActivity.this, "反馈已发送，谢谢!", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(FeedBackActivity.this, "反馈发送失败，请检查网络!", Toast.LENGTH_LONG).show();
            }
            super.handleMessage(msg);
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        SysApplication.getInstance().addActivity(this);
        feedback = findViewById(R.id.feedback_editText);
        Button send = findViewById(R.id.feedback_button);
        send.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Trimmed, so text made only of spaces counts as empty.
                String text = feedback.getText().toString().trim();
                if (text.equals("")) {
                    Toast.makeText(FeedBackActivity.this, "反馈内容不能为空!", Toast.LENGTH_LONG).show();
                    return;
                }
                // A new LoadData on each tap; tapping twice sends the text twice.
                new LoadData(FeedBackActivity.this, feedBackHandler).sendFeedBack(text);
            }
        });
    }
}
