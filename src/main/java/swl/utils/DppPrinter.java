/*
 * Connects to a Datecs Bluetooth printer and runs print jobs off the UI thread. conectarImpressora
 * reads the address from SEIActivity.enderecoBluetoothImpressora, opens the Bluetooth link and
 * stores the Printer in mPrinter. That connection must exist before
 * imprimirTextoEDesconectarImpressora runs, because TaskImprimir passes mPrinter to the job. Each
 * job runs in an AsyncTask that shows a progress dialog, closes the Bluetooth link when the job
 * ends, reports errors as a toast and can then call a public no-argument method on the caller's
 * context by name. Being an Activity, the class passes itself to BluetoothConnector and uses
 * runOnUiThread and finish.
 */
package swl.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.datecs.android.bluetooth.BluetoothConnector;
import com.datecs.api.emsr.EMSR;
import com.datecs.api.printer.Printer;
import com.datecs.api.printer.PrinterInformation;
import com.datecs.api.printer.ProtocolAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import swl.local.R;
import swl.views.SEIActivity;

public class DppPrinter extends Activity {

	/**
	 * Copied once when the class is initialized; conectarImpressora reads the static field afresh
	 * instead.
	 */
	public static final String CONNECTION_STRING = SEIActivity.enderecoBluetoothImpressora;

	/**
	 * Set by connectBth and closed by desconectarImpressora; it stays null until a connection is
	 * attempted.
	 */
	private BluetoothConnector mBthConnector;

	/**
	 * Null until connectBth builds a printer; a job receives whatever value this holds when it
	 * runs.
	 */
	private Printer mPrinter;

	private PrinterInformation mPrinterInfo;

	private ProgressDialog mProgressDialog;

	private final Handler mHandler = new Handler();

	/**
	 * Logs under the tag "Cuidado" and shows a long toast through runOnUiThread, so it can be
	 * called from a worker thread.
	 */
	private void error(final String text)
	{
        Log.w("Cuidado", text);
        runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(DppPrinter.this.getApplicationContext(), text, Toast.LENGTH_LONG).show();
            }
        });
	}

    /**
     * Interface used to define print job to be executed in separate thread.
     */
    public interface PrinterRunnable
    {
        /**
         * Called from separate thread. All communication with printer
         * should be performed inside this function.
         *
         * @param dialog
         *            use to send notifications.
         * @param printer
         *            printer to print with.
         * @throws IOException
         *             if printing error occurs.
         */
        void run(ProgressDialog dialog, Printer printer) throws IOException;
    }

    /**
     * Resets the printer, prints sb as tagged text, waits two seconds, feeds paper by 110 and
     * flushes. TaskImprimir closes the connection afterwards, so each call needs a new
     * conectarImpressora first.
     */
    public void imprimirTextoEDesconectarImpressora(final StringBuffer sb, Context pContexto, final String pNomeDoMetodoAExecutarAposImprimir) {
        runTask(new PrinterRunnable()
        {
            public void run(ProgressDialog dialog, Printer printer) throws IOException
            {
                printer.reset();
                printer.printTaggedText(sb.toString());
                try {
                    // An interruption of the two-second pause is ignored and printing continues.
                    Thread.sleep(2000);
                }catch (Exception ex){}
                printer.feedPaper(110);
                printer.flush();

            }
        }, pContexto, pNomeDoMetodoAExecutarAposImprimir);
    }

    public void runTask(PrinterRunnable pr, Context pContexto, String pMetodoAInvocarDepoisDaThread)
    {
        new TaskImprimir(pContexto, pr, pMetodoAInvocarDepoisDaThread).execute();
    }
    /**
     * Runs one PrinterRunnable: the dialog opens on the UI thread, the job runs on a background
     * thread, and cleanup and the callback run back on the UI thread.
     */
    private class TaskImprimir extends AsyncTask<Void, Void, Void>
    {
        private Context contexto;
        private ProgressDialog dialogo;
        private PrinterRunnable runnable;
        /**
         * Gathers error text from both the job and the disconnect; an empty string means no error
         * occurred.
         */
        private String erro;
        private String metodoPublicAInvocarDepoisDaThread;

        public TaskImprimir(Context pContexto, PrinterRunnable pPrinterRunnable, String pMetodoAInvocarDepoisDaThread) {
            runnable = pPrinterRunnable;
            contexto = pContexto;
            erro = "";
            metodoPublicAInvocarDepoisDaThread = pMetodoAInvocarDepoisDaThread;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialogo = new ProgressDialog(contexto);
            dialogo.setTitle("Aguarde...");
            dialogo.setMessage("Processando informações de impressão.");
            dialogo.setCancelable(false);
            dialogo.setCanceledOnTouchOutside(false);
            dialogo.show();
        }

        @Override
        protected Void doInBackground(Void... params)
        {
            try
            {
                // Only IOException is caught here; the job's message, or its toString when the
                // message is null, becomes the error text.
                runnable.run(dialogo, mPrinter);
            }
            catch (IOException e)
            {
                erro = e.getMessage() != null ? e.getMessage() : e.toString();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            dialogo.dismiss();

            try {
                // The link is closed whether or not the job failed. desconectarImpressora already
                // handles IOException itself, so this catch sees only other exceptions.
                desconectarImpressora();
            }
            catch (Exception ex){
                erro+="Erro ao desconectar a impressora: "+ex.getMessage();
            }

            if ( ! erro.equals("") )
                Dialogo.showToast(contexto, "Erro: "+erro);

            // The callback runs even after an error. Any failure to find or run it, including an
            // exception thrown by the method, becomes a toast.
            if ( ! metodoPublicAInvocarDepoisDaThread.equals("") ){
                try
                {
                    contexto.getClass().getMethod(metodoPublicAInvocarDepoisDaThread).invoke(contexto);
                }
                catch (Exception ex)
                {
                    Dialogo.showToast(contexto, "[TaskImprimir] Erro inesperado pos thread. "+ ex.getMessage());
                }
            }
        }
    }

    public void desconectarImpressora(){
        // Does nothing before any connection attempt; a failure to close is only printed.
        if ( mBthConnector != null ){
            try {
                mBthConnector.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Connect to the Bluetooth printer.
     */
    public boolean conectarImpressora()
    {
        boolean conectou=false;

        String connStr = SEIActivity.enderecoBluetoothImpressora;

        if (!connStr.startsWith("bth://"))
        {
            throw new IllegalArgumentException("String de conexão não suportada.");
        }

        // Connect to Bluetooth printer
        if (connectBth(connStr.substring(6)))
        {
            conectou = true;
        }

        return conectou;
    }

    /**
     * On an IOException from connecting or building the printer, the link is closed and false is
     * returned with mPrinter left as it was. Otherwise mPrinterInfo is read, and true is returned
     * even if that read fails.
     */
    boolean connectBth(String address)
    {
        setPrinterInfo(R.drawable.exclamacao, address);
        try
        {
            mBthConnector = BluetoothConnector.getConnector(this);
            mBthConnector.connect(address);

            mPrinter = getPrinter(mBthConnector.getInputStream(), mBthConnector.getOutputStream());

            Printer.setDebug(true);
            EMSR.setDebug(true);

        } catch (IOException e) {
            desconectarImpressora();
            return false;
        }

        mPrinterInfo = getPrinterInfo();
        return true;
    }

    /**
     * When protocolAdapter reports the protocol enabled, the Printer talks over its channel 0x01
     * streams; otherwise it uses the raw Bluetooth streams.
     */
    Printer getPrinter(InputStream in, OutputStream out) throws IOException
    {
        ProtocolAdapter protocolAdapter = new ProtocolAdapter(in, out);

        Printer printer;

        if (protocolAdapter.isProtocolEnabled())
        {
            ProtocolAdapter.Channel channel = protocolAdapter.getChannel(0x01);
            InputStream inStream = channel.getInputStream();
            OutputStream outStream = channel.getOutputStream();
            printer = new Printer(inStream, outStream);
        }
        else
        {
            printer = new Printer(in, out);
        }

        return printer;
    }

    /**
     * Returns null when querying the printer throws IOException.
     */
    PrinterInformation getPrinterInfo()
    {
        PrinterInformation info = null;
        try
        {
            info = mPrinter.getInformation();
            setPrinterInfo(R.drawable.caborede, info.getName());

        } catch (IOException e) {
            e.printStackTrace();
        }

        return info;
    }

    public Printer getImpressora(){
        return this.mPrinter;
    }

	/**
	 * Posts an error dialog through mHandler; dismissing it finishes this Activity.
	 */
	private void error(final int resIconId, final String message)
	{
		mHandler.post(new Runnable()
		{
			public void run()
			{
				AlertDialog dialog = new AlertDialog.Builder(DppPrinter.this).setTitle("Error").setMessage(message).create();
				dialog.setIcon(resIconId);
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
				{
					public void onDismiss(DialogInterface di)
					{
						DppPrinter.this.finish();
					}
				});
				dialog.show();
			}
		});
	}

	private void setPrinterInfo(final int resIconId, final String message)
	{
		mHandler.post(new Runnable()
		{
			public void run()
			{
			}
		});
	}


	private void showProgress(final String text)
	{
		mHandler.post(new Runnable()
		{
			public void run()
			{
				// Passing true for indeterminate shows a spinner with no progress value.
				mProgressDialog = ProgressDialog.show(DppPrinter.this, "Aguarde", text, true);
			}
		});
	}

	/**
	 * Resolves the string resource and delegates to showProgress(String).
	 */
	private void showProgress(int stringResId)
	{
		showProgress(getString(stringResId));
	}

	private void dismissProgress()
	{
		mHandler.post(new Runnable()
		{
			public void run()
			{
				mProgressDialog.dismiss();
			}
		});
	}


}
