/*
 * Runs one named public no-argument method of the given Context on an AsyncTask background thread
 * while a progress dialog is shown, then calls a second named method on the UI thread, either a
 * screen-refresh method or an error method. All three methods are looked up with getMethod and
 * invoked on the context itself. The dialog is created in onPreExecute and dismissed in
 * onPostExecute, so the task has to be started with execute. The execution method runs off the UI
 * thread and must not touch views.
 */
package swl.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.lang.reflect.InvocationTargetException;

public class TarefaSincronizada extends AsyncTask<Void, Void, Void> {
    /**
     * Starts as "" and is replaced by the message of any exception from the execution method. An
     * empty value at the end means success.
     */
    private String Erro                 = "";

    private Context contexto;
    private String metodoExecucao;
    private String metodoErro;
    private String metodoAtualizaTela;
    private String mensagemAguarde;
    private ProgressDialog progresso;

    public TarefaSincronizada(Context contexto, String mensagemAguarde, String metodoExecucao, String metodoAtualizaTela, String metodoErro) {
        this.contexto   =   contexto;
        this.metodoExecucao         =   metodoExecucao;
        this.mensagemAguarde        =   mensagemAguarde;
        this.metodoErro             =   metodoErro;
        this.metodoAtualizaTela     =   metodoAtualizaTela;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progresso = new ProgressDialog(contexto);
        progresso.setTitle("Aguarde...");
        progresso.setMessage(mensagemAguarde);
        progresso.show();
    }

    @Override
    protected Void doInBackground(Void... strings) {
        try{
            // getMethod finds only public methods with no parameters. A missing method or an
            // exception thrown inside it lands in the catch below.
            contexto.getClass().getMethod(metodoExecucao).invoke(contexto);
        } catch (Exception e){
            this.Erro = e.getMessage();
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        progresso.dismiss();

        // An exception without a message leaves Erro null. This check sends that case to the error
        // method too, and also keeps equals below from failing.
        if ( Erro == null){
            processaErro();
            return;
        }

        if(Erro.equals("")){
            try {
                contexto.getClass().getMethod(metodoAtualizaTela).invoke(contexto);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }else{
            processaErro();
        }
    }

    private void processaErro(){
        try {
            contexto.getClass().getMethod(metodoErro).invoke(contexto);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
