package swl.services;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;

import swl.local.R;
import swl.proxy.ProxyPedidoSmart;
import swl.singleton.SingletonOnLogin;
import swl.utils.Dialogo;
import swl.utils.UteisDispositivo;
import swl.views.FrmPopupEmail;

public class ServiceEmail {

    /**
     * Callback with no arguments, run when the e-mail flow ends without sending.
     */
    public interface ProcedimentoSemParametros {
        void execute();
    }

    /**
     * Método público genérico que exibe a janela de informar o endereço de
     * e-mail para envio do pedido.
     * @param activity              Activity que está fazendo a chamada.
     * @param contexto              Contexto da Activtiy que está fazendo a chamada.
     * @param idActivityForResult   Código de requisição usado em startActivityForResult.
     * @param enderecoEmailSugerido Endereço de e-mail pré-preenchido no campo da janela.
     * @param metodoPosNaoTransmissao Método a ser chamado caso o usuário não queira
     *                                enviar o e-mail (caso exista algum método).
     */
    public void abrirTelaEmailForActivityResult(final Activity activity, final Context contexto, final int idActivityForResult,
                                                final String enderecoEmailSugerido,
                                                final ProcedimentoSemParametros metodoPosNaoTransmissao) {
        // The dialog is shown only when the flag is exactly "SIM". Any other value skips the
        // question and runs the callback directly.
        if ((new ServiceConfig().getNewConfigPopulado()).getServicoEmailConfiguradoNoServidor().equals("SIM")) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(contexto);

            dialog.setTitle("Confirmação");
            dialog.setIcon(R.drawable.email);
            dialog.setMessage("Deseja enviar e-mail do pedido?");
            // Not cancelable, so the user must choose one of the two buttons and one branch always
            // runs.
            dialog.setCancelable(false);
            dialog.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    Intent intent = new Intent(contexto, FrmPopupEmail.class);
                    // The suggested address goes under the key "enderecoemail". On "Sim" the
                    // callback is not run here; the caller gets control back through
                    // onActivityResult with idActivityForResult.
                    intent.putExtra("enderecoemail", enderecoEmailSugerido);
                    activity.startActivityForResult(intent, idActivityForResult);
                }
            });

            dialog.setNegativeButton("Não", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    if (metodoPosNaoTransmissao != null) {
                        metodoPosNaoTransmissao.execute();
                    }
                }
            });
            dialog.show();
        } else if (metodoPosNaoTransmissao != null) {
            metodoPosNaoTransmissao.execute();
        }
    }

    /**
     * Classe especializada para envio do e-mail do pedido de forma
     * assíncrona ao servidor. Em caso de erro, pergunta se deve retentar;
     * o procedimento pós e-mail é chamado após o envio com sucesso ou
     * quando o usuário desiste de retentar.
     */
    public static class TaskEnviarEmailPedido extends AsyncTask<Void, Void, Void> {
        private Activity activity;
        private Context contexto;
        private int numeroPedido;
        private String enderecoEmail;
        /**
         * An empty string means success; any other value describes the exception from
         * doInBackground.
         */
        private String erro = "";
        private ProcedimentoSemParametros procedimentoPosEmail;

        public TaskEnviarEmailPedido(Activity activity, Context contexto, int numeroPedido, String enderecoEmail,
                                     ProcedimentoSemParametros operacaoPosSucesso) {
            this.numeroPedido = numeroPedido;
            this.enderecoEmail = enderecoEmail;
            this.contexto = contexto;
            this.activity = activity;
            this.procedimentoPosEmail = operacaoPosSucesso;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // onPreExecute and onPostExecute run on the UI thread; doInBackground runs on a worker
            // thread and must not touch the UI.
            Dialogo.showProgress(contexto, "Enviando e-mail...");
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                // Identificador
                String identificadorServidor = (new UteisDispositivo(activity)).getImeiOrUniqueNumberDevice();

                ProxyPedidoSmart proxyPedido = new ProxyPedidoSmart();

                // Sinaliza que não existe token mais
                SingletonOnLogin.setTokenRequisicao("");

                // Envia o servidor
                proxyPedido.enviarEmailPedidoSmart(identificadorServidor, numeroPedido, enderecoEmail);
            } catch (Exception e) {
                erro = (e.getMessage() != null && !e.getMessage().equals("")) ? e.getMessage() : e.toString();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // The progress dialog is closed before the result dialog opens, so the two never
            // stack.
            Dialogo.dismissProgress();

            if (!erro.equals("")) {
                AlertDialog.Builder dialogo = new AlertDialog.Builder(contexto);
                dialogo.setTitle("Informação");
                dialogo.setMessage("Ocorreu um erro ao enviar o e-mail. Mensagem de erro: " + erro + "\n\nDeseja retentar?");
                dialogo.setCancelable(false);
                dialogo.setPositiveButton("SIM", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        (new TaskEnviarEmailPedido(activity, contexto, numeroPedido, enderecoEmail,
                                procedimentoPosEmail)).execute();
                    }
                });
                dialogo.setNegativeButton("NÃO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // On "NÃO" the callback still runs, so the caller's flow continues after
                        // the user gives up.
                        if (procedimentoPosEmail != null) {
                            procedimentoPosEmail.execute();
                        }
                    }
                });
                dialogo.show();
            } else {
                // Reached only when doInBackground finished without an exception.
                if (procedimentoPosEmail != null) {
                    procedimentoPosEmail.execute();
                }
            }
        }
    }
}
