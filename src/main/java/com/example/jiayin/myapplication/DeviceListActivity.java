/*
 * Lists Bluetooth devices so the user can pick the printer and stores the pick. onCreate lists the
 * bonded devices, registers for ACTION_FOUND and starts discovery. Every device, bonded or found,
 * goes through addDevice, which skips an address already listed. That keeps devices and the
 * adapter's rows in the same order, so a tapped row's position picks the right device. choose
 * stops discovery, bonds if needed, stores the device and closes the screen. The static
 * GetPrintName reads the stored printer back from printerlist.xml.
 */
package com.example.jiayin.myapplication;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.jiayin.broadcast.BluetoohPrint;
import com.example.jiayin.tools.ClsUtils;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The printer list: bonded and discovered devices; a tap makes the device the default printer.
 */
public class DeviceListActivity extends AppCompatActivity {

    private BluetoothAdapter mBtAdapter;
    /**
     * Only addDevice fills this list and names, always together, so index i here is row i of the
     * ListView.
     */
    private ArrayList<BluetoothDevice> devices = new ArrayList<>();
    private ArrayAdapter<String> names;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_list);
        names = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView list = findViewById(R.id.deviceList);
        list.setAdapter(names);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes devices directly because both lists grow in step.
                choose(devices.get(position));
            }
        });
        mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        // Bonded devices are added before discovery starts, so they head the list.
        for (BluetoothDevice device : mBtAdapter.getBondedDevices()) {
            addDevice(device);
        }
        // The receiver is registered before discovery starts so that every ACTION_FOUND broadcast
        // of this run is delivered.
        registerReceiver(mReceiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
        mBtAdapter.startDiscovery();
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // EXTRA_DEVICE is the device just found; a device reported twice, or one that is
            // already bonded and listed, is dropped by addDevice.
            addDevice(intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE));
        }
    };

    private void addDevice(BluetoothDevice device) {
        // Duplicates are matched by address: a bonded printer that discovery finds again returns
        // here and is not listed a second time.
        for (BluetoothDevice d : devices) {
            if (d.getAddress().equals(device.getAddress()))
                return;
        }
        devices.add(device);
        names.add(device.getName() + "\n" + device.getAddress());
    }

    /** Bonds the device if needed, stores it as the default printer and closes the list. */
    private void choose(BluetoothDevice device) {
        mBtAdapter.cancelDiscovery();
        if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
            try {
                // A failed bond is only printed; the device is still stored and the list still
                // closes.
                ClsUtils.createBond(device.getClass(), device);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // printerlist.xml and the "printername" setting
        DefaultDeviceSetUtil.updatexml(this, device);
        // The same {name, address} order as GetPrintName, kept in memory so the rest of the app
        // sees the choice without reading the file again.
        BluetoohPrint.mac = new String[]{device.getName(), device.getAddress()};
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a discovery that is still running when the screen is left without a choice.
        mBtAdapter.cancelDiscovery();
        unregisterReceiver(mReceiver);
    }

    /** {name, address} of the stored printer from printerlist.xml; both null when none is stored. */
    public static String[] GetPrintName(Activity activity) {
        String[] mac = new String[]{null, null};
        // The file sits under the app root directory that publicdata gives for this activity.
        File file = new File(publicdata.getSD_APPROOT_Path(activity) + "/printerlist.xml");
        if (!file.exists())
            return mac;
        try {
            NodeList printers = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file)
                    .getDocumentElement().getElementsByTagName("printer");
            // Only the first <printer> element counts: its name attribute gives the name and its
            // trimmed text gives the address.
            if (printers.getLength() > 0) {
                Element printer = (Element) printers.item(0);
                mac[0] = printer.getAttribute("name");
                mac[1] = printer.getTextContent().trim();
            }
        } catch (Exception e) {
            // A parse error leaves the array as far as it was filled, usually both null.
            e.printStackTrace();
        }
        return mac;
    }
}
