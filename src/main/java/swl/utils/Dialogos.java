/*
 * Instance dialog helpers bound to one Context. Confirmacao shows a SIM/NAO dialog whose buttons
 * call, by reflection, a public no-argument method named by string on the context's own class.
 * Informacao shows a plain message dialog and MensagemRapida shows a long toast.
 */
package swl.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;

import swl.local.R;

public class Dialogos {
    Context contexto;

    public Dialogos(Context pContexto){
        contexto = pContexto;
    }

    public void Informacao(String pMensagem){
        AlertDialog.Builder dialogo = new AlertDialog.Builder(contexto);
        dialogo.setTitle("Informaçao - SWL");
        dialogo.setIcon(R.drawable.logoswlbranca);
        dialogo.setNeutralButton("OK", null);
        dialogo.setMessage(pMensagem);
        dialogo.show();
    }

    public void Confirmacao(String pMensagem, final String AMetodoSIM, final String AMetodoNAO){
        AlertDialog.Builder dialogo = new AlertDialog.Builder(contexto);
        dialogo.setTitle("Confirmaçao - SWL");
        dialogo.setIcon(R.drawable.logoswlbranca);
        dialogo.setMessage(pMensagem);
        dialogo.setPositiveButton("SIM", new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // An empty name makes the button only close the dialog. getMethod finds only
                    // public methods, including inherited ones; a missing method is printed and
                    // the dialog still closes.
                    if ( ! AMetodoSIM.equals("") )
                        contexto.getClass().getMethod(AMetodoSIM.toString()).invoke(contexto);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    // InvocationTargetException wraps any exception thrown by the called method
                    // itself.
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
        dialogo.setNegativeButton("NAO", new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int which) {
                try {
                    if ( ! AMetodoNAO.equals("") )
                        contexto.getClass().getMethod(AMetodoNAO.toString()).invoke(contexto);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
        dialogo.show();
    }

    public void MensagemRapida(String pMensagem){
        // Unlike Dialogo.showToast, this calls Toast directly, so it must run on a thread with a
        // Looper, normally the UI thread.
        Toast.makeText(contexto, pMensagem.trim(), Toast.LENGTH_LONG).show();
    }
}
