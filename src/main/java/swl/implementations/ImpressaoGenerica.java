/*
 * Sends a fixed Bluetooth test print through the BluetoothService library. The constructor loads
 * TConfig, and imprimirTeste creates the service with mHandler and requests a connection to the
 * configured address. It then blocks the calling thread for 3 seconds, sends five text lines
 * followed by cut and init commands, and stops the service. SendDataByte drops each command with a
 * toast unless the service reports state 3. mHandler turns the service's messages into toasts.
 */
package swl.implementations;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.widget.Toast;

import com.cn.bluetooth.sdk.BluetoothService;
import com.command.sdk.PrinterCommand;

import swl.interfaces.ImpressaoDav;
import swl.models.TConfig;
import swl.utils.Dialogo;

public class ImpressaoGenerica implements ImpressaoDav
{
    /**
     * Used both for the dialog and for every toast that mHandler and SendDataByte show.
     */
    Context contexto;
    TConfig configuracao;

    public ImpressaoGenerica(Context Contexto)
    {
        contexto = Contexto;

        configuracao = new TConfig();
        configuracao.Carregar();
    }

    /**
     * With an empty address it shows a dialog and does not connect; with an address that fails
     * checkBluetoothAddress after the prefix is stripped, it does nothing and gives no message.
     * connect only starts the attempt and does not wait for it.
     */
    private void conectarImpressora()
    {
        //Precisa configurar o endereço da Impressora
        if (configuracao.getEnderecoImpressora().length() > 0)
        {
            String address = configuracao.getEnderecoImpressora().replace("bth://", "");
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (BluetoothAdapter.checkBluetoothAddress(address))
            {
                BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
                // Attempt to connect to the device
                mService.connect(device);
            }
        }
        else
            Dialogo.DialogoInformacao("Impressora não configurada", contexto);

    }

    /**
     * These constants are the msg.what values that mHandler switches on; STATE_CHANGE, WRITE and
     * READ are received but ignored.
     */
    public static final int MESSAGE_STATE_CHANGE = 1;
    public static final int MESSAGE_READ = 2;
    public static final int MESSAGE_WRITE = 3;
    public static final int MESSAGE_DEVICE_NAME = 4;
    public static final int MESSAGE_TOAST = 5;
    public static final int MESSAGE_CONNECTION_LOST = 6;
    public static final int MESSAGE_UNABLE_CONNECT = 7;

    private String mConnectedDeviceName = null;
    private BluetoothAdapter mBluetoothAdapter = null;
    private BluetoothService mService = null;

    /**
     * Created with the no-argument Handler constructor when the object is built, so it is bound to
     * the looper of the thread that runs the constructor.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_STATE_CHANGE:
                    break;
                case MESSAGE_CONNECTION_LOST://连接已断开
                    Toast.makeText(contexto, "A conexão com o dispositivo foi perdida.",
                            Toast.LENGTH_SHORT).show();
                    break;
                case MESSAGE_UNABLE_CONNECT://设备无法连接
                    Toast.makeText(contexto, "Unable to connect device",
                            Toast.LENGTH_SHORT).show();
                    break;

                case MESSAGE_WRITE:
                    break;
                case MESSAGE_READ:
                    break;

                case MESSAGE_DEVICE_NAME:
                    // Kept only for the toast below; nothing else in the class reads it.
                    mConnectedDeviceName = msg.getData().getString("device_name");
                    Toast.makeText(contexto, "Conectado em "
                            + mConnectedDeviceName, Toast.LENGTH_SHORT).show();
                    break;

                case MESSAGE_TOAST:
                    Toast.makeText(contexto, msg.getData().getString("toast"),
                            Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * mService is replaced on each call, and the method blocks its caller for at least 3 seconds.
     * If the link is not in state 3 by then, every SendDataByte below shows a toast and skips its
     * data.
     */
    public void imprimirTeste()
    {
        mService = new BluetoothService(contexto, mHandler);

        conectarImpressora();

        SystemClock.sleep(3000);

        // The five lines have the same text and differ only in the last three arguments to
        // POS_Print_Text.
        SendDataByte(PrinterCommand.POS_Print_Text("123456789-123456789-123456789-123456789-123456789-.\n", "GBK", 0,
                1, 1, 0));
        SendDataByte(PrinterCommand.POS_Print_Text("123456789-123456789-123456789-123456789-123456789-.\n", "GBK", 0,
                0, 0, 1));
        SendDataByte(PrinterCommand.POS_Print_Text("123456789-123456789-123456789-123456789-123456789-.\n", "GBK", 0,
                1, 1, 1));
        SendDataByte(PrinterCommand.POS_Print_Text("123456789-123456789-123456789-123456789-123456789-.\n", "GBK", 0,
                0, 0, 2));
        SendDataByte(PrinterCommand.POS_Print_Text("123456789-123456789-123456789-123456789-123456789-.\n", "GBK", 0,
                1, 1, 2));
        // The cut command goes before the printer re-init; both pass through the same state check
        // as the text.
        SendDataByte(PrinterCommand.POS_Set_Cut(1));
        SendDataByte(PrinterCommand.POS_Set_PrtInit());

        desconectarImpressora();
    }

    private void desconectarImpressora()
    {
        mService.stop();
    }

    /**
     * Nothing is queued or retried when disconnected, so a command sent before the connection
     * completes is lost.
     */
    private void SendDataByte(byte[] data) {
        // 3: estado conectado
        if (mService.getState() != 3) {
            Toast.makeText(contexto, "Impressora não conectada", Toast.LENGTH_SHORT).show();
            return;
        }
        mService.write(data);
    }
}
