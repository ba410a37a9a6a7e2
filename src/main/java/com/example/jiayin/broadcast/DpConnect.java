package com.example.jiayin.broadcast;

import com.example.jiayin.myapplication.publicdata;

/**
 * The link to the DP, EP-18 and EP-28 printers. They take the same RFCOMM serial link, so
 * publicdata.mypHelper connects them and MainActivity2 polls its isConnected as for the others.
 */
public class DpConnect {
    /**
     * name is not used; only the address reaches the serial link.
     */
    public void connectDp(String name, String address) {
        publicdata.mypHelper.start(address);
    }
}
