/*
 * Edits the device's single configuration record. onCreate reads the first row of the config table
 * through the shared SEIActivity.bancoDados handle and fills the text fields and yes/no spinners
 * from it, or loads sample values when the table is empty. Spinner choices are stored as their
 * display text, such as "SIM"/"NÃO" or one of three search-field names, so loading has to map that
 * text back to a position. Saving runs an ordered chain of field checks, asks for confirmation,
 * builds a TConfig from the widgets and passes it to SalvaConfiguracao. The printer address
 * travels through the static SEIActivity.enderecoBluetoothImpressoraTemporaria and is copied to
 * enderecoBluetoothImpressora only after a save succeeds, while server-backed actions run through
 * TarefaSincronizada, which receives public method names of this class as strings.
 */
package swl.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

import swl.local.R;
import swl.models.TConfig;
import swl.proxy.ProxyCadastroSmartPhone;
import swl.services.ServiceConfig;
import swl.singleton.SingletonOnLogin;
import swl.utils.Dialogos;
import swl.utils.TEstados;
import swl.utils.TarefaSincronizada;
import swl.utils.UteisDispositivo;

/**
 * Screen that loads, validates and saves the local configuration row and starts server actions for
 * it; all widget fields below are bound during onCreate and are null before it runs.
 */
public class FrmConfiguracao extends Activity {

	private EditText edtNomeRazao, edtApelido, edtEndereco, edtNumero,
			edtBairro, edtCidade, edtCep, edtTelefone, edtWebSite, edtEmail,
			edtCodVendedor, edtNomeVendedor, edtRotaVendedor,
			edtEnderecoServidor, edtPortaServidor, edtUsuarioServidor,
			edtSenhaServidor, edtUsuarioSistema, edtSenhaSistema,
			edtNomeBancoDados, edtRotaSegunda, edtRotaTerca,
			edtRotaQuarta, edtRotaQuinta, edtRotaSexta, edtRotaSabado,
			edtRotaDomingo, edtRotasDisponiveisParaVendedor, edtDiasSincronizacao;
	private TextView edtSenhaRecibo, txtVersao, txtData;
	private Button btnSalvar, btnRetornar, btnBluetooth, btnAtualizarPedido;
	/**
	 * Most spinners are looked up in defineVariaveis, but spnVisualizaEstoque, spnProntaEntrega
	 * and spnBonificacao are looked up inside their own popularSpinner methods, so those methods
	 * must run before any selection is set on them.
	 */
	private Spinner Estado, spnVisualizaEstoque, spnProntaEntrega,
			spnBonificacao, spnClienteEmAtraso, spnClienteSemLimite,
			spnItemDuplicadoPedido, spnReutilizarPedidoPrecoTabelado,
			spnCampoPadraoConsultaItens, spnCalcularTributosItens,
			spnBonificacaoEmValorNoPedido, spnImprimirValorDigitadoItem,
			spnImprimirDadosEmpresa, spnImprimirLinhaAssinatura,
			spnPermitirFlexNegativo, spnSuprimirBotoesMaisMenosTelaItemPedido,
			spnMensagemConfirmacaoItemSemEstoque;

	/**
	 * Yes/no choices shared by every boolean spinner; position 0 is "SIM" and position 1 is "NÃO",
	 * and the load code relies on this order when it maps stored "NÃO" to 1 and every other value
	 * to 0.
	 */
	private String[] itens;
	/**
	 * Choices for the default item-search field; positions 0, 1 and 2 are matched by the text
	 * comparisons that restore spnCampoPadraoConsultaItens on load.
	 */
	private String[] campoPadrao;

	/**
	 * Fills both choice arrays at construction, so they exist before onCreate builds the spinner
	 * adapters from them.
	 */
	public FrmConfiguracao() {
		this.itens = new String[] { "SIM", "NÃO" };
		this.campoPadrao = new String[] { "DESCRIÇÃO", "CÓDIGO", "REFERÊNCIA" };
	}

	/**
	 * The order matters: the layout must be set before defineVariaveis finds the views, and every
	 * spinner needs its adapter before setSelection, because a position only means something once
	 * the items are loaded.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frmconfiguracao);
		this.defineVariaveis();
		this.popularSpinnerEstados();
		this.popularSpinnerVisualizaEstoque();
		this.popularSpinnerProntaEntrega();
		this.popularSpinnerBonificacao();
		this.popularSpinnerClienteEmAtraso();
		this.popularSpinnerClienteSemLimite();
		this.popularSpinnerItemDuplicadoPedido();
		this.popularSpinnerReutilizaraPedidoPrecoTabelado();
		this.popularSpinnerCalcularTributosItens();
		this.popularSpinnerCampoPadraoConsultaItens();
		this.popularSpinnerBonificacaoEmValorNoPedido();
		this.popularSpinnerImprimirValorBrutoItem();
		this.popularSpinnerDadosEmpresa();
		this.popularSpinnerLinhaAssinatura();
		this.popularSpinnerPermitirFlexNegativo();
		this.popularSpinnerSuprimirBotoesMaisMenosTelaItemPedido();
		this.popularSpinnerMensagemConfirmacaoItemSemEstoque();

		final ServiceConfig serviceConfig = new ServiceConfig();
		// Used only for the per-day routes, the available routes and the sync days in the branch
		// that finds an existing row; all other values are read straight from the cursor.
		final TConfig instanceConfig = serviceConfig.getNewConfigPopulado();
		// Reads every column of the config table; only the first row is ever shown, so the screen
		// treats the table as holding one record.
		final Cursor cursor = SEIActivity.bancoDados.rawQuery("select * from config", null);
		// The result of moveToFirst is not checked; the row count below decides whether the cursor
		// is read at all.
		cursor.moveToFirst();

		int valor;

		// With no saved row, the form is filled with sample values; the CEP and phone samples are
		// exactly 10 and 13 characters long, which are the minimum lengths the save handler
		// accepts for those fields.
		if (cursor.getCount() == 0) {
			this.edtNomeRazao.setText("EMPRESA EXEMPLO LTDA");
			this.edtApelido.setText("EMPRESA EXEMPLO");
			this.edtEndereco.setText("RUA EXEMPLO");
			this.edtNumero.setText("100");
			this.edtBairro.setText("BAIRRO EXEMPLO");
			this.edtCidade.setText("CIDADE EXEMPLO");
			// Chooses position 4 of whatever list TEstados placed in the state spinner.
			this.Estado.setSelection(4);
			this.edtCep.setText("00.000-000");
			this.edtTelefone.setText("(00)0000-0000");
			this.edtWebSite.setText("http://www.empresa.example");
			this.edtEmail.setText("contato@empresa.example");
			this.edtCodVendedor.setText("001");
			this.edtNomeVendedor.setText("VENDEDOR");
			this.edtRotaVendedor.setText("001");
			this.edtEnderecoServidor.setText("srv1.empresa.example");
			this.edtPortaServidor.setText("10000");
			this.edtUsuarioServidor.setText("usuario");
			this.edtSenhaServidor.setText("senha");
			this.edtUsuarioSistema.setText("usuario");
			this.edtSenhaSistema.setText("senha");
			this.edtNomeBancoDados.setText("sgc");
			this.txtVersao.setText(this.getString(R.string.versaoDoAplicativo2));
			this.txtData.setText("");

			// For the yes/no spinners, selection 0 shows "SIM" and selection 1 shows "NÃO".
			this.spnVisualizaEstoque.setSelection(0);
			this.spnProntaEntrega.setSelection(1);
			this.spnBonificacao.setSelection(1);

			this.edtSenhaRecibo.setText("");

			spnProntaEntrega.setSelection(0);

			spnItemDuplicadoPedido.setSelection(0);

			this.edtRotaSegunda.setText("");
			this.edtRotaTerca.setText("");
			this.edtRotaQuarta.setText("");
			this.edtRotaQuinta.setText("");
			this.edtRotaSexta.setText("");
			this.edtRotaSabado.setText("");
			this.edtRotaDomingo.setText("");
			this.edtRotasDisponiveisParaVendedor.setText("");
			// Starts at "0" so that, if left as is, the number parse run on confirm receives valid
			// text.
			this.edtDiasSincronizacao.setText("0");

			// Clears the pending printer address so that a first save stores an empty one unless a
			// printer is picked first.
			SEIActivity.enderecoBluetoothImpressoraTemporaria = "";

			spnClienteEmAtraso.setSelection(0);

			spnClienteSemLimite.setSelection(0);

			spnReutilizarPedidoPrecoTabelado.setSelection(0);

			spnCampoPadraoConsultaItens.setSelection(0);

			spnCalcularTributosItens.setSelection(0);

			spnBonificacaoEmValorNoPedido.setSelection(0);

			spnImprimirValorDigitadoItem.setSelection(1);

			spnImprimirDadosEmpresa.setSelection(0);

			spnImprimirLinhaAssinatura.setSelection(0);

			spnPermitirFlexNegativo.setSelection(1);

			spnSuprimirBotoesMaisMenosTelaItemPedido.setSelection(1);

			spnMensagemConfirmacaoItemSemEstoque.setSelection(1);
		} else {
			this.edtNomeRazao.setText(cursor.getString(cursor.getColumnIndex("NomeRazaoSocialEmpresa")));
			this.edtApelido.setText(cursor.getString(cursor.getColumnIndex("NomeDeFantasiaEmpresa")));
			this.edtEndereco.setText(cursor.getString(cursor.getColumnIndex("EnderecoEmpresa")));
			this.edtNumero.setText(cursor.getString(cursor.getColumnIndex("NumeroEmpresa")));
			this.edtBairro.setText(cursor.getString(cursor.getColumnIndex("BairroEmpresa")));
			this.edtCidade.setText(cursor.getString(cursor.getColumnIndex("CidadeEmpresa")));

			// Compares each state item's text with the stored state; there is no break, so the
			// last match wins, and if nothing matches the spinner keeps its current position.
			for (int indiceEstado = 0; indiceEstado < this.Estado.getCount(); indiceEstado++) {
				if (this.Estado.getItemAtPosition(indiceEstado).toString().equals(cursor.getString(cursor.getColumnIndex("EstadoEmpresa")))) {
					this.Estado.setSelection(indiceEstado);
				}
			}

			this.edtCep.setText(cursor.getString(cursor.getColumnIndex("CepEmpresa")));
			this.edtTelefone.setText(cursor.getString(cursor.getColumnIndex("TelefoneEmpresa")));
			this.edtWebSite.setText(cursor.getString(cursor.getColumnIndex("SiteEmpresa")));
			this.edtEmail.setText(cursor.getString(cursor.getColumnIndex("EmailEmpresa")));
			this.edtCodVendedor.setText(cursor.getString(cursor.getColumnIndex("CodigoDoVendedor")));
			this.edtNomeVendedor.setText(cursor.getString(cursor.getColumnIndex("NomeDoVendedor")));
			this.edtRotaVendedor.setText(cursor.getString(cursor.getColumnIndex("RotaDoVendedor")));
			this.edtEnderecoServidor.setText(cursor.getString(cursor.getColumnIndex("EnderecoServidor")));
			this.edtPortaServidor.setText(cursor.getString(cursor.getColumnIndex("PortaServidor")));
			this.edtUsuarioServidor.setText(cursor.getString(cursor.getColumnIndex("UsuarioServidor")));
			this.edtSenhaServidor.setText(cursor.getString(cursor.getColumnIndex("SenhaServidor")));
			this.edtUsuarioSistema.setText(cursor.getString(cursor.getColumnIndex("UsuarioSistema")));
			this.edtSenhaSistema.setText(cursor.getString(cursor.getColumnIndex("SenhaSistema")));
			this.edtNomeBancoDados.setText(cursor.getString(cursor.getColumnIndex("NomeBancoDados")));
			this.txtVersao.setText(R.string.versaoDoAplicativo2);
			this.txtData.setText(cursor.getString(cursor.getColumnIndex("DataHoraUltimaAtualizacao")));
			this.edtSenhaRecibo.setText(cursor.getString(cursor.getColumnIndex("senhaLiberacaoRecibo")));

			// The route fields come from the TConfig built by ServiceConfig, not from this cursor,
			// even though both describe the same configuration.
			this.edtRotaSegunda.setText(instanceConfig.getRotaSegunda());
			this.edtRotaTerca.setText(instanceConfig.getRotaTerca());
			this.edtRotaQuarta.setText(instanceConfig.getRotaQuarta());
			this.edtRotaQuinta.setText(instanceConfig.getRotaQuinta());
			this.edtRotaSexta.setText(instanceConfig.getRotaSexta());
			this.edtRotaSabado.setText(instanceConfig.getRotaSabado());
			this.edtRotaDomingo.setText(instanceConfig.getRotaDomingo());
			this.edtRotasDisponiveisParaVendedor.setText(instanceConfig.getRotasVendedor());
			// String.valueOf turns the numeric day count into text for the field; on save it is
			// parsed back with Integer.valueOf.
			this.edtDiasSincronizacao.setText(String.valueOf(instanceConfig.getDiasSincronizacao()));

			// Seeds the pending printer address with the stored one, so saving without opening the
			// printer picker keeps the current printer.
			SEIActivity.enderecoBluetoothImpressoraTemporaria = cursor.getString(cursor.getColumnIndex("EnderecoImpressora"));

			// Defaults to "SIM". If the visualizarEstoque column is missing or null, the exception
			// is swallowed and the default stays, while the later lines call equals directly on
			// the stored text with no such guard.
			valor = 0;
			try {
				valor = cursor.getString(cursor.getColumnIndex("visualizarEstoque")).equals("NÃO") ? 1 : 0;
			} catch (Exception ex) {
			}
			this.spnVisualizaEstoque.setSelection(valor);

			// Stored "NÃO" selects position 1; any other text, including "SIM", selects position
			// 0.
			valor = cursor.getString(cursor.getColumnIndex("prontaentrega")).equals("NÃO") ? 1 : 0;
			this.spnProntaEntrega.setSelection(valor);

			valor = cursor.getString(cursor.getColumnIndex("textoBonificacaoNaEntrada")).equals("NÃO") ? 1 : 0;
			this.spnBonificacao.setSelection(valor);

			valor = cursor.getString(cursor.getColumnIndex("bloquearClienteAtraso")).equals("NÃO") ? 1 : 0;
			spnClienteEmAtraso.setSelection(valor);

			valor = cursor.getString(cursor.getColumnIndex("bloquearClienteSemLimite")).equals("NÃO") ? 1 : 0;
			spnClienteSemLimite.setSelection(valor);

			valor = cursor.getString(cursor.getColumnIndex("itemDuplicadoPedido")).equals("NÃO") ? 1 : 0;
			spnItemDuplicadoPedido.setSelection(valor);

			valor = cursor.getString(cursor.getColumnIndex("reutilizarPedidoPrecoTabelado")).equals("NÃO") ? 1 : 0;
			spnReutilizarPedidoPrecoTabelado.setSelection(valor);

			valor = cursor.getString(cursor.getColumnIndex("calcularTributosItem")).equals("NÃO") ? 1 : 0;
			spnCalcularTributosItens.setSelection(valor);

			// Two passes map the stored text to a position: "CÓDIGO" gives 1 and keeps it,
			// "REFERÊNCIA" gives 0 and then 2, and any other text ends at 0, which is "DESCRIÇÃO".
			valor = cursor.getString(cursor.getColumnIndex("campoPadraoConsultaItens")).equals("CÓDIGO") ? 1 : 0;
			valor = cursor.getString(cursor.getColumnIndex("campoPadraoConsultaItens")).equals("REFERÊNCIA") ? 2 : valor;
			spnCampoPadraoConsultaItens.setSelection(valor);

			valor = cursor.getString(cursor.getColumnIndex("bonificacaoEmValorNoPedido")).equals("NÃO") ? 1 : 0;
			spnBonificacaoEmValorNoPedido.setSelection(valor);

			valor = cursor.getString(cursor.getColumnIndex("impressaoValorItemDigitado")).equals("NÃO") ? 1 : 0;
			spnImprimirValorDigitadoItem.setSelection(valor);

			valor = cursor.getString(cursor.getColumnIndex("imprimirDadosEmpresa")).equals("NÃO") ? 1 : 0;
			spnImprimirDadosEmpresa.setSelection(valor);

			valor = cursor.getString(cursor.getColumnIndex("imprimirLinhaAssinatura")).equals("NÃO") ? 1 : 0;
			spnImprimirLinhaAssinatura.setSelection(valor);

			valor = cursor.getString(cursor.getColumnIndex("permitirVendaComSaldoFlexNegativo")).equals("NÃO") ? 1 : 0;
			spnPermitirFlexNegativo.setSelection(valor);

			valor = cursor.getString(cursor.getColumnIndex("suprimirBotoesMaisMenosTelaItemPedido")).equals("NÃO") ? 1 : 0;
			spnSuprimirBotoesMaisMenosTelaItemPedido.setSelection(valor);

			valor = cursor.getString(cursor.getColumnIndex("mensagemConfirmacaoItemSemEstoque")).equals("NÃO") ? 1 : 0;
			spnMensagemConfirmacaoItemSemEstoque.setSelection(valor);
		}

		// Closed once all values are copied to the widgets, since nothing reads the cursor after
		// this point.
		cursor.close();

		// Runs after the fields are filled; the disabled fields keep their text and the save
		// handler still validates and stores it.
		this.desabilitarControlesOriundosDoServidor();

		this.edtSenhaServidor.setText("1231231231231321231123");

		// Validates the form and, once confirmed, writes it back; the TConfig object is built only
		// inside the confirmation callback, so cancelling leaves nothing changed.
		this.btnSalvar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Checks run top to bottom and stop at the first failure: a short toast is shown
				// and the handler returns, and some checks also move focus to the offending field.
				if (edtNomeRazao.getText().toString().trim().length() < 5) {
					Toast.makeText(FrmConfiguracao.this,
							"Nome/Razão Social inválido. Verifique...",
							Toast.LENGTH_SHORT).show();

					return;
				}

				if (edtApelido.getText().toString().trim().length() < 5) {
					Toast.makeText(FrmConfiguracao.this,
							"Apelido/Nome de Fantasia inválido. Verifique...",
							Toast.LENGTH_SHORT).show();

					return;
				}

				if (edtEndereco.getText().toString().trim().length() < 5) {
					Toast.makeText(FrmConfiguracao.this,
							"Endereço inválido. Verifique...",
							Toast.LENGTH_SHORT).show();

					return;
				}

				if (edtNumero.getText().toString().trim().length() < 1) {
					Toast.makeText(FrmConfiguracao.this,
							"Número inválido. Verifique...", Toast.LENGTH_SHORT)
							.show();

					return;
				}

				if (edtBairro.getText().toString().trim().length() < 2) {
					Toast.makeText(FrmConfiguracao.this,
							"Bairro inválido. Verifique...", Toast.LENGTH_SHORT)
							.show();

					return;
				}

				if (edtCidade.getText().toString().trim().length() < 2) {
					Toast.makeText(FrmConfiguracao.this,
							"Cidade inválida. Verifique...", Toast.LENGTH_SHORT)
							.show();

					return;
				}

				// The minimum of 10 matches a masked CEP such as "00.000-000"; a shorter entry is
				// rejected.
				if (edtCep.getText().toString().trim().length() < 10) {
					Toast.makeText(FrmConfiguracao.this,
							"CEP inválido. Verifique...", Toast.LENGTH_SHORT)
							.show();

					return;
				}

				// The minimum of 13 matches a masked phone such as "(00)0000-0000"; twelve
				// characters or fewer are rejected.
				if (edtTelefone.getText().toString().trim().length() < 13) {
					Toast.makeText(FrmConfiguracao.this,
							"Telefone inválido. Verifique...",
							Toast.LENGTH_SHORT).show();

					return;
				}

				// Exactly three characters: "001" passes, while "01" and "0001" both fail.
				if (edtCodVendedor.getText().toString().trim().length() != 3) {
					Toast.makeText(FrmConfiguracao.this,
							"Código do Vendedor inválido. Verifique...",
							Toast.LENGTH_SHORT).show();

					edtCodVendedor.requestFocus();

					return;
				}

				if (edtNomeVendedor.getText().toString().trim().length() < 2) {
					Toast.makeText(FrmConfiguracao.this,
							"Nome do Vendedor inválido. Verifique...",
							Toast.LENGTH_SHORT).show();

					edtNomeVendedor.requestFocus();

					return;
				}

				// The seller route may be blank or exactly three characters; anything else fails,
				// for example "12".
				if ((edtRotaVendedor.getText().toString().trim().length() != 3)
						&& !edtRotaVendedor.getText().toString().trim()
								.equals("")) {
					Toast.makeText(FrmConfiguracao.this,
							"Rota do Vendedor inválida. Verifique...",
							Toast.LENGTH_SHORT).show();

					edtRotaVendedor.requestFocus();

					return;
				}

				// Per-day routes and the single seller route exclude each other: once any day has
				// text, the seller route must be blank and every day checked by
				// isAlgumaRotaPorDiaNaoPreenchida must hold three characters.
				if (isAlgumaRotaPorDiaPreenchida()) {
					if (!edtRotaVendedor.getText().toString().trim().equals("")) {
						Toast.makeText(
								FrmConfiguracao.this,
								"Para configuração de rota diária, a Rota do Vendedor não deve estar preenchida. Verifique...",
								Toast.LENGTH_SHORT).show();

						edtRotaVendedor.requestFocus();

						return;
					}

					if (isAlgumaRotaPorDiaNaoPreenchida()) {
						Toast.makeText(
								FrmConfiguracao.this,
								"Para configuração de rota diária, todas as rotas entre Segunda e Sexta devem estar preenchidas com 3 dígitos. Verifique...",
								Toast.LENGTH_SHORT).show();

						edtRotaVendedor.requestFocus();

						return;
					}
				}

				// A non-blank list must be whole three-character codes: "001002" (6 characters)
				// passes and "00100" (5) fails, while blank passes.
				if (!edtRotasDisponiveisParaVendedor.getText().toString()
						.trim().equals("")
						&& edtRotasDisponiveisParaVendedor.getText().toString()
								.trim().length() % 3 != 0) {
					Toast.makeText(
							FrmConfiguracao.this,
							"Configuração de rotas disponíveis inválida."
									+ "  Verifique a quantidade de dígitos...",
							Toast.LENGTH_SHORT).show();

					edtRotasDisponiveisParaVendedor.requestFocus();

					return;
				}

				// Only the length of the server address is checked, with at least 8 characters
				// after trimming.
				if (edtEnderecoServidor.getText().toString().trim().length() < 8) {
					Toast.makeText(FrmConfiguracao.this,
							"Endereço do Servidor inválido. Verifique...",
							Toast.LENGTH_SHORT).show();

					return;
				}

				if (edtPortaServidor.getText().toString().trim().length() < 1) {
					Toast.makeText(FrmConfiguracao.this,
							"Porta do Servidor inválido. Verifique...",
							Toast.LENGTH_SHORT).show();

					return;
				}

				if (edtUsuarioServidor.getText().toString().trim().length() < 1) {
					Toast.makeText(FrmConfiguracao.this,
							"Nome do Usuário do Servidor inválido. Verifique...",
							Toast.LENGTH_SHORT).show();

					return;
				}

				if (edtSenhaServidor.getText().toString().trim().length() < 1) {
					Toast.makeText(FrmConfiguracao.this,
							"Senha do Usuário do Servidor inválido. Verifique...",
							Toast.LENGTH_SHORT).show();

					return;
				}

				if (edtUsuarioSistema.getText().toString().trim().length() < 1) {
					Toast.makeText(FrmConfiguracao.this,
							"Usuário do sistema inválido. Verifique...",
							Toast.LENGTH_SHORT).show();

					edtUsuarioSistema.requestFocus();

					return;
				}

				if (edtSenhaSistema.getText().toString().trim().length() < 1) {
					Toast.makeText(FrmConfiguracao.this,
							"Senha do sistema inválido. Verifique...",
							Toast.LENGTH_SHORT).show();

					edtSenhaSistema.requestFocus();

					return;
				}

				if (edtNomeBancoDados.getText().toString().trim().length() < 1) {
					Toast.makeText(FrmConfiguracao.this,
							"Nome do banco de dados inválido. Verifique...",
							Toast.LENGTH_SHORT).show();

					return;
				}

				// edtSenhaRecibo is declared as a TextView but is bound to an EditText in
				// defineVariaveis, so focus can move to it here.
				if (edtSenhaRecibo.getText().toString().trim().equals("")) {
					Toast.makeText(FrmConfiguracao.this,
							"Senha para zerar recibos em branco. Verifique...",
							Toast.LENGTH_SHORT).show();

					edtSenhaRecibo.requestFocus();

					return;
				}

				// Only blankness is checked here; the text is converted with Integer.valueOf when
				// the dialog is confirmed.
				if (edtDiasSincronizacao.getText().toString().trim().equals("")) {
					Toast.makeText(FrmConfiguracao.this,
							"Dias p/ Sincronizacao em branco. Verifique...",
							Toast.LENGTH_SHORT).show();

					edtDiasSincronizacao.requestFocus();

					return;
				}

				// Nothing is written until the user presses "Sim"; the dialog runs on the UI
				// thread and this handler returns right after showing it.
				final AlertDialog.Builder builder = new AlertDialog.Builder(FrmConfiguracao.this);

				builder.setTitle("Confirmação");

				builder.setMessage("Deseja realmente salvar os parâmetros de configuração?");

				builder.setPositiveButton("Sim", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(final DialogInterface dialog, final int which) {

						// A new TConfig, so any property not set below keeps the default the
						// TConfig class gives it.
						final TConfig config = new TConfig();

						config.setBairroEmpresa(edtBairro.getText().toString().trim());
						config.setCepEmpresa(edtCep.getText().toString().trim());
						config.setCidadeEmpresa(edtCidade.getText().toString().trim());
						config.setCodigoDoVendedor(edtCodVendedor.getText().toString().trim());
						// The last-update stamp is saved blank on every local save.
						config.setDataHoraUltimaAtualizacao("");
						config.setEmailEmpresa(edtEmail.getText().toString().trim());
						config.setEnderecoEmpresa(edtEndereco.getText().toString().trim());
						config.setEnderecoServidor(edtEnderecoServidor.getText().toString().trim());
						config.setEstadoEmpresa(Estado.getSelectedItem().toString().trim());
						config.setNomeDeFantasiaEmpresa(edtApelido.getText().toString().trim());
						config.setNomeDoVendedor(edtNomeVendedor.getText().toString().trim());
						config.setNomeRazaoSocialEmpresa(edtNomeRazao.getText().toString().trim());
						config.setNumeroEmpresa(edtNumero.getText().toString().trim());
						// The port text is non-blank because of the earlier check and is parsed
						// with Integer.parseInt.
						config.setPortaServidor(Integer.parseInt(edtPortaServidor.getText().toString().trim()));
						config.setRotaDoVendedor(edtRotaVendedor.getText().toString().trim());
						config.setSenhaServidor(edtSenhaServidor.getText().toString().trim());
						config.setSenhaSistema(edtSenhaSistema.getText().toString().trim());
						config.setSiteEmpresa(edtWebSite.getText().toString().trim());
						config.setTelefoneEmpresa(edtTelefone.getText().toString().trim());
						config.setUsuarioServidor(edtUsuarioServidor.getText().toString().trim());
						config.setUsuarioSistema(edtUsuarioSistema.getText().toString().trim());
						config.setVersaoSistema(getString(R.string.versaoDoAplicativo2));
						config.setNomeBancoDados(edtNomeBancoDados.getText().toString().trim());

						// Despite its name, the pattern writes day/month/year, and that text
						// becomes the control date stored with the configuration.
						final SimpleDateFormat sdfAnoMesDia = new SimpleDateFormat("dd/MM/yyyy");
						config.setCtrldt(sdfAnoMesDia.format(new Date()));

						// Spinner choices are saved as their display text, which is the same text
						// the load code compares against "NÃO", "CÓDIGO" and "REFERÊNCIA".
						config.setVisualizarEstoque(spnVisualizaEstoque.getSelectedItem().toString().trim());
						config.setSenhaLiberacaoRecibo(edtSenhaRecibo.getText().toString().trim());
						config.setDiasSincronizacao(Integer.valueOf(edtDiasSincronizacao.getText().toString().trim()));
						config.setProntaEntrega(spnProntaEntrega.getSelectedItem().toString().trim());

						config.setTextoBonificacaoNaEntrada(spnBonificacao.getSelectedItem().toString().trim());
						config.setBloquearClienteAtraso(spnClienteEmAtraso.getSelectedItem().toString().trim());
						config.setBloquearClienteSemLimite(spnClienteSemLimite.getSelectedItem().toString().trim());
						config.setItemDuplicadoPedido(spnItemDuplicadoPedido.getSelectedItem().toString().trim());
						config.setReutilizarPedidoPrecoTabelado(spnReutilizarPedidoPrecoTabelado.getSelectedItem().toString().trim());
						config.setCampoPadraoConsultaItens(spnCampoPadraoConsultaItens.getSelectedItem().toString().trim());
						config.setCalcularTributosItem(spnCalcularTributosItens.getSelectedItem().toString().trim());
						config.setBonificacaoEmValorNoPedido(spnBonificacaoEmValorNoPedido.getSelectedItem().toString().trim());
						config.setImpressaoValorItemDigitado(spnImprimirValorDigitadoItem.getSelectedItem().toString().trim());
						config.setImprimirDadosEmpresa(spnImprimirDadosEmpresa.getSelectedItem().toString().trim());
						config.setImprimirLinhaAssinatura(spnImprimirLinhaAssinatura.getSelectedItem().toString().trim());
						config.setPermitirVendaComSaldoFlexNegativo(spnPermitirFlexNegativo.getSelectedItem().toString().trim());
						config.setSuprimirBotoesMaisMenosTelaItemPedido(spnSuprimirBotoesMaisMenosTelaItemPedido.getSelectedItem().toString().trim());
						config.setMensagemConfirmacaoItemSemEstoque(spnMensagemConfirmacaoItemSemEstoque.getSelectedItem().toString().trim());

						// When the fresh TConfig reports 0 for the next order number, 1 is stored,
						// so order numbering starts at 1.
						if (config.getNumeroProximoPedido() == 0) {
							config.setNumeroProximoPedido(1);
						}

						// A non-empty pending address is left as is, and an empty one stays empty.
						// A null address makes the first equals call throw, and the catch turns it
						// into the empty string too.
						try {
							if (!(SEIActivity.enderecoBluetoothImpressoraTemporaria.equals(null) || SEIActivity.enderecoBluetoothImpressoraTemporaria.equals(""))) {

							} else {
								SEIActivity.enderecoBluetoothImpressoraTemporaria = "";
							}
						} catch (Exception ex) {
							ex.printStackTrace();
							SEIActivity.enderecoBluetoothImpressoraTemporaria = "";
						}

						config.setEnderecoImpressora(SEIActivity.enderecoBluetoothImpressoraTemporaria);

						config.setRotaSegunda(edtRotaSegunda.getText().toString().trim());
						config.setRotaTerca(edtRotaTerca.getText().toString().trim());
						config.setRotaQuarta(edtRotaQuarta.getText().toString().trim());
						config.setRotaQuinta(edtRotaQuinta.getText().toString().trim());
						config.setRotaSexta(edtRotaSexta.getText().toString().trim());
						config.setRotaSabado(edtRotaSabado.getText().toString().trim());
						config.setRotaDomingo(edtRotaDomingo.getText().toString().trim());
						config.setRotasVendedor(edtRotasDisponiveisParaVendedor.getText().toString().trim());

						// SalvaConfiguracao returns whether the write succeeded. On success the
						// pending printer address becomes the active one and the screen closes. On
						// failure the screen stays open with focus on the system password.
						if (config.SalvaConfiguracao(FrmConfiguracao.this, SEIActivity.bancoDados)) {
							SEIActivity.enderecoBluetoothImpressora = SEIActivity.enderecoBluetoothImpressoraTemporaria;

							Toast.makeText(FrmConfiguracao.this,
									"Configuração Efetuada com êxito",
									Toast.LENGTH_LONG).show();

							finish();
						} else
							edtSenhaSistema.requestFocus();
					}
				});
				// Declining only dismisses the dialog; the form keeps what the user typed.
				builder.setNegativeButton(
						"Não",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});

				builder.show();
			}
		});

		// Closes the screen without saving; any printer picked in the meantime stays only in the
		// pending static field.
		this.btnRetornar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				FrmConfiguracao.this.finish();
			}
		});

		// Opens the printer list with request code 0, which onActivityResult checks before it
		// reads the chosen address.
		this.btnBluetooth.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				final Intent it = new Intent(FrmConfiguracao.this,
						FrmImpressorasBluetooth.class);

				FrmConfiguracao.this.startActivityForResult(it, 0);
			}
		});

		// TarefaSincronizada is given the work, success and failure steps as method names, so
		// those strings must match the public methods of this class exactly.
		this.btnAtualizarPedido.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				new TarefaSincronizada(FrmConfiguracao.this,
						"Atualizando dados do pedido...",
						"atualizarNumeroProximoPedidoByServidor",
						"atualizaTelaNumeroProximoPedidoComSucesso",
						"atualizaTelaNumeroProximoPedidoSemSucesso")
						.execute();
			}
		});
	}

	/**
	 * Same pattern as every yes/no spinner: a simple adapter over the shared itens array with the
	 * standard drop-down row.
	 */
	private void popularSpinnerLinhaAssinatura() {
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, this.itens);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.spnImprimirLinhaAssinatura.setAdapter(adapter);
	}

	private void popularSpinnerDadosEmpresa() {
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, this.itens);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.spnImprimirDadosEmpresa.setAdapter(adapter);
	}

	private void popularSpinnerPermitirFlexNegativo() {
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, this.itens);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.spnPermitirFlexNegativo.setAdapter(adapter);
	}

	private void popularSpinnerImprimirValorBrutoItem() {
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, this.itens);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.spnImprimirValorDigitadoItem.setAdapter(adapter);
	}

	private void popularSpinnerSuprimirBotoesMaisMenosTelaItemPedido() {
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, this.itens);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.spnSuprimirBotoesMaisMenosTelaItemPedido.setAdapter(adapter);
	}

	private void popularSpinnerMensagemConfirmacaoItemSemEstoque() {
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, this.itens);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.spnMensagemConfirmacaoItemSemEstoque.setAdapter(adapter);
	}

	/**
	 * Uses the non-short-circuit | operator, so all seven fields are read; the result is true as
	 * soon as any day holds non-blank text after trimming.
	 */
	private boolean isAlgumaRotaPorDiaPreenchida() {
		return !edtRotaSegunda.getText().toString().trim().equals("") | !edtRotaTerca.getText().toString().trim().equals("")
				| !edtRotaQuarta.getText().toString().trim().equals("")
				| !edtRotaQuinta.getText().toString().trim().equals("")
				| !edtRotaSexta.getText().toString().trim().equals("")
				| !edtRotaSabado.getText().toString().trim().equals("")
				| !edtRotaDomingo.getText().toString().trim().equals("");
	}

	/**
	 * True when any of the seven days, Saturday and Sunday included, is blank or not exactly three
	 * characters; for example, Monday to Friday set to "001" with Saturday blank gives true and
	 * the save is rejected.
	 */
	private boolean isAlgumaRotaPorDiaNaoPreenchida() {
		return edtRotaSegunda.getText().toString().trim().equals("")
				| edtRotaSegunda.getText().toString().trim().length() != 3
				| edtRotaTerca.getText().toString().trim().equals("")
				| edtRotaTerca.getText().toString().trim().length() != 3
				| edtRotaQuarta.getText().toString().trim().equals("")
				| edtRotaQuarta.getText().toString().trim().length() != 3
				| edtRotaQuinta.getText().toString().trim().equals("")
				| edtRotaQuinta.getText().toString().trim().length() != 3
				| edtRotaSexta.getText().toString().trim().equals("")
				| edtRotaSexta.getText().toString().trim().length() != 3
				| edtRotaSabado.getText().toString().trim().equals("")
				| edtRotaSabado.getText().toString().trim().length() != 3
				| edtRotaDomingo.getText().toString().trim().equals("")
				| edtRotaDomingo.getText().toString().trim().length() != 3;
	}

	/**
	 * Run by name from TarefaSincronizada ("Atualizar nº pedido"): keeps the larger of the local
	 * and the ERP's next order number.
	 */
	public void atualizarNumeroProximoPedidoByServidor() throws Exception {
		// The device is identified by the value getImeiOrUniqueNumberDevice returns.
		new ServiceConfig().atualizarNumeroProximoPedidoByServidor(new UteisDispositivo(this).getImeiOrUniqueNumberDevice());
	}

	/**
	 * Run by name from TarefaSincronizada ("Obter Configuração..."): applies the device's
	 * configuration from the vendor's server, failing when none comes back.
	 */
	public void obterDadosWebServiceSWL() throws Exception {
		// The device identifier and the active company code from SingletonOnLogin together pick
		// the configuration the server returns.
		JSONObject jsonRetorno = new ProxyCadastroSmartPhone().getSmartInfo(new UteisDispositivo(this).getImeiOrUniqueNumberDevice(), SingletonOnLogin.getCodigoEmpresaAtiva());

		if (jsonRetorno == null)
			throw new Exception("Configuração não encontrada para este aparelho.");

		// Writes the received JSON into the local database; the screen shows it only after
		// atualizaTelaObterConfiguracaoComSucesso recreates the activity.
		new ServiceConfig().setConfiguracaoByRetornoServidorSWL(this, SEIActivity.bancoDados, jsonRetorno);
	}

	/**
	 * Success step for the "Obter Configuração..." task, named as a string in
	 * onOptionsItemSelected.
	 */
	public void atualizaTelaObterConfiguracaoComSucesso() {
		Toast.makeText(this, "Configuração obtida com sucesso.", Toast.LENGTH_LONG).show();
		// recreate runs onCreate again, so the fields reload from the config table that was just
		// updated.
		recreate();
	}

	/**
	 * Failure step for the "Obter Configuração..." task, named as a string in
	 * onOptionsItemSelected.
	 */
	public void atualizaTelaObterConfiguracaoSemSucesso() {
		new Dialogos(this).Informacao("Não foi possível obter a configuração deste aparelho no servidor.");
	}

	/**
	 * Success step for the order-number task started by btnAtualizarPedido; it only informs the
	 * user.
	 */
	public void atualizaTelaNumeroProximoPedidoComSucesso() {
		new Dialogos(this)
				.Informacao("Número do próximo pedido obtido com sucesso. Finalize o aplicativo para conclusão.");
	}

	/**
	 * Failure step for the order-number task; the message tells the user to fetch the company
	 * data, save, and then try again.
	 */
	public void atualizaTelaNumeroProximoPedidoSemSucesso() {
		new Dialogos(
				this)
				.Informacao("Erro ao obter número do próximo pedido. Se esta for a primeira execução favor,"
						+ " obtenha os dados da empresa do servidor. Salve a configuração e depois atualize o número do pedido novamente.");
	}

	/**
	 * Locks the company and server fields that the server configuration fills, while the seller,
	 * route, password and option fields stay editable.
	 */
	private void desabilitarControlesOriundosDoServidor() {
		this.edtNomeRazao.setEnabled(false);
		this.edtApelido.setEnabled(false);
		this.edtEndereco.setEnabled(false);
		this.edtNumero.setEnabled(false);
		this.edtBairro.setEnabled(false);
		this.edtCidade.setEnabled(false);
		this.Estado.setEnabled(false);
		this.edtCep.setEnabled(false);
		this.edtTelefone.setEnabled(false);
		this.edtEmail.setEnabled(false);
		this.edtEnderecoServidor.setEnabled(false);
		this.edtPortaServidor.setEnabled(false);
		this.edtUsuarioServidor.setEnabled(false);
		this.edtSenhaServidor.setEnabled(false);
		this.edtNomeBancoDados.setEnabled(false);
	}

	/**
	 * Adds a single item with id 1, which onOptionsItemSelected matches in its switch.
	 */
	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		// Arguments are group 0, item id 1 and order 0.
		menu.add(0, 1, 0, "Obter Configuração...");
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Only id 1 starts work; every item still goes to the superclass, and its result is returned.
	 */
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			// Runs obterDadosWebServiceSWL and then one of the two atualizaTelaObterConfiguracao
			// methods, chosen by name.
			new TarefaSincronizada(this, "Obtendo Configurações",
					"obterDadosWebServiceSWL",
					"atualizaTelaObterConfiguracaoComSucesso",
					"atualizaTelaObterConfiguracaoSemSucesso").execute();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Binds the widget fields to layout ids; many ids are generic, so this mapping is the only
	 * link between each field and its view, and it must run before any method that touches the
	 * fields.
	 */
	private void defineVariaveis() {
		this.edtNomeRazao = (EditText) this.findViewById(R.id.EditText01);
		this.edtApelido = (EditText) this.findViewById(R.id.editText1);
		this.edtEndereco = (EditText) this.findViewById(R.id.EditText02);
		this.edtNumero = (EditText) this.findViewById(R.id.EditText03);
		this.edtBairro = (EditText) this.findViewById(R.id.EditText05);
		this.edtCidade = (EditText) this.findViewById(R.id.EditText04);
		this.edtCep = (EditText) this.findViewById(R.id.EditText20);
		this.edtTelefone = (EditText) this.findViewById(R.id.EditText21);
		this.edtWebSite = (EditText) this.findViewById(R.id.EditText22);
		this.edtEmail = (EditText) this.findViewById(R.id.EditText06);
		this.edtCodVendedor = (EditText) this.findViewById(R.id.EditText07);
		this.edtNomeVendedor = (EditText) this.findViewById(R.id.EditText08);
		this.edtRotaVendedor = (EditText) this.findViewById(R.id.EditText09);
		this.edtEnderecoServidor = (EditText) this.findViewById(R.id.EditText10);
		this.edtPortaServidor = (EditText) this.findViewById(R.id.EditText11);
		this.edtUsuarioServidor = (EditText) this.findViewById(R.id.EditText12);
		this.edtSenhaServidor = (EditText) this.findViewById(R.id.EditText13);
		this.edtUsuarioSistema = (EditText) this.findViewById(R.id.EditTextus);
		this.edtSenhaSistema = (EditText) this.findViewById(R.id.EditTextsenha);
		this.edtNomeBancoDados = (EditText) this.findViewById(R.id.EditTextbco);
		this.txtVersao = (TextView) this.findViewById(R.id.txtVersao2);
		this.txtData = (TextView) this.findViewById(R.id.txtData2);
		// The view is cast to EditText but stored in a field declared as TextView, so only
		// TextView methods are reachable through it.
		this.edtSenhaRecibo = (EditText) this.findViewById(R.id.frmConfiguracaoSenhaLiberacao);
		this.Estado = (Spinner) this.findViewById(R.id.spinner);
		this.btnSalvar = (Button) this.findViewById(R.id.button2);
		this.btnRetornar = (Button) this.findViewById(R.id.button1);
		this.btnBluetooth = (Button) this.findViewById(R.id.frmConfiguracaoBtnBluetooth);
		this.btnAtualizarPedido = (Button) this.findViewById(R.id.frmConfiguracaoBtnAtualizaNumeroPedido);
		this.edtRotaSegunda = (EditText) this.findViewById(R.id.frmConfiguracaoEdtRotaSegunda);
		this.edtRotaTerca = (EditText) this.findViewById(R.id.frmConfiguracaoEdtRotaTerca);
		this.edtRotaQuarta = (EditText) this.findViewById(R.id.frmConfiguracaoEdtRotaQuarta);
		this.edtRotaQuinta = (EditText) this.findViewById(R.id.frmConfiguracaoEdtRotaQuinta);
		this.edtRotaSexta = (EditText) this.findViewById(R.id.frmConfiguracaoEdtRotaSexta);
		this.edtRotaSabado = (EditText) this.findViewById(R.id.frmConfiguracaoEdtRotaSabado);
		this.edtRotaDomingo = (EditText) this.findViewById(R.id.frmConfiguracaoEdtRotaDomingo);
		this.edtRotasDisponiveisParaVendedor = (EditText) this.findViewById(R.id.frmConfiguracaoEdtRotasDispVenda);
		this.edtDiasSincronizacao = (EditText) this.findViewById(R.id.frmConfiguracaoEdtDiasSincronizacaoo);

		this.spnClienteEmAtraso = (Spinner) this.findViewById(R.id.frmConfiguracaoSpnClienteEmAtraso);
		this.spnClienteSemLimite = (Spinner) this.findViewById(R.id.frmConfiguracaoSpnClienteSemLimite);
		this.spnItemDuplicadoPedido = (Spinner) this.findViewById(R.id.frmConfiguracaoSpnIemDuplicadoPedido);
		this.spnReutilizarPedidoPrecoTabelado = (Spinner) this.findViewById(R.id.frmConfiguracaoSpnReutilizarPedidoPrecoTabelado);
		this.spnCampoPadraoConsultaItens = (Spinner) this.findViewById(R.id.frmConfiguracaoSpnCampoPadraoPesquisaItens);
		this.spnCalcularTributosItens = (Spinner) this.findViewById(R.id.frmConfiguracaoSpnCalcularTributosItens);
		this.spnBonificacaoEmValorNoPedido = (Spinner) this.findViewById(R.id.frmConfiguracaoSpnBonificacamEmValorNoPedido);
		this.spnImprimirValorDigitadoItem = (Spinner) this.findViewById(R.id.frmConfiguracaoSpnImprimirValorBrutoItem);
		this.spnImprimirDadosEmpresa = (Spinner) this.findViewById(R.id.frmConfiguracaoSpnImprimirDadosEmpresa);
		this.spnImprimirLinhaAssinatura = (Spinner) this.findViewById(R.id.frmConfiguracaoSpnImprimirLinhaAssinatura);
		this.spnPermitirFlexNegativo = (Spinner) this.findViewById(R.id.frmConfiguracaoSpnPermitirFlexNegativo);
		this.spnSuprimirBotoesMaisMenosTelaItemPedido = (Spinner) this.findViewById(R.id.frmConfiguracaoSpnSuprimirBotoesMaisMenosPedido);
		this.spnMensagemConfirmacaoItemSemEstoque = (Spinner) this.findViewById(R.id.frmConfiguracaoSpnMensagemConfirmacaoItemSemEstoque);
	}

	/**
	 * Delegates to TEstados to fill the state spinner; the state matching loop in onCreate depends
	 * on the item texts it provides.
	 */
	private void popularSpinnerEstados() {
		TEstados.popularSpinnerEstados(this, this.Estado);
	}

	/**
	 * Looks up its own spinner, because defineVariaveis does not bind spnVisualizaEstoque.
	 */
	private void popularSpinnerVisualizaEstoque() {
		this.spnVisualizaEstoque = (Spinner) this.findViewById(R.id.spn2);
		final ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, this.itens);
		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.spnVisualizaEstoque.setAdapter(dataAdapter);
	}

	/**
	 * Looks up its own spinner, because defineVariaveis does not bind spnProntaEntrega.
	 */
	private void popularSpinnerProntaEntrega() {
		this.spnProntaEntrega = (Spinner) this.findViewById(R.id.spn3);
		final ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, this.itens);
		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.spnProntaEntrega.setAdapter(dataAdapter);
	}

	/**
	 * Looks up its own spinner, because defineVariaveis does not bind spnBonificacao.
	 */
	private void popularSpinnerBonificacao() {
		this.spnBonificacao = (Spinner) this.findViewById(R.id.spn4);
		final ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, this.itens);
		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.spnBonificacao.setAdapter(dataAdapter);
	}

	private void popularSpinnerClienteSemLimite() {
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, this.itens);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.spnClienteSemLimite.setAdapter(adapter);
	}

	private void popularSpinnerClienteEmAtraso() {
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, this.itens);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.spnClienteEmAtraso.setAdapter(adapter);
	}

	private void popularSpinnerItemDuplicadoPedido() {
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, this.itens);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.spnItemDuplicadoPedido.setAdapter(adapter);
	}

	private void popularSpinnerReutilizaraPedidoPrecoTabelado() {
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, this.itens);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.spnReutilizarPedidoPrecoTabelado.setAdapter(adapter);
	}

	private void popularSpinnerCalcularTributosItens() {
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, this.itens);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.spnCalcularTributosItens.setAdapter(adapter);
	}

	/**
	 * The only spinner built from campoPadrao rather than the yes/no array, so it offers three
	 * positions instead of two.
	 */
	private void popularSpinnerCampoPadraoConsultaItens() {
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, this.campoPadrao);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.spnCampoPadraoConsultaItens.setAdapter(adapter);
	}

	private void popularSpinnerBonificacaoEmValorNoPedido() {
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, this.itens);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.spnBonificacaoEmValorNoPedido.setAdapter(adapter);
	}

	/**
	 * Receives the printer picker's answer and stores the chosen address only in the pending
	 * static field; it becomes active only after a successful save.
	 */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request code 0 matches the one btnBluetooth uses. The result code must be 1, which
		// differs from Activity.RESULT_OK (-1), so the picker has to return 1 explicitly for an
		// address to be taken.
		if ((requestCode == 0) && (resultCode == 1)) {
			try {

				// Reads the "macimpressora" extra; if data or its extras are missing, the
				// exception is swallowed and the earlier pending address is kept.
				SEIActivity.enderecoBluetoothImpressoraTemporaria = data.getExtras().getString("macimpressora");

			} catch (Exception ex) {

			}
		}
	}
}
