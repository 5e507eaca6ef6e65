// Stand-in for the Datecs SDK's Bluetooth connector (com.datecs.android.bluetooth.BluetoothConnector).
// A device stand-in: "connecting" opens <java.io.tmpdir>/swl-printer-<address, ':' as '_'>.txt in append
// mode as the printer's input; everything written to getOutputStream() lands there.
package com.datecs.android.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BluetoothConnector
{
    private InputStream in;
    private OutputStream out;

    private BluetoothConnector()
    {
    }

    /** The context is not used. */
    public static BluetoothConnector getConnector(Context context)
    {
        return new BluetoothConnector();
    }

    /** File that receives what is sent to the printer at this address. */
    public static File outputFile(String address)
    {
        return new File(System.getProperty("java.io.tmpdir"), "swl-printer-" + address.replace(':', '_') + ".txt");
    }

    public void connect(String address) throws IOException
    {
        if (!BluetoothAdapter.checkBluetoothAddress(address))
            throw new IOException("Invalid Bluetooth address: " + address);
        in = new ByteArrayInputStream(new byte[0]);
        out = new FileOutputStream(outputFile(address), true);
    }

    public InputStream getInputStream() throws IOException
    {
        if (in == null)
            throw new IOException("Not connected");
        return in;
    }

    public OutputStream getOutputStream() throws IOException
    {
        if (out == null)
            throw new IOException("Not connected");
        return out;
    }

    public void close() throws IOException
    {
        if (out != null)
            out.close();
        in = null;
        out = null;
    }
}
