package com.example.jiayin.myapplication;

import androidx.appcompat.app.AppCompatActivity;

// SKELETON: to be written (issue 5)
public class scanActivity extends AppCompatActivity {
}
