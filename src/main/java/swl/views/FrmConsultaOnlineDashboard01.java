/*
 * Online statistics screen whose buttons each start a TaskConsultaOnline subclass. The subclass's
 * obter() calls a server proxy on the AsyncTask background thread and keeps the result in its own
 * fields. Its exibir() then uses those fields on the UI thread to open a result screen or fill the
 * monthly sales list. A task shows its progress dialog in onPreExecute and reports any exception
 * from obter() as an information dialog instead of calling exibir(). The device identifier is read
 * once in onCreate and shared by the queries that filter by device.
 */
package swl.views;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import swl.dto.DTOClienteInadimplente;
import swl.dto.DTOClienteSemVenda;
import swl.dto.DTOItemNaoPositivado;
import swl.dto.DTOPedidoResumoMensal;
import swl.local.R;
import swl.proxy.ProxyConfig;
import swl.proxy.ProxyContasAReceber;
import swl.proxy.ProxyPedido;
import swl.proxy.ProxyPedidoSmart;
import swl.services.ServiceConfig;
import swl.singleton.SingletonOnLogin;
import swl.utils.Dialogo;
import swl.utils.UteisDispositivo;

/**
 * Online statistics hub started by FrmPrincipal (Estatísticas). Each button fetches its data from
 * the server on a TaskConsultaOnline and opens the screen that shows it. The monthly sales list is
 * offered only when the configuration visualizarGraficoVenda is "SIM".
 */
public class FrmConsultaOnlineDashboard01 extends Activity {

	/**
	 * Set once in onCreate before any listener is attached, so every task that filters by device
	 * sees the same value.
	 */
	private String idDoAparelho;
	private TextView tvQuantidadeItemSemVenda;
	private ListView lvVendasMes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frmconsultaonlinedashboard01);

		idDoAparelho = new UteisDispositivo(this).getImeiOrUniqueNumberDevice();

		tvQuantidadeItemSemVenda = (TextView) findViewById(R.id.FrmConsultaOnlineDashboard01TvQuantidadeItemSemVenda);
		lvVendasMes = (ListView) findViewById(R.id.FrmConsultaOnlineDashboard01ListaVendasMes);

		// Comparing from the literal side means a null setting also hides the monthly sales block,
		// as does any value other than "SIM".
		if (!"SIM".equals(new ServiceConfig().getNewConfigPopulado().getVisualizarGraficoVenda()))
			findViewById(R.id.FrmConsultaOnlineDashboard01LayoutVendasMes).setVisibility(View.GONE);

		((Button) findViewById(R.id.FrmConsultaOnlineDashboard01BtnClienteSemVenda)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Passing false makes the task dismiss the progress dialog itself just before
				// exibir() opens FrmClienteSemVenda.
				new TaskConsultaOnline("Obtendo clientes sem compra...", false) {
					// Written by obter() on the background thread and read by exibir() after
					// onPostExecute, which AsyncTask runs only after doInBackground has returned.
					private int dias;
					private ArrayList<DTOClienteSemVenda> lista;

					protected void obter() throws Exception {
						// Both calls run in sequence. If the first one throws, the list is never
						// fetched and only the error dialog is shown.
						dias = new ProxyConfig().getDiasAnaliseClienteSemCompra();
						lista = new ProxyPedido().getListaClientesSemComprasByDias(idDoAparelho);
					}

					protected void exibir() {
						new FrmClienteSemVenda().startActivityClienteSemVenda(FrmConsultaOnlineDashboard01.this, lista, dias);
					}
				}.execute();
			}
		});

		// FrmItemSemPositivacao closes the progress dialog itself once its list is shown.
		((Button) findViewById(R.id.FrmConsultaOnlineDashboard01BtnItemSemVenda)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new TaskConsultaOnline("Obtendo itens sem venda no mês...", true) {
					private ArrayList<DTOItemNaoPositivado> lista;

					protected void obter() throws Exception {
						lista = new ProxyPedido().getListaItensSemVendaPorVendedor();
					}

					protected void exibir() {
						new FrmItemSemPositivacao().startActivityItemSemPositivacao(FrmConsultaOnlineDashboard01.this, lista);
					}
				}.execute();
			}
		});

		((Button) findViewById(R.id.FrmConsultaOnlineDashboard01BtnClienteInadimplente)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new TaskConsultaOnline("Obtendo clientes inadimplentes...", false) {
					private ArrayList<DTOClienteInadimplente> lista;

					protected void obter() throws Exception {
						lista = new ProxyContasAReceber().getListaClientesInadimplentesByListaRotas(idDoAparelho);
					}

					protected void exibir() {
						new FrmClienteInadimplente().startActivityClienteInadimplente(FrmConsultaOnlineDashboard01.this, lista);
					}
				}.execute();
			}
		});

		((Button) findViewById(R.id.FrmConsultaOnlineDashboard01BtnPedidosOnline)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(FrmConsultaOnlineDashboard01.this, FrmConsultaPedidosOnlineFiltro.class));
			}
		});

		((Button) findViewById(R.id.FrmConsultaOnlineDashboard01BtnVendasMes)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new TaskConsultaOnline("Obtendo vendas por mês...", false) {
					private ArrayList<DTOPedidoResumoMensal> lista;

					protected void obter() throws Exception {
						lista = new ProxyPedidoSmart().getResumoDeVendasPorMesByVendedorUltimosMeses();
					}

					protected void exibir() {
						// Grouping and decimal separators follow the device's default locale. With
						// US symbols, 1234.5 is shown as "R$ 1,234.50".
						DecimalFormat df = new DecimalFormat("R$ ###,###,###,##0.00");
						ArrayList<String> linhas = new ArrayList<String>();
						// An empty result leaves the list with no rows rather than showing a
						// message.
						for (DTOPedidoResumoMensal dto : lista)
							linhas.add(dto.getMesAno() + "   " + df.format(dto.getValorVendido()));
						// Unlike the other buttons, this one keeps the user on the dashboard and
						// replaces the list's adapter on each press.
						lvVendasMes.setAdapter(new ArrayAdapter<String>(FrmConsultaOnlineDashboard01.this, android.R.layout.simple_list_item_1, linhas));
					}
				}.execute();
			}
		});

		// The count of items not sold this month is shown as soon as the dashboard opens.
		new TaskConsultaOnline("Obtendo quantidade de itens sem venda no mês...", false) {
			private int quantidade;

			protected void obter() throws Exception {
				quantidade = new ProxyPedido().getQuantidadeItensSemVendaMesAtualPorVendedorByLojaCentralizador();
			}

			protected void exibir() {
				tvQuantidadeItemSemVenda.setText(String.valueOf(quantidade));
			}
		}.execute();
	}

	/**
	 * Shows the progress dialog, runs obter() off the UI thread with a cleared request token, then
	 * runs exibir() or shows the error and stays on the dashboard. With fechaProgressNaTela the
	 * opened screen closes the progress dialog instead of this task.
	 */
	private abstract class TaskConsultaOnline extends AsyncTask<Void, Void, Void> {
		private String mensagem;
		private boolean fechaProgressNaTela;
		/**
		 * An empty string means success. Only the catch in doInBackground sets it, and
		 * onPostExecute tests it before calling exibir().
		 */
		private String erro = "";

		TaskConsultaOnline(String mensagem, boolean fechaProgressNaTela) {
			this.mensagem = mensagem;
			this.fechaProgressNaTela = fechaProgressNaTela;
		}

		protected abstract void obter() throws Exception;

		protected abstract void exibir();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Dialogo.showProgress(FrmConsultaOnlineDashboard01.this, mensagem);
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// The shared request token is reset before every call, so each online query starts
				// with an empty token.
				SingletonOnLogin.setTokenRequisicao("");
				obter();
			} catch (Exception e) {
				e.printStackTrace();
				erro = "Não foi possível obter as informações do servidor. Mensagem de erro: " + e.getMessage();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// On failure the dialog is closed here even when fechaProgressNaTela is set, because
			// no result screen will open to close it.
			if (!erro.equals("")) {
				Dialogo.dismissProgress();
				Dialogo.DialogoInformacao(erro, FrmConsultaOnlineDashboard01.this);
				return;
			}

			// The progress dialog is dismissed before exibir() so that the screen it opens is not
			// covered by it.
			if (!fechaProgressNaTela)
				Dialogo.dismissProgress();
			exibir();
		}
	}
}
