/*
 * Stores sales orders in a local SQLite database and keeps reserved stock and the next-order
 * counter in step with them. An instance holds one order header. getValores fills it from a cabped
 * row through setValores. inserirDados writes it back inside one transaction on
 * SEIActivity.bancoDados: it deletes the old header, items and NF complements, then inserts them
 * again. Stock is reserved for PENDENTE items on save and returned by
 * cancelarItensPedidoComRetornoDeEstoque, which both the save path and the cancel path call first.
 * getValorDaEntrada splits a total into a down payment and later parcels, and leaves the parcel
 * sum in somaDasParcelas for getSomaDasParcelas to return.
 */
package swl.models;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import swl.services.ServiceNFRemessa;
import swl.services.ServicePedidoComplementoNFe;
import swl.utils.Dialogo;
import swl.utils.StrUteis;
import swl.views.SEIActivity;

/**
 * Mutable holder for one order header and its item list. The same instance serves as a loader
 * (getValores), a writer (inserirDados) and a calculator for down payments. The calculator keeps
 * state between calls in somaDasParcelas.
 */
public class TPedidos {
		 
	/**
	 * Primary key of cabped and the value that links item rows, NF complements and the id prefix
	 * of each complement.
	 */
	private int  numeroPedido;
	/**
	 * Must not be null when setValores runs, because it is formatted there into
	 * conversaoDataPedido.
	 */
	private Date dataPedido;     
	private int  codigoVendedor; 
	private String nomeVendedor; 
	private int  codigoCliente;  
	private String nomeCliente;  
	private int  quantidadeItens;
	private float subTotalVendido;         
	private float descontoVendidoV;        
	/**
	 * Written with six decimals by inserirDados, while the matching V amount is written with two.
	 */
	private float descontoVendidoP;        
	private float acrescimoVendidoV;       
	/**
	 * Written with six decimals, like descontoVendidoP.
	 */
	private float acrescimoVendidoP;       
	private float totalVendido;            
	private float custoTotalVendidoV;      
	private float descontoMaximoTotalVendidoV; 
	private float comissaoVendedorVendidoV;     
	private float totalFaturado;                
	/**
	 * May be null. getValores leaves it null when the stored text cannot be parsed, and
	 * inserirDados then writes SQL NULL.
	 */
	private Date dataFaturamento;               
	private float descontoMaximoTotalFaturado;  
	private float comissaoVendedorFaturadoV;    
	private String chaveNfe;                    
	private String numeroNf;                    
	private String modeloNf;                    
	private String serieNf;                    
	private String numeroDavGerado;             
	private int  parcelas;                      
	private int  idFormaPagamento;          
	private String descricaoFormaPagamento;
	private String situacao;
	/**
	 * Derived text in dd/MM/yyyy form, rebuilt by setValores from dataPedido. It is never read
	 * from or written to the database.
	 */
	private String conversaoDataPedido;
	/**
	 * Items saved to itensped by inserirDados. getValores does not load them; it keeps whatever
	 * list the caller passes in.
	 */
	private ArrayList<TPedidosItens> itens;
	/**
	 * Loaded by getValores, but not in the column list of the insert in inserirDados, so the
	 * re-inserted row does not carry this value.
	 */
	private String jaTentouEnviar;
	private String observacoes;
	private float valorBonificacao;
	/**
	 * Written with sixteen decimals by inserirDados. getValores falls back to 0 when the column
	 * cannot be read.
	 */
	private float latitude;
	private float longitude;
	/**
	 * getValores sets it to an empty string when the column is NULL. inserirDados writes a blank
	 * or whitespace-only value as SQL NULL.
	 */
	private String chaveAcessoNFRemessa;
	private ArrayList<TPedidosComplementoNFe> listaComplementoNFe;
	
	/**
	 * Shared result slot: getValorDaEntrada stores the amount left after the down payment here,
	 * and getSomaDasParcelas returns it, so the two must be called in that order.
	 */
	Float somaDasParcelas = (float) 0;
	
	/**
	 * Returns the number the next order should use without reserving it. The stored counter is
	 * only advanced by inserirDados after a successful save, so two calls with no save in between
	 * give the same number.
	 */
	public int getNumeroProximoPedido(){
		int numeroProximoPedido;
		//Verifica se o campo numeroproximopedido está em branco ou zerado
		String sql = "select numeroproximopedido numero from config";
	    Cursor cursor = SEIActivity.bancoDados.rawQuery(sql, null);
	    cursor.moveToFirst();
	    // The count test comes first so that getString never runs on an empty cursor. With no
	    // config row, or a counter of "0" or "", the number is rebuilt from the orders table.
	    if(   cursor.getCount() <= 0 
	       || (   cursor.getString(cursor.getColumnIndex("numero")).toString().equals("0") 
	           || cursor.getString(cursor.getColumnIndex("numero")).toString().equals("") )  ) {	    
	       	// max() on a table with no rows still returns one row whose value is NULL. getString
	       	// then yields null, the toString call throws, and the catch below turns that into 1.
	       	String sql2 = "select max(idnumeropedido) numero from cabped";
	    	Cursor cursor2 = SEIActivity.bancoDados.rawQuery(sql2, null);
	    	cursor2.moveToFirst();
	    	if(cursor2.getCount() > 0){
	    	    try{
	    	    	if ( !cursor2.getString(cursor2.getColumnIndex("numero")).toString().equals("")  ){
	    			   // Example: if the highest saved order is 41, the next number is 42.
	    			   numeroProximoPedido =  ( Integer.valueOf( cursor2.getString(cursor2.getColumnIndex("numero")).toString()  ) + 1 );
	    	    	}else{
	    	    	   numeroProximoPedido =  1;	    	    		
	    	    	}
	    	    }catch(Exception ex2){
	    	    	numeroProximoPedido =  1;
	    	    }
	    	}else{
	    		numeroProximoPedido =  1;
	    	}	    	
	    	cursor2.close();
	    	// The UPDATE has no WHERE clause, so it sets every row of config. With no config row
	    	// it changes nothing, and the next call rebuilds the number from cabped again.
	    	String sql3 = "update config set numeroproximopedido = '" + numeroProximoPedido + "'";
	    	SEIActivity.bancoDados.execSQL(sql3);			    		    		
	    }else{
	       // Uses the stored counter as it is; it has already been advanced past the last saved
	       // order.
	       numeroProximoPedido =  Integer.parseInt( cursor.getString(cursor.getColumnIndex("numero")).toString()  );
	    }
	    cursor.close();
	    return numeroProximoPedido;
	}
	
	/**
	 * Copies every argument into its field through the setters. Both getValores and callers that
	 * build a new order use it.
	 */
	public void setValores(int  numeroPedido,
	        Date dataPedido,     
            int  codigoVendedor, 
            String nomeVendedor, 
            int  codigoCliente,  
            String nomeCliente,  
            int quantidadeItens,
            float subTotalVendido,         
            float descontoVendidoV,        
            float descontoVendidoP,        
            float acrescimoVendidoV,       
            float acrescimoVendidoP,       
            float totalVendido,            
            float custoTotalVendidoV,      
            float descontoMaximoTotalVendidoV, 
            float comissaoVendedorVendidoV, 
            float totalFaturado,            
            Date dataFaturamento,                   
            float descontoMaximoTotalFaturado,      
            float comissaoVendedorFaturadoV,        
            String chaveNfe,                        
            String numeroNf,                        
            String modeloNf,                        
            String serieNf,                        
            String numeroDavGerado,                 
            int  parcelas,                          
            String situacao,
            int idFormaPagamento,          
            String descricaoFormaPagamento,
            ArrayList<TPedidosItens> itens,
            String jaTentouEnviar,
            String observacoes,
            float valorBonificacao,
            float latitude,
            float longitude,
            String chaveAcessoNFRemessa
            ){
		this.setNumeroPedido(numeroPedido);
		this.setDataPedido(dataPedido);    
		this.setCodigoVendedor(codigoVendedor); 
		this.setNomeVendedor(nomeVendedor); 
		this.setCodigoCliente(codigoCliente);  
		this.setNomeCliente(nomeCliente);  
		this.setQuantidadeItens(quantidadeItens);
		this.setSubTotalVendido(subTotalVendido);
		this.setDescontoVendidoV(descontoVendidoV);
		this.setDescontoVendidoP(descontoVendidoP);
		this.setAcrescimoVendidoV(acrescimoVendidoV); 
		this.setAcrescimoVendidoP(acrescimoVendidoP); 
		this.setTotalVendido(totalVendido);      
		this.setCustoTotalVendidoV(custoTotalVendidoV);
		this.setDescontoMaximoTotalVendidoV(descontoMaximoTotalVendidoV); 
		this.setComissaoVendedorVendidoV(comissaoVendedorVendidoV); 
		this.setTotalFaturado(totalFaturado);                       
		this.setDataFaturamento(dataFaturamento);                   
		this.setDescontoMaximoTotalFaturado(descontoMaximoTotalFaturado); 
		this.setComissaoVendedorFaturadoV(comissaoVendedorFaturadoV);     
		this.setChaveNfe(chaveNfe);                                       
		this.setNumeroNf(numeroNf);                                       
		this.setModeloNf(modeloNf);
		this.setSerieNf(serieNf);
		this.setNumeroDavGerado(numeroDavGerado); 
		this.setParcelas(parcelas);
		this.setSituacao(situacao);
		this.setIdFormaPagamento(idFormaPagamento);
		this.setDescricaoFormaPagamento(descricaoFormaPagamento);
		this.setItens(itens);	
		// Derives the display date. This line throws if dataPedido is null, so every caller must
		// supply a date.
		this.setConversaoDataPedido(new SimpleDateFormat("dd/MM/yyyy").format(this.getDataPedido()));
		this.setJaTentoEnviar(jaTentouEnviar);
		this.setObservacoes(observacoes);
		this.setValorBonificacao(valorBonificacao);
		this.setLatitude(latitude);
		this.setLongitude(longitude);
		this.setChaveAcessoNFRemessa(chaveAcessoNFRemessa);
	}
	
	/**
	 * Loads the cabped row whose idnumeropedido matches into this same instance and returns it.
	 * Returns null when no row matches. The item list is not read from the database; the caller's
	 * list is attached as it is.
	 */
	public TPedidos getValores(int numeroPedido,
			ArrayList<TPedidosItens> itens) throws ParseException{
		String sql = "select * from cabped where idnumeropedido = '" + String.valueOf(numeroPedido) + "'";
	    Cursor cursor = SEIActivity.bancoDados.rawQuery(sql, null);
	    cursor.moveToFirst();
	    if(cursor.getCount() > 0){
	    	// Dates are stored as MM/dd/yyyy text. An order date in any other form throws
	    	// ParseException out of this method, and the cursor stays open.
	    	Date dataPedido = new SimpleDateFormat("MM/dd/yyyy").parse( cursor.getString( cursor.getColumnIndex("dtpedido") ) );
	    	Date dataFaturamento = null;	    	
	    	// The billing date is optional: a NULL or unparsable value is caught and leaves
	    	// dataFaturamento null.
	    	try{
		    	dataFaturamento = new SimpleDateFormat("MM/dd/yyyy").parse( cursor.getString( cursor.getColumnIndex("datafaturamento") ) );
	    	}catch(Exception ex){
	    	}
	    	float latitudeTmp  = 0;
	    	float longitudeTmp = 0;
	    	// Coordinates default to 0 when the columns cannot be read.
	    	try{
	    	   latitudeTmp = cursor.getFloat( cursor.getColumnIndex("latitude") );	
	    	   longitudeTmp = cursor.getFloat( cursor.getColumnIndex("longitude") );
	    	}catch(Exception ex){
	    		
	    	}	    	
	    	
	    	             // Set directly before the setValores call because that call reads it back
	    	             // through getChaveAcessoNFRemessa as its last argument. This turns a NULL
	    	             // column into an empty string.
	    	             this.chaveAcessoNFRemessa = "";
	    	 if ( !cursor.isNull( cursor.getColumnIndex("chaveAcessoNFRemessa") ) ){
	    	    this.chaveAcessoNFRemessa = cursor.getString( cursor.getColumnIndex("chaveAcessoNFRemessa") );
	    	 }
	    	 	    	
		    // The argument order must match the setValores signature exactly. Several neighbouring
		    // arguments share a type, so a swap would still compile.
		    this.setValores( cursor.getInt( cursor.getColumnIndex("idnumeropedido")	), 
		    		         dataPedido,
		                     cursor.getInt( cursor.getColumnIndex("cdvendedor") ),		    		         
		                     cursor.getString( cursor.getColumnIndex("nmvendedor") ), 
		                     cursor.getInt( cursor.getColumnIndex("cdcliente") ),    
		                     cursor.getString( cursor.getColumnIndex("nmcliente") ), 
		                     cursor.getInt( cursor.getColumnIndex("qtitens") ),
		                     cursor.getFloat( cursor.getColumnIndex("subtotalvendido")  ), 
		                     cursor.getFloat( cursor.getColumnIndex("descontovendidov")  ), 
		                     cursor.getFloat( cursor.getColumnIndex("descontovendidop")  ), 
		                     cursor.getFloat( cursor.getColumnIndex("acrescimovendidov")  ), 
		                     cursor.getFloat( cursor.getColumnIndex("acrescimovendidop")   ), 
		                     cursor.getFloat( cursor.getColumnIndex("totalvendido")  ), 
		                     cursor.getFloat( cursor.getColumnIndex("custototalvendidov") ),
		                     cursor.getFloat( cursor.getColumnIndex("descontomaximototalvendidov")  ), 
		                     cursor.getFloat( cursor.getColumnIndex("comissaovendedorvendidov")     ), 
		                     cursor.getFloat( cursor.getColumnIndex("totalfaturado") ),
		                     dataFaturamento, 
		                     cursor.getFloat( cursor.getColumnIndex("descontomaximototalfaturado")  ), 
		                     cursor.getFloat( cursor.getColumnIndex("comissaovendedorfaturadov")    ), 
		                     cursor.getString( cursor.getColumnIndex("chavenfe")                          ),
		                     cursor.getString( cursor.getColumnIndex("numeronf")                          ),
		                     cursor.getString( cursor.getColumnIndex("modelonf")                          ),
		                     cursor.getString( cursor.getColumnIndex("serienf")                           ),
		                     cursor.getString( cursor.getColumnIndex("numerodavgerado")                   ),
		                     cursor.getInt( cursor.getColumnIndex("parcelas")                             ),             
		                     cursor.getString( cursor.getColumnIndex("situacao")                          ),
		                     cursor.getInt( cursor.getColumnIndex("idformadepagamento")                   ),       
                             cursor.getString( cursor.getColumnIndex("descricaoformadepagamento") ),
		                     itens,
		                     cursor.getString( cursor.getColumnIndex("jatentouenviar")                    ),
		                     cursor.getString( cursor.getColumnIndex("observacoes")                       ),
		                     cursor.getFloat ( cursor.getColumnIndex("valorBonificacao")                  ),
		                     latitudeTmp,
		                     longitudeTmp,
		                     this.getChaveAcessoNFRemessa()
		                     );		    
		    cursor.close();
		    // Returns this rather than a new object, so the caller's instance is the one that was
		    // filled.
		    return this;
	    }else{
	    	cursor.close();
	    	return null;
	    }
	}
	
	/**
	 * Saves this order and its items by replacing any earlier copy with the same number, all in
	 * one transaction. Returns true on commit. Returns false after rollback when any step throws;
	 * the cause is only logged.
	 */
	public boolean inserirDados(ArrayList<TPedidosItens> itens){				
		this.itens = itens;
		this.listaComplementoNFe = listaComplementoNFe;
		String dataFaturamento;
		try{
	       // Any exception while formatting the billing date, for example for a missing date,
	       // makes the column SQL NULL instead of a quoted value.
	       dataFaturamento = "'" + StrUteis.dataParaStringAmericana( this.getDataFaturamento() ) + "'";
		}catch(Exception ex){
			dataFaturamento = "null";
		}
	    // A blank key is stored as NULL rather than as an empty string, and getValores reads NULL
	    // back as "".
	    String chaveAcessoNfRemessaAux = !this.getChaveAcessoNFRemessa().trim().isEmpty() ?
	        "'" + escaparAspas( this.getChaveAcessoNFRemessa().trim() ) + "'" : "null";
		// Built before the transaction starts. Numbers go through StrUteis.valorAmericano with the
		// precision each column uses, and text goes through escaparAspas so that embedded quotes
		// do not end the literal.
		String sql = "insert into cabped " +
				         "(idnumeropedido," +
				         "dtpedido," +
				         "cdvendedor," +
				         "nmvendedor," +
				         "cdcliente," +
				         "nmcliente," +
				         "qtitens," +
				         "subtotalvendido," +
				         "descontovendidov," +
				         "descontovendidop," +
				         "acrescimovendidov," +
				         "acrescimovendidop," +
				         "totalvendido," +
				         "custototalvendidov," +
				         "descontomaximototalvendidov," +
				         "comissaovendedorvendidov," +
				         "totalfaturado," +
				         "datafaturamento," +
				         "descontomaximototalfaturado," +
				         "comissaovendedorfaturadov," +
				         "chavenfe," +
				         "numeronf," +
				         "modelonf," +
				         "serienf," +
				         "numerodavgerado," +
				         "parcelas," +
				         "situacao," +
				         "descricaoformadepagamento," +
				         "idformadepagamento," +
				         "observacoes," +
				         "valorBonificacao," + 
				         "latitude,"+
				         "longitude,"+
				         "chaveAcessoNFRemessa"+
				         ") values (" +
				     "'" + String.valueOf( this.getNumeroPedido() ) + "'," + 
				     "'" + StrUteis.dataParaStringAmericana( this.getDataPedido() ) + "'," +
				     "'" + this.getCodigoVendedor() + "'," +
				     "'" + escaparAspas( this.getNomeVendedor() ) + "'," +
				     "'" + this.getCodigoCliente() + "'," + 
				     "'" + escaparAspas( this.getNomeCliente() ) + "'," + 
				     "'" + String.valueOf( this.getQuantidadeItens() )  + "'," + 
				     "'" + StrUteis.valorAmericano( this.getSubTotalVendido(), 2) + "'," + 
				     "'" + StrUteis.valorAmericano( this.getDescontoVendidoV(), 2)  + "'," + 
				     "'" + StrUteis.valorAmericano( this.getDescontoVendidoP(), 6)  + "'," + 
				     "'" + StrUteis.valorAmericano( this.getAcrescimoVendidoV(), 2) + "'," + 
				     "'" + StrUteis.valorAmericano( this.getAcrescimoVendidoP(), 6) + "'," + 
				     "'" + StrUteis.valorAmericano( this.getTotalVendido(), 2) + "'," + 
				     "'" + StrUteis.valorAmericano( this.getCustoTotalVendidoV(), 2) + "'," + 
				     "'" + StrUteis.valorAmericano( this.getDescontoMaximoTotalVendidoV(), 2) + "'," + 
				     "'" + StrUteis.valorAmericano( this.getComissaoVendedorVendidoV(), 2) + "'," + 				     				     
				     "'" + StrUteis.valorAmericano( this.getTotalFaturado(), 2) + "'," + 
				     dataFaturamento + "," + 
				     "'" + StrUteis.valorAmericano( this.getDescontoMaximoTotalFaturado() , 2) + "'," + 
				     "'" + StrUteis.valorAmericano( this.getComissaoVendedorFaturadoV(), 2) + "'," + 
				     "'" + escaparAspas( this.getChaveNfe() ) + "'," + 
				     "'" + escaparAspas( this.getNumeroNf() ) + "'," + 
				     "'" + escaparAspas( this.getModeloNf() ) + "'," + 
				     "'" + escaparAspas( this.getSerieNf() ) + "'," + 
				     "'" + escaparAspas( this.getNumeroDavGerado() ) + "'," + 
				     "'" + this.getParcelas() + "'," + 
				     "'" + escaparAspas( this.getSituacao() ) + "'," + 
				     "'" + escaparAspas( this.getDescricaoFormaPagamento() ) + "'," + 
				     "'" + this.getIdFormaPagamento() + "'," +
				     "'" + escaparAspas( this.getObservacoes() ) + "'," +
				     "'" + StrUteis.valorAmericano( this.getValorBonificacao(), 2 ) + "',"+
				     "'" + StrUteis.valorAmericano( latitude , 16 )  + "'," +
				     "'" + StrUteis.valorAmericano( longitude, 16 )  + "'," + 
				     chaveAcessoNfRemessaAux +
				     ")";
		
		try{
		   // From here every change belongs to one transaction. endTransaction without
		   // setTransactionSuccessful, as in the catch below, rolls all of them back.
		   SEIActivity.bancoDados.beginTransaction();	
			
		   ServicePedidoComplementoNFe servicePedidoComplementoNFe = new ServicePedidoComplementoNFe();
		   ServiceNFRemessa            serviceNFRemessa            = new ServiceNFRemessa            ();
		   
		   //Retirando do estoque reservado para ao final ajustar novamente em caso de aumento de pedido
		   cancelarItensPedidoComRetornoDeEstoque(this.getNumeroPedido());
		   
		   // Both the header and the items of an existing order are removed so that saving an
		   // edited order replaces it instead of failing on the primary key or duplicating items.
		   SEIActivity.bancoDados.execSQL("delete from cabped where idnumeropedido = '" + String.valueOf( this.getNumeroPedido() ) + "'");
	       SEIActivity.bancoDados.execSQL("delete from itensped where idnumeropedido = '" + String.valueOf( this.getNumeroPedido() ) + "'");
	       
	       // Old NF complement rows are removed too; they are rebuilt below from the current NF
	       // remessa list.
	       servicePedidoComplementoNFe.DeleteByNumeroPedido( this.getNumeroPedido() );
	       
		   SEIActivity.bancoDados.execSQL(sql);
		   
		   // Each item is inserted in list order. Its own numeroPedido value is used, not the
		   // header's, so the caller must keep the two equal.
		   for(int i = 0; i < this.itens.size(); i++){
			   
			   String sqlItens = "insert into itensped (iditensped, " +
					                                    "idnumeropedido, " + 
			                                            "cditem," +
					                                    "dcitem," +
			                                            "unitem," +
					                                    "sequencia," +
					                                    "qtvendida," +
					                                    "vlunitariovendido," +
					                                    "descontovendidov," +
					                                    "acrescimovendidov," +
					                                    "subtotalvendido," +
					                                    "custounitariovendidov," +
					                                    "descontomaximounitariovendidov," +
					                                    "precotabeladototalvendidov,"+            
					                                    "precotabeladounitariovendidov,"+              
					                                    "vlipiunitario,"+                            
					                                    "vlipitotal,"+                               
					                                    "vlicmsstunitario,"+                          
					                                    "vlicmssttotal,"+                            
					                                    "vlfreteunitario,"+                           
					                                    "vlfretetotal,"+                             
					                                    "vlsegurounitario,"+                          
					                                    "vlsegurototal,"+                            
					                                    "vlodaunitario,"+                             
					                                    "vlodatotal,"+                                
					                                    "comissaounitariovendidov,"+                  
					                                    "comissaototalvendidov,"+                     
					                                    "comissaovendidop,"+                          
					                                    "qtfaturada,"+                                
					                                    "comissaounitariofaturadov,"+                 
					                                    "comissaototalfaturadov,"+                    
					                                    "comissaofaturadop,"+    
					                                    "saldoFlexUtilizado,"+
					                                    "situacao,"+
					                                    "valorTabelado" +
					                                    ") values (" +
					     "'" + escaparAspas( this.itens.get(i).getId() ) + "'," + 					     
					     "'" + this.itens.get(i).getNumeroPedido() + "'," + 
					     "'" + this.itens.get(i).getCodigoItem() + "'," +
					     "'" + escaparAspas( this.itens.get(i).getNomeItem() ) + "'," +
					     "'" + escaparAspas( this.itens.get(i).getUnItem() ) + "'," + 
					     "'" + this.itens.get(i).getSequencia() + "'," + 
					     "'" + StrUteis.valorAmericano(this.itens.get(i).getQuantVendida(),3) + "'," + 
					     "'" + StrUteis.valorAmericano(this.itens.get(i).getValorUnitarioVendido(),2) + "'," + 
					     "'" + StrUteis.valorAmericano(this.itens.get(i).getDescontoVendidoV() ,2) + "'," + 
					     "'" + StrUteis.valorAmericano(this.itens.get(i).getAcrescimoVendidoV(),2) + "'," + 
					     "'" + StrUteis.valorAmericano(this.itens.get(i).getSubTotalVendido(),2) + "'," + 
					     "'" + StrUteis.valorAmericano(this.itens.get(i).getCustoUnitarioVendidoV(),2) + "'," + 
					     "'" + StrUteis.valorAmericano(this.itens.get(i).getDescontoMaximoUnitarioVendidoV(),2) + "'," + 
					     "'" + StrUteis.valorAmericano(this.itens.get(i).getPrecoTabeladoTotalVendidoV(),2)     + "',"+					     					     					     					     
					     "'" + StrUteis.valorAmericano(this.itens.get(i).getPrecoTabeladoUnitarioVendidoV(),2) + "',"+                 
					     "'" + StrUteis.valorAmericano(this.itens.get(i).getValorIpiUnitario(),6)         + "',"+                   
					     "'" + StrUteis.valorAmericano(this.itens.get(i).getValorIpiTotal(),6)            + "',"+                
					     "'" + StrUteis.valorAmericano(this.itens.get(i).getValorIcmsSTUnitario(),6)      + "',"+                   
					     "'" + StrUteis.valorAmericano(this.itens.get(i).getValorIcmsSTTotal(),6)         + "',"+                   
					     "'" + StrUteis.valorAmericano(this.itens.get(i).getValorFreteUnitario(),6)       + "',"+                   
					     "'" + StrUteis.valorAmericano(this.itens.get(i).getValorFreteTotal(),6)          + "',"+                   
					     "'" + StrUteis.valorAmericano(this.itens.get(i).getValorSeguroUnitario(),6)      + "',"+                   
					     "'" + StrUteis.valorAmericano(this.itens.get(i).getValorSeguroTotal(),6)         + "',"+                   
					     "'" + StrUteis.valorAmericano(this.itens.get(i).getValorODAUnitario(),6)         + "',"+                   
					     "'" + StrUteis.valorAmericano(this.itens.get(i).getValorODATotal(),6)            + "',"+
					     "'" + StrUteis.valorAmericano(this.itens.get(i).getComissaoUnitarioVendidoV(),2) + "',"+
					     "'" + StrUteis.valorAmericano(this.itens.get(i).getComissaoTotalVendidoV(),2)    + "',"+
					     "'" + StrUteis.valorAmericano(this.itens.get(i).getComissaoVendidoP(),6)         + "',"+
					     "'" + StrUteis.valorAmericano(this.itens.get(i).getQuantidadeFaturada(),3)       + "',"+
					     "'" + StrUteis.valorAmericano(this.itens.get(i).getComissaoUnitarioFaturadoV(),2)+ "',"+
					     "'" + StrUteis.valorAmericano(this.itens.get(i).getComissaoTotalFaturadoV(),2)   + "',"+
					     "'" + StrUteis.valorAmericano(this.itens.get(i).getComissaoFaturadoP(),6)        + "',"+
					     "'" + StrUteis.valorAmericano(this.itens.get(i).getSaldoFlexUtilizado(),2)       + "',"+					     
					     "'" + escaparAspas( this.itens.get(i).getSituacao() ) + "',"                          + 
					     "'" + StrUteis.valorAmericano(this.itens.get(i).getValorTabelado(),6)            + "'"+					     
					     ")"; 
			   
			   SEIActivity.bancoDados.execSQL(sqlItens);
			   // Only a header in situation PENDENTE reserves stock. Together with the return of
			   // stock at the start of this method, a re-save moves the reservation from the old
			   // quantities to the new ones. Example: item quantity 5 changed to 7 gives -5 then
			   // +7.
			   if( isSituacaoCompativelComCancelamentoDeEstoqueReservado( this.getSituacao() ) ){
				   
			       // Quantity is written with three decimals, the same precision
			       // cancelarItensPedidoComRetornoDeEstoque uses when it subtracts it.
			       String sql2 = "update ITENS set reservadosmart = reservadosmart + " + StrUteis.valorAmericano( this.itens.get(i).getQuantVendida(),3) + " where codigo = " + this.itens.get(i).getCodigoItem();
			       SEIActivity.bancoDados.execSQL(sql2);
			   }	
			   
		   }
		   
		   // Complements are always built from the current NF remessa list, not from
		   // listaComplementoNFe. A null list writes no complement.
		   ArrayList<TNFRemessa> listaNFRemessa = serviceNFRemessa.ListAll();
		   if ( listaNFRemessa != null ){
		       //Grava um complemento do pedido para cada NF de remessa cadastrada
			   for( int indice = 0; indice < listaNFRemessa.size(); indice++ ){
				  TPedidosComplementoNFe pedidoComplementoNFe = new TPedidosComplementoNFe();
				  // Id is the order number, a dash and the one-based position fixed to three
				  // characters with "0", so each order's complements get distinct ids.
				  pedidoComplementoNFe.setId            ( String.valueOf( this.getNumeroPedido() ) + "-" + StrUteis.fixarString( String.valueOf( ( indice + 1 ) ), 3, "0" ) );
				  pedidoComplementoNFe.setNumeroPedido( this.getNumeroPedido() );
				  pedidoComplementoNFe.setChaveAcessoNFRemessa( listaNFRemessa.get(indice).getChaveAcessoNFe() );
				  servicePedidoComplementoNFe.Save( pedidoComplementoNFe );				  
			   }
		   }
		   
		   // Advances the counter used by getNumeroProximoPedido. It runs on every successful
		   // save, including a re-save under an existing number.
		   String sql3 = "update config set numeroproximopedido = numeroproximopedido+1";
	       SEIActivity.bancoDados.execSQL(sql3);
		   
		   SEIActivity.bancoDados.setTransactionSuccessful();
		   SEIActivity.bancoDados.endTransaction();
		   return true;
	    }catch(Exception ex){
		   // Only ends a transaction that is still open. Because setTransactionSuccessful was not
		   // reached, this rolls back every delete, insert and stock change above.
		   if( SEIActivity.bancoDados.inTransaction() ){
		      SEIActivity.bancoDados.endTransaction();
		   }
		   Log.e("erro",String.valueOf(ex.getMessage()))    ;
		   return false;
	    }	
	}
	
	//Duplica as aspas simples para uso seguro dentro de literais SQL
	private static String escaparAspas(Object valor) {
		// String.valueOf turns null into the text "null", which is then stored. Each single quote
		// is doubled, so it's becomes it''s inside the literal.
		return String.valueOf(valor).replace("'", "''");
	}
	
	/**
	 * Only the exact text PENDENTE counts. It is used both for the header situation when stock is
	 * reserved and for each item's own situation when stock is returned.
	 */
	private boolean isSituacaoCompativelComCancelamentoDeEstoqueReservado(String situacao) {
		boolean retorno;
		
		retorno = situacao.equals("PENDENTE");
		return retorno;
	}
	
	
	/**
	 * Calls, by reflection, the public no-argument method named metodo on the runtime class of c,
	 * then shows msgErro as a toast. If the method is missing or throws, the stack trace is
	 * printed and the exception message is shown instead of msgErro.
	 */
	public void exibeErroImpressora(Context c, String metodo, String msgErro) throws Exception{
	   try{
		   Method  toCall = c.getClass().getMethod(metodo);
		    toCall.invoke(c);
		    Dialogo.showToast(c, msgErro);
	    }catch(Exception ex){
		   ex.printStackTrace();
		   Dialogo.showToast(c, ex.getMessage());
	    }
    }
	
	/**
	 * Cancels an order that is PENDENTE, NF PENDENTE or NF TRANSMITIDA. Within one transaction it
	 * returns reserved stock and marks the header and all items CANCELADO. Returns false with a
	 * toast for any other situation or on error.
	 */
	public boolean cancelarPedido(Context c, int numeroPedido){
		Cursor cursor = null;
		try{
		   String sql = "select situacao from cabped where idnumeropedido = '" + String.valueOf(numeroPedido) + "'";
	       cursor = SEIActivity.bancoDados.rawQuery(sql, null);
	       cursor.moveToFirst();
	       // An unknown order number leaves the cursor empty. Reading it then throws, and the
	       // catch shows the error toast.
	       if(    (   cursor.getString(cursor.getColumnIndex("situacao")).equals("PENDENTE")    )
	    	   || (   cursor.getString(cursor.getColumnIndex("situacao")).equals("NF PENDENTE") )
	    	   || (   cursor.getString(cursor.getColumnIndex("situacao")).equals("NF TRANSMITIDA")  ) ){
		       //Retornando estoque do mestre
			   SEIActivity.bancoDados.beginTransaction();	
				   // Runs before the items are marked CANCELADO. The return of stock only looks at
				   // items still PENDENTE, so this order keeps a second cancel from returning the
				   // stock twice.
				   cancelarItensPedidoComRetornoDeEstoque(numeroPedido);
				   //Atualizando situacao do pedido
				   SEIActivity.bancoDados.execSQL("update cabped set situacao = 'CANCELADO' where idnumeropedido = '" + String.valueOf(numeroPedido) + "'"); 
				   SEIActivity.bancoDados.execSQL("update itensped set situacao = 'CANCELADO' where idnumeropedido = '" + String.valueOf(numeroPedido) + "'");
		       SEIActivity.bancoDados.setTransactionSuccessful();
		       SEIActivity.bancoDados.endTransaction();
		       return true;
		   }else{
			   Dialogo.showToast(c, "Para efetuar o cancelamento do Pedido/NF o mesmo deve ter a situação 'PENDENTE', 'NF PENDENTE' ou 'NF TRANSMITIDA'. Verifique...");
		       return false;
		   }   
		}catch(Exception ex){
		   // Rolls back a partly done cancellation. The cursor is still closed by the finally
		   // block in every path.
		   if( SEIActivity.bancoDados.inTransaction() ){
		      SEIActivity.bancoDados.endTransaction();
		   }
		   Dialogo.showToast(c, "Ocorreu um erro ao cancelar o pedido. Mensagem do erro: " + ex.getMessage());
		   return false;
		}finally{
		   if( cursor != null ){
		      cursor.close();
		   }
		}
	}

    /**
     * Subtracts from ITENS.reservadosmart the quantity sold of each saved item of the order whose
     * own situation is PENDENTE. It opens no transaction; both callers have already started one.
     */
    private void cancelarItensPedidoComRetornoDeEstoque(int numeroPedido) {
	   // Reads the rows as they are before any delete or update by the caller. inserirDados
	   // depends on this when it deletes the items right afterwards.
	   String sql1 = "select * from itensped where idnumeropedido = '" + String.valueOf(numeroPedido) + "' order by sequencia";
       Cursor cursor1 = SEIActivity.bancoDados.rawQuery(sql1, null);
       cursor1.moveToFirst();
       while ( !cursor1.isAfterLast() ){
    	   
    	   if( isSituacaoCompativelComCancelamentoDeEstoqueReservado( cursor1.getString( cursor1.getColumnIndex("situacao") ) ) ){    		   
               // Mirror of the addition in inserirDados, using the same three-decimal format, so a
               // save followed by a cancel brings reservadosmart back to where it was.
               String sql2 = "update ITENS set reservadosmart = reservadosmart - " + 
                              StrUteis.valorAmericano(cursor1.getFloat(cursor1.getColumnIndex("qtvendida") ), 3) + " where codigo = " + String.valueOf( cursor1.getInt(cursor1.getColumnIndex("cditem")) );
               SEIActivity.bancoDados.execSQL(sql2);      		   
    	   }   
		   cursor1.moveToNext();
	   }
	   cursor1.close();
	}

	/**
	 * Brings the cabped schema up to date. It creates the table when it is missing, then probes
	 * each listed column with a SELECT and adds any column whose probe throws.
	 */
	public void verificaCampos(SQLiteDatabase bancoDados) {
		ArrayList<String> lColuna = new ArrayList<String>();
		ArrayList<String> lType = new ArrayList<String>();		
		
		// lColuna and lType are paired by index and must stay in the same order as each other. New
		// columns must be added here as well as to the CREATE statement.
		lColuna.add("idnumeropedido");                    lType.add("INTEGER NOT NULL PRIMARY KEY");    		    
		lColuna.add("dtpedido");                          lType.add("DATETIME NOT NULL");
		lColuna.add("cdvendedor");                        lType.add("INTEGER NOT NULL"); 
		lColuna.add("nmvendedor");                        lType.add("VARCHAR(30) NOT NULL"); 
		lColuna.add("cdcliente");                         lType.add("INTEGER NOT NULL"); 
		lColuna.add("nmcliente");                         lType.add("VARCHAR(80) NOT NULL");
		lColuna.add("qtitens");                           lType.add("INTEGER NOT NULL");    
		lColuna.add("subtotalvendido");                   lType.add("REAL NOT NULL");    
		lColuna.add("descontovendidov");                  lType.add("REAL NOT NULL");    
		lColuna.add("descontovendidop");                  lType.add("REAL NOT NULL");    
		lColuna.add("acrescimovendidov");                 lType.add("REAL NOT NULL");    
		lColuna.add("acrescimovendidop");                 lType.add("REAL NOT NULL");  
		lColuna.add("totalvendido");                      lType.add("REAL NOT NULL");         
		lColuna.add("custototalvendidov");                lType.add("REAL NOT NULL");   
		lColuna.add("descontomaximototalvendidov");       lType.add("REAL NOT NULL");         
		lColuna.add("comissaovendedorvendidov");          lType.add("REAL NOT NULL");    
		lColuna.add("totalfaturado");                     lType.add("REAL");    
		lColuna.add("datafaturamento");                   lType.add("DATETIME");              
		lColuna.add("descontomaximototalfaturado");       lType.add("REAL");        
		lColuna.add("comissaovendedorfaturadov");         lType.add("REAL");     
		lColuna.add("chavenfe");                          lType.add("VARCHAR(50)");                  
		lColuna.add("numeronf");                          lType.add("INTEGER");                   
		lColuna.add("modelonf");                          lType.add("VARCHAR(03)");                    
		lColuna.add("serienf");                           lType.add("VARCHAR(03)");                    
		lColuna.add("numerodavgerado");                   lType.add("INTEGER");            
		lColuna.add("parcelas");                          lType.add("INTEGER NOT NULL");                 
		lColuna.add("situacao");                          lType.add("VARCHAR(30) NOT NULL");                    
		lColuna.add("descricaoformadepagamento");         lType.add("VARCHAR(50) NOT NULL");      
		lColuna.add("idformadepagamento");                lType.add("INTEGER NOT NULL");
		lColuna.add("jatentouenviar");                    lType.add("VARCHAR(3)");
		lColuna.add("observacoes");                       lType.add("VARCHAR(200)");
		lColuna.add("valorBonificacao");                  lType.add("REAL");
		lColuna.add("latitude");                          lType.add("REAL");
		lColuna.add("longitude");                         lType.add("REAL");
		lColuna.add("chaveAcessoNFRemessa");              lType.add("VARCHAR(60)");		
		
		try{						
			// Errors here are ignored; an existing table is left unchanged, and missing columns
			// are handled by the loop below.
			bancoDados.execSQL("CREATE TABLE IF NOT EXISTS cabped (idnumeropedido INTEGER NOT NULL PRIMARY KEY, " +
                                                                  "dtpedido DATETIME NOT NULL," +
					                                              "cdvendedor INTEGER NOT NULL, " +
					                                              "nmvendedor VARCHAR(30) NOT NULL, " +
					                                              "cdcliente INTEGER NOT NULL," +
                                                                  "nmcliente VARCHAR(80) NOT NULL,"+     
					                                              "qtitens INTEGER NOT NULL,"+          
					                                              "subtotalvendido REAL NOT NULL,"+      
					                                              "descontovendidov REAL NOT NULL,"+     
					                                              "descontovendidop REAL NOT NULL,"+     
					                                              "acrescimovendidov REAL NOT NULL,"+    
					                                              "acrescimovendidop REAL NOT NULL,"+    
					                                              "totalvendido REAL NOT NULL,"+         
					                                              "custototalvendidov REAL NOT NULL,"+   
					                                              "descontomaximototalvendidov REAL NOT NULL,"+    
					                                              "comissaovendedorvendidov REAL NOT NULL,"+   
					                                              "totalfaturado REAL,"+                  
					                                              "datafaturamento DATETIME,"+            
					                                              "descontomaximototalfaturado REAL,"+     
					                                              "comissaovendedorfaturadov REAL,"+      
					                                              "chavenfe VARCHAR(50),"+                
					                                              "numeronf INTEGER,"+                                
					                                              "modelonf VARCHAR(03),"+                               
					                                              "serienf VARCHAR(03),"+                                
					                                              "numerodavgerado INTEGER,"+                         					                                               
					                                              "parcelas INTEGER NOT NULL,"+                           					                                              
					                                              "situacao VARCHAR(30) NOT NULL,"+                        					                                               
					                                              "descricaoformadepagamento VARCHAR(50) NOT NULL,"+        					                                               
					                                              "idformadepagamento INTEGER NOT NULL,"+  
					                                              "jatentouenviar VARCHAR(3),"+
					                                              "observacoes varchar(200),"+
					                                              "valorBonificacao REAL,"+
					                                              "latitude REAL,"+
					                                              "longitude REAL,"+
					                                              "chaveAcessoNFRemessa VARCHAR(60)"+
					                                              ")");
		}catch(Exception ex){}
		
		for(int i = 0; i < lColuna.size(); i++){
			try{
				// Selecting an unknown column throws, and that exception is what triggers the
				// ALTER TABLE.
				Cursor cursorColuna = bancoDados.rawQuery(" select " + lColuna.get(i).toString() + " from cabped", null);
				cursorColuna.moveToFirst();
				cursorColuna.close();
			}catch(Exception ex){
				// Not wrapped in its own try, so a column type that SQLite will not add this way
				// makes the exception leave verificaCampos.
				bancoDados.execSQL("ALTER TABLE cabped ADD COLUMN " +  lColuna.get(i).toString()  + " " + lType.get(i).toString() );
			}
		}
	}	
	
	
	
	public int getNumeroPedido() {
		return numeroPedido;
	}
	public void setNumeroPedido(int numeroPedido) {
		this.numeroPedido = numeroPedido;
	}
	public Date getDataPedido() {
		return dataPedido;
	}
	public void setDataPedido(Date dataPedido) {
		this.dataPedido = dataPedido;
	}
	public int getCodigoVendedor() {
		return codigoVendedor;
	}
	public void setCodigoVendedor(int codigoVendedor) {
		this.codigoVendedor = codigoVendedor;
	}	
	public String getNomeVendedor() {
		return nomeVendedor;
	}

	public void setNomeVendedor(String nomeVendedor) {
		this.nomeVendedor = nomeVendedor;
	}

	public int getCodigoCliente() {
		return codigoCliente;
	}
	public void setCodigoCliente(int codigoCliente) {
		this.codigoCliente = codigoCliente;
	}
	public String getNomeCliente() {
		return nomeCliente;
	}
	public void setNomeCliente(String nomeCliente) {
		this.nomeCliente = nomeCliente;
	}
	public int getQuantidadeItens() {
		return quantidadeItens;
	}
	public void setQuantidadeItens(int quantidadeItens) {
		this.quantidadeItens = quantidadeItens;
	}
	public float getSubTotalVendido() {
		return subTotalVendido;
	}
	public void setSubTotalVendido(float subTotalVendido) {
		this.subTotalVendido = subTotalVendido;
	}
	public float getDescontoVendidoV() {
		return descontoVendidoV;
	}
	public void setDescontoVendidoV(float descontoVendidoV) {
		this.descontoVendidoV = descontoVendidoV;
	}
	public float getDescontoVendidoP() {
		return descontoVendidoP;
	}
	public void setDescontoVendidoP(float descontoVendidoP) {
		this.descontoVendidoP = descontoVendidoP;
	}
	public float getAcrescimoVendidoV() {
		return acrescimoVendidoV;
	}
	public void setAcrescimoVendidoV(float acrescimoVendidoV) {
		this.acrescimoVendidoV = acrescimoVendidoV;
	}
	public float getAcrescimoVendidoP() {
		return acrescimoVendidoP;
	}
	public void setAcrescimoVendidoP(float acrescimoVendidoP) {
		this.acrescimoVendidoP = acrescimoVendidoP;
	}
	public float getTotalVendido() {
		return totalVendido;
	}
	public void setTotalVendido(float totalVendido) {
		this.totalVendido = totalVendido;
	}
	public float getCustoTotalVendidoV() {
		return custoTotalVendidoV;
	}
	public void setCustoTotalVendidoV(float custoTotalVendidoV) {
		this.custoTotalVendidoV = custoTotalVendidoV;
	}
	public float getDescontoMaximoTotalVendidoV() {
		return descontoMaximoTotalVendidoV;
	}
	public void setDescontoMaximoTotalVendidoV(float descontoMaximoTotalVendidoV) {
		this.descontoMaximoTotalVendidoV = descontoMaximoTotalVendidoV;
	}
	public float getComissaoVendedorVendidoV() {
		return comissaoVendedorVendidoV;
	}
	public void setComissaoVendedorVendidoV(float comissaoVendedorVendidoV) {
		this.comissaoVendedorVendidoV = comissaoVendedorVendidoV;
	}
	public float getTotalFaturado() {
		return totalFaturado;
	}
	public void setTotalFaturado(float totalFaturado) {
		this.totalFaturado = totalFaturado;
	}
	public Date getDataFaturamento() {
		return dataFaturamento;
	}
	public void setDataFaturamento(Date dataFaturamento) {
		// Plain assignment; a null date is stored as null.
		try{
		   this.dataFaturamento = dataFaturamento;		
		}catch(Exception ex){
			this.dataFaturamento = null;
		}
	}
	public float getDescontoMaximoTotalFaturado() {
		return descontoMaximoTotalFaturado;
	}
	public void setDescontoMaximoTotalFaturado(float descontoMaximoTotalFaturado) {
		this.descontoMaximoTotalFaturado = descontoMaximoTotalFaturado;
	}
	public float getComissaoVendedorFaturadoV() {
		return comissaoVendedorFaturadoV;
	}
	public void setComissaoVendedorFaturadoV(float comissaoVendedorFaturadoV) {
		this.comissaoVendedorFaturadoV = comissaoVendedorFaturadoV;
	}
	public String getChaveNfe() {
		return chaveNfe;
	}
	public void setChaveNfe(String chaveNfe) {
		this.chaveNfe = chaveNfe;
	}
	public String getNumeroNf() {
		return numeroNf;
	}
	public void setNumeroNf(String numeroNf) {
		this.numeroNf = numeroNf;
	}
	public String getModeloNf() {
		return modeloNf;
	}
	public void setModeloNf(String modeloNf) {
		this.modeloNf = modeloNf;
	}
	public String getSerieNf() {
		return serieNf;
	}
	public void setSerieNf(String serieNf) {
		this.serieNf = serieNf;
	}
	public String getNumeroDavGerado() {
		return numeroDavGerado;
	}
	public void setNumeroDavGerado(String numeroDavGerado) {
		this.numeroDavGerado = numeroDavGerado;
	}
	public int getParcelas() {
		return parcelas;
	}
	public void setParcelas(int parcelas) {
		this.parcelas = parcelas;
	}
	public String getSituacao() {
		return situacao;
	}
	public void setSituacao(String situacao) {
		this.situacao = situacao;
	}
	public int getIdFormaPagamento() {
		return idFormaPagamento;
	}
	public void setIdFormaPagamento(int idFormaPagamento) {
		this.idFormaPagamento = idFormaPagamento;
	}
	public String getDescricaoFormaPagamento() {
		return descricaoFormaPagamento;
	}
	public void setDescricaoFormaPagamento(String descricaoFormaPagamento) {
		this.descricaoFormaPagamento = descricaoFormaPagamento;
	}
	public ArrayList<TPedidosItens> getItens() {
		return itens;
	}
	public void setItens(ArrayList<TPedidosItens> itens) {
		this.itens = itens;
	}

	/**
	 * Always reflects the last setValores call; setting dataPedido alone does not refresh it.
	 */
	public String getConversaoDataPedido() {
		return conversaoDataPedido;
	}

	public void setConversaoDataPedido(String conversaoDataPedido) {
		this.conversaoDataPedido = conversaoDataPedido;
	}

	public String getJaTentouEnviar() {
		return jaTentouEnviar;
	}

	public void setJaTentoEnviar(String jaTentouEnviar) {
		this.jaTentouEnviar = jaTentouEnviar;
	}
	
	/**
	 * Splits somaDasParcelas into a down payment, which it returns, and the rest, which it stores
	 * in the field for getSomaDasParcelas. With diasentrada above zero there is no down payment
	 * and the whole sum is stored.
	 */
	public Float getValorDaEntrada(SQLiteDatabase bancoDados, int codigoDaFormaDePagamento, Float somaDasParcelas){
		String sql = "select diasentrada, percentualdeentradaav, parcelas from formapgto where codigo = '" + String.valueOf(codigoDaFormaDePagamento) + "'";	    
	    Cursor cursor = bancoDados.rawQuery(sql, null);
	    cursor.moveToFirst();
	    if( cursor.getInt( cursor.getColumnIndex("diasentrada") ) > 0 ){
	    	cursor.close();
	    	this.somaDasParcelas = somaDasParcelas;
	    	return (float)0;	
	    }else{
		    // The pattern has no grouping, so the only locale-dependent character is the decimal
		    // separator. The replace calls turn a comma into a dot before parseFloat.
		    DecimalFormat df = new DecimalFormat("###########0.00");
		    int   quantidadeDeParcelas        = cursor.getInt (cursor.getColumnIndex("parcelas"));
		    Float percentualdeentradaav       = Float.parseFloat ( cursor.getString(cursor.getColumnIndex("percentualdeentradaav")).replace(",", ".") ); 
		    cursor.close();
		    // Example: sum 100.00 with 10 percent gives a down payment of 10.00 and a remainder of
		    // 90.00.
		    Float valorDaEntrada              = Float.parseFloat ( df.format(  (somaDasParcelas * percentualdeentradaav) / (float) 100 ).replace(",", ".")) ;
		    // Remainder after the down payment, with both values rounded to two decimals. Despite
		    // the variable name, it only becomes a per-parcel value inside the if below.
		    Float valorDeCadaParcela          = Float.parseFloat ( (df.format(somaDasParcelas).replace(",", ".")) ) - Float.parseFloat ( (df.format(valorDaEntrada).replace(",", ".")));
		    Float valorDeCadaParcelaArredondado;
		    // Compares the remainder times the number of later parcels with the remainder itself.
		    // These are equal only for two parcels, or when the remainder is zero. Otherwise the
		    // remainder is split into rounded parcels and the down payment absorbs the rounding.
		    if ( ( ( ( float ) valorDeCadaParcela )* ( ( float ) ( ( quantidadeDeParcelas -1 ) ) ) ) != ( ( float ) somaDasParcelas-valorDaEntrada) ){
		         // With a single parcela there are no parts after the down payment, so the down
		         // payment takes the whole sum.
		         valorDeCadaParcelaArredondado = quantidadeDeParcelas > 1 ? Float.parseFloat ( df.format( (float) valorDeCadaParcela / (float) (quantidadeDeParcelas - 1) ).replace(",", ".") ) : (float)0;
		         // Example: sum 100.00, 0 percent, 4 parcels gives parcels of 33.33 and a down
		         // payment of 100.00 - 99.99 = 0.01.
		         valorDaEntrada                = somaDasParcelas - ((valorDeCadaParcelaArredondado) * (quantidadeDeParcelas - 1));
		         valorDeCadaParcela            = valorDeCadaParcelaArredondado;
		    }
		    // Stores the amount after the down payment, such as 99.99 in the example above. It is
		    // 0 when there is only one parcela.
		    this.somaDasParcelas = valorDeCadaParcela * (quantidadeDeParcelas - 1);
		    return valorDaEntrada;
	    }	    
	}
	
	/**
	 * Returns 0 until getValorDaEntrada has run, and after that the value from its latest call.
	 */
	public Float getSomaDasParcelas(){
		return somaDasParcelas;
	}
	
	/**
	 * Adds the totals of all PENDENTE orders of one client, each rounded to two decimals. With
	 * considerarEntrada it adds only what remains after each order's down payment. Example:
	 * pending totals 100.00 and 50.00 without the down payment give 150.00.
	 */
	public Float getSomaDeTodasAsParcelasDosPedidosPendentes(SQLiteDatabase bancoDados, int codigoDoCliente, boolean considerarEntrada){
		String sql = "select totalvendido, idformadepagamento from cabped where situacao = 'PENDENTE' and cdcliente = '" + String.valueOf( codigoDoCliente ) + "'";	    
	    Cursor cursor = bancoDados.rawQuery(sql, null);
	    cursor.moveToFirst();
	    // Local sum, separate from the field of the same name. The field is overwritten by each
	    // getValorDaEntrada call in the loop.
	    Float somaDasParcelas = (float)0;
	    if ( cursor.getCount() <= 0 ){
	    	cursor.close();
	    	return somaDasParcelas;
	    }else{
		    DecimalFormat df = new DecimalFormat("############0.00");
		    Float totalevendido = (float)0;
		    while ( !cursor.isAfterLast() ){
		    	totalevendido = Float.parseFloat( df.format( cursor.getFloat(cursor.getColumnIndex("totalvendido")) ).replace(",", ".") );
		    	if ( considerarEntrada == false ){
		    		somaDasParcelas += totalevendido;
		    	}else{
		    		// Must come before getSomaDasParcelas, which reads the value this call stores.
		    		// It looks up the payment terms of each order's own payment method.
		    		this.getValorDaEntrada(bancoDados, Integer.valueOf( cursor.getString( cursor.getColumnIndex("idformadepagamento") ) ), totalevendido);
		    		somaDasParcelas += this.getSomaDasParcelas();		    		
		    	}
	    		cursor.moveToNext();
		    }
		    cursor.close();
		    return somaDasParcelas;
	    }	    
	} 
	
	public String getObservacoes(){
		return this.observacoes;
	}
	public void setObservacoes(String observacoes){
		this.observacoes = observacoes;
	}
	
	public float getValorBonificacao(){
		return this.valorBonificacao;
	}
	public void setValorBonificacao(float valorBonificacao){
		this.valorBonificacao = valorBonificacao;
	}
	
	public float getLatitude(){
		return this.latitude;
	}
	public void setLatitude(float latitude){
		this.latitude = latitude;
	}
	
	public float getLongitude(){
		return this.longitude;
	}
	public void setLongitude(float longitude){
		this.longitude = longitude;
	}

	/**
	 * Empty after getValores when the column was NULL; may be null on an instance built another
	 * way.
	 */
	public String getChaveAcessoNFRemessa() {
		return chaveAcessoNFRemessa;
	}

	public void setChaveAcessoNFRemessa(String chaveAcessoNFRemessa) {
		this.chaveAcessoNFRemessa = chaveAcessoNFRemessa;
	}

	/**
	 * Not filled by getValores or inserirDados; it only holds what setListaComplementoNFe was
	 * given.
	 */
	public ArrayList<TPedidosComplementoNFe> getListaComplementoNFe() {
		return listaComplementoNFe;
	}

	public void setListaComplementoNFe(
			ArrayList<TPedidosComplementoNFe> listaComplementoNFe) {
		this.listaComplementoNFe = listaComplementoNFe;
	}

}
