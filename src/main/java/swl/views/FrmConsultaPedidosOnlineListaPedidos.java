/*
 * Runs the online order query chosen on the filter screen and lists the matching orders with their
 * grand total. onCreate checks the intent extras, turns the two dd/MM/yyyy dates into a full-day
 * range and starts TaskObterDadosServidor. That task fetches invoiced orders through ProxyPedido
 * or sold orders through ProxyPedidoSmart, then sums their totals. Tapping an order opens
 * FrmConsultaPedidosOnlineItens with its summary fields and stores its item list in
 * SingletonUteis, where that screen reads it for sold orders.
 */
package swl.views;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import swl.adapters.Adapter_PedidoOnlineResumido;
import swl.dto.DTOPedidoResumido;
import swl.local.R;
import swl.proxy.ProxyPedido;
import swl.proxy.ProxyPedidoSmart;
import swl.singleton.SingletonOnLogin;
import swl.singleton.SingletonUteis;
import swl.utils.Dialogo;
import swl.utils.StrUteis;

public class FrmConsultaPedidosOnlineListaPedidos extends Activity {
	
	/**
	 * Formats each order total passed to the items screen, with two decimals and the default
	 * locale's separators.
	 */
	private DecimalFormat df;
	
	private Adapter_PedidoOnlineResumido adapter;
	private TextView tvTotalVendas;
	private ListView lvLista;
	private String dataInicial, dataFinal;
	private Date dataInicialFormatoDate, dataFinalFormatoDate;
	/**
	 * -1 is kept when no codigoCliente extra arrives, and it is passed to the proxies unchanged.
	 */
	private int codigoCliente = -1;
	private boolean isTipoConsultaPedidosFaturados = false;
	/**
	 * After the checks in onCreate exactly one of these two flags is true; the task reads only the
	 * invoiced flag to pick the proxy.
	 */
	private boolean isTipoConsultaPedidosVendidos = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.frmconsultapedidosonlinelistapedidos);  
		
		df = new DecimalFormat("###,###,###,##0.00");
		
		tvTotalVendas = (TextView) findViewById(R.id.FrmConsultaPedidosOnlineListaPedidosTvTotalVendas);
		lvLista = (ListView) findViewById(R.id.FrmConsultaPedidosOnlineListaPedidosLista);
		
		tvTotalVendas.setText("---");
		
		// This empty adapter stays in place whenever onCreate returns early on a bad extra, so the
		// screen then shows an empty list.
		ArrayList<DTOPedidoResumido> listaVazia = new ArrayList<DTOPedidoResumido>();		
		adapter = new Adapter_PedidoOnlineResumido(this, listaVazia);
		lvLista.setAdapter(adapter);
		
		if(getIntent().getExtras().containsKey("dataInicial") && getIntent().getExtras().containsKey("dataFinal")){
		
			if(getIntent().getExtras().containsKey("codigoCliente")){
				codigoCliente = getIntent().getExtras().getInt("codigoCliente");
			}
			
			if(!getIntent().getExtras().containsKey("tipoConsulta")){
				Dialogo.showToast(this, "Erro de programação. Comunicar programador");
				return;
			}else{
				// Only the two values sent by the filter screen are accepted; anything else shows
				// a toast and no query runs.
				if(!getIntent().getExtras().getString("tipoConsulta").equals("PEDIDOSFATURADOS") && !getIntent().getExtras().getString("tipoConsulta").equals("PEDIDOSVENDIDOS")){
					Dialogo.showToast(this, "Erro de programação. Comunicar programador");
					return;
				}else{
					if(getIntent().getExtras().getString("tipoConsulta").equals("PEDIDOSFATURADOS")){
						isTipoConsultaPedidosFaturados = true;
					}
					
					if(getIntent().getExtras().getString("tipoConsulta").equals("PEDIDOSVENDIDOS")){
						isTipoConsultaPedidosVendidos = true;
					}
				}
			}
			
			lvLista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent it = new Intent(FrmConsultaPedidosOnlineListaPedidos.this, FrmConsultaPedidosOnlineItens.class);
					// getItem reads whichever adapter is attached at click time, which after
					// loading is the one the task set with the fetched orders.
					it.putExtra("numeroPedido", adapter.getItem(position).getNumeroDavPedido());
					it.putExtra("cliente", StrUteis.fixarString(String.valueOf(adapter.getItem(position).getClienteCodigo()), 5, "0") + " - " + adapter.getItem(position).getClienteNome());
					it.putExtra("quantidadeItens", StrUteis.fixarString(String.valueOf(adapter.getItem(position).getQuantidadeItens()), 3, "0"));
					it.putExtra("totalFinalPedido", df.format(adapter.getItem(position).getTotalPedido()));
					it.putExtra("isPedidosFaturados", isTipoConsultaPedidosFaturados);
					
					// Stored before the items screen starts, so it is already in place when that
					// screen's task reads it.
					SingletonUteis.listaDTOPedidoResumidoItem = adapter.getItem(position).getItens();
					
					startActivity(it);
				}
			});
		
			dataInicial = getIntent().getExtras().getString("dataInicial");
			dataFinal = getIntent().getExtras().getString("dataFinal");
			
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
			
			try {
				// The start is set to midnight and the end to 23:59:58 of the final day. When both
				// dates are the same day, the range covers that day's hours.
				dataInicialFormatoDate = sdf.parse(dataInicial + " 00:00:00");
				dataFinalFormatoDate = sdf.parse(dataFinal + " 23:59:58");
			} catch (ParseException e) {
				Dialogo.showToast(this, "Erro de conversão de datas. " + e.getMessage());
				e.printStackTrace();
				return;
			}
			
			// The task reads the date, client and type fields, so it starts only after all of them
			// are set.
			new TaskObterDadosServidor().execute();
			
		}else{
			Dialogo.showToast(this, "Erro de programação. Comunicar programador");
			return;
		}
		
	}
	
	private class TaskObterDadosServidor extends AsyncTask<Void, Void, Void>{

		private String erro;
		private double valorTotalPedidos;
		private ArrayList<DTOPedidoResumido> listaPedidos;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Dialogo.showProgress(FrmConsultaPedidosOnlineListaPedidos.this, "Obtendo lista de pedidos...");
			erro = "";
			valorTotalPedidos = 0;
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			try {
				
				// The request token is cleared before each query.
				SingletonOnLogin.setTokenRequisicao("");
				
				ProxyPedido objProxyPedidoNfeResumido = new ProxyPedido();
				ProxyPedidoSmart objProxyPedidoSmartResumido = new ProxyPedidoSmart();
				
				if(isTipoConsultaPedidosFaturados)
					listaPedidos = objProxyPedidoNfeResumido.getListaPedidoResumido(codigoCliente, dataInicialFormatoDate, dataFinalFormatoDate);
				else
					listaPedidos = objProxyPedidoSmartResumido.getListaPedidoSmartResumido(codigoCliente, dataInicialFormatoDate, dataFinalFormatoDate);
				
				// Sums the totals of every returned order. For totals 10.50 and 4.25 the label
				// later shows 14.75 with the R$ prefix.
				for (int i = 0; i < listaPedidos.size(); i++) {
					valorTotalPedidos += listaPedidos.get(i).getTotalPedido();
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				// toString is used when there is no message, so a caught exception never leaves
				// erro empty and is always reported.
				erro = e.getMessage() != null ? e.getMessage() : e.toString();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			// On error the list keeps its empty adapter and the total label keeps "---"; the
			// progress dialog is dismissed on both paths.
			if(!erro.equals("")){
				Dialogo.dismissProgress();
				Dialogo.showToast(FrmConsultaPedidosOnlineListaPedidos.this, "Não foi possível obter a lista do servidor, mensagem de erro: " + erro);
				return;
			}
				
			DecimalFormat dfResumo = new DecimalFormat("R$ ###,###,###,##0.00");
			
			adapter = new Adapter_PedidoOnlineResumido(FrmConsultaPedidosOnlineListaPedidos.this, listaPedidos);					
			lvLista.setAdapter(adapter);
			
			tvTotalVendas.setText(dfResumo.format(valorTotalPedidos));
			
			Dialogo.dismissProgress();
			
		}
	}
}
