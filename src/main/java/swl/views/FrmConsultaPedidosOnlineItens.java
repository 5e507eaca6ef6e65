/*
 * Shows the items of one order picked on the order list. The header fields come straight from
 * intent extras, and a background task fills the item list. For invoiced orders the items are
 * fetched from the server by order number. Otherwise the task takes the list the previous screen
 * left in SingletonUteis.listaDTOPedidoResumidoItem.
 */
package swl.views;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import swl.adapters.Adapter_PedidoOnlineResumidoItem;
import swl.dto.DTOPedidoResumidoItem;
import swl.local.R;
import swl.proxy.ProxyPedido;
import swl.singleton.SingletonUteis;
import swl.utils.Dialogo;
import swl.utils.StrUteis;

public class FrmConsultaPedidosOnlineItens extends Activity {
	
	private Adapter_PedidoOnlineResumidoItem adapter;
	private TextView tvPedido, tvCliente, tvItens, tvTotalPedidos;
	private ListView lvLista;
	/**
	 * Chooses the item source in TaskObterItensPedido; it is read from the intent extra before the
	 * task starts.
	 */
	private boolean isPedidosFaturados;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frmconsultaonlinepedidositens);
		
		tvPedido = (TextView) findViewById(R.id.FrmConsultaOnlinePedidosItensPedido);
		tvCliente = (TextView) findViewById(R.id.FrmConsultaOnlinePedidosItensCliente);
		tvItens = (TextView) findViewById(R.id.FrmConsultaOnlinePedidosItensItens);
		tvTotalPedidos = (TextView) findViewById(R.id.FrmConsultaOnlinePedidosItensTotalPedido);
		lvLista = (ListView) findViewById(R.id.FrmConsultaOnlinePedidosItensLista);
		
		// All five extras must be present; if any is missing, only a toast is shown and no task
		// runs.
		if(getIntent().getExtras().containsKey("numeroPedido") &&
		   getIntent().getExtras().containsKey("cliente") &&
		   getIntent().getExtras().containsKey("quantidadeItens") &&
		   getIntent().getExtras().containsKey("isPedidosFaturados") &&
		   getIntent().getExtras().containsKey("totalFinalPedido")){
			
			// The order number is padded by fixarString to six characters with "0". The task later
			// parses this text back to an int, so it must stay numeric.
			tvPedido.setText(StrUteis.fixarString(String.valueOf(getIntent().getExtras().getInt("numeroPedido")), 6, "0"));
			tvCliente.setText(getIntent().getExtras().getString("cliente"));
			tvItens.setText(getIntent().getExtras().getString("quantidadeItens"));
			tvTotalPedidos.setText(getIntent().getExtras().getString("totalFinalPedido"));
			isPedidosFaturados = getIntent().getExtras().getBoolean("isPedidosFaturados");
			
			ArrayList<DTOPedidoResumidoItem> listaVazia = new ArrayList<DTOPedidoResumidoItem>();

			// An empty adapter is attached first so the list shows nothing while the task loads.
			adapter = new Adapter_PedidoOnlineResumidoItem(this, listaVazia);
			lvLista.setAdapter(adapter);
			
			new TaskObterItensPedido().execute();
			
		}else{
			Dialogo.showToast(this, "Erro na chamada do form. comunicar programador.");
		}
		
	}
	
	private class TaskObterItensPedido extends AsyncTask<Void, Void, Void>{

		private String erro;
		private ArrayList<DTOPedidoResumidoItem> arrayList;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		
			// Reset before each run; onPostExecute treats any non-empty value as a failure.
			erro = "";
			Dialogo.showProgress(FrmConsultaPedidosOnlineItens.this, "Obtendo itens do pedido...");
			
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			try {
				
				if(isPedidosFaturados){
					ProxyPedido objProxyPedidoNfe = new ProxyPedido();
					arrayList = objProxyPedidoNfe.getListaItemResumidoByPedido(Integer.valueOf(tvPedido.getText().toString()));
				}else{
					arrayList = SingletonUteis.listaDTOPedidoResumidoItem;
				}
				
			} catch (Exception e) {
				// The prefix keeps this value non-empty even when the exception has no message, so
				// the failure is still reported.
				erro = "[TaskObterItensPedido] " + e.getMessage();				
			}
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			Dialogo.dismissProgress();
			
			if(!erro.equals("")){
				// On failure the empty adapter from onCreate stays in place.
				Dialogo.DialogoInformacao("Não foi possível obter informações do servidor. Verifique sua conexão com a internet ou entre em contato com o suporte técnico apresentando a mensagem a seguir: " + erro , FrmConsultaPedidosOnlineItens.this);
				return;
			}
			
			// A new adapter replaces the empty one instead of updating it.
			adapter = new Adapter_PedidoOnlineResumidoItem(FrmConsultaPedidosOnlineItens.this, arrayList);
			lvLista.setAdapter(adapter);
		}
	}
}
