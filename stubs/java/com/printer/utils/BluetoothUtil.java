// Stand-in for the printer module's Bluetooth link (plain stand-in): opens a serial-port socket to the printer.
package com.printer.utils;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.util.UUID;

public class BluetoothUtil {
    private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /** The socket, connected; closed and not connected when the printer cannot be reached. */
    public static BluetoothSocket connectDevice(BluetoothDevice device) {
        BluetoothSocket socket = null;
        try {
            socket = device.createRfcommSocketToServiceRecord(SERIAL_PORT);
            socket.connect();
        } catch (IOException | SecurityException e) {
            try {
                if (socket != null) socket.close();
            } catch (IOException ignored) {
            }
        }
        return socket;
    }
}
