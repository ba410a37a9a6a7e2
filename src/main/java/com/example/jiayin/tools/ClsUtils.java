package com.example.jiayin.tools;

import android.bluetooth.BluetoothDevice;

// SKELETON: to be written (issue 4)
public class ClsUtils {
    public static boolean createBond(Class btClass, BluetoothDevice btDevice) throws Exception {
        return false;
    }
}
