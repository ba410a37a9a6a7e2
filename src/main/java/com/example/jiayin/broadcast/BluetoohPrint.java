package com.example.jiayin.broadcast;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

/**
 * The link to the Bluetooth label printer over RFCOMM (serial port profile).
 */
public class BluetoohPrint {
    /**
     * The standard Serial Port Profile service UUID; the printer's serial channel is looked up
     * under it.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    /** {name, address} of the stored printer. */
    public static String[] mac;
    public static BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    public volatile boolean isConnected = false;
    public volatile boolean isprinting = false;
    private BluetoothSocket socket;
    private OutputStream out;

    /** Connects to the printer off the main thread; isConnected is set once the link is up. */
    public void start(final String address) {
        isConnected = false;
        new Thread() {
            @Override
            public void run() {
                try {
                    // Closing first means a second start drops the previous socket rather than
                    // leaving it open beside the new one.
                    close();
                    BluetoothDevice device = adapter.getRemoteDevice(address);
                    // Discovery still running slows the connect or makes it fail, so it is stopped
                    // just before connect.
                    adapter.cancelDiscovery();
                    socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
                    // connect blocks until the link is up or fails, which is why all of this runs
                    // on its own thread.
                    socket.connect();
                    out = socket.getOutputStream();
                    // Set only after out is assigned, so send never sees isConnected true with out
                    // still null.
                    isConnected = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    isConnected = false;
                    // a socket whose connect failed still holds its channel: release it
                    close();
                }
            }
        }.start();
    }

    /** Sends raw bytes to the connected printer; false when it is not connected or the write fails. */
    public synchronized boolean send(byte[] data) {
        if (!isConnected || out == null) {
            return false;
        }
        try {
            out.write(data);
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            // A failed write marks the link down; only start sets isConnected true again.
            isConnected = false;
            return false;
        }
    }

    /**
     * socket and out end up null even when closing throws.
     */
    private void close() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        socket = null;
        out = null;
    }
}
