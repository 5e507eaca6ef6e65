// Stand-in for the Leopard A7 printer's Bluetooth transport (swl.libsLeopardA7.Bluetooth), a device
// stand-in: Open(mac) opens <java.io.tmpdir>/swl-printer-<mac, ':' as '_'>.bin in append mode as Ostream,
// so the bytes the app writes there (ESCP.ImageToEsc) are kept; Close() closes it.
package swl.libsLeopardA7;

import android.bluetooth.BluetoothAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Bluetooth
{
    public OutputStream Ostream;

    /** File that receives what is sent to the printer at this address. */
    public static File outputFile(String mac)
    {
        return new File(System.getProperty("java.io.tmpdir"), "swl-printer-" + mac.replace(':', '_') + ".bin");
    }

    public boolean Enable()
    {
        return true;
    }

    public boolean isConnected()
    {
        return Ostream != null;
    }

    public boolean Open(String mac)
    {
        if (!BluetoothAdapter.checkBluetoothAddress(mac))
            return false;
        try
        {
            Ostream = new FileOutputStream(outputFile(mac), true);
            return true;
        }
        catch (IOException e)
        {
            return false;
        }
    }

    public boolean Close()
    {
        try
        {
            Ostream.close();
            return true;
        }
        catch (IOException e)
        {
            return false;
        }
        finally
        {
            Ostream = null;
        }
    }
}
