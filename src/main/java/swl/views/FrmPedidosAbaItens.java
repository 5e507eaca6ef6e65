/*
 * Android screen for the items tab of a sales order: it loads the items of an existing order from
 * the local database, optionally repricing them when an order is reused, and keeps a list of
 * Pedidos_row entries behind a ListView. Each entry gets reverse tax values before it joins the
 * list, and atualizarValores then binds the adapter, sums value, flex and weights into the summary
 * views and publishes the list and totals to the static state of FrmPedidosAbas. New items pass
 * through two screens in turn, a product search (request 1) and the insert screen (request 2);
 * editing an existing row uses request 3 with the remembered row position. Every change to the
 * list must be followed by atualizarValores, since that is where the adapter is bound and the
 * shared state is updated.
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
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import swl.adapters.Pedidos_row;
import swl.adapters.Pedidos_row_adapter;
import swl.local.R;
import swl.models.TConfig;
import swl.models.TProdutos;
import swl.models.TTributo;
import swl.services.ServiceConfig;
import swl.services.ServiceProduto;
import swl.utils.Dialogo;
import swl.utils.StrUteis;
import swl.utils.ValoresUteis;

/**
 * Activity for the order items tab; it reads the client, price base and flex balance from
 * FrmPedidosAbas and writes the item list, order value and remaining flex back there.
 */
public class FrmPedidosAbaItens extends Activity{
	
	/**
	 * Summary views filled by atualizarValores, or set to zero placeholders when the list is
	 * empty.
	 */
	private TextView tvQuantItens,
					 tvTotalPedido, 
					 tvTotalSaldoFlex, 
					 tvFlexAcumulado,
					 tvFlexRestante,
					 tvPesoLiquido,
					 tvPesoBruto;
	
	// A lista dos itens é um ListView que utiliza um adapter pra popular
	// Cada linha, o adapter é o "Pedidos_row_adapter" e os dados o
	// "Pedidos_row"	
	private ListView lvListaItens;		
	/**
	 * Recreated over pedidos_arraylist on every insert, but only attached to lvListaItens inside
	 * atualizarValores.
	 */
	private Pedidos_row_adapter pedidos_row_adapter;
	/**
	 * Backing list for the adapter; the same instance is handed to FrmPedidosAbas each time totals
	 * are refreshed.
	 */
	private ArrayList<Pedidos_row> pedidos_arraylist;
	private Button btnInserirItem;
	/**
	 * Holds the order number from the extras; reset to empty when loading the stored order fails,
	 * which onCreate then treats like a new order.
	 */
	private String numeroPedido="";
	/**
	 * When true, stored items are filtered and may be repriced instead of being copied as they
	 * were sold.
	 */
	private boolean reutilizarPedido=false;
	private ServiceProduto serviceProduto;
	/**
	 * Read from the "notafiscal" extra and passed on unchanged to the search and insert screens.
	 */
	private boolean isSelecaoDeNotaFiscalNaTelaPrincipal=false;
	/**
	 * Configuration loaded once in onCreate; it decides reuse pricing and whether item taxes are
	 * calculated.
	 */
	private TConfig cfg;
	/**
	 * Row index being edited, saved before request 3 starts so the result updates that same row.
	 */
	private int posicao;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frmpedidosabaitens);

		tvQuantItens = (TextView) findViewById(R.id.frmpedidosabaitensQtItens);
		tvTotalPedido = (TextView) findViewById(R.id.frmpedidosabaitensTotalPedido);
		tvTotalSaldoFlex = (TextView) findViewById(R.id.frmpedidosabaitensTotalSaldoFlex);
		tvFlexAcumulado = (TextView) findViewById(R.id.frmpedidosabaitensTvFlexAcumulado);
		tvFlexRestante = (TextView) findViewById(R.id.frmpedidosabaitensTvFlexRestante);
		tvPesoLiquido = (TextView) findViewById(R.id.frmpedidosabaitensPesoLiquido);
		tvPesoBruto = (TextView) findViewById(R.id.frmpedidosabaitensPesoBruto);
		lvListaItens = (ListView) findViewById(R.id.listapedavaitens);		
		btnInserirItem = (Button) findViewById(R.id.frmPedidosAbaItensBtNovoItem);
		serviceProduto = new ServiceProduto();
		cfg=new TConfig();
		// Must be loaded before the stored items are read, because the reuse and tax rules below
		// query it.
		cfg.Carregar();
		if(getIntent().getExtras()!=null){
			if(getIntent().getExtras().containsKey("notafiscal")){
				isSelecaoDeNotaFiscalNaTelaPrincipal = getIntent().getExtras().getBoolean("notafiscal");
			}
		}
		
		
		// Listener do botao inserir item
		btnInserirItem.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// A client code is needed because flex and tabled prices are looked up by client.
				if(!FrmPedidosAbas.getCodigoDoCliente().isEmpty()){
					inserirItemPedido();
				}else{
					Dialogo.showToast(FrmPedidosAbaItens.this, "Selecione o cliente para continuar...");
				}
				
			}
		});
		
		//fabricando o vetor dos dados
		pedidos_arraylist = new ArrayList<Pedidos_row>();
			
		// With no extras at all, getExtras() returns null and the exception falls back to not
		// reusing.
		try{
			reutilizarPedido = getIntent().getExtras().getBoolean("reutilizarPedido");
		}catch(Exception e){
			reutilizarPedido=false;
		}		
		// Any failure in this block (missing extras, no cabped row, unparsable date, bad item
		// data) drops to the catch, which clears numeroPedido.
		try{
			numeroPedido = getIntent().getExtras().getString("numeroPedido");
			Cursor cur1 = SEIActivity.bancoDados.rawQuery("select dtpedido from cabped where idnumeropedido = ?", new String[]{numeroPedido});
			cur1.moveToFirst();
			// The stored dtpedido must match this pattern; otherwise parse throws and no items are
			// loaded.
			SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
			String dtpedido;
			try{
				dtpedido = cur1.getString(cur1.getColumnIndexOrThrow("dtpedido"));
			}finally{
				cur1.close();
			}
			Date data_pedido = format.parse(dtpedido);
			Date hoje = new Date();
			boolean isMesmoDia = false;
			// Comparing the formatted strings compares only the calendar day, ignoring the time of
			// day.
			if(format.format(data_pedido).equals(format.format(hoje))){
				isMesmoDia = true;	
			}
			//Carregando lista de itens no banco
			Cursor cur = SEIActivity.bancoDados.rawQuery("select * from itensped where idnumeropedido = ? order by sequencia", new String[]{numeroPedido});
			try{
			cur.moveToFirst();
			while(cur.isAfterLast()==false){
				String codigoItem = cur.getString(cur.getColumnIndexOrThrow("cditem"));
				String descricao = cur.getString(cur.getColumnIndexOrThrow("dcitem"));
				String unidade = cur.getString(cur.getColumnIndexOrThrow("unitem"));					
				// Quantity is turned into a 3‑decimal string here and parsed back with Float
				// below, so that string must stay parseable.
				String quantidade = StrUteis.valorAmericano(cur.getFloat(cur.getColumnIndexOrThrow("qtvendida")),3);					
				cur.getString(cur.getColumnIndexOrThrow("situacao"));		
				// Product master lookup, needed for weights, price columns, category and
				// multiplier factor.
				Cursor c = SEIActivity.bancoDados.rawQuery("select * from ITENS where codigo = ?", new String[]{codigoItem});
				try{
				// Order lines whose product is no longer in ITENS are skipped; the cursor is
				// advanced here because continue bypasses the moveToNext at the end of the loop.
				if(!c.moveToFirst()){
					cur.moveToNext();
					continue;
				}

				// Line weight is unit weight times sold quantity, e.g. 0.500 × 4 = 2.000, kept
				// with 3 decimals.
				String pesoLiquidoTotal = ValoresUteis.multiplicarFloats(
								c.getFloat(c.getColumnIndexOrThrow("pesoLiquido")), 
								cur.getFloat(cur.getColumnIndexOrThrow("qtvendida")), 3, 3, 3);
				
				String pesoBrutoTotal = ValoresUteis.multiplicarFloats(
								c.getFloat(c.getColumnIndexOrThrow("pesoBruto")), 
								cur.getFloat(cur.getColumnIndexOrThrow("qtvendida")), 3, 3, 3);
				
				if(reutilizarPedido){
					if(c.getCount()>0){
						// Picks the price column matching the order's price base, so the check
						// below uses that table.
						String campo = getNomeCampoPrecoBase(FrmPedidosAbas.getPrecoBase().trim());							
						// A product is kept when its category is null or anything other than "N".
						if( ((c.getString(c.getColumnIndexOrThrow("categoria"))!=null) && !(c.getString(c.getColumnIndexOrThrow("categoria")).equals("N")) ) || (c.getString(c.getColumnIndexOrThrow("categoria"))==null) ){
							// Products with no positive price in the chosen column are left out of
							// the reused order.
							if(c.getDouble(c.getColumnIndexOrThrow(campo))>0){
								String valorunitario = null;
								// A tabled price for the client is fetched only when the
								// configuration says "SIM" and the order is from another day;
								// otherwise the price it was sold at is kept.
								if ((cfg.getReutilizarPedidoPrecoTabelado().equals("SIM"))&&(!isMesmoDia)){
									valorunitario= StrUteis.valorAmericano(Float.parseFloat(String.valueOf(new ServiceProduto().getValorUnitarioTabelado(Integer.valueOf(FrmPedidosAbas.getCodigoDoCliente()), Integer.valueOf(codigoItem), Float.valueOf(quantidade)))),2);
								}else{
									valorunitario= StrUteis.valorAmericano(cur.getFloat(cur.getColumnIndexOrThrow("vlunitariovendido")),2);	
								}  
								// Line total is quantity times unit price, e.g. 2.000 × 3.50 =
								// 7.00.
								String valortotal = StrUteis.valorAmericano(Float.parseFloat(quantidade)*Float.parseFloat(valorunitario),2);
								inserirItemNaListaEDefinirImpostosReversos(
										new Pedidos_row(codigoItem,
															descricao, 
															unidade,
															quantidade, 
															valorunitario, 
															valortotal,
															serviceProduto.getValorTotalSaldoFlexItem(Integer.valueOf(FrmPedidosAbas.getCodigoDoCliente()), Integer.valueOf(codigoItem),
																	Float.valueOf(quantidade), Float.valueOf(valortotal)) ,
															StrUteis.valorAmericano(c.getFloat(c.getColumnIndexOrThrow("fatorMultiplicador")),3),
															pesoLiquidoTotal, pesoBrutoTotal));
								// Refreshed after each accepted row, so totals and shared state
								// follow the list as it grows.
								atualizarValores();
							}
						}
					}						
				} else {					
					// Without reuse, the stored unit price is kept and only the total is
					// recomputed from it.
					String valorunitario = StrUteis.valorAmericano(cur.getFloat(cur.getColumnIndexOrThrow("vlunitariovendido")),2);						
					String valortotal = StrUteis.valorAmericano(Float.parseFloat(quantidade)*Float.parseFloat(valorunitario),2);
					inserirItemNaListaEDefinirImpostosReversos(new Pedidos_row(codigoItem, descricao, unidade, quantidade, 
												 valorunitario, valortotal,
												 serviceProduto.getValorTotalSaldoFlexItem(Integer.valueOf(FrmPedidosAbas.getCodigoDoCliente()), Integer.valueOf(codigoItem),
														 	Float.valueOf(quantidade), Float.valueOf(valortotal)) ,
												 		 StrUteis.valorAmericano(c.getFloat(c.getColumnIndexOrThrow("fatorMultiplicador")),3),
												 		pesoLiquidoTotal, pesoBrutoTotal));
					atualizarValores();
				}					
				}finally{
					c.close();
				}
				cur.moveToNext();
			}
			}finally{
				cur.close();
			}
		}catch(Exception e){
			numeroPedido="";
		}		
		// Makes sure the summary is drawn even when no row was added, including after a failed
		// load.
		if(numeroPedido.equals("") || pedidos_arraylist.isEmpty()){
			atualizarValores();
		}		
	}
	
	@Override
	public void onBackPressed(){
		// Asks before leaving only when the list has rows; "Não" closes the dialog and stays on
		// the screen.
		if(lvListaItens.getCount()>0){
		AlertDialog.Builder dialogo = new AlertDialog.Builder(FrmPedidosAbaItens.this);
		dialogo.setTitle("Confirmação");
		dialogo.setMessage("Há iten(s) incluso(s) no pedido, se retornar para o MENU PRINCIPAL so mesmos serão perdidos. Confirma?");
		dialogo.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();					
			}
		});
		dialogo.setNegativeButton("Nao (Recomendável)", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
			
		});
		dialogo.show();
		} else {
			finish();
		}
	}
	
	/**
	 * Maps the price base label to its ITENS column, e.g. "PREÇO3" gives "preco3"; any other
	 * label, "PREÇO" included, gives "preco".
	 */
	public String getNomeCampoPrecoBase(String precoBase){
		String campo="preco";
		if(precoBase.equals("PREÇO2")){
			campo="preco2";
		}
		if(precoBase.equals("PREÇO3")){
			campo="preco3";
		}
		if(precoBase.equals("PREÇO4")){
			campo="preco4";
		}
		if(precoBase.equals("PREÇO5")){
			campo="preco5";
		}				
		return campo;
	}
	
	/**
	 * Each value is rate × unit price / 100, rounded to 2 decimals by formatting with Locale.US
	 * and parsing back, e.g. a 12% rate on 10.00 gives 1.20. Values are written even when item
	 * taxes are off, so a reused row gets 0.0; on an exception, any value not yet computed also
	 * stays 0.0.
	 */
	private void setValoresImpostosReversosInPedidoRow(Pedidos_row pedidos_row){
		double vlST=0.0, vlIPI=0.0, vlFrete=0.0;
				
		if(cfg.getCalcularTributosItem().equals("SIM")){
			TTributo tributo=new TTributo();
			try {
				// Rates depend on both client and product, so the client code must be a valid
				// integer here.
				tributo.setAliquotas(Integer.parseInt(FrmPedidosAbas.getCodigoDoCliente()), Integer.parseInt(pedidos_row.getCodigo()));
				double vlUnitarioTotal = Double.parseDouble(pedidos_row.getValorunitario().replace("'", "."));								
				vlST = Double.parseDouble(String.format(Locale.US, "%.2f", (tributo.getAliquotaEfetivaSTReversa()*vlUnitarioTotal)/100));
				vlIPI = Double.parseDouble(String.format(Locale.US, "%.2f", (tributo.getAliquotaIPIReversa()*vlUnitarioTotal)/100));
				vlFrete = Double.parseDouble(String.format(Locale.US, "%.2f", (vlUnitarioTotal*tributo.getPercentualFreteReversa())/100));
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		
		}	
		
		pedidos_row.setValorUnitarioST(vlST);
		pedidos_row.setValorUnitarioFrete(vlFrete);
		pedidos_row.setValorUnitarioIPI(vlIPI);
		
	}
	
	
	/**
	 * Taxes are set before the row is added, then a new adapter wraps the list; the caller still
	 * needs atualizarValores to show it.
	 */
	private void inserirItemNaListaEDefinirImpostosReversos(Pedidos_row item){		
		setValoresImpostosReversosInPedidoRow(item);
		pedidos_arraylist.add(item);		
		pedidos_row_adapter = new Pedidos_row_adapter(this,pedidos_arraylist);
		setValoresImpostosReversosInPedidoRow(item);
		
	}

	//Atualizar os valores
	public void atualizarValores(){
	
	//Colocando o adapter
		lvListaItens.setAdapter(pedidos_row_adapter);
		//Incrementar os valores
		float valorDoPedido=0;
		float vlSaldoFlex=0;
		float vlSaldoFlexNegativo = 0;
		double pesoLiquido=0, pesoBruto=0; 
		// Accumulated flex comes from the tabs screen and is shown and used in the remaining-flex
		// value below.
		float valAcumuladoFlex = FrmPedidosAbas.getSaldoFlexAcumulado();
		
		if(lvListaItens.getCount()>0){
			for(int i=0;i<lvListaItens.getCount();i++){
				// Order value is the sum of the row totals parsed as float; a row total that does
				// not parse throws out of this method.
				valorDoPedido+= Float.parseFloat(pedidos_row_adapter.getItem(i).getValortotal().toString().trim());
				float valTotalFlexTemp = (float)pedidos_row_adapter.getItem(i).getValorTotalFlex();			
				
				// Negative row flex values are also summed on their own to reduce the remaining
				// balance.
				if(valTotalFlexTemp < 0){
					vlSaldoFlexNegativo += valTotalFlexTemp;
				}
				vlSaldoFlex+= valTotalFlexTemp;							
				// Weights may carry a decimal comma, so it is turned into a dot before parsing.
				pesoLiquido+= Double.parseDouble(pedidos_row_adapter.getItem(i).getPesoTotalLiquido().replace(",", "."));
				pesoBruto+= Double.parseDouble(pedidos_row_adapter.getItem(i).getPesoTotalBruto().replace(",", "."));
			}
			tvQuantItens.setText(Integer.toString(lvListaItens.getCount()));
			tvTotalPedido.setText(StrUteis.valorAmericano(valorDoPedido,2));						
			tvTotalSaldoFlex.setText(StrUteis.valorAmericano(vlSaldoFlex,2));	
			tvPesoLiquido.setText(String.format("%.3f", pesoLiquido));
			tvPesoBruto.setText(String.format("%.3f", pesoBruto));	
		}else{
			// Placeholder text shown when the list is empty.
			tvQuantItens.setText("000");
			tvTotalPedido.setText("0.00");
			tvTotalSaldoFlex.setText("0.00");
			tvPesoLiquido.setText("0.000");
			tvPesoBruto.setText("0.000");
		}
		
		// With flex disabled the accumulated value shows 0.00 and the remaining balance is forced
		// to 0.
		if(FrmPedidosAbas.getConfiguracao().getHabilitarSaldoFlex().equals("SIM")){			
			tvFlexAcumulado.setText(StrUteis.valorAmericano(valAcumuladoFlex, 2));
			
			if(vlSaldoFlexNegativo > 0){
				FrmPedidosAbas.setSaldoFlexRestante(valAcumuladoFlex);
			} else {
				// Remaining flex is the accumulated balance plus the negative row sum, e.g. 100.00
				// + (−30.00) = 70.00.
				FrmPedidosAbas.setSaldoFlexRestante(valAcumuladoFlex+vlSaldoFlexNegativo);
			}
			
		}else{
			tvFlexAcumulado.setText("0.00");
			FrmPedidosAbas.setSaldoFlexRestante(0);
		}
		
		tvFlexRestante.setText(StrUteis.valorAmericano(FrmPedidosAbas.getSaldoFlexRestante(), 2));				
		// The total text just shown is what the tabs screen keeps as the order value.
		FrmPedidosAbas.setValorDoPedido(tvTotalPedido.getText().toString().trim());
		
		//Colocar os itens nos elementos publicos
		FrmPedidosAbas.setPedidos_arraylist(pedidos_arraylist);
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {		
		boolean res = super.onCreateOptionsMenu(menu);
		// Menu item id 1 is the one onOptionsItemSelected handles.
		menu.add(0, 1, 0, "Inserir produto").setIcon(R.drawable.carrinho3);		
		return res;
	}
	
	/**
	 * Opens the product search with request code 1; its result is handled in onActivityResult.
	 */
	private void inserirItemPedido(){
		Intent intent = new Intent(this, FrmConsultaItens.class);
		intent.putExtra("precobase", FrmPedidosAbas.getPrecoBase());
		intent.putExtra("codigoCliente", FrmPedidosAbas.getCodigoDoCliente());		
		intent.putExtra("notafiscal", isSelecaoDeNotaFiscalNaTelaPrincipal);
		startActivityForResult(intent, 1);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		// Same action as the insert button, started from the options menu.
		if(item.getItemId()==1){
			inserirItemPedido();
		}	
		return super.onOptionsItemSelected(item);
	}	
	
	/**
	 * Linear scan by product code over the current list, used for the duplicate-item rule.
	 */
	private boolean isItemExistenteNoPedido(String codigo){
		for (int i=0; i<pedidos_arraylist.size(); i++){
			if(pedidos_arraylist.get(i).getCodigo().equals(codigo)){
				return true;
			}
		}
		return false;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {	
		super.onActivityResult(requestCode, resultCode, intent);
		if(requestCode==1){			
			// Only a result code of 1 from the search moves on to the insert screen.
			if(resultCode==1){
				
				// When the configuration is "NÃO", an item already in the list is refused with a
				// message.
				if(new ServiceConfig().getNewConfigPopulado().getItemDuplicadoPedido().equals("NÃO") && isItemExistenteNoPedido(intent.getExtras().getString("codigo"))){
					Dialogo.DialogoInformacao("Item já existente no pedido. O mesmo não pode ser incluso novamente", this);
				}else{
										
					// The product data picked in the search is forwarded to the insert screen,
					// which answers with request code 2.
					Intent it = new Intent(this, FrmPedidosInsereItem.class);
					it.putExtra("codigo", intent.getExtras().getString("codigo"));
					it.putExtra("preco", intent.getExtras().getString("preco"));	
					it.putExtra("codigoCliente", FrmPedidosAbas.getCodigoDoCliente());
					it.putExtra("fatorConversao", intent.getExtras().getString("fatorConversao"));	
					it.putExtra("precoConversao", intent.getExtras().getString("precoConversao"));
					it.putExtra("fatorMultiplicador", intent.getExtras().getString("fatorMultiplicador"));
					it.putExtra("isPermitidoAlterarPreco", intent.getExtras().getBoolean("isPermitidoAlterarPreco"));
					it.putExtra("notafiscal", isSelecaoDeNotaFiscalNaTelaPrincipal);	
					it.putExtra("pesoLiquido", intent.getExtras().getString("pesoLiquido"));
					it.putExtra("pesoBruto", intent.getExtras().getString("pesoBruto"));
					it.putExtra("quantidadeAtacado", intent.getExtras().getDouble("quantidadeAtacado"));
					startActivityForResult(it, 2);	
					
				}	
				
			}
		}
		// The result code is not checked here; a cancelled insert with no data throws inside the
		// try and nothing is added.
		if(requestCode==2){
			try{
			String codigo = intent.getExtras().getString("codigo");
			String descricao = intent.getExtras().getString("descricao");
			String unidade = intent.getExtras().getString("un");
			String quantidade = intent.getExtras().getString("quantidade");
			String valorunitario = intent.getExtras().getString("valorunitario");
			String valortotal = intent.getExtras().getString("valortotal");
			String fatorMultiplicador = intent.getExtras().getString("fatorMultiplicador");
			String pesoLiquido = intent.getExtras().getString("pesoLiquido");
			String pesoBruto = intent.getExtras().getString("pesoBruto");
			
			// Flex for the new row is computed from client, product, quantity and total, not taken
			// from the insert screen.
			inserirItemNaListaEDefinirImpostosReversos(new Pedidos_row(codigo,descricao, unidade, quantidade, valorunitario, valortotal,
							serviceProduto.getValorTotalSaldoFlexItem(Integer.valueOf(FrmPedidosAbas.getCodigoDoCliente()), Integer.valueOf(codigo),
							Float.valueOf(quantidade), Float.valueOf(valortotal)) ,fatorMultiplicador, pesoLiquido, pesoBruto));			
			atualizarValores();
			}catch(Exception e){
				e.printStackTrace();
			}				
		}
		
		// Updates the row in place instead of adding one, then recalculates its taxes and the
		// totals.
		if(requestCode == 3){
			try{
				String quantidade = intent.getExtras().getString("quantidade");
				String valorunitario = intent.getExtras().getString("valorunitario");
				String valortotal = intent.getExtras().getString("valortotal");
				// Flex arrives as text and may use a decimal comma, so it is changed to a dot
				// before parsing.
				double vlFlex = Double.valueOf(intent.getExtras().getString("valorTotalFlex").replace(",", "."));
				String pesoLiquido = intent.getExtras().getString("pesoLiquido");
				String pesoBruto = intent.getExtras().getString("pesoBruto");
				pedidos_row_adapter.getItem(posicao).setQuantidade(quantidade);
				pedidos_row_adapter.getItem(posicao).setValorunitario(valorunitario);
				pedidos_row_adapter.getItem(posicao).setValortotal(valortotal);
				pedidos_row_adapter.getItem(posicao).setValorTotalFlex(vlFlex);
				pedidos_row_adapter.getItem(posicao).setPesoTotalLiquido(pesoLiquido);
				pedidos_row_adapter.getItem(posicao).setPesoTotalBruto(pesoBruto);
				setValoresImpostosReversosInPedidoRow(pedidos_row_adapter.getItem(posicao));
				atualizarValores();
				
			}catch(Exception e){
				
			}
			
		}
		
	}	
	
	/**
	 * Opens the insert screen in edit mode for the tapped row; the answer comes back as request
	 * code 3.
	 */
	public void alteraItemSelecionado(int position){
		
		ServiceProduto serviceProduto = new ServiceProduto();
		double quantidadeAtacado;
		
		// The wholesale quantity falls back to 0 when the product is not found or the lookup
		// fails.
		try{
			TProdutos produto = serviceProduto.Find(pedidos_row_adapter.getItem(position).getCodigo());
			
			if(produto != null){
				quantidadeAtacado = produto.getQuantidadeAtacado();
			}else{
				quantidadeAtacado = 0;
			}
		}catch(Exception e){
			quantidadeAtacado = 0;
		}
		
		
		Intent intent = new Intent(this, FrmPedidosInsereItem.class);
		double quantidade = Double.parseDouble(pedidos_row_adapter.getItem(position).getQuantidade());
		// Unit price is taken back from the stored total divided by the quantity, e.g. 7.00 /
		// 2.000 = 3.5.
		double preco = Double.parseDouble(pedidos_row_adapter.getItem(position).getValortotal())/quantidade;
		intent.putExtra("codigo", pedidos_row_adapter.getItem(position).getCodigo());
		intent.putExtra("quantidade", pedidos_row_adapter.getItem(position).getQuantidade());	
		intent.putExtra("preco", StrUteis.converteDecimal4(preco, 15));
		intent.putExtra("codigoCliente", FrmPedidosAbas.getCodigoDoCliente());
		intent.putExtra("fatorMultiplicador", pedidos_row_adapter.getItem(position).getFatorMultiplicador());	
		intent.putExtra("isPermitidoAlterarPreco", 
				serviceProduto.isPermitirAlterarPrecoItem(Integer.valueOf(pedidos_row_adapter.getItem(position).getCodigo())));
		intent.putExtra("notafiscal", isSelecaoDeNotaFiscalNaTelaPrincipal);
		intent.putExtra("quantidadeAtacado", quantidadeAtacado);
		intent.putExtra("isIgnorarVerificacaoEstoque", true); // Nunca verifica estoque ao alterar um item que ja foi incluso.
		
		// Stored before the screen opens so the result for request 3 lands on this row.
		posicao=position;
		startActivityForResult(intent, 3);
	}
	

}
