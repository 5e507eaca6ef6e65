/*
 * Runs an order screen as three tabs: customer data, order items and closing. The order in
 * progress lives in static fields behind static getters and setters, so every instance and any
 * other code in the process share one copy until limpar resets it. onCreate first checks that the
 * formapgto and config tables have rows, and finishes the activity if either is empty. It then
 * resets state, loads TConfig and reads the optional extras. Next it builds one Intent per tab,
 * forwards the edit, reuse and invoice flags, and adds the tabs. A tab-change listener rebuilds
 * the options menu, and item id 2 opens receivables for the current customer.
 */
package swl.views;

import android.app.TabActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TabHost;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import java.text.DecimalFormat;
import java.util.ArrayList;

import swl.adapters.Pedidos_row;
import swl.local.R;
import swl.models.TConfig;
import swl.services.ServicePedidoItem;
import swl.utils.Dialogo;

public class FrmPedidosAbas extends TabActivity {

	private boolean reutilizarPedido = false;
	private boolean editar = false;
	private String numeroPedido = "";
	/**
	 * Static, so the value outlives this activity and is seen by getPedidosPendentes and every
	 * caller of getCodigoDoCliente; limpar sets it back to "".
	 */
	private static String codigoDoCliente = "";
	/**
	 * Must hold text that Double.parseDouble accepts, because getLimiteDoCliente parses it on
	 * every call.
	 */
	private static String limiteDoCliente = "0.00";
	private static String valorDoPedido = "0.00";
	private static String limiteUtilizado = "0.00";
	private static String precoBase = "";
	private static float percentualFreteCliente = 0;
	private static String observacoesPedido = "";
	// Guarda a situação do cliente trazido da aba de cliente
	private static String situacaoCliente = "OK";
	/**
	 * Intent for the closing tab; onCreate fills its extras before it is attached to spec3.
	 */
	private Intent intent3;
	private ActionBar bar;	
	// Menu de opções atual, reconstruído a cada troca de aba
	private Menu menu;
	private static String nomeDoCliente = "";
	private static String valorBonificacaoPedido = "0.00";
	/**
	 * Filled in limpar from the service, then replaced in onCreate when an existing order is being
	 * edited.
	 */
	private static float saldoFlexAcumulado;
	/**
	 * limpar sets this to 0.
	 */
	private static float saldoFlexRestante;
	private static TConfig configuracao;
	/**
	 * limpar replaces this with a new empty list instead of clearing it, so a caller still holding
	 * the old list keeps its rows.
	 */
	private static ArrayList<Pedidos_row> pedidos_arraylist = new ArrayList<Pedidos_row>();
	/**
	 * Taken from the "notafiscal" extra and forwarded as-is to the items and closing tabs.
	 */
	private boolean isSelecaoDeNotaFiscalNaTelaPrincipal = false;
	
	public static String getObservacoesPedido() {
		return observacoesPedido;
	}

	public static void setObservacoesPedido(String observacoesPedido) {
		FrmPedidosAbas.observacoesPedido = observacoesPedido;
	}

	public static String getPrecoBase() {
		return precoBase;
	}

	public static void setPrecoBase(String precoBase) {

		FrmPedidosAbas.precoBase = precoBase;
	}

	public static float getPercentualFreteCliente() {
		return percentualFreteCliente;
	}

	public static void setPercentualFreteCliente(float percentualFreteCliente) {
		FrmPedidosAbas.percentualFreteCliente = percentualFreteCliente;
	}

	public static String getValorBonificacaoPedido() {
		return valorBonificacaoPedido;
	}

	public static void setValorBonificacaoPedido(String valorBonificacaoPedido) {
		FrmPedidosAbas.valorBonificacaoPedido = valorBonificacaoPedido;
	}

	public static float getSaldoFlexAcumulado() {
		return saldoFlexAcumulado;
	}

	public static void setSaldoFlexAcumulado(float saldoFlexAcumulado) {
		FrmPedidosAbas.saldoFlexAcumulado = saldoFlexAcumulado;
	}	
	
	public static TConfig getConfiguracao() {
		return configuracao;
	}

	public static void setConfiguracao(TConfig configuracao) {
		FrmPedidosAbas.configuracao = configuracao;
	}
	

	public static float getSaldoFlexRestante() {
		return saldoFlexRestante;
	}

	public static void setSaldoFlexRestante(float saldoFlexRestante) {
		FrmPedidosAbas.saldoFlexRestante = saldoFlexRestante;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// ********************** VERIFICAR SE HÁ FORMAS DE PAGAMENTO CADASTRADAS
		Cursor cFormaPgto = SEIActivity.bancoDados.rawQuery("select codigo from formapgto", null);
		cFormaPgto.moveToFirst();
		// The row count is what matters; zero rows means no payment form is registered.
		int qtdFormaPgto = cFormaPgto.getCount();
		cFormaPgto.close();

		if (qtdFormaPgto <= 0) {
			Toast.makeText(
					this,
					"Não há forma de pagamento cadastrada. Efetue sincronização para efetuar cadastro de forma de pagamento. Caso já tenha efetuado sincronização solicite cadastro de formas de pagamento à empresa",
					Toast.LENGTH_LONG).show();
			// finish plus return stops before any tab is built, so the screen never opens without
			// payment forms.
			finish();
			return;
		}
		

		Cursor ctestepreco = SEIActivity.bancoDados.rawQuery("select NomeRazaoSocialEmpresa from config", null);
		ctestepreco.moveToFirst();
		// Zero rows in config means the system has not been configured, so the activity closes the
		// same way.
		int qtdConfig = ctestepreco.getCount();
		ctestepreco.close();

		if (qtdConfig <= 0) {
			Toast.makeText(this,
					"Configuração do sistema não efetuada. Contate suporte ACME SISTEMAS.",
					Toast.LENGTH_LONG).show();
			finish();
			return;
		}		

		// Runs before the extras are read, so values left by a previous order are cleared first;
		// this also queries the service for the available flex balance.
		limpar();
		TConfig config = new TConfig();
		config.Carregar();
        setConfiguracao(config);
		// These defaults stand whenever an extra is missing, which makes a launch with no extras a
		// new, empty order.
		setEditar(false);
		FrmPedidosAbas.codigoDoCliente = "";
		numeroPedido = "";
		reutilizarPedido = false;
		this.isSelecaoDeNotaFiscalNaTelaPrincipal = false;
		
		// Each key is optional and read independently; for example, "editar" alone without
		// "numeroPedido" skips the flex recalculation below.
		if (getIntent().getExtras() != null) {
			if (getIntent().getExtras().containsKey("editar")) {
				setEditar(getIntent().getExtras().getBoolean("editar")); // opção
																			// de
																			// editar
																			// pedido
			}
			if (getIntent().getExtras().containsKey("codigoCliente")) {
				FrmPedidosAbas.codigoDoCliente = getIntent().getExtras().getString(
						"codigoCliente");
			}
			if (getIntent().getExtras().containsKey("numeroPedido")) {
				numeroPedido = getIntent().getExtras().getString("numeroPedido");
			}
			if (getIntent().getExtras().containsKey("reutilizarPedido")) {
				reutilizarPedido = getIntent().getExtras().getBoolean(
						"reutilizarPedido");
			}
			if (getIntent().getExtras().containsKey("notafiscal")) {
				this.isSelecaoDeNotaFiscalNaTelaPrincipal = getIntent().getExtras().getBoolean(
						"notafiscal");
			}			
		}
		
		

		
		if (isEditar() && (!numeroPedido.equals(""))) {
			// Overwrites the balance set in limpar with one that leaves this order out.
			// Integer.valueOf throws NumberFormatException if numeroPedido is not numeric.
			float saldoAtualAcumulado =  new ServicePedidoItem().getSaldoFlexRestanteSomandoPedidosSmartRetirandoPedido(Integer.valueOf(numeroPedido));
			setSaldoFlexAcumulado(saldoAtualAcumulado);
		}

		
		TabHost tabs = this.getTabHost();
		Intent intent1 = new Intent(this, FrmPedidosAbaCliente.class);
		// Indica à aba de cliente que a chamada vem de um pedido
		intent1.putExtra("pedido", true);
		Intent intent2 = new Intent(this, FrmPedidosAbaItens.class);
		this.intent3 = new Intent(this, FrmPedidosAbaFechamento.class);

		// Tab tags double as labels, and the listener compares these exact strings, so renaming a
		// tag means changing the listener too.
		TabHost.TabSpec spec1 = tabs.newTabSpec("Dados do Cliente");
		spec1.setIndicator("Dados do Cliente", this.getResources().getDrawable(
				R.drawable.clientes));

		TabHost.TabSpec spec2 = tabs.newTabSpec("Itens do Pedido");
		spec2.setIndicator("Itens do Pedido", this.getResources().getDrawable(
				R.drawable.carrinho5));

		TabHost.TabSpec spec3 = tabs.newTabSpec("Finalização do Pedido");
		spec3.setIndicator("Finalização do Pedido", this.getResources()
				.getDrawable(R.drawable.contasareceber));

		// Se está editando pegar o código do cliente lá do intent pois será
		// editado o cliente sendo que é passado como parametros.
		if (isEditar() || reutilizarPedido) {
			intent1.putExtra("codigoCliente", FrmPedidosAbas.codigoDoCliente);
			intent2.putExtra("numeroPedido", numeroPedido);
			intent2.putExtra("codigoCliente", FrmPedidosAbas.codigoDoCliente);
			intent2.putExtra("reutilizarPedido", reutilizarPedido);
			intent3.putExtra("numeroPedido", numeroPedido);
			intent3.putExtra("reutilizarPedido", reutilizarPedido);
			intent3.putExtra("isEdicaoPedido", isEditar());
		} else {
			// Caso nao seja edicao ou reutilização enviar o codigo do pedido e
			// codigo do cliente vazios, pois é um novo pedido
			intent1.putExtra("codigoCliente", "");
			intent2.putExtra("numeroPedido", "");
			intent2.putExtra("codigoCliente", "");
			intent2.putExtra("reutilizarPedido", false);
			intent3.putExtra("numeroPedido", "");
			intent3.putExtra("reutilizarPedido", false);
			intent3.putExtra("isEdicaoPedido", false);
		}
		
		//indica às abas se é uma chamada após seleção de notas fiscais
		intent2.putExtra("notafiscal", this.isSelecaoDeNotaFiscalNaTelaPrincipal);
		// Sent regardless of edit mode, so the items and closing tabs always get an explicit
		// "notafiscal" value.
		intent3.putExtra("notafiscal", this.isSelecaoDeNotaFiscalNaTelaPrincipal);

		spec1.setContent(intent1);
		spec2.setContent(intent2);
		spec3.setContent(intent3);

		tabs.addTab(spec1);
		tabs.addTab(spec2);
		tabs.addTab(spec3);
		// On every switch the current menu is cleared and onCreateOptionsMenu is called again,
		// which stores the same menu reference back into the field.
		tabs.setOnTabChangedListener(new TabHost.OnTabChangeListener() { // Interceptar
																	// o
																	// evento
																	// de troca
																	// de TAB
			@Override
			public void onTabChanged(String arg0) {
				if (FrmPedidosAbas.this.menu != null) { // Antes de mais nada
														// limpar o menu
					FrmPedidosAbas.this.menu.clear();
				}

				if (arg0.equals("Dados do Cliente")) {
					FrmPedidosAbas.this.onCreateOptionsMenu(FrmPedidosAbas.this.menu);
				}

				if (arg0.equals("Itens do Pedido")) {
					FrmPedidosAbas.this.onCreateOptionsMenu(FrmPedidosAbas.this.menu);
				}

				// Only this branch adds item id 2, and every switch clears the menu first, so
				// "Histórico do Cliente" is offered only on the closing tab.
				if (arg0.equals("Finalização do Pedido") && FrmPedidosAbas.this.menu != null) {
					FrmPedidosAbas.this.menu.add(0, 2, 0, "Histórico do Cliente")
							.setIcon(R.drawable.clientes);
					FrmPedidosAbas.this.onCreateOptionsMenu(FrmPedidosAbas.this.menu);
				}
			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Kept so the tab listener can clear the menu and add items to it after the menu has been
		// created.
		this.menu = menu;
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Abrir o box de contas a receber do cliente posicionando nele.
		if (item.getItemId() == 2) {
			// The shared customer code is trimmed, so a code of only spaces counts as no customer
			// and shows a dialog.
			if (getCodigoDoCliente().trim().equals("")) {
				Dialogo.DialogoInformacao("Não há cliente selecionado. Verifique...",FrmPedidosAbas.this);
			} else {
				String codigoDoCliente = getCodigoDoCliente().trim();
				Intent intent = new Intent(FrmPedidosAbas.this,
						FrmContasaReceberConsulta.class);
				intent.putExtra("codigo", codigoDoCliente.trim());
				startActivity(intent);
			}
		}
		// Still delegates to super, even after handling id 2, so default handling is kept.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Sums totalvendido over PENDENTE orders for the shared customer code and rounds the sum to
	 * two decimals. An empty code returns 0 without querying. Example: a sum of 1234.567 formats
	 * to "1234.57", or "1234,57" in a locale that uses a comma, which the replace turns into
	 * "1234.57" so parseFloat gives 1234.57.
	 */
	public static Float getPedidosPendentes() {
		// Pegar o valor dos pedidos pendentes
		Cursor ctmpcliente;
		if (codigoDoCliente.equals("")) {
			return 0f;
		}
		ctmpcliente = SEIActivity.bancoDados
				.rawQuery(
						"select sum(totalvendido) total from cabped where situacao = 'PENDENTE' and cdcliente = ?",
						new String[] { FrmPedidosAbas.codigoDoCliente.trim() });
		ctmpcliente.moveToFirst();
		if (ctmpcliente.getCount() <= 0) {
			ctmpcliente.close();
			return 0.0f;
		}
		String total = String.valueOf(ctmpcliente
				.getFloat(ctmpcliente.getColumnIndex("total")));
		ctmpcliente.close();
		// The pattern has two fixed decimals and at least one integer digit, with no grouping
		// separator, so the only comma the replace can meet is the decimal one.
		DecimalFormat d = new DecimalFormat("###########0.00");
		return Float.parseFloat(d.format(Float.parseFloat(total)).replace(",",
				"."));
	}

	/**
	 * Resets every static order field and this instance's edit state and order number to new-order
	 * defaults. Each call also queries ServicePedidoItem for the flex balance.
	 */
	public void limpar() {
	 
		FrmPedidosAbas.codigoDoCliente = "";
		FrmPedidosAbas.nomeDoCliente = "";
		FrmPedidosAbas.limiteDoCliente = "0.00";
		FrmPedidosAbas.limiteUtilizado = "0.00";
		FrmPedidosAbas.valorDoPedido = "0.00";
		FrmPedidosAbas.situacaoCliente = "OK";
		setEditar(false);
		numeroPedido = "";
		setObservacoesPedido("");
		setPrecoBase("");
		setPercentualFreteCliente(0f);
		setValorBonificacaoPedido("0.00");
		setPedidos_arraylist(new ArrayList<Pedidos_row>());
		//Recuperar o flexSaldoAcumulado
		ServicePedidoItem srvItem = new ServicePedidoItem();
		//Ao invés de setar 0, seta com o saldo disponível do cliente
		float flexSaldoAcumulado = srvItem.getSaldoFlexRestante();
		setSaldoFlexAcumulado(flexSaldoAcumulado);
		setSaldoFlexRestante(0f);
	}

	public static String getCodigoDoCliente() {
		return codigoDoCliente;
	}

	public static void setCodigoDoCliente(String codigoDoCliente) {
		FrmPedidosAbas.codigoDoCliente = codigoDoCliente;
	}

	public static String getNomeDoCliente() {
		return nomeDoCliente;
	}

	public static void setNomeDoCliente(String nomeDoCliente) {
		FrmPedidosAbas.nomeDoCliente = nomeDoCliente;
	}

	public static String getLimiteDoCliente() {
		// Parses the stored text and reformats it with two decimals in the default locale; for
		// example "1500" becomes "1500.00", or "1500,00" where the comma is the decimal separator.
		DecimalFormat d2dígitos = new DecimalFormat("##########0.00");
		return d2dígitos.format(Double.parseDouble(limiteDoCliente));
	}

	public static void setLimiteDoCliente(String limiteDoCliente) {
		FrmPedidosAbas.limiteDoCliente = limiteDoCliente;
	}

	public static String getValorDoPedido() {
		return valorDoPedido;
	}

	public static void setValorDoPedido(String valorDoPedido) {
		FrmPedidosAbas.valorDoPedido = valorDoPedido;
	}

	public static String getLimiteUtilizado() {
		return limiteUtilizado;
	}

	public static void setLimiteUtilizado(String limiteUtilizado) {
		FrmPedidosAbas.limiteUtilizado = limiteUtilizado;
	}

	public static String getSituacaoCliente() {
		return situacaoCliente;
	}

	public static void setSituacaoCliente(String situacaoCliente) {
		FrmPedidosAbas.situacaoCliente = situacaoCliente;
	}

	public static ArrayList<Pedidos_row> getPedidos_arraylist() {
		return pedidos_arraylist;
	}

	public static void setPedidos_arraylist(ArrayList<Pedidos_row> pedidos_arraylist) {
		FrmPedidosAbas.pedidos_arraylist = pedidos_arraylist;
	}

	/**
	 * Unlike most of the state, this flag is per instance rather than static.
	 */
	private boolean isEditar() {
		return editar;
	}

	private void setEditar(boolean editar) {
		this.editar = editar;
	}

}
