package com.example.jiayin.tools;

import android.bluetooth.BluetoothDevice;

import java.lang.reflect.Method;

/**
 * Bluetooth pairing calls.
 */
public class ClsUtils {
    /** Starts bonding with the device; true when the request was accepted. */
    public static boolean createBond(Class btClass, BluetoothDevice btDevice) throws Exception {
        // Found by reflection, so btClass must declare a public no-argument createBond. Any
        // failure is thrown to the caller.
        Method createBondMethod = btClass.getMethod("createBond");
        return (Boolean) createBondMethod.invoke(btDevice);
    }
}
