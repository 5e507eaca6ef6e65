/*
 * Prints text lines on the device printer through the AidlUtil singleton, then may call a method
 * on the caller by name. imprimir runs InternalImprimir2 in the background: it shows a progress
 * dialog, binds the printer service and polls every second until it is connected. It then prints
 * each TLinhaImpressao with its font size, bold and underline settings, feeds three blank lines
 * and unbinds. Back on the UI thread it closes the dialog, shows any error and invokes the named
 * public no-argument method on the context. internalImprimir does the same synchronously but never
 * binds the service itself, so it waits until something else has connected.
 */
package swl.implementations;

import android.content.Context;
import android.os.AsyncTask;

import com.sunmi.printerhelper.utils.AidlUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;

import swl.interfaces.ImpressaoDav;
import swl.models.TLinhaImpressao;
import swl.utils.Dialogo;

/**
 * Use esta classe para fazer impressão de TEXTO no SUNMI V1
 */
public class ImpressaoSUNMIV1 implements ImpressaoDav
{
    /**
     * The field initializer is overwritten by the constructor, which stores the caller's list
     * itself, so adicionarLinhaImpressao adds to that same list.
     */
    private ArrayList<TLinhaImpressao> linhasImpressao = new ArrayList<TLinhaImpressao>();
    private int colunhasImpressao = 42;

    public ImpressaoSUNMIV1(ArrayList<TLinhaImpressao> LinhasImpressao)
    {
        this.linhasImpressao = LinhasImpressao;
    }

    public void adicionarLinhaImpressao(TLinhaImpressao linhaImpressao) {
        this.linhasImpressao.add(linhaImpressao);
    }

    /**
     * Blocks the calling thread until AidlUtil reports a connection; an interrupt is only logged
     * and polling continues, with no limit.
     */
    public void internalImprimir(Context contexto, final String metodoAInvocarAposImpressao)
    {
        while (!AidlUtil.getInstance().isConnect())
        {
            try
            {
                Thread.sleep(1000);
            }
            catch (InterruptedException e1)
            {
                e1.printStackTrace();
            }
        }

        if (AidlUtil.getInstance().isConnect())
        {
            AidlUtil.getInstance().initPrinter();
            for (int x = 0; x < linhasImpressao.size(); x++)
            {
                TLinhaImpressao objImpressao = linhasImpressao.get(x);

                AidlUtil.getInstance().printText(objImpressao.getTexto() + "\n", objImpressao.getTamanhoFonte(), objImpressao.isNegrito(), objImpressao.isSublinhado());

            }
            // Three blank lines at size 19, not bold or underlined, are printed after the last
            // line.
            AidlUtil.getInstance().printText("\n\n\n", 19, false, false);
        }

        AidlUtil.getInstance().disconnectPrinterService(contexto);

        try
        {
            // A null method name makes trim throw inside this try, so it ends in the toast below
            // rather than escaping the method.
            if (!metodoAInvocarAposImpressao.trim().isEmpty())
            {
                Class classe = contexto.getClass();
                // getMethod finds only public methods, including inherited ones, that take no
                // parameters; for example, the name "aposImprimir" calls contexto.aposImprimir().
                Method method = classe.getMethod(metodoAInvocarAposImpressao);

                method.invoke(contexto);
            }
        }
        catch (Exception exc)
        {
            exc.printStackTrace();
            Dialogo.showToast(contexto, "Erro após desconectar impressora. " + exc.getMessage());
        }
    }


    /**
     * Returns at once; the print and the method call happen later, and the method call runs on the
     * UI thread after the dialog closes.
     */
    public void imprimir(Context contexto, final String metodoAInvocarAposImpressao)
    {
        InternalImprimir2 obj2 = new InternalImprimir2(contexto, metodoAInvocarAposImpressao);
        obj2.execute();
    }

    private class InternalImprimir2 extends AsyncTask<Void, Void, Void>
    {
        private Context contexto;
        String metodoAInvocarAposImpressao;
        /**
         * An empty string means success; a non-empty value is shown as a toast in onPostExecute.
         */
        private String erro = "";

        public InternalImprimir2(Context Contexto, String MetodoAInvocarAposImpressao)
        {
            this.contexto = Contexto;
            this.metodoAInvocarAposImpressao = MetodoAInvocarAposImpressao;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

            Dialogo.showProgress(contexto, "Processando impressão...");
        }

        @Override
        protected Void doInBackground(Void... voids)
        {
            // Binding is requested first, and there is a fixed 1000 ms pause before polling
            // begins.
            AidlUtil.getInstance().connectPrinterService(contexto);

            try
            {
                Thread.sleep(1000);
            }
            catch (InterruptedException e1)
            {
                e1.printStackTrace();
            }

            try
            {
                // Polls every 1000 ms with no limit; an interrupt stores the message in erro and
                // returns before printing or unbinding.
                while (true)
                {
                    if (AidlUtil.getInstance().isConnect())
                        break;
                    else
                        Thread.sleep(1000);
                }
            }
            catch (InterruptedException exc)
            {
                exc.printStackTrace();
                erro = exc.getMessage() != null ? exc.getMessage() : exc.toString();
                return null;
            }


            try
            {
                // An exception from any print call ends this block before
                // disconnectPrinterService, and its message is kept in erro.
                if (AidlUtil.getInstance().isConnect())
                {
                    AidlUtil.getInstance().initPrinter();
                    for (int x = 0; x < linhasImpressao.size(); x++)
                    {
                        TLinhaImpressao objImpressao = linhasImpressao.get(x);

                        AidlUtil.getInstance().printText(objImpressao.getTexto() + "\n", objImpressao.getTamanhoFonte(), objImpressao.isNegrito(), objImpressao.isSublinhado());

                    }

                    AidlUtil.getInstance().printText("\n\n\n", 19, false, false);

                }
                AidlUtil.getInstance().disconnectPrinterService(contexto);
            }
            catch (Exception exc)
            {
                erro = exc.getMessage() != null ? exc.getMessage() : exc.toString();
            }

            return null;
        }

        /**
         * Runs on the UI thread, and the named method is invoked even when erro holds a message,
         * after that toast.
         */
        @Override
        protected void onPostExecute(Void aVoid)
        {
            super.onPostExecute(aVoid);

            Dialogo.dismissProgress();

            if (! erro.equals(""))
            {
                Dialogo.showToast(contexto, "[InternalImprimir2] " + erro);
            }

            if (! metodoAInvocarAposImpressao.trim().isEmpty())
            {
                try
                {
                    Class classe = contexto.getClass();
                    Method method = classe.getMethod(metodoAInvocarAposImpressao);

                    method.invoke(contexto);
                }
                catch (Exception exc)
                {
                    exc.printStackTrace();
                    // Any reflection failure, such as no public no-argument method with that name,
                    // leads to this toast, which names the method.
                    Dialogo.showToast(contexto, "[InternalImprimir2] Erro no procedimento após impressão: Método invocado dinamicamente: " + metodoAInvocarAposImpressao);
                }
            }
        }
    }
}
