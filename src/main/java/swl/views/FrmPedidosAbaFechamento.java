/*
 * Final tab of the order screen, working on state kept in FrmPedidosAbas: items, client,
 * configuration, observations and bonus. This tab reads that state in onResume and writes the
 * observations and bonus back as they are typed. Each resume rebuilds the payment-form spinner and
 * the totals. The save button runs isPedidoValido, then a confirmation, then gravarPedido, which
 * turns every item row into a TPedidosItens and stores them with a TPedidos. A successful save
 * starts a chain of dialogs and activity results: visit scheduling, then printing, then e-mail,
 * ending in finalizar.
 */
package swl.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import swl.adapters.Pedidos_row;
import swl.costants.ConstantsPedido;
import swl.dto.DTOProcessamentoEstoque;
import swl.local.R;
import swl.models.TCliente;
import swl.models.TConfig;
import swl.models.TFormaPgto;
import swl.models.TNFRemessa;
import swl.models.TPedidos;
import swl.models.TPedidosItens;
import swl.models.TProdutos;
import swl.models.TVisita;
import swl.services.ServiceCliente;
import swl.services.ServiceClienteFormaPagamentoIndisponivel;
import swl.services.ServiceEmail;
import swl.services.ServiceFormaPagamentoIndisponivel;
import swl.services.ServiceFormaPgto;
import swl.services.ServiceNFRemessa;
import swl.services.ServicePedido;
import swl.services.ServiceProduto;
import swl.services.ServiceVisita;
import swl.singleton.SingletonUteis;
import swl.utils.DateUtils;
import swl.utils.Dialogo;
import swl.utils.StrUteis;

/**
 * Closing tab of an order. It shows the client, the totals and the payment forms the client may
 * use, checks the order against the config, saves it through TPedidos.inserirDados and then
 * offers, one after the other, the next visit, the print and the e-mail before closing the order
 * screen.
 */
public class FrmPedidosAbaFechamento extends Activity {

	/**
	 * Request codes that let onActivityResult tell the calendar's answer apart from the e-mail
	 * popup's answer.
	 */
	private static final int REQUISICAO_VISITA = 1;
	private static final int REQUISICAO_EMAIL = 2;

	private TextView tvCliente, tvLimite, tvLimiteUtilizado, tvPedidosPendentes, tvSituacao,
					 tvQuantItens, tvValorItens, tvDescontoAcrescimo, tvFrete, tvSaldoFlex, tvTotal;
	private Spinner spFormaPagamento;
	private EditText edtBonificacao, edtObservacoes;
	private Button btSalvar;

	/**
	 * Stays empty for a new order. A non-empty value makes onCreate load pedidoGravado and, on an
	 * edit that is not a reuse, keeps the same number when saving.
	 */
	private String numeroPedido = "";
	private boolean reutilizarPedido = false;
	private boolean isEdicaoPedido = false;
	private boolean isNotaFiscal = false;
	// Pedido já gravado com este número (edição ou reutilização); null para um pedido novo
	private TPedidos pedidoGravado;
	private ArrayList<TFormaPgto> formasPagamento = new ArrayList<TFormaPgto>();
	/**
	 * Stays 0 until inserirDados succeeds. From then on it identifies the saved order for printing
	 * and e-mail, and it makes onBackPressed close without asking.
	 */
	private int numeroPedidoSalvo = 0;
	/**
	 * Remains 0,0 unless the configuration asks for location and some enabled provider has a last
	 * known fix. It is stored on the order and on a scheduled visit.
	 */
	private float latitude = 0, longitude = 0;
	/**
	 * Guards etapaEnviarEmail so the e-mail step starts only once, however many times the print
	 * calls back.
	 */
	private boolean isEtapaEmailIniciada = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frmpedidosabafechamento);

		tvCliente = (TextView) findViewById(R.id.frmPedidosAbaFechamentoCliente);
		tvLimite = (TextView) findViewById(R.id.frmPedidosAbaFechamentoLimite);
		tvLimiteUtilizado = (TextView) findViewById(R.id.frmPedidosAbaFechamentoLimiteUtilizado);
		tvPedidosPendentes = (TextView) findViewById(R.id.frmPedidosAbaFechamentoPedidosPendentes);
		tvSituacao = (TextView) findViewById(R.id.frmPedidosAbaFechamentoSituacao);
		tvQuantItens = (TextView) findViewById(R.id.frmPedidosAbaFechamentoQtItens);
		tvValorItens = (TextView) findViewById(R.id.frmPedidosAbaFechamentoValorItens);
		tvDescontoAcrescimo = (TextView) findViewById(R.id.frmPedidosAbaFechamentoDescontoAcrescimo);
		tvFrete = (TextView) findViewById(R.id.frmPedidosAbaFechamentoPercentualFrete);
		tvSaldoFlex = (TextView) findViewById(R.id.frmPedidosAbaFechamentoSaldoFlex);
		tvTotal = (TextView) findViewById(R.id.frmPedidosAbaFechamentoTotal);
		spFormaPagamento = (Spinner) findViewById(R.id.frmPedidosAbaFechamentoFormaPagamento);
		edtBonificacao = (EditText) findViewById(R.id.frmPedidosAbaFechamentoBonificacao);
		edtObservacoes = (EditText) findViewById(R.id.frmPedidosAbaFechamentoObservacoes);
		btSalvar = (Button) findViewById(R.id.frmPedidosAbaFechamentoBtSalvar);

		// Without extras every flag stays false and numeroPedido stays empty, so the tab works as
		// a new order.
		if (getIntent().getExtras() != null) {
			numeroPedido = getIntent().getExtras().getString("numeroPedido", "");
			reutilizarPedido = getIntent().getExtras().getBoolean("reutilizarPedido");
			isEdicaoPedido = getIntent().getExtras().getBoolean("isEdicaoPedido");
			isNotaFiscal = getIntent().getExtras().getBoolean("notafiscal");
		}

		// The bonus field exists only when the config gives bonus in value on the order.
		if (!FrmPedidosAbas.getConfiguracao().getBonificacaoEmValorNoPedido().equals("SIM")) {
			((LinearLayout) findViewById(R.id.frmPedidosAbaFechamentoContainerBonificacao)).setVisibility(View.GONE);
		}

		// An edited or reused order brings its stored observations, bonus and payment form.
		if (!numeroPedido.trim().equals("")) {
			try {
				// A record whose situation comes back null is treated as not found, the same as
				// when Find throws.
				pedidoGravado = new ServicePedido().Find(Integer.parseInt(numeroPedido.trim()));
				if (pedidoGravado.getSituacao() == null) {
					pedidoGravado = null;
				} else {
					FrmPedidosAbas.setObservacoesPedido(pedidoGravado.getObservacoes() == null ? "" : pedidoGravado.getObservacoes());
					// The stored bonus is formatted with two decimals before it goes into the
					// shared state that the bonus field shows.
					FrmPedidosAbas.setValorBonificacaoPedido(StrUteis.valorAmericano(pedidoGravado.getValorBonificacao(), 2));
				}
			} catch (Exception e) {
				e.printStackTrace();
				pedidoGravado = null;
			}
		}

		// The fields are filled before their watchers are attached, so this initial setText
		// neither writes back to FrmPedidosAbas nor recalculates totals before the spinner has
		// items.
		edtObservacoes.setText(FrmPedidosAbas.getObservacoesPedido());
		edtBonificacao.setText(FrmPedidosAbas.getValorBonificacaoPedido());

		edtObservacoes.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			public void afterTextChanged(Editable s) {
				FrmPedidosAbas.setObservacoesPedido(s.toString());
			}
		});
		edtBonificacao.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			public void afterTextChanged(Editable s) {
				// Every keystroke stores the trimmed text and recalculates the totals, because the
				// bonus is subtracted from the total.
				FrmPedidosAbas.setValorBonificacaoPedido(s.toString().trim());
				atualizarTotais();
			}
		});

		// The discount and surcharge percentages belong to the payment form, so any change of
		// selection, or losing it, redraws the totals.
		spFormaPagamento.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				atualizarTotais();
			}
			public void onNothingSelected(AdapterView<?> parent) {
				atualizarTotais();
			}
		});

		btSalvar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isPedidoValido()) {
					confirmarGravacao();
				}
			}
		});
	}

	/**
	 * Tabs switch by pausing and resuming their activities, so what the other tabs changed (client,
	 * items, flex) is read again here.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		TConfig config = FrmPedidosAbas.getConfiguracao();
		String codigoCliente = FrmPedidosAbas.getCodigoDoCliente().trim();

		tvCliente.setText(codigoCliente.equals("") ? "" : codigoCliente + " - " + FrmPedidosAbas.getNomeDoCliente());
		tvLimite.setText(FrmPedidosAbas.getLimiteDoCliente());
		tvLimiteUtilizado.setText(FrmPedidosAbas.getLimiteUtilizado());
		tvPedidosPendentes.setText(StrUteis.valorAmericano(FrmPedidosAbas.getPedidosPendentes(), 2));
		tvSituacao.setText(FrmPedidosAbas.getSituacaoCliente());
		tvFrete.setText(StrUteis.valorAmericano(FrmPedidosAbas.getPercentualFreteCliente(), 2));
		tvSaldoFlex.setText(config.getHabilitarSaldoFlex().equals("SIM") ? StrUteis.valorAmericano(FrmPedidosAbas.getSaldoFlexRestante(), 2) : "0.00");

		// The spinner must be rebuilt before atualizarTotais, because the totals read the selected
		// form from it.
		carregarFormasPagamento(codigoCliente);
		atualizarTotais();
	}

	/**
	 * All payment forms less those unavailable to everyone and those blocked for this client. The
	 * form chosen before (or the stored order's) stays selected when still offered.
	 */
	private void carregarFormasPagamento(String codigoCliente) {
		// The selection is preserved in this order of priority: the current spinner choice, then
		// the stored order's form, then -1. Since no code matches -1, the first remaining entry is
		// chosen.
		int codigoSelecionado = getFormaPagamentoSelecionada() != null ? getFormaPagamentoSelecionada().getCodigo()
				: (pedidoGravado != null ? pedidoGravado.getIdFormaPagamento() : -1);

		ArrayList<Integer> indisponiveis = new ServiceFormaPagamentoIndisponivel().getFormasPagamentoIndisponiveis();
		ServiceClienteFormaPagamentoIndisponivel serviceCliente = new ServiceClienteFormaPagamentoIndisponivel();
		ArrayList<TFormaPgto> todas;
		try {
			todas = new ServiceFormaPgto().ListAll();
		} catch (Exception e) {
			e.printStackTrace();
			todas = new ArrayList<TFormaPgto>();
		}

		formasPagamento = new ArrayList<TFormaPgto>();
		ArrayList<String> descricoes = new ArrayList<String>();
		int posicao = 0;
		for (TFormaPgto forma : todas) {
			// Forms listed as unavailable for everyone are dropped before the client-specific
			// check.
			if (indisponiveis.contains(forma.getCodigo())) {
				continue;
			}
			// The per-client block list is consulted only once a client has been chosen. With no
			// client, every generally available form is offered.
			if (!codigoCliente.equals("") && !serviceCliente.isFormaPagamentoDisponivelByCliente(Integer.parseInt(codigoCliente), forma.getCodigo())) {
				continue;
			}
			// The position is an index into the filtered list, not into todas. For forms 1, 2 and
			// 3 with form 2 unavailable and 3 selected, position becomes 1.
			if (forma.getCodigo() == codigoSelecionado) {
				posicao = formasPagamento.size();
			}
			formasPagamento.add(forma);
			descricoes.add(forma.getDescricao());
		}

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, descricoes);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spFormaPagamento.setAdapter(adapter);
		// An empty list leaves the spinner with no selection, so getFormaPagamentoSelecionada
		// returns null and isPedidoValido refuses to save.
		if (!formasPagamento.isEmpty()) {
			spFormaPagamento.setSelection(posicao);
		}
	}

	private TFormaPgto getFormaPagamentoSelecionada() {
		int posicao = spFormaPagamento.getSelectedItemPosition();
		// This covers the spinner's invalid position (-1) and a position left over after the list
		// was rebuilt with fewer entries.
		if (posicao < 0 || posicao >= formasPagamento.size()) {
			return null;
		}
		return formasPagamento.get(posicao);
	}

	private float getValorItens() {
		float valor = 0;
		for (Pedidos_row item : FrmPedidosAbas.getPedidos_arraylist()) {
			// Row totals are strings with a dot decimal. Their sum is passed through
			// StrUteis.valorAmericano2 with two decimals.
			valor += Float.parseFloat(item.getValortotal().trim());
		}
		return StrUteis.valorAmericano2(valor, 2);
	}

	private float getValorBonificacao() {
		// With the configuration off the bonus counts as 0, even if the shared state still holds
		// text.
		if (!FrmPedidosAbas.getConfiguracao().getBonificacaoEmValorNoPedido().equals("SIM")) {
			return 0f;
		}
		try {
			// A comma decimal is accepted, so "12,5" becomes 12.5. Empty or unparseable text
			// counts as 0 rather than failing.
			return StrUteis.valorAmericano2(Float.parseFloat(FrmPedidosAbas.getValorBonificacaoPedido().replace(",", ".")), 2);
		} catch (Exception e) {
			return 0f;
		}
	}

	/**
	 * The payment form's discount and surcharge are percentages of the items' value, as in
	 * FrmPrecoPorFormaPagamento: 100.00 with 5% surcharge and 2% discount gives +5.00 and -2.00.
	 */
	private float getValorDesconto(float valorItens, TFormaPgto forma) {
		return forma == null ? 0f : StrUteis.valorAmericano2((float) (valorItens * forma.getDesconto() / 100), 2);
	}

	/**
	 * With no form selected, both discount and surcharge are 0, so the total is just items minus
	 * bonus.
	 */
	private float getValorAcrescimo(float valorItens, TFormaPgto forma) {
		return forma == null ? 0f : StrUteis.valorAmericano2((float) (valorItens * forma.getAcrescimo() / 100), 2);
	}

	/**
	 * Total = items + surcharge - discount - bonus; the print shows total + bonus - items as
	 * DESC/ACRES.
	 */
	private float getValorTotal() {
		float valorItens = getValorItens();
		TFormaPgto forma = getFormaPagamentoSelecionada();
		// For example, items 100.00, surcharge 5% (5.00), discount 2% (2.00) and bonus 3.00 give
		// 100 + 5 - 2 - 3 = 100.00.
		return StrUteis.valorAmericano2(valorItens + getValorAcrescimo(valorItens, forma) - getValorDesconto(valorItens, forma) - getValorBonificacao(), 2);
	}

	private void atualizarTotais() {
		float valorItens = getValorItens();
		TFormaPgto forma = getFormaPagamentoSelecionada();
		tvQuantItens.setText(String.valueOf(FrmPedidosAbas.getPedidos_arraylist().size()));
		tvValorItens.setText(StrUteis.valorAmericano(valorItens, 2));
		// The net adjustment is shown as one value: +5.00 surcharge and -2.00 discount display as
		// 3.00, and the value goes negative when the discount is larger.
		tvDescontoAcrescimo.setText(StrUteis.valorAmericano(getValorAcrescimo(valorItens, forma) - getValorDesconto(valorItens, forma), 2));
		tvTotal.setText(StrUteis.valorAmericano(getValorTotal(), 2));
	}

	private float paraFloat(String valor) {
		// Trims and accepts a comma decimal, so " 1.500,00" is not accepted but "1500,00" gives
		// 1500.0.
		return Float.parseFloat(valor.trim().replace(",", "."));
	}

	/**
	 * Runs the checks the config asks for, in order, and shows the first one that fails.
	 */
	private boolean isPedidoValido() {
		TConfig config = FrmPedidosAbas.getConfiguracao();
		ArrayList<Pedidos_row> itens = FrmPedidosAbas.getPedidos_arraylist();

		// The checks run from cheapest to costliest, ending with the stock query, and the first
		// failure stops the save.
		if (itens.isEmpty()) {
			Dialogo.DialogoInformacao("Não há itens no pedido. Verifique...", this);
			return false;
		}
		if (getFormaPagamentoSelecionada() == null) {
			Dialogo.DialogoInformacao("Não há forma de pagamento disponível para o cliente. Verifique...", this);
			return false;
		}

		float valorItens = getValorItens();
		// A minimum of 0 or less disables this check. The comparison uses the items' value before
		// discount, surcharge and bonus.
		if (config.getValorMinimoPedido() > 0 && valorItens < config.getValorMinimoPedido()) {
			Dialogo.DialogoInformacao("O valor do pedido (" + StrUteis.valorAmericano(valorItens, 2) + ") é menor que o valor mínimo permitido ("
					+ StrUteis.valorAmericano(config.getValorMinimoPedido(), 2) + "). Operação não permitida.", this);
			return false;
		}

		int codigoCliente = Integer.parseInt(FrmPedidosAbas.getCodigoDoCliente().trim());

		// When blocking is on, either a situation other than "OK" or an overdue document reported
		// by ServiceCliente stops the sale.
		if (config.getBloquearClienteAtraso().equals("SIM")
				&& (!FrmPedidosAbas.getSituacaoCliente().equals("OK") || new ServiceCliente().isClienteEmAtraso(codigoCliente))) {
			Dialogo.DialogoInformacao("Cliente com documento(s) em atraso. Venda bloqueada.", this);
			return false;
		}

		if (config.getBloquearClienteSemLimite().equals("SIM")) {
			// For example, with limit 1000, used 600, pending 300 and this order 150, the sum 1050
			// exceeds the limit and the sale is blocked. Editing a pending order of 200 lowers
			// pending to 100, and 850 passes.
			float limite = paraFloat(FrmPedidosAbas.getLimiteDoCliente());
			float utilizado = paraFloat(FrmPedidosAbas.getLimiteUtilizado());
			float pendentes = FrmPedidosAbas.getPedidosPendentes();
			// The order being edited is already among the pending ones.
			if (isEdicaoPedido && pedidoGravado != null && pedidoGravado.getSituacao().equals(ConstantsPedido.STATUS_PEDIDO_PENDENTE)) {
				pendentes -= pedidoGravado.getTotalVendido();
			}
			float total = getValorTotal();
			if (utilizado + pendentes + total > limite) {
				Dialogo.DialogoInformacao("Cliente sem limite de crédito disponível. Limite: " + StrUteis.valorAmericano(limite, 2)
						+ " Utilizado: " + StrUteis.valorAmericano(utilizado, 2)
						+ " Pedidos pendentes: " + StrUteis.valorAmericano(pendentes, 2)
						+ " Este pedido: " + StrUteis.valorAmericano(total, 2) + ". Venda bloqueada.", this);
				return false;
			}
		}

		// Flex is checked only when it is enabled and a negative balance is not allowed.
		if (config.getHabilitarSaldoFlex().equals("SIM") && config.getPermitirVendaComSaldoFlexNegativo().equals("NÃO")
				&& FrmPedidosAbas.getSaldoFlexRestante() < 0) {
			Dialogo.DialogoInformacao("Saldo flex insuficiente (restante: " + StrUteis.valorAmericano(FrmPedidosAbas.getSaldoFlexRestante(), 2)
					+ "). Operação não permitida.", this);
			return false;
		}

		// An order is checked against the available stock when negative balances are not allowed; an
		// NF against the remittance balance when the config asks for it.
		boolean verificarEstoque = isNotaFiscal ? config.getVerificarEstoqueNotaFiscal().equals("SIM")
				: config.getPermitirItemComSaldoNegativo().equals("NÃO");
		if (verificarEstoque) {
			ArrayList<DTOProcessamentoEstoque> irregulares;
			try {
				// The stored order is passed only when editing; new and reused orders pass null.
				// The last argument is true for an order and false for an NF.
				irregulares = new ServicePedido().getListaDTOProcessamentoEstoqueComIrregularidades(itens,
						isEdicaoPedido ? pedidoGravado : null, !isNotaFiscal);
			} catch (Exception e) {
				e.printStackTrace();
				Dialogo.DialogoInformacao("Erro ao verificar o estoque dos itens: " + e.getMessage(), this);
				return false;
			}
			if (!irregulares.isEmpty()) {
				// The irregular items are handed to FrmPedidosItensIrregulares through the
				// singleton. The save is refused and the user stays on this tab.
				SingletonUteis.listaDTOProcessamentoEstoque = irregulares;
				Intent intent = new Intent(this, FrmPedidosItensIrregulares.class);
				intent.putExtra("TIPOIRREGULARIDADE", isNotaFiscal ? FrmPedidosItensIrregulares.TIPO_IRREGULARIDADE_NOTAFISCAL
						: FrmPedidosItensIrregulares.TIPO_IRREGULARIDADE_PEDIDO);
				startActivity(intent);
				return false;
			}
		}
		return true;
	}

	private void confirmarGravacao() {
		AlertDialog.Builder dialogo = new AlertDialog.Builder(this);
		dialogo.setTitle("Confirmação");
		// The confirmation shows the same total that getValorTotal stores on the order.
		dialogo.setMessage("Confirma a gravação do " + (isNotaFiscal ? "pedido (nota fiscal)" : "pedido") + "? Total: " + StrUteis.valorAmericano(getValorTotal(), 2));
		dialogo.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				gravarPedido();
			}
		});
		dialogo.setNegativeButton("Não", null);
		dialogo.show();
	}

	private void obterLocalizacao() {
		try {
			LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			// Only enabled providers are tried, and the first one with a cached fix wins. No new
			// fix is requested, and a missing permission leaves 0,0.
			for (String provedor : lm.getProviders(true)) {
				Location local = lm.getLastKnownLocation(provedor);
				if (local != null) {
					latitude = (float) local.getLatitude();
					longitude = (float) local.getLongitude();
					return;
				}
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		}
	}

	private void gravarPedido() {
		TConfig config = FrmPedidosAbas.getConfiguracao();
		ArrayList<Pedidos_row> linhas = FrmPedidosAbas.getPedidos_arraylist();
		TFormaPgto forma = getFormaPagamentoSelecionada();
		// The same status is written on the order and on each of its items.
		String situacao = isNotaFiscal ? ConstantsPedido.STATUS_NFPENDENTE : ConstantsPedido.STATUS_PEDIDO_PENDENTE;

		try {
			TPedidos pedido = new TPedidos();
			// The existing number is kept only on a plain edit. A reuse or a new order takes the
			// next free number.
			int numero = (isEdicaoPedido && !reutilizarPedido && !numeroPedido.trim().equals(""))
					? Integer.parseInt(numeroPedido.trim()) : pedido.getNumeroProximoPedido();
			int codigoCliente = Integer.parseInt(FrmPedidosAbas.getCodigoDoCliente().trim());

			if (config.getObterLocalizacaoPedido().equals("SIM")) {
				obterLocalizacao();
			}

			ServiceProduto serviceProduto = new ServiceProduto();
			ArrayList<TPedidosItens> itens = new ArrayList<TPedidosItens>();
			float custoTotal = 0, descontoMaximoTotal = 0, comissaoTotal = 0;
			for (int i = 0; i < linhas.size(); i++) {
				Pedidos_row linha = linhas.get(i);
				int codigoItem = Integer.parseInt(linha.getCodigo().trim());
				float quantidade = Float.parseFloat(linha.getQuantidade().trim());
				float valorUnitario = Float.parseFloat(linha.getValorunitario().trim());
				float valorTotalItem = Float.parseFloat(linha.getValortotal().trim());
				TProdutos produto = serviceProduto.Find(codigoItem);
				float tabelado;
				try {
					// When the table price cannot be obtained, the sold unit price stands in for
					// it, so that item records no discount or surcharge against the table.
					tabelado = (float) serviceProduto.getValorUnitarioTabelado(codigoCliente, codigoItem, quantidade);
				} catch (Exception e) {
					tabelado = valorUnitario;
				}
				// For example, a table price of 10.00 with quantity 3 gives 30.00. A sold total of
				// 27.00 then records a discount of 3.00 and a surcharge of 0, because each
				// Math.max keeps only one side.
				float tabeladoTotal = tabelado * quantidade;
				// The maximum discount is a percentage of the table price: 10.00 with 5% allows
				// 0.50 per unit, which adds 1.50 to descontoMaximoTotal for 3 units.
				float descontoMaximoUnitario = tabelado * produto.getDescontomaximopermitido() / 100;
				float comissaoP = produto.getComissaovendedor();

				custoTotal += produto.getUltimocusto() * quantidade;
				descontoMaximoTotal += descontoMaximoUnitario * quantidade;
				comissaoTotal += valorTotalItem * comissaoP / 100;

				// Each item key is the order number, a dash and the sequence from 1 passed through
				// StrUteis.fixarString to 3 characters with "0". The same sequence is stored as
				// the item's position.
				itens.add(new TPedidosItens().setValores(
						numero + "-" + StrUteis.fixarString(String.valueOf(i + 1), 3, "0"),
						numero, codigoItem, linha.getDescricao(), linha.getUn(), i + 1,
						quantidade, valorUnitario,
						Math.max(0, tabeladoTotal - valorTotalItem), Math.max(0, valorTotalItem - tabeladoTotal),
						valorTotalItem, produto.getUltimocusto(), descontoMaximoUnitario,
						tabeladoTotal, tabelado,
						(float) linha.getValorUnitarioIPI(), (float) linha.getValorUnitarioIPI() * quantidade,
						(float) linha.getValorUnitarioST(), (float) linha.getValorUnitarioST() * quantidade,
						(float) linha.getValorUnitarioFrete(), (float) linha.getValorUnitarioFrete() * quantidade,
						0, 0, 0, 0,
						valorUnitario * comissaoP / 100, valorTotalItem * comissaoP / 100, comissaoP,
						0, 0, 0, 0,
						(float) linha.getValorTotalFlex(), situacao, tabelado));
			}

			float valorItens = getValorItens();
			// An edit keeps the original order date; reuse and new orders are dated now.
			Date dataPedido = (isEdicaoPedido && pedidoGravado != null) ? pedidoGravado.getDataPedido() : new Date();
			String chaveRemessa = isNotaFiscal ? getChaveNFRemessa(config) : "";

			pedido.setValores(numero, dataPedido,
					Integer.parseInt(config.getCodigoDoVendedor().trim()), config.getNomeDoVendedor(),
					codigoCliente, FrmPedidosAbas.getNomeDoCliente(), itens.size(),
					valorItens,
					getValorDesconto(valorItens, forma), (float) forma.getDesconto(),
					getValorAcrescimo(valorItens, forma), (float) forma.getAcrescimo(),
					getValorTotal(), custoTotal, descontoMaximoTotal, comissaoTotal,
					0, null, 0, 0,
					"", "", "", "", "",
					forma.getParcelas(), situacao, forma.getCodigo(), forma.getDescricao(),
					itens, "NÃO", FrmPedidosAbas.getObservacoesPedido().trim(), getValorBonificacao(),
					latitude, longitude, chaveRemessa);

			// On failure numeroPedidoSalvo stays 0 and the button stays enabled, so the user can
			// try again.
			if (!pedido.inserirDados(itens)) {
				Dialogo.DialogoInformacao("Não foi possível gravar o pedido. Tente novamente.", this);
				return;
			}
			numeroPedidoSalvo = numero;
		} catch (Exception e) {
			e.printStackTrace();
			Dialogo.DialogoInformacao("Erro ao gravar o pedido: " + e.getMessage(), this);
			return;
		}

		// Disabled so a second press cannot store the same order again while the follow-up dialogs
		// run.
		btSalvar.setEnabled(false);
		Dialogo.showToast(this, "Pedido " + numeroPedidoSalvo + " gravado com sucesso.");
		etapaAgendarVisita();
	}

	// ******************** Etapas após a gravação: visita -> impressão -> e-mail -> fechar

	private void etapaAgendarVisita() {
		AlertDialog.Builder dialogo = new AlertDialog.Builder(this);
		dialogo.setTitle("Confirmação");
		// Not cancelable, so the user cannot leave the visit, print and e-mail chain halfway by
		// touching outside.
		dialogo.setCancelable(false);
		dialogo.setMessage("Deseja agendar a próxima visita ao cliente?");
		dialogo.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(FrmPedidosAbaFechamento.this, FrmSelecaoDataCalendario.class);
				try {
					intent.putExtra("dataInicial", DateUtils.getDataAtual());
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The chosen date comes back in onActivityResult, which then moves on to printing.
				startActivityForResult(intent, REQUISICAO_VISITA);
			}
		});
		dialogo.setNegativeButton("Não", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				etapaImprimir();
			}
		});
		dialogo.show();
	}

	private void etapaImprimir() {
		AlertDialog.Builder dialogo = new AlertDialog.Builder(this);
		dialogo.setTitle("Confirmação");
		dialogo.setIcon(R.drawable.miniimpressora);
		dialogo.setCancelable(false);
		dialogo.setMessage("Deseja imprimir o pedido?");
		dialogo.setPositiveButton("1 via", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The method name is handed to the print so it can call etapaEnviarEmail back when
				// printing ends.
				new ServicePedido().imprimirPedido(FrmPedidosAbaFechamento.this, numeroPedidoSalvo, 1, "etapaEnviarEmail");
			}
		});
		dialogo.setNeutralButton("2 vias", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				new ServicePedido().imprimirPedido(FrmPedidosAbaFechamento.this, numeroPedidoSalvo, 2, "etapaEnviarEmail");
			}
		});
		dialogo.setNegativeButton("Não", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				etapaEnviarEmail();
			}
		});
		dialogo.show();
	}

	/**
	 * Called by the print (by reflection, possibly off the UI thread and once per extra copy), so
	 * it runs on the UI thread and only once.
	 */
	public void etapaEnviarEmail() {
		runOnUiThread(new Runnable() {
			public void run() {
				// This check and the set below both run on the UI thread, so repeated callbacks
				// from the print see the flag already set.
				if (isEtapaEmailIniciada) {
					return;
				}
				isEtapaEmailIniciada = true;

				// As in the order list, an NF is not e-mailed.
				if (isNotaFiscal || FrmPedidosAbas.getConfiguracao().getPermitirEnviarEmailPedido().equals("NÃO")) {
					finalizar();
					return;
				}
				String email = "";
				try {
					TCliente cliente = new ServiceCliente().Find(Integer.parseInt(FrmPedidosAbas.getCodigoDoCliente().trim()));
					email = cliente.getEmail();
				} catch (Exception e) {
				}
				// The address is left empty when the client lookup fails. The popup's answer
				// arrives as REQUISICAO_EMAIL, and finalizar is handed over as the procedure to
				// run at the end.
				new ServiceEmail().abrirTelaEmailForActivityResult(FrmPedidosAbaFechamento.this, FrmPedidosAbaFechamento.this,
						REQUISICAO_EMAIL, email, getProcedimentoFinalizar());
			}
		});
	}

	private ServiceEmail.ProcedimentoSemParametros getProcedimentoFinalizar() {
		return new ServiceEmail.ProcedimentoSemParametros() {
			public void execute() {
				finalizar();
			}
		};
	}

	private void finalizar() {
		// Inside the tab host, finishing the parent closes every tab of the order at once.
		if (getParent() != null) {
			getParent().finish();
		} else {
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == REQUISICAO_VISITA) {
			// FrmSelecaoDataCalendario answers 1 with "dataSelecionada" as dd/MM/yyyy.
			if (resultCode == 1 && data != null && data.hasExtra("dataSelecionada")) {
				try {
					// The date is parsed as dd/MM/yyyy. A parse or scheduling failure only shows a
					// toast, and the chain goes on to printing.
					Date dataVisita = new SimpleDateFormat("dd/MM/yyyy").parse(data.getStringExtra("dataSelecionada"));
					new ServiceVisita().agendarVisitaCancelandoAnterioresAtravesDeNovoPedido(dataVisita,
							Integer.parseInt(FrmPedidosAbas.getCodigoDoCliente().trim()),
							TVisita.VISITA_ORIGEM_AGENDAMENTO_MANUAL, latitude, longitude);
					Dialogo.showToast(this, "Próxima visita agendada para " + data.getStringExtra("dataSelecionada") + ".");
				} catch (Exception e) {
					e.printStackTrace();
					Dialogo.showToast(this, "Erro ao agendar a visita: " + e.getMessage());
				}
			}
			// Printing is offered whatever the calendar returned, including a cancel or no date.
			etapaImprimir();
		}

		if (requestCode == REQUISICAO_EMAIL) {
			// FrmPopupEmail answers 1 with the address; its "Cancelar" answers RESULT_OK.
			if (resultCode == 1 && data != null && data.hasExtra("enderecoemail")) {
				// Sending runs in the background and then calls finalizar through the procedure,
				// so the screen closes only after the attempt.
				new ServiceEmail.TaskEnviarEmailPedido(this, this, numeroPedidoSalvo,
						data.getStringExtra("enderecoemail"), getProcedimentoFinalizar()).execute();
			} else {
				finalizar();
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Once saved nothing is lost; the order screen just closes.
		if (numeroPedidoSalvo > 0) {
			finalizar();
			return;
		}
		AlertDialog.Builder dialogo = new AlertDialog.Builder(this);
		dialogo.setTitle("Confirmação");
		dialogo.setMessage("Se houver itens inclusos no pedido os mesmos serão perdidos. Continua?");
		dialogo.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Without a save this closes only this activity rather than going through
				// finalizar.
				finish();
			}
		});
		dialogo.setNegativeButton("Não", null);
		dialogo.show();
	}

	/**
	 * An NF sale is counted against the seller's remittance invoice: the configured key, else the
	 * first one the sync brought (NFREMESSA).
	 */
	private String getChaveNFRemessa(TConfig config) throws Exception {
		// A non-blank configured key is used as it is. Otherwise the key comes from the first
		// stored remittance, and a null list gives an empty key.
		if (config.getChaveAcessoNFRemessa() != null && !config.getChaveAcessoNFRemessa().trim().isEmpty())
			return config.getChaveAcessoNFRemessa();

		ArrayList<TNFRemessa> lista = new ServiceNFRemessa().ListAll();
		return lista == null ? "" : lista.get(0).getChaveAcessoNFe();
	}
}
