package com.example.jiayin.myapplication;

import androidx.appcompat.app.AppCompatActivity;

// SKELETON: to be written (issue 7)
public class MainActivity extends AppCompatActivity {
}
