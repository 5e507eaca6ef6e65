/*
 * Uploads the seller's receipts to "ServiceReciboSmartphone" as one JSON array per call. The
 * seller code in each entry comes from a configuration snapshot loaded when the proxy is created.
 */
package swl.proxy;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import swl.models.TConfig;
import swl.models.TRecibos;
import swl.services.ServiceConfig;

public class ProxyRecibo extends GenericProxyApp {
		
	ServiceConfig serviceConfig = new ServiceConfig();
	/**
	 * Field initializers run after the super constructor on every instantiation. The config is
	 * therefore read once per proxy, and a later change to the seller code is not seen by an
	 * existing instance.
	 */
	TConfig cfg = serviceConfig.getNewConfigPopulado();
	
	public ProxyRecibo() throws Exception { 
		super("ServiceReciboSmartphone");
    }		
	
	public void SalvarListaRecibosSmartphoneByListaDTOResumido(String AIMEI, ArrayList<TRecibos> AListaRecibosVendedor) throws Exception{
		
		changeUrlMethod("SalvarListaRecibosSmartphoneByListaDTOResumido");
		setWaitSecondsTimeout(15000);
		
		SimpleDateFormat sdf = new SimpleDateFormat   ("yyyy-MM-dd HH:mm:ss");
		
		JSONArray jsonListaRecibos = new JSONArray();
		
		for(int i=0; i<AListaRecibosVendedor.size(); i++){
			
			JSONObject jsonRecibo = new JSONObject();

			jsonRecibo.put("IDSMART",AListaRecibosVendedor.get(i).getID());
			jsonRecibo.put("IMEI",AIMEI);
			// Each issue date is formatted with seconds, then the space is replaced by "T" to give
			// the ISO form. An empty input list posts an empty array.
			jsonRecibo.put("EMISSAO",sdf.format(AListaRecibosVendedor.get(i).getDataEmissao()).replace(" ", "T"));
			jsonRecibo.put("VALOR",AListaRecibosVendedor.get(i).getValor());
			jsonRecibo.put("IDVENDEDOR",Integer.valueOf(cfg.getCodigoDoVendedor()));
			jsonRecibo.put("IDCLIENTE",AListaRecibosVendedor.get(i).getCodigoCliente());

			
			jsonListaRecibos.put(jsonRecibo);
		}
		sendDataPost(jsonListaRecibos);		
	}	
}
