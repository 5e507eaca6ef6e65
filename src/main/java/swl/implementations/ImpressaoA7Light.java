/*
 * Prints one bitmap on a Bluetooth printer through the static WorkService, whose handler list,
 * callback and work thread are shared by every caller. Imprimir only starts the run: on the UI
 * thread it registers a HandlerConectarBluetooth, replaces WorkService.cb, shows progress and asks
 * the work thread to connect to the configured address. The handler then drives the rest. On
 * connection result 100005 it sends the bitmap as command 100306, or it deregisters and
 * disconnects when nothing will print. After a print, message 100101 or 100109 deregisters the
 * handler and disconnects.
 */
package swl.implementations;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lvrenyang.io.IOCallBack;

import java.lang.ref.WeakReference;

import swl.interfaces.ImpressaoDav;
import swl.libsLeopardA7Light.Global;
import swl.libsLeopardA7Light.WorkService;
import swl.models.TConfig;
import swl.services.ServiceConfig;
import swl.utils.Dialogo;

/**
 * Use esta classe para fazer impressão de BitMap (Imagens)
 */
public class ImpressaoA7Light implements ImpressaoDav
{
    private Activity activity;
    private Context contexto;
    private TConfig config;
    private ServiceConfig serviceConfig;
    /**
     * Stays null with the two-argument constructor, so a successful connection prints nothing and
     * the handler disconnects at once.
     */
    private Bitmap bitmapImpressao = null;
    /**
     * The connection handler copies this value when it is built, so a later call to
     * setExibirDialogos does not reach a handler that is already registered.
     */
    private boolean isExibirDialogos = true;

    public ImpressaoA7Light(Activity Activity, Context Contexto)
    {
        inicializarVariaveis(Activity, Contexto);
    }

    public ImpressaoA7Light(Activity Activity, Context Contexto, Bitmap BitMapImpressao)
    {
        inicializarVariaveis(Activity, Contexto);
        this.bitmapImpressao = BitMapImpressao;
    }

    public void setExibirDialogos(boolean exibirDialogos)
    {
        isExibirDialogos = exibirDialogos;
    }

    /**
     * showProgress and fecharProgress do nothing when dialogs are off, so callers need not check
     * the flag themselves.
     */
    private void showProgress(String msg)
    {
        if (!isExibirDialogos)
            return;
        Dialogo.showProgress(contexto, msg);
    }

    private void fecharProgress()
    {
        if (!isExibirDialogos)
            return;
        Dialogo.dismissProgress();
    }

    /**
     * The configuration is loaded once per instance, so every connect uses the printer address
     * that was current at construction.
     */
    private void inicializarVariaveis(Activity Activity, Context Contexto)
    {
        this.activity = Activity;
        this.contexto = Contexto;

        serviceConfig = new ServiceConfig();
        config = this.serviceConfig.getNewConfigPopulado();

    }

    /**
     * Returns as soon as the connection work is posted to the UI thread; the connection and the
     * print both happen later through handler messages, so nothing here waits for the print.
     */
    public void Imprimir() throws Exception
    {
        conectarBluetoothEContinuar();
    }

    private void desconectarBluetooth()
    {
        WorkService.workThread.disconnectBt();
    }

    private void conectarBluetoothEContinuar()
    {
        /**
         * PASSO 1: Instânciar a variável mHandler com o handler personalizado
         */
        Global.toast_success = "Sucesso";
        // These Global texts are static library settings, so they change the messages for every
        // WorkService user, not just this instance.
        Global.toast_fail = "Falha na conexão com a impressora.";
        Global.toast_notconnect = "Por favor conecte a impressora";
        Global.toast_usbpermit = "Por favor permita a aplicação utilizar a impressora e efetue novamente a operação";

        // Kept so the anonymous Runnable can pass the printer object on, because inside it "this"
        // is the Runnable.
        final ImpressaoA7Light impressaoA7Light = this;

        this.activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Built inside runOnUiThread, so the handler is bound to the main looper and its
                // messages run on the UI thread; each call creates a fresh handler.
                final Handler mHandler = new HandlerConectarBluetooth(activity, contexto, impressaoA7Light, isExibirDialogos);

                /**
                 * PASSO 2: Definir o callback
                 */
                WorkService.cb = new IOCallBack()
                {
                    // OnOpen and OnClose only forward codes 100034 and 100035;
                    // HandlerConectarBluetooth has no case for either, so they are ignored there.
                    @Override
                    public void OnOpen()
                    {
                        if (mHandler != null)
                        {
                            // 100034: conexão aberta
                            android.os.Message mess = mHandler.obtainMessage(100034);
                            mHandler.sendMessage(mess);
                        }
                    }

                    @Override
                    public void OnClose()
                    {
                        if (mHandler != null)
                        {
                            // 100035: conexão fechada
                            android.os.Message mess = mHandler.obtainMessage(100035);
                            mHandler.sendMessage(mess);
                        }
                    }
                };

                /**
                 * PASSO 3: Configurar o serviço
                 */
                WorkService.addHandler(mHandler);

                /**
                 * STEP 4: Iniciar a impressora bluetooth
                 */
                if (isExibirDialogos)
                    showProgress("Conectando bluetooth...");


                // On a first run the service is started and the connect is delayed 1000 ms, and
                // WorkService.workThread is read again only then, on the expectation that the
                // started service has set it. The else branch connects at once.
                if (WorkService.workThread == null)
                {
                    Intent intent = new Intent(contexto, WorkService.class);
                    activity.startService(intent);

                    new Handler().postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            WorkService.workThread.connectBt(config.getEnderecoImpressora().replace("bth://", ""));
                        }
                    }, 1000);
                }
                else
                    WorkService.workThread.connectBt(config.getEnderecoImpressora().replace("bth://", ""));
            }
        });
    }

    /**
     * Sends nothing and shows a toast when the link is down. When bitmapImpressao is null it sends
     * nothing at all, and it gives no result back.
     */
    private void onRotinaImprimir()
    {
        if (!WorkService.workThread.isConnected())
        {
            Dialogo.showToast(contexto, "Impressora não conectada.");
            return;
        }

        if (bitmapImpressao != null)
        {
            Bundle data = new Bundle();
            data.putParcelable("parce1", bitmapImpressao);
            data.putInt("intpara1", 576);
            data.putInt("intpara2", 0);
            // 100306: imprimir página (bitmap)
            WorkService.workThread.handleCmd(100306, data);
        }
    }

    /**
     * The handler reaches the outer object's private members through objImpressaoA7Light and keeps
     * its own copy of the dialog flag taken at creation.
     */
    private static class HandlerConectarBluetooth extends Handler
    {
        WeakReference<Activity> mActivity;
        Context contextoConectarBluetooth;
        ImpressaoA7Light objImpressaoA7Light;
        boolean isExibirDialogos;

        HandlerConectarBluetooth(Activity activity, Context Contexto, ImpressaoA7Light obj, boolean exibirDialogos)
        {
            mActivity = new WeakReference<>(activity);
            this.contextoConectarBluetooth = Contexto;
            this.objImpressaoA7Light = obj;
            this.isExibirDialogos = exibirDialogos;
        }

        @Override
        public void handleMessage(android.os.Message msg)
        {
            switch (msg.what)
            {
                case 100005: // resultado da conexão bluetooth
                {
                    // Only arg1 == 1 takes the success branch; any other value is handled as a
                    // failed connection.
                    int result = msg.arg1;
                    if (result == 1)
                    {
                        if (isExibirDialogos)
                            Dialogo.dismissProgress();

                        // When printing starts, the handler stays registered so it can receive the
                        // end-of-print messages below. Otherwise the run ends here.
                        boolean imprimira = WorkService.workThread.isConnected() && objImpressaoA7Light.bitmapImpressao != null;
                        // imprimira uses the same two checks that onRotinaImprimir makes, so it is
                        // true exactly when that call hands the bitmap to handleCmd.
                        objImpressaoA7Light.onRotinaImprimir();
                        if (!imprimira)
                        {
                            WorkService.delHandler(this);
                            objImpressaoA7Light.desconectarBluetooth();
                        }
                    }
                    else
                    {
                        // On failure the handler is removed without calling disconnectBt; only the
                        // progress dialog is closed and a toast is shown.
                        if (isExibirDialogos)
                            Dialogo.dismissProgress();

                        WorkService.delHandler(this);
                        Dialogo.showToast(contextoConectarBluetooth, "Conexão bluetooth falhou.");
                    }
                    Log.v("SWL A7Light Bluetooth", "Connect Result: " + result);
                    break;
                }
                // Both codes end the run the same way; arg1 is only logged.
                case 100101:
                case 100109:
                {
                    /**
                     * STEP 5: Ao terminar a impressão, ponto para "desconectar o bluetooth
                     */
                    WorkService.delHandler(this);
                    objImpressaoA7Light.desconectarBluetooth();
                    int type = msg.arg1;
                    Log.v("SWL A7Light Bluetooth", "Fim de impressão do BitMap: " + type);

                    break;
                }
            }
        }
    }

}
