// Stand-in for the Leopard A7 Light printer SDK's service (swl.libsLeopardA7Light.WorkService), a device
// stand-in. onCreate sets workThread. connectBt/handleCmd run on the caller's thread and answer by
// posting messages to every added Handler (delivered on that Handler's looper):
//   connectBt -> 100005 (arg1 1 = connected, 0 = invalid address); handleCmd(100306) -> 100101 (arg1 1).
// Each printed bitmap ("parce1") is appended below the earlier ones in
// <java.io.tmpdir>/swl-printer-<mac, ':' as '_'>.png (one image, like a paper roll).
package swl.libsLeopardA7Light;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import com.lvrenyang.io.IOCallBack;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class WorkService extends Service
{
    public static WorkThread workThread;
    public static IOCallBack cb;

    private static final List<Handler> handlers = new ArrayList<Handler>();

    @Override
    public void onCreate()
    {
        super.onCreate();
        workThread = new WorkThread();
    }

    @Override
    public void onDestroy()
    {
        workThread = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    public static synchronized void addHandler(Handler handler)
    {
        if (!handlers.contains(handler))
            handlers.add(handler);
    }

    public static synchronized void delHandler(Handler handler)
    {
        handlers.remove(handler);
    }

    private static synchronized void notifyHandlers(int what, int arg1)
    {
        for (Handler handler : handlers)
            handler.obtainMessage(what, arg1, 0).sendToTarget();
    }

    /** File that receives the bitmaps printed on the printer at this address. */
    public static File outputFile(String mac)
    {
        return new File(System.getProperty("java.io.tmpdir"), "swl-printer-" + mac.replace(':', '_') + ".png");
    }

    public static class WorkThread
    {
        private String mac;

        public void connectBt(String mac)
        {
            if (!BluetoothAdapter.checkBluetoothAddress(mac))
            {
                this.mac = null;
                notifyHandlers(100005, 0);
                return;
            }
            this.mac = mac;
            if (cb != null)
                cb.OnOpen();
            notifyHandlers(100005, 1);
        }

        public void disconnectBt()
        {
            if (mac == null)
                return;
            mac = null;
            if (cb != null)
                cb.OnClose();
        }

        public boolean isConnected()
        {
            return mac != null;
        }

        public void handleCmd(int cmd, Bundle data)
        {
            if (cmd != 100306 || mac == null)
                return;
            Bitmap bitmap = data.getParcelable("parce1");
            File file = outputFile(mac);
            Bitmap anterior = null;
            if (file.exists())
            {
                try (InputStream in = new FileInputStream(file))
                {
                    anterior = BitmapFactory.decodeStream(in);
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            if (anterior != null)
            {
                Bitmap rolo = Bitmap.createBitmap(Math.max(anterior.getWidth(), bitmap.getWidth()),
                        anterior.getHeight() + bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(rolo);
                canvas.drawColor(Color.WHITE);
                canvas.drawBitmap(anterior, 0, 0, null);
                canvas.drawBitmap(bitmap, 0, anterior.getHeight(), null);
                bitmap = rolo;
            }
            try (OutputStream out = new FileOutputStream(file))
            {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            catch (IOException e)
            {
                e.printStackTrace();
                notifyHandlers(100101, 0);
                return;
            }
            notifyHandlers(100101, 1);
        }
    }
}
