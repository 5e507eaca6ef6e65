/*
 * Adds to the inherited persistence one lookup that lists referenced notes by their parent access
 * key, delegated to a new DAONotaFiscalReferenciada.
 */
package swl.services;

import java.util.ArrayList;

import swl.dao.DAONotaFiscalReferenciada;
import swl.models.TNotaFiscalReferenciada;

public class ServiceNotaFiscalReferenciada extends ServiceGenericoApp<TNotaFiscalReferenciada>{

	public ArrayList<TNotaFiscalReferenciada> getNotasReferenciadasByChaveAcesso(String chaveAcesso){
		
		return new DAONotaFiscalReferenciada().getNotasReferenciadasByChaveAcesso(chaveAcesso);
	}
	
}
