package com.example.jiayin.myapplication;

import androidx.appcompat.app.AppCompatActivity;

// SKELETON: to be written (issue 6)
public class FeedBackActivity extends AppCompatActivity {
}
