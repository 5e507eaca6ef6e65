/*
 * Delegates each receipt query or update to a fresh DAORecibos: a customer's receipt total, a
 * limited batch of receipts to transmit, the pending count, and marking a batch as transmitted.
 */
package swl.services;

import java.text.ParseException;
import java.util.ArrayList;

import swl.dao.DAORecibos;
import swl.models.TRecibos;

public class ServiceRecibos extends ServiceGenericoApp<TRecibos>{

	public double getTotalReciboCliente(int codigoCliente){
		
		return new DAORecibos().getTotalReciboCliente(codigoCliente);
	}
	
	public ArrayList<TRecibos> getListaRecibosATransmitir(int limiteRegistros) throws ParseException{
		
		return new DAORecibos().getListaRecibosATransmitir(limiteRegistros);
	}
	
	public int getRegistrosPendentesDeTransmissao(){
		
		return new DAORecibos().getRegistrosPendentesDeTransmissao();
	}
	
	public void DefinirStatusTransmitido(ArrayList<TRecibos> reg){
		
		new DAORecibos().DefinirStatusTransmitido(reg);
	}
}
