/*
 * Returns the sale operation type by delegating to a new DAOTipoOperacao and passing on any
 * exception it throws.
 */
package swl.services;

import swl.dao.DAOTipoOperacao;
import swl.models.TTipoOperacao;

public class ServiceTipoOperacao extends ServiceGenericoApp<TTipoOperacao>
{	
	public TTipoOperacao getTipoOperacaoVenda() throws Exception
	{
		DAOTipoOperacao daoTipoOperacao = new DAOTipoOperacao();
		
		TTipoOperacao tipoOperacao = daoTipoOperacao.getTipoOperacaoVenda();
		
		return tipoOperacao;
	}
}
