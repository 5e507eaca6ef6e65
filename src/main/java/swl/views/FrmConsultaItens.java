/*
 * Android screen that searches the local item table by code, description, reference or brand,
 * prices each match and hands a chosen item back to the screen that opened it. A search click
 * validates the text, opens a progress dialog and starts a worker thread. The thread builds the
 * SQL with grouping-code filters, loads the client and its route percentage, then walks the cursor
 * computing tabled price, taxes and converted price into rows. finalizaDialogo then posts to the
 * UI thread to attach the adapter, close the dialog and wire item clicks. The search text and the
 * stock-only flag persist between openings in static SingletonUteis fields.
 */
package swl.views;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.util.ArrayList;

import swl.adapters.Itens_row;
import swl.adapters.Itens_row_adapter;
import swl.local.R;
import swl.models.TCliente;
import swl.models.TConfig;
import swl.models.TRota;
import swl.models.TTributo;
import swl.services.ServiceCliente;
import swl.services.ServiceCodigoAgrupador;
import swl.services.ServiceProduto;
import swl.services.ServiceRota;
import swl.singleton.SingletonUteis;
import swl.utils.Dialogo;

public class FrmConsultaItens extends Activity {

	/**
	 * Shown when a search starts and dismissed by finalizaDialogo; a new dialog is created on
	 * every search.
	 */
	ProgressDialog dialogo;

	/**
	 * Created on the UI thread in onCreate so the worker thread can post its results back there.
	 */
	private Handler mhandler;

	/**
	 * Filled by the worker thread and replaced with a new list on every search.
	 */
	private ArrayList<Itens_row> item_arraylist;
	private Itens_row_adapter itens_row_adapter;

	ListView lista;
	RadioButton radioSelecionar,radioVisualizar;
	private CheckBox checkItensComEstoque;

	/**
	 * Price-table label taken from the intent, e.g. "PREÇO3", which getNomeCampoPrecoBase maps to
	 * a column name.
	 */
	private String precoBase;

	/**
	 * Kept as text from the intent and parsed to int where needed; during search a parse failure
	 * falls back to 0.
	 */
	private String codigoCliente;

	private TConfig config = new TConfig();

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.frmconsultaitens);

		mhandler = new Handler();

		// Must run before the default search field and the tax setting are read below.
		config.Carregar();

		final EditText edtPesquisa = (EditText) findViewById(R.id.frmConsultaItensTextoPesquisa);
		ImageButton btnPesquisar = (ImageButton) findViewById(R.id.frmconsultaitensbtnpesquisar);
		this.lista = (ListView) findViewById(R.id.frmConsultaItensListView1);
		final Spinner spnTipoConsulta = (Spinner) findViewById(R.id.spinnerConsultaItens);

		String[] consultas = new String[]{"Código","Descrição","Referência","Marca"};
		ArrayAdapter<String> adapterSpinner = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, consultas);
		adapterSpinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spnTipoConsulta.setAdapter(adapterSpinner);

		// Description (index 1) is the default; the checks below override it when the configured
		// field matches another option.
		spnTipoConsulta.setSelection(1);

		if(config.getCampoPadraoConsultaItens().equals("CÓDIGO")){
			spnTipoConsulta.setSelection(0);
		}

		if(config.getCampoPadraoConsultaItens().equals("REFERÊNCIA")){
			spnTipoConsulta.setSelection(2);
		}

		if(config.getCampoPadraoConsultaItens().equals("MARCA")){
			spnTipoConsulta.setSelection(3);
		}

		// The last search text is restored only for these default fields, so a code default starts
		// with an empty box.
		if(config.getCampoPadraoConsultaItens().equals("DESCRICAO")|| config.getCampoPadraoConsultaItens().equals("REFERÊNCIA") || config.getCampoPadraoConsultaItens().equals("MARCA")){


			edtPesquisa.setText(SingletonUteis.frmConsultaItensTextoProduto);
			edtPesquisa.selectAll();
			edtPesquisa.setFocusable(true);

		}


		// Both values come from the extras of the launching intent.
		setPrecoBase(getIntent().getExtras().getString("precobase"));
		setCodigoCliente(getIntent().getExtras().getString("codigoCliente"));

		radioSelecionar = (RadioButton) findViewById(R.id.radioItensSelecionar);
		radioVisualizar = (RadioButton) findViewById(R.id.radioItensVisualizar);
		checkItensComEstoque = (CheckBox) findViewById(R.id.frmConsultaItensCheckBoxItensComEstoque);

		checkItensComEstoque.setChecked(SingletonUteis.frmConsultaItensProdutoSoItemComEstoqueDisponivel);

		btnPesquisar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// A code search needs an integer, e.g. "12A" shows the toast and returns before
				// any dialog or thread starts.
				if(spnTipoConsulta.getSelectedItem().toString().trim().equals("Código")){

					try{

						Integer.parseInt(edtPesquisa.getText().toString().trim());

					}catch (Exception e){

						Toast.makeText(FrmConsultaItens.this, "Código do produto inválido. Verifique...", Toast.LENGTH_LONG).show();
						return;

					}

				}

				// Saved uppercased for the next opening; the query itself binds the trimmed text
				// as typed.
				SingletonUteis.frmConsultaItensTextoProduto = edtPesquisa.getText().toString().toUpperCase().trim();

				dialogo = ProgressDialog.show(FrmConsultaItens.this, "Aguarde...", "Listando Produtos...");

				// Query and pricing run off the UI thread, but this thread still reads the
				// spinner, text box and checkbox directly.
				new Thread(){
					@Override
					public void run(){
						item_arraylist = new ArrayList<Itens_row>();

						ServiceCodigoAgrupador svcCodigoAgrupador = new ServiceCodigoAgrupador();

						String string = "";

						try {

							ArrayList<Integer> listaAgrupadores =  svcCodigoAgrupador.getListaAgrupadoresPermitidos();

							ArrayList<Integer> listaAgrupadoresBloqueados = svcCodigoAgrupador.getListaAgrupadoresNegados();

							// Denied codes are joined with "and", e.g. [5,7] gives
							// "((codigoAgrupadorSmart <> '5')  and (codigoAgrupadorSmart <> '7')",
							// leaving one parenthesis open.
							for (int j = 0; j < listaAgrupadoresBloqueados.size(); j++) {

								if (j==0) {
									string = string + "((codigoAgrupadorSmart <> '"+listaAgrupadoresBloqueados.get(j) +"')";
								}else {
									string = string + "  and (codigoAgrupadorSmart <> '"+ listaAgrupadoresBloqueados.get(j) +"')";
								}

							}

							for (int i = 0; i < listaAgrupadores.size(); i++) {

								if (i==0) {

									// The first allowed code closes the denied group with ") and "
									// when one exists, then opens an OR group, e.g. allowed [3]
									// after denied [5] gives "((... <> '5')) and
									// ((codigoAgrupadorSmart = '3')".
									string = string + (string.isEmpty() ? "" : ") and ") + "("+"(codigoAgrupadorSmart = '"+listaAgrupadores.get(i) +"')";
								}else {
									string = string + " or (codigoAgrupadorSmart = '"+listaAgrupadores.get(i) +"')";
								}

							}

							// Closes the last open group and appends " and " so the fixed
							// conditions follow; with both lists empty no filter is added.
							string = !string.trim().isEmpty() ? string + ") and " : string + "";

						} catch (Exception e) {

							// A failure in either service is only printed; the string keeps
							// whatever was built so far.
							e.printStackTrace();

						}

						// The joined group's increase minus discount comes back as
						// PERCENTUALAGRUPADOR for the fallback price path; items with category 'N'
						// are excluded.
						String sql = "select I.*, (C.PERCENTUALACRESCIMO-C.PERCENTUALDESCONTO) PERCENTUALAGRUPADOR from itens I left join CODIGOAGRUPADOR C on I.codigoAgrupadorSmart = C.IDCODIGOAGRUPADOR where "+string+" (categoria <> 'N' or categoria is null)  and ";

						// texto pesquisado vai como parametro da consulta
						String[] argumentos = null;

						if(checkItensComEstoque.isChecked()== true) {
							// Available stock is Saldo minus both reserved columns, the same
							// figure shown in each row.
							sql = sql +"(Saldo - Reservado - reservadosmart > 0) and ";
						}

						// Code and reference match exactly, while description and brand match as a
						// prefix through the trailing "%"; the text is always passed as a bind
						// argument.
						if(spnTipoConsulta.getSelectedItem().toString().trim().equals("Código")){
							sql = sql + "codigo = ? order by descricao";
							argumentos = new String[]{edtPesquisa.getText().toString().trim()};
						}

						if(spnTipoConsulta.getSelectedItem().toString().trim().equals("Descrição")){
							sql = sql + "descricao like ? order by descricao";
							argumentos = new String[]{edtPesquisa.getText().toString().trim() + "%"};
						}

						if(spnTipoConsulta.getSelectedItem().toString().trim().equals("Referência")){
							sql = sql + "ref = ? order by descricao";
							argumentos = new String[]{edtPesquisa.getText().toString().trim()};
						}

						if(spnTipoConsulta.getSelectedItem().toString().trim().equals("Marca")){
							sql = sql + "Marca like ? order by descricao";
							argumentos = new String[]{edtPesquisa.getText().toString().trim() + "%"};
						}

						// An unparseable client code leaves 0 for the client lookup.
						int codigoCliente = 0;

						try {

							codigoCliente = Integer.parseInt(getCodigoCliente());

						}catch (Exception e) {

						}

						TCliente cliente;

						ServiceCliente scCliente = new ServiceCliente();

						try {
							cliente = scCliente.Find(codigoCliente);
						} catch (Exception e) {
							e.printStackTrace();
							cliente = null;
						}

						// Stays 0.0 unless the client has a non-empty route whose record carries a
						// nonzero percentage; route lookup errors are ignored.
						Double percentualRota = 0.0;

						if(cliente.getRota() != null){

							if(!cliente.getRota().isEmpty()){

								ServiceRota svcRota = new ServiceRota();

								try{

									TRota rota = svcRota.Find(cliente.getRota());

									if(rota.getPercentualDescontoAcrescimo() != 0){

										percentualRota = rota.getPercentualDescontoAcrescimo();

									}

								}catch (Exception e){

								}

							}

						}

						// Reads the shared database; an empty result leaves the loop unentered and
						// yields an empty list.
						Cursor cs = SEIActivity.bancoDados.rawQuery(sql, argumentos);
						cs.moveToFirst();
						String nomeCampoPrecoBase = "";

						DecimalFormat dcfPreco = new DecimalFormat("#,##0.00");
						DecimalFormat dcfMultiplicador = new DecimalFormat("#,##0.000");
						double valorSt = 0;
						double valorFrete = 0;
						double valorIPI = 0;
						double precoTabelado = 0;
						double precoFinal = 0;
						double valorTributos = 0;

						// The base-price column for the primary path depends on the client's price
						// table.
						nomeCampoPrecoBase = scCliente.getNomeCampoPrecoBase(cliente.getTabelaSmart());

						ServiceProduto svcProduto = new ServiceProduto();

						while(!cs.isAfterLast()){

							Double FatorConversao;
							Double precoConversao;
							Double FatorMultiplicador;

							// Reset per row so tax values from the previous item are not carried
							// over.
							valorSt = 0;
							valorFrete = 0;
							valorIPI = 0;
							valorTributos = 0;

							FatorConversao = cs.getDouble(cs.getColumnIndexOrThrow("FatorConversao"));
							FatorMultiplicador = cs.getDouble(cs.getColumnIndexOrThrow("fatorMultiplicador"));

							int codigoItem = cs.getInt(cs.getColumnIndexOrThrow("codigo"));

							double precoBase = 0;

							// Primary path: the client table's column priced by ServiceProduto. If
							// anything throws, the intent's column plus the grouping percentage is
							// used, e.g. base 100.00 with PERCENTUALAGRUPADOR 5 gives 105.00.
							try {

								precoBase = cs.getDouble(cs.getColumnIndexOrThrow(nomeCampoPrecoBase));

								int codigoAgrupador = cs.getInt(cs.getColumnIndexOrThrow("codigoAgrupadorSmart"));

								precoTabelado = svcProduto.getValorUnitarioTabeladoRapidoParaLista(codigoItem, precoBase, codigoAgrupador, config, cliente, percentualRota);

							}catch (Exception e){

								//Metodo padrão caso não seja smart

								precoBase = cs.getDouble(cs.getColumnIndexOrThrow(getNomeCampoPrecoBase()));

								precoTabelado = precoBase + (precoBase * cs.getDouble(cs.getColumnIndexOrThrow("PERCENTUALAGRUPADOR"))/100);

							}

							// ST, IPI and freight are each a percentage of the tabled price, e.g.
							// 100 with 10, 5 and 2 percent gives taxes 17 and final price 117; on
							// failure the final price equals the tabled price.
							if (config.getCalcularTributosItem().equals("SIM")) {

								TTributo trb = new TTributo();

								try {

									trb.setAliquotas(cliente, codigoItem);

									valorSt = precoTabelado * (trb.getAliquotaEfetivaST()) / 100;

									valorIPI = precoTabelado * (trb.getAliquotaIPI()) / 100;

									valorFrete = precoTabelado * (trb.getPercentualFrete()) / 100;

									valorTributos = valorSt + valorIPI + valorFrete;

									precoFinal = precoTabelado + valorTributos;

								} catch (Exception e) {
									valorTributos = 0;
									e.printStackTrace();
									precoFinal = precoTabelado;

								}

							}else{
								precoFinal = precoTabelado;
							}

							// A positive factor multiplies and a negative one divides, e.g. 117
							// with -6 gives -19.5, shown as 19.50 through Math.abs; a zero factor
							// leaves the price unchanged.
							if(FatorConversao != 0){

								if(FatorConversao > 0) {
									precoConversao = precoFinal * FatorConversao ;
								}else{
									precoConversao = precoFinal / FatorConversao ;
								}

							}else{

								precoConversao = precoFinal;

							}

							// Prices are formatted with two decimals and quantities with three.
							// The multiplier loses its grouping dots and its decimal comma becomes
							// a dot, so in a comma-decimal locale 1234.5 becomes 1234.500; price
							// changes are allowed only when the column equals "SIM".
							item_arraylist.add(new Itens_row(cs.getString(cs.getColumnIndexOrThrow("codigo")),cs.getString(cs.getColumnIndexOrThrow("descricao")),cs.getString(cs.getColumnIndexOrThrow("Marca")),
									cs.getString(cs.getColumnIndexOrThrow("ref")),dcfPreco.format(precoTabelado),
									valorSt,
									valorFrete,
									valorIPI,
									String.valueOf(valorTributos).replace(",","."),
									String.valueOf(precoFinal).replace(",","."),
									dcfMultiplicador.format(cs.getDouble(cs.getColumnIndexOrThrow("Saldo"))),
									dcfMultiplicador.format(Math.abs(FatorConversao)),
									dcfMultiplicador.format(FatorMultiplicador).replace(".","").replace(",","."),
									dcfPreco.format(Math.abs(precoConversao)),
									dcfMultiplicador.format(cs.getDouble(cs.getColumnIndexOrThrow("Reservado"))),
									dcfMultiplicador.format((cs.getDouble(cs.getColumnIndexOrThrow("Saldo")) - cs.getDouble(cs.getColumnIndexOrThrow("Reservado")) - cs.getDouble(cs.getColumnIndexOrThrow("reservadosmart")))),
									dcfMultiplicador.format(cs.getDouble(cs.getColumnIndexOrThrow("reservadosmart"))),
									cs.getString(cs.getColumnIndexOrThrow("smartPermitirAlteracaoPreco")).equals("SIM") ? true : false,
									cs.getDouble(cs.getColumnIndexOrThrow("pesoLiquido")),
									cs.getDouble(cs.getColumnIndexOrThrow("pesoBruto")),
									cs.getDouble(cs.getColumnIndexOrThrow("quantidadeAtacado"))
									)
							);

							cs.moveToNext();
						}
						cs.close();
						// Built on the worker thread but attached to the list only on the UI
						// thread by finalizaDialogo.
						itens_row_adapter = new Itens_row_adapter(FrmConsultaItens.this,item_arraylist,config.getVisualizarEstoque());

						finalizaDialogo();

					}
				}.start();

			}

		}); 

		checkItensComEstoque.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Saved as soon as the box is clicked; the search reads the checkbox itself, not
				// this field.
				SingletonUteis.frmConsultaItensProdutoSoItemComEstoqueDisponivel = checkItensComEstoque.isChecked();
				
			}
		});

		spnTipoConsulta.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				if(spnTipoConsulta.getSelectedItem().toString().equals("Código")){

					// 2 and 1 are the numeric and text input classes, so code searches bring up a
					// number keypad.
					edtPesquisa.setInputType(2);

				}else {

					edtPesquisa.setInputType(1);

					
				}
				edtPesquisa.selectAll();

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

				edtPesquisa.setInputType(1);
				edtPesquisa.selectAll();

			}
		});

	}

	/**
	 * Runs on the UI thread via the handler; each search registers a new click listener that
	 * replaces the previous one.
	 */
	private void finalizaDialogo(){
		mhandler.post(new Runnable() {
			@Override
			public void run() {

				lista.setAdapter(itens_row_adapter);

				dialogo.dismiss();

				lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						Itens_row newsData = itens_row_adapter.getItem(position);

						Intent parentIntent = getIntent();

						// With tax calculation enabled, an item whose tax rule is not found is
						// refused with a toast and the screen stays open; lookup exceptions are
						// only printed, and the selection goes on.
						if (config.getCalcularTributosItem().equals("SIM")) {

							TTributo trb = new TTributo();

							try {

								trb.setAliquotas(Integer.parseInt(getCodigoCliente()), Integer.parseInt(newsData.getCodigo().toString().trim()));

								boolean isRegraLocalizada = trb.isRegraLocalizada();

								if(!isRegraLocalizada){

									Dialogo.showToast(FrmConsultaItens.this, "Regra tributária não localizada para este item.");

									return;
								}

							} catch (Exception e) {
								e.printStackTrace();
							}

						}

						// Select mode returns the item's code, prices, tax values, factors and
						// weights to the caller with result code 1.
						if (radioSelecionar.isChecked()) {
							parentIntent.putExtra("codigo",newsData.getCodigo().toString().trim());
							parentIntent.putExtra("preco", newsData.getPreco().toString().trim());
							parentIntent.putExtra("valorST", newsData.getValorST());
							parentIntent.putExtra("valorFrete", newsData.getValorFrete());
							parentIntent.putExtra("valorIPI", newsData.getValorIPI());
							parentIntent.putExtra("fatorConversao", newsData.getFatorConversao());
							parentIntent.putExtra("precoConversao", newsData.getPrecoConversao());
							parentIntent.putExtra("fatorMultiplicador", newsData.getFatorMultiplicador());
							parentIntent.putExtra("isPermitidoAlterarPreco", newsData.isPermitidoAlterarPreco());
							parentIntent.putExtra("pesoLiquido", newsData.getPesoLiquido());
							parentIntent.putExtra("pesoBruto", newsData.getPesoBruto());
							parentIntent.putExtra("quantidadeAtacado", newsData.getQuantidadeAtacado());

							setResult(1, parentIntent);
						}

						// View mode returns an empty code with result code 2.
						if (radioVisualizar.isChecked()) {

							parentIntent.putExtra("codigo", "");
							setResult(2, parentIntent);
						}

						// Reached on every click except a missing tax rule.
						finish();
					}
				});
			}
		});
	}

	public String getPrecoBase() {
		return precoBase;
	}

	public void setPrecoBase(String precoBase) {
		this.precoBase = precoBase;
	}

	/**
	 * Maps "PREÇO2" to "PREÇO5" to the columns preco2 to preco5, and any other label to "preco";
	 * used only by the fallback price path.
	 */
	public String getNomeCampoPrecoBase() {

		String nomePreco = "preco";

		if(getPrecoBase().equals("PREÇO2")){
			nomePreco = "preco2";
		}

		if(getPrecoBase().equals("PREÇO3")){
			nomePreco = "preco3";
		}

		if(getPrecoBase().equals("PREÇO4")){
			nomePreco = "preco4";
		}

		if(getPrecoBase().equals("PREÇO5")){
			nomePreco = "preco5";
		}

		return nomePreco;

	}

	public String getCodigoCliente() {
		return codigoCliente;
	}

	public void setCodigoCliente(String codigoCliente) {
		this.codigoCliente = codigoCliente;
	}

}
