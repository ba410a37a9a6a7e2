package com.example.jiayin.broadcast;

// SKELETON: to be written (issue 4)
public class DpConnect {
    public void connectDp(String name, String address) {
    }
}
