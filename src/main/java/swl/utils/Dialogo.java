/*
 * Static dialog and toast helpers that can be called from any thread. Each UI action is posted to
 * one shared Handler, so the actions run in the order the calls were made. A single static
 * ProgressDialog field serves both the spinner (showProgress/dismissProgress) and the bar
 * (abreProgressBar/AtualizaProgressBar/FechaProgressBar). Opening either one replaces the
 * reference that the update and close calls act on, so each close must follow its own open.
 */
package swl.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import swl.local.R;

public class Dialogo {

    /**
     * Holds only the most recently opened progress dialog; it is assigned inside posted Runnables,
     * not at call time.
     */
    public static ProgressDialog mProgressDialog;

    /**
     * A no-argument Handler binds to the Looper of the thread that first initializes this class,
     * and every Runnable below runs on that thread.
     */
    public static final Handler mHandler = new Handler();

    public static void DialogoInformacao(String pMensagem, Context pContexto){
        AlertDialog.Builder dialogo = new AlertDialog.Builder(pContexto);
        dialogo.setTitle(pContexto.getString(R.string.msgInformacao));

        dialogo.setMessage(pMensagem.trim());

        dialogo.setNeutralButton("OK", null);
        dialogo.show();

    }

    public static void showProgress(final Context contexto, final String text) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Passing false for indeterminate shows the spinner without a determinate progress
                // value.
                mProgressDialog = ProgressDialog.show(contexto, contexto.getString(R.string.msgAguarde), text, false);
            }
        });
    }

    public static void dismissProgress() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mProgressDialog.dismiss();
            }
        });
    }

    public static void abreProgressBar(final Context contexto, final String text, final int Maximo) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mProgressDialog = new ProgressDialog(contexto);
                mProgressDialog.setCancelable(false);
                mProgressDialog.setMessage(text);
                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                mProgressDialog.setProgress(0);
                // Later AtualizaProgressBar positions are measured against this maximum; position
                // 0 is set just before.
                mProgressDialog.setMax(Maximo);
                mProgressDialog.show();
            }
        });
    }

    public static void AtualizaProgressBar(final int posicao) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mProgressDialog.setProgress(posicao);
            }
        });
    }

    public static void FechaProgressBar() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mProgressDialog.dismiss();
            }
        });
    }

    public static void showToast(final Context contexto, final String mensagem) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                 Toast.makeText(contexto, mensagem.trim(), Toast.LENGTH_LONG).show();
            }
        });
    }




}
