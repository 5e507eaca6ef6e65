package swl.services;

import swl.dao.DAOContasAReceber;
import swl.models.TContasAReceber;

/**
 * Service for receivables; each operation creates its own DAO.
 */
public class ServiceContasAReceber extends ServiceGenericoApp<TContasAReceber> {

	public void apagarRegistrosDoContasAReceber() {
		DAOContasAReceber daoContaAReceber = new DAOContasAReceber();
		daoContaAReceber.apagarTodosOsRegistros();
	}

	/**
	 * Salva o registro(TContasAReceber) passado por parametro.
	 */
	@Override
	public void Save(TContasAReceber entidade) throws Exception {
		new DAOContasAReceber().Save(entidade);	
	}
	
	/**
	 * Retorna o valor total dos Documentos(Contas a Receber) em atraso de acordo com o Cliente (Código) e a quantidade de dias em atraso.
	 * @param codigoCliente
	 * @return
	 */
	private double getValorDocumentosEmAtraso(int codigoCliente) {
    	
    	ServiceConfig serviceConfig = new ServiceConfig();
    	
    	// The day count is read from the saved config on every call, so a change to it takes
    	// effect on the next query.
    	int dias = serviceConfig.getNewConfigPopulado().getDiasAtraso();
    	
    	DAOContasAReceber daoContasAReceber = new DAOContasAReceber();
    	
    	return daoContasAReceber.getValorDocumentosEMAtraso(codigoCliente, dias);
    }

	/**
	 * <b>Método de acesso a rotina: </b> getValorDocumentosEmAtraso(int)
	 * 
	 * <b>Recupera o valor total dos Documentos em atraso de um cliente considerando os
	 * recebidos.</b>
	 * 
	 * @param codigoCliente
	 * @return ValorDocumentosEMAtraso - ValorRecebidos
	 */
    public double getValorDocumentosEmAtrasoConsiderandoRecibos(int codigoCliente){
    	ServiceRecibos srvRecibos = new ServiceRecibos();
    	
    	double ValorDocumentosEMAtraso = this.getValorDocumentosEmAtraso(codigoCliente); 
    	        
    	// The result can be negative when the client's receipts exceed the overdue total.
    	return ValorDocumentosEMAtraso - srvRecibos.getTotalReciboCliente(codigoCliente);
    }
	
}
