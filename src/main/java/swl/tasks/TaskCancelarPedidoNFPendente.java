/*
 * Cancels a sales order in the background and shows the outcome on one list row. onPreExecute
 * opens the shared progress dialog. doInBackground cancels through ProxyPedidoSmart only when the
 * order's status is "NF TRANSMITIDA", then attempts the local cancel through TPedidos, returning
 * an empty string on success or an error message otherwise. onPostExecute closes the dialog and
 * either shows that message as a toast or repaints the row's status text and icon in red.
 */
package swl.tasks;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.TextView;

import swl.adapters.ConsultaPedidos_row;
import swl.local.R;
import swl.models.TPedidos;
import swl.proxy.ProxyPedidoSmart;
import swl.singleton.SingletonOnLogin;
import swl.utils.Dialogo;
import swl.utils.UteisDispositivo;

public class TaskCancelarPedidoNFPendente extends AsyncTask<Void, Void, String> {
    private Context contexto;
    private ImageView ivSituacao;
    private ConsultaPedidos_row item;
    private TextView tvSituacao;
    private Activity activity;

    /**
     * The row item is changed in doInBackground, so onPostExecute reads the new status from this
     * same object.
     */
    public TaskCancelarPedidoNFPendente(Activity activity, Context pContexto, ConsultaPedidos_row pItem, TextView ptvSituacao, ImageView pivSituacao) {
        this.contexto = pContexto;
        this.item = pItem;
        this.activity=activity;
        this.tvSituacao = ptvSituacao;
        this.ivSituacao = pivSituacao;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Dialogo.showProgress(this.contexto, "Processando informações");
    }

    @Override
    protected String doInBackground(Void... params) {

        // Clears the request token kept in SingletonOnLogin before either cancel runs.
        SingletonOnLogin.setTokenRequisicao("");

        //Situacao diferente de NF Transmitida deve ser cancelado apenas local.
        //NF Transmitida deve ser cancelado do smart-in e local.
        if (item.getSituacaoPedido().equals("NF TRANSMITIDA")) {

            try {

                UteisDispositivo dispositivo = new UteisDispositivo(activity);

                // The order number is trimmed here, as in the local cancel. A value that does not
                // parse throws, and its message becomes the result.
                new ProxyPedidoSmart().cancelarPedidoSmartComStatusNFTransmitida(dispositivo.getImeiOrUniqueNumberDevice(), Integer.valueOf(item.getNumeroDoPedido().trim()));

            } catch (Exception e) {
                e.printStackTrace();
                // Returning here skips the local cancel, so a remote failure leaves the order's
                // local status unchanged.
                return e.getMessage() != null ? e.getMessage() : e.toString();
            }

        }

        // Only a true result marks the row "CANCELADO"; the empty string returned below is the
        // success signal that onPostExecute tests for.
        if (new TPedidos().cancelarPedido(contexto, Integer.parseInt(item.getNumeroDoPedido().trim())))
            item.setSituacaoPedido("CANCELADO");
        else
            return "Pedido não cancelado.";

        return "";
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);

        Dialogo.dismissProgress();

        // Any non-empty result counts as failure, including exception text passed up from the
        // remote cancel.
        if(!s.equals(""))
            Dialogo.showToast(contexto, "Ocorreu um erro na operação. "+s.trim());
        else {
            tvSituacao.setText(item.getSituacaoPedido());
            tvSituacao.setTextColor(contexto.getResources().getColor(R.color.vermelho));
            ivSituacao.setImageResource(R.drawable.statusvermelho);
            Dialogo.showToast(contexto, "Pedido cancelado com sucesso.");
        }

    }


}
