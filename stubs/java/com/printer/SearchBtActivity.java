// Stand-in for the printer module's device list (plain stand-in): lists the paired Bluetooth devices and returns those checked.
package com.printer;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class SearchBtActivity extends Activity {
    private final List<BluetoothDevice> devices = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.printer_search_bt);
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        List<String> names = new ArrayList<>();
        try {
            if (bluetooth != null && bluetooth.isEnabled()) devices.addAll(bluetooth.getBondedDevices());
            for (BluetoothDevice device : devices) names.add(device.getName() + "\n" + device.getAddress());
        } catch (SecurityException e) {
            devices.clear();
        }
        ListView list = findViewById(R.id.deviceList);
        list.setEmptyView(findViewById(R.id.emptyTxt));
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        findViewById(R.id.negativeBtn).setOnClickListener(v -> finish());
        findViewById(R.id.positiveBtn).setOnClickListener(v -> {
            ArrayList<BluetoothDevice> checked = new ArrayList<>();
            SparseBooleanArray positions = list.getCheckedItemPositions();
            for (int i = 0; i < devices.size(); i++) if (positions.get(i)) checked.add(devices.get(i));
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("BluetoothDevice", checked));
            finish();
        });
    }
}
