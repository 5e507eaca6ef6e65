// Stand-in for the generic ESC/POS printer SDK's Bluetooth service (com.cn.bluetooth.sdk.BluetoothService),
// a device stand-in: connect() connects at once (state 3) and opens
// <java.io.tmpdir>/swl-printer-<address, ':' as '_'>.bin in append mode; write() appends the bytes there.
// State changes are reported to the handler as what 1 with the state in arg1.
package com.cn.bluetooth.sdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BluetoothService
{
    private static final int STATE_NONE = 0;
    private static final int STATE_CONNECTED = 3;

    private final Handler handler;
    private OutputStream out;
    private int state = STATE_NONE;

    public BluetoothService(Context context, Handler handler)
    {
        this.handler = handler;
    }

    /** File that receives what is sent to the printer at this address. */
    public static File outputFile(String address)
    {
        return new File(System.getProperty("java.io.tmpdir"), "swl-printer-" + address.replace(':', '_') + ".bin");
    }

    public synchronized void connect(BluetoothDevice device)
    {
        try
        {
            if (!BluetoothAdapter.checkBluetoothAddress(device.getAddress()))
                throw new IOException("Invalid Bluetooth address: " + device.getAddress());
            out = new FileOutputStream(outputFile(device.getAddress()), true);
            setState(STATE_CONNECTED);
        }
        catch (IOException e)
        {
            setState(STATE_NONE);
        }
    }

    public synchronized int getState()
    {
        return state;
    }

    public synchronized void write(byte[] data)
    {
        if (state != STATE_CONNECTED || data == null)
            return;
        try
        {
            out.write(data);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    public synchronized void stop()
    {
        try
        {
            if (out != null)
                out.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        out = null;
        setState(STATE_NONE);
    }

    private void setState(int newState)
    {
        state = newState;
        handler.obtainMessage(1, newState, -1).sendToTarget();
    }
}
