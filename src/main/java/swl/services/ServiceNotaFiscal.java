/*
 * Builds, stores, reloads and prints fiscal notes with their items, installments and referenced
 * notes. A server sync reply goes through salvarNotaFiscalByJsonRetornoServidor, which maps the
 * JSON into a TNotaFiscal graph and passes it to Save, where the header and its children are
 * written inside one transaction. Find rebuilds the same graph from the access key copied into
 * each child. The printing methods load a note that way and pick a path from the configured
 * printer model, either raising an error or handing the note to LeopardA7. The by-order variants
 * first resolve an order's NFe key.
 */
package swl.services;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import swl.implementations.ImpressaoA7Light;
import swl.local.R;
import swl.models.TConfig;
import swl.models.TNotaFiscal;
import swl.models.TNotaFiscalFatura;
import swl.models.TNotaFiscalItem;
import swl.models.TNotaFiscalReferenciada;
import swl.models.TPedidos;
import swl.utils.LeopardA7;

public class ServiceNotaFiscal extends ServiceGenericoApp<TNotaFiscal>{

	/**
	 * Mapping finishes before Save is called, so a malformed reply throws before any database
	 * write starts.
	 */
	public void salvarNotaFiscalByJsonRetornoServidor(JSONObject jsonNotaFiscal) throws Exception{
		
		TNotaFiscal notaFiscal = this.getNewNotaFiscalByJSONRetornoServidor(jsonNotaFiscal);
		
		this.Save(notaFiscal);
		
	}
	
	/**
	 * Expects the note under the NotaFiscal key of the reply. Every field except
	 * NotasReferenciadas is read with a strict getter, so any missing key or unparseable date
	 * aborts the whole mapping with JSONException or ParseException.
	 */
	private TNotaFiscal getNewNotaFiscalByJSONRetornoServidor(JSONObject jsonRetornoSincronismoGenerico) throws JSONException, ParseException{
		
		JSONObject jsonNotaFiscal = jsonRetornoSincronismoGenerico.getJSONObject("NotaFiscal");
		
		TNotaFiscal notaFiscal = new TNotaFiscal();
	 	 
	    // The date-only pattern serves the emission, exit and due dates; the date-time pattern is
	    // used only for the exit hour once its T separator has been replaced.
	    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	    SimpleDateFormat sdh = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    
	    notaFiscal.setChaveDeAcesso(jsonNotaFiscal.getString("ChaveDeAcesso"));
	    notaFiscal.setProtocoloAutorizacao(jsonNotaFiscal.getString("ProtocoloAutorizacao"));
	    notaFiscal.setNaturezaOperacao(jsonNotaFiscal.getString("NaturezaOperacao"));
	    notaFiscal.setTipoNotaFiscal(jsonNotaFiscal.getString("TipoNotaFiscal"));
	    notaFiscal.setNumeroNotaFiscal(jsonNotaFiscal.getInt("NumeroNotaFiscal"));
	    notaFiscal.setModelo(jsonNotaFiscal.getString("Modelo"));
	    notaFiscal.setSerie(jsonNotaFiscal.getString("Serie"));
	    notaFiscal.setDataEmissao(sdf.parse(jsonNotaFiscal.getString("DataEmissao")));
	    notaFiscal.setDataSaida(sdf.parse(jsonNotaFiscal.getString("DataEntradaSaida")));
	    
	    String horaRetorno = jsonNotaFiscal.getString("DataHoraEntradaSaida");
	    
	    // A blank hour string leaves hora unset on the new object; otherwise the presence of T
	    // decides between the date-time and date-only patterns.
	    if(!horaRetorno.trim().isEmpty()){
	    	 
	    	if(horaRetorno.contains("T")){
	    		// keeps only "yyyy-MM-dd HH:mm:ss", dropping fractions or time zone
	    		notaFiscal.setHora(sdh.parse(horaRetorno.replace("T", " ").substring(0, Math.min(19, horaRetorno.length()))));
	    	}
	    	else{
	    		// Without a T the string is parsed with the date-only pattern, so only its leading
	    		// yyyy-MM-dd part contributes to the value.
	    		notaFiscal.setHora(sdf.parse(horaRetorno));
	    	}
	    }
	    
	    notaFiscal.setEmitenteRazaoSocial(jsonNotaFiscal.getString("EmitenteRazaoSocial"));
	    notaFiscal.setEmitenteEndereco(jsonNotaFiscal.getString("EmitenteEndereco"));
	    notaFiscal.setEmitenteNumero(jsonNotaFiscal.getString("EmitenteNumero"));
	    notaFiscal.setEmitenteBairro(jsonNotaFiscal.getString("EmitenteBairro"));
	    notaFiscal.setEmitenteCidade(jsonNotaFiscal.getString("EmitenteCidade"));
	    notaFiscal.setEmitenteEstado(jsonNotaFiscal.getString("EmitenteEstado"));
	    notaFiscal.setEmitenteCep(jsonNotaFiscal.getString("EmitenteCEP"));
	    notaFiscal.setEmitenteCNPJ(jsonNotaFiscal.getString("EmitenteCNPJ"));
	    notaFiscal.setEmitenteIE(jsonNotaFiscal.getString("EmitenteIE"));
	    notaFiscal.setEmitenteTelefone(jsonNotaFiscal.getString("EmitenteTelefone"));
	    notaFiscal.setEmitenteEmail(jsonNotaFiscal.getString("EmitenteEmail"));
	    
	    notaFiscal.setDestinatarioRazaoSocial(jsonNotaFiscal.getString("DestinatarioRazaoSocial")); 
	    notaFiscal.setDestinatarioEndereco(jsonNotaFiscal.getString("DestinatarioEndereco"));
	    notaFiscal.setDestinatarioNumero(jsonNotaFiscal.getString("DestinatarioNumero"));
	    notaFiscal.setDestinatarioBairro(jsonNotaFiscal.getString("DestinatarioBairro"));
	    notaFiscal.setDestinatarioCidade(jsonNotaFiscal.getString("DestinatarioCidade"));
	    notaFiscal.setDestinatarioEstado(jsonNotaFiscal.getString("DestinatarioEstado"));
	    notaFiscal.setDestinatarioCep(jsonNotaFiscal.getString("DestinatarioCEP"));
	    notaFiscal.setDestinatarioCNPJ(jsonNotaFiscal.getString("DestinatarioCNPJ"));
	    notaFiscal.setDestinatarioIE(jsonNotaFiscal.getString("DestinatarioIE"));
	    notaFiscal.setDestinatarioTelefone(jsonNotaFiscal.getString("DestinatarioTelefone"));
	    
	    // Monetary totals arrive as JSON doubles and are narrowed to float, which keeps roughly
	    // seven significant digits.
	    notaFiscal.setICMSBaseCalculo((float)jsonNotaFiscal.getDouble("ICMSBaseCalculo"));
	    notaFiscal.setICMSValor((float)jsonNotaFiscal.getDouble("ICMSValor"));
	    notaFiscal.setICMSSTBaseCalculo((float)jsonNotaFiscal.getDouble("ICMSSTBaseCalculo"));
	    notaFiscal.setICMSSTValor((float)jsonNotaFiscal.getDouble("ICMSSTValor"));
	    notaFiscal.setTotalDosProdutos((float)jsonNotaFiscal.getDouble("TotalProdutos"));
	    notaFiscal.setSeguroValor((float)jsonNotaFiscal.getDouble("SeguroValor"));
	    notaFiscal.setFreteValor((float)jsonNotaFiscal.getDouble("FreteValor"));
	    notaFiscal.setDesconto((float)jsonNotaFiscal.getDouble("Desconto"));
	    notaFiscal.setOutrasDespAcessValor((float)jsonNotaFiscal.getDouble("OutrasDespAcessorias"));
	    notaFiscal.setIPIValor((float)jsonNotaFiscal.getDouble("IPIValor"));
	    notaFiscal.setTotalNotaFiscal((float)jsonNotaFiscal.getDouble("TotalNotaFiscal"));
	    
	    notaFiscal.setInformacoesAdicionais(jsonNotaFiscal.getString("InformacoesAdicionais")); 
	    
	    JSONObject jsonItem = null;
	    TNotaFiscalItem notaFiscalItem = null;
	    
	    // The Itens array is required and is fetched again on each pass; an empty array yields a
	    // note with no items.
	    for(int i = 0; i < jsonNotaFiscal.getJSONArray("Itens").length(); i++){
	    	
	    	jsonItem = jsonNotaFiscal.getJSONArray("Itens").getJSONObject(i);
	    	
	    	notaFiscalItem = new TNotaFiscalItem();
	    	
	    	notaFiscalItem.setIDNOTAFISCALITEM(jsonItem.getString("IDNotaFiscalItem"));
	    	// Each child takes the parent's access key, which is the column Find later queries to
	    	// reattach items and installments.
	    	notaFiscalItem.setChaveDeAcesso(notaFiscal.getChaveDeAcesso());
	    	notaFiscalItem.setSequencia(jsonItem.getInt("Sequencia"));
	    	notaFiscalItem.setCodigo(jsonItem.getInt("Codigo"));
	    	notaFiscalItem.setDescricao(jsonItem.getString("Descricao"));
	    	notaFiscalItem.setUn(jsonItem.getString("UN"));
	    	notaFiscalItem.setCfop(jsonItem.getString("CFOP"));
	    	notaFiscalItem.setQuantidade((float)jsonItem.getDouble("Quantidade"));
	    	notaFiscalItem.setValorUnitario((float)jsonItem.getDouble("ValorUnitario"));
	    	notaFiscalItem.setValorTotal((float)jsonItem.getDouble("ValorTotal"));
	    	
	    	notaFiscal.getItens().add(notaFiscalItem);
	    }
	    
	    JSONObject jsonFatura = null;
	    TNotaFiscalFatura notaFiscalFatura = null;
	    
	    for(int i = 0; i < jsonNotaFiscal.getJSONArray("Faturas").length(); i++){
	    	
	    	jsonFatura = jsonNotaFiscal.getJSONArray("Faturas").getJSONObject(i);
	    	
	    	notaFiscalFatura = new TNotaFiscalFatura();
	    	
	    	notaFiscalFatura.setIDNOTAFISCALFATURA(jsonFatura.getString("IDNotaFiscalFatura"));
	    	notaFiscalFatura.setChaveDeAcesso(notaFiscal.getChaveDeAcesso());
	    	// The Parcela number is stored as the sequence by which Find orders installments when
	    	// it reloads them.
	    	notaFiscalFatura.setSequencia(jsonFatura.getInt("Parcela"));
	    	notaFiscalFatura.setNumero(jsonFatura.getString("NumeroDocumento"));
	    	notaFiscalFatura.setVencimento(sdf.parse(jsonFatura.getString("Vencimento")));
	    	notaFiscalFatura.setValor((float)jsonFatura.getDouble("Valor"));
	    	
	    	notaFiscal.getFaturas().add(notaFiscalFatura);
	    }
	    
	    // Unlike Itens and Faturas, referenced notes are optional: optJSONArray gives null when
	    // the key is absent or not an array, and the block is then skipped.
	    JSONArray jsonNotasReferenciadas = jsonNotaFiscal.optJSONArray("NotasReferenciadas");
	    
	    if(jsonNotasReferenciadas != null){
	    	
		    JSONObject jsonItemNFRef = null;
		    TNotaFiscalReferenciada notaFiscalReferenciada = null;
		    
		    for(int i = 0; i < jsonNotasReferenciadas.length(); i++){
		    	
		    	jsonItemNFRef = jsonNotasReferenciadas.getJSONObject(i);
		    	
		    	notaFiscalReferenciada = new TNotaFiscalReferenciada();
		    	
		    	notaFiscalReferenciada.setId(jsonItemNFRef.getString("IDNotaReferenciada"));
		    	notaFiscalReferenciada.setChaveAcessoNF(notaFiscal.getChaveDeAcesso());
		    	notaFiscalReferenciada.setChaveAcessoNFReferenciada(jsonItemNFRef.getString("ChaveAcesso"));
		    	notaFiscalReferenciada.setNumeroNF(jsonItemNFRef.getInt("NumeroNF"));
		    	notaFiscalReferenciada.setModelo(jsonItemNFRef.getString("Modelo"));
		    	notaFiscalReferenciada.setSerie(jsonItemNFRef.getString("Serie"));
		    	
		    	notaFiscal.getNotasFiscaisReferenciadas().add(notaFiscalReferenciada);
		    }
	    }
	    
	    return notaFiscal;
	}
	
	/**
	 * Runs the inherited field check for the note table, then for the item and installment tables,
	 * each through a fresh service instance.
	 */
	@Override
	public void verificarCampos(){
		super.verificarCampos();
		
		new ServiceNotaFiscalItem().verificarCampos();
		new ServiceNotaFiscalFatura().verificarCampos();
	}
	
	/**
	 * Writes the header first, then items, installments and referenced notes in list order, all
	 * inside one transaction, so a failure on any child rolls back the header too.
	 */
	@Override
	public void Save(TNotaFiscal Obj) throws Exception{
		
		this.beginTransaction();
		
		try{
			
			super.Save(Obj);
			
			ServiceNotaFiscalItem serviceNotaFiscalItem = new ServiceNotaFiscalItem();
			ServiceNotaFiscalFatura serviceNotaFiscalFatura = new ServiceNotaFiscalFatura();
			ServiceNotaFiscalReferenciada serviceNotaFiscalReferenciada = new ServiceNotaFiscalReferenciada();
			
			for(int i = 0; i < Obj.getItens().size(); i++){
				
				serviceNotaFiscalItem.Save(Obj.getItens().get(i));
			}
			
			for(int i = 0; i < Obj.getFaturas().size(); i++){
				
				serviceNotaFiscalFatura.Save(Obj.getFaturas().get(i));
			}
			
			for(int i = 0; i < Obj.getNotasFiscaisReferenciadas().size(); i++){
				
				serviceNotaFiscalReferenciada.Save(Obj.getNotasFiscaisReferenciadas().get(i));
			}
			
			this.commitTransaction();
		}
		catch(Exception e){
			
			// Rolls back only while a transaction is still open; the rethrown exception keeps just
			// the original message text, not its type or stack trace.
			if(this.inTransaction()){
				
				this.rollbackTransaction();
			}
			
			throw new Exception("Erro ao Salvar a nota fiscal. Erro: " + e.getMessage());
		}
	}
	
	@Override
	public TNotaFiscal Find(String id) throws Exception{
		
		// A null from the inherited lookup is returned as is, with no child queries.
		TNotaFiscal notaFiscal = super.Find(id);
		
		if(notaFiscal != null){
			
			Cursor tb;
			ServiceNotaFiscalItem serviceNotaFiscalItem = null;
			ServiceNotaFiscalFatura serviceNotaFiscalFatura = null;
			
			// Item ids are read in sequence order and each one is loaded with its own Find call,
			// so every item costs one extra lookup.
			tb = this.getConn().rawQuery("select IDNOTAFISCALITEM from NOTAFISCALITEM where CHAVEDEACESSO = ? order by sequencia", new String[]{ notaFiscal.getChaveDeAcesso() });
			
			for(tb.moveToFirst(); !tb.isAfterLast(); tb.moveToNext()){
				
				serviceNotaFiscalItem = new ServiceNotaFiscalItem();
				
				notaFiscal.getItens().add(serviceNotaFiscalItem.Find(tb.getString(tb.getColumnIndex("IDNOTAFISCALITEM"))));
			}
			
			tb.close();
			
			tb = this.getConn().rawQuery("select IDNOTAFISCALFATURA from NOTAFISCALFATURA where CHAVEDEACESSO = ? order by sequencia", new String[]{ notaFiscal.getChaveDeAcesso() });
			
			for(tb.moveToFirst(); !tb.isAfterLast(); tb.moveToNext()){
				
				serviceNotaFiscalFatura = new ServiceNotaFiscalFatura();
				
				notaFiscal.getFaturas().add(serviceNotaFiscalFatura.Find(tb.getString(tb.getColumnIndex("IDNOTAFISCALFATURA"))));
			}
			
			tb.close();
			
			// Referenced notes replace the list through a setter instead of being appended, using
			// the DAO lookup by access key.
			notaFiscal.setNotasFiscaisReferenciadas(new ServiceNotaFiscalReferenciada().getNotasReferenciadasByChaveAcesso(notaFiscal.getChaveDeAcesso()));
		}
		
		return notaFiscal;
	}
	
	/**
	 * Looks the note up by access key and dispatches on the configured printer model. LeopardA7
	 * prints through execute(). The A7 Light model renders a bitmap with getNotaFiscal and prints
	 * it through ImpressaoA7Light with its dialogs left at their default. Any other model raises
	 * an error.
	 */
	public void imprimirNotaFiscalComThread(Activity activity, Context context, String chaveAcesso) throws Exception{
		
	    TNotaFiscal notaFiscal = this.Find(chaveAcesso);
	    
	    if(notaFiscal == null){
	    	
	    	throw new Exception("Chave de acesso " + chaveAcesso + " não localizada para impressão.");
	    }
	    
	    TConfig config = new TConfig();
	    
	    // Carregar must fill the config object before getModeloImpressora is read.
	    config.Carregar();
	    
	    // The model is compared against string resources, so the stored value must match the
	    // resource text exactly.
	    if(config.getModeloImpressora().equals(context.getString(R.string.impressoraLeopardA7))){
			
	    	new LeopardA7(context, notaFiscal).execute();
		}
		else if(config.getModeloImpressora().equals(context.getString(R.string.impressoraLeopardA7Light))){
			
		    LeopardA7 leopardA7 = new LeopardA7(context, notaFiscal);
		    
		    Bitmap bitmapImpressao = leopardA7.getNotaFiscal();
		    
		    ImpressaoA7Light a7Light = new ImpressaoA7Light(activity, context, bitmapImpressao);
		    
		    a7Light.Imprimir();
		}
	    else{
			
			throw new Exception("Modelo de impressora não suporta impressão de NF-e. ('" + config.getModeloImpressora() + "').");
		}
	}
	
	/**
	 * Uses the same dispatch as imprimirNotaFiscalComThread, with three differences: a null or
	 * empty printer model is rejected up front, LeopardA7 prints through imprimirNotaFiscal
	 * instead of execute(), and the A7 Light printer runs with dialogs switched off.
	 */
	public void imprimirNotaFiscalSemThread(Activity activity, Context context, String chaveAcesso) throws Exception{
		
	    TNotaFiscal notaFiscal = this.Find(chaveAcesso);
	    
	    if(notaFiscal == null){
	    	
	    	throw new Exception("Chave de acesso " + chaveAcesso + " não localizada para impressão.");
	    }
	    
	    TConfig config = new TConfig();
	    
	    config.Carregar();
	    
	    if((config.getModeloImpressora() == null) || (config.getModeloImpressora().equals(""))){
			
			throw new Exception("Impressora não configurada.");
		}
	    
	    if(config.getModeloImpressora().equals(context.getString(R.string.impressoraLeopardA7))){
			
		    LeopardA7 leopardA7 = new LeopardA7(context, notaFiscal);
		    
		    leopardA7.imprimirNotaFiscal();
		}
		else if(config.getModeloImpressora().equals(context.getString(R.string.impressoraLeopardA7Light))){
			
		    LeopardA7 leopardA7 = new LeopardA7(context, notaFiscal);
		    
		    Bitmap bitmapImpressao = leopardA7.getNotaFiscal();
		    
		    ImpressaoA7Light a7Light = new ImpressaoA7Light(activity, context, bitmapImpressao);
		    
		    a7Light.setExibirDialogos(false);
		    
		    a7Light.Imprimir();
		}
	    else{
			
			throw new Exception("Modelo de impressora não suporta impressão de NF-e. ('" + config.getModeloImpressora() + "').");
		}
	}
	
	/**
	 * Resolves the order number to its NFe access key and prints through the threaded path; a
	 * missing order raises an error before any note lookup.
	 */
	public void imprimirNotaFiscalByNumeroPedidoComThread(Activity activity, Context context, int numeroPedido) throws Exception{
		
		TPedidos pedido = new ServicePedido().Find(numeroPedido);
		
		if(pedido == null){
			
			throw new Exception("Pedido não localizado para impressão da nota fiscal.");
		}
		
		this.imprimirNotaFiscalComThread(activity, context, pedido.getChaveNfe());
	}
	
	/**
	 * Same as the threaded variant, but routes to imprimirNotaFiscalSemThread.
	 */
	public void imprimirNotaFiscalByNumeroPedidoSemThread(Activity activity, Context context, int numeroPedido) throws Exception{
		
		TPedidos pedido = new ServicePedido().Find(numeroPedido);
		
		if(pedido == null){
			
			throw new Exception("Pedido não localizado para impressão da nota fiscal.");
		}
		
		this.imprimirNotaFiscalSemThread(activity, context, pedido.getChaveNfe());
	}
		
	/**
	 * Maps model code 55 to the NF-e title and every other code to an empty string.
	 */
	private String getTituloNFeByModelo(String modelo){
		
		if(modelo.equals("55")){
			
			return "NF-e";
		}
		
		return "";
	}
}
