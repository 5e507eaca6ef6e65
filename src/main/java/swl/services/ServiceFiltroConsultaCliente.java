package swl.services;

import swl.models.TFiltroConsultaCliente;

public class ServiceFiltroConsultaCliente extends ServiceGenericoApp<TFiltroConsultaCliente>{

	public boolean isFiltroConsultaClienteSemSelecao(TFiltroConsultaCliente filtroSalvo) {
		
		// A missing saved filter counts as no selection.
		if(filtroSalvo == null)
			return true;
		
		// The sentinel texts must match getNewFiltroConsultaClienteVazio exactly. Any field that
		// differs from them counts as a selection.
		if(!filtroSalvo.getBairro().equals("") || !filtroSalvo.getCidadeEstado().equals("0 - TODAS AS CIDADES")||
		   !filtroSalvo.getRota().equals("000 - TODAS AS ROTAS") || !filtroSalvo.getVisitas().equals("0 - TODOS OS CLIENTES"))
		{				   
			return false;
		}
		
		return true;
	}

	// ************
	// GERAL
	// ************

	/**
	 * Retorna um newFiltroConsultaCliente Vazio para definir os filtros da consulta, para atualizar ou inserir caso nao exista e limpar os filtros.
	 * @return
	 */
	private TFiltroConsultaCliente getNewFiltroConsultaClienteVazio(){
		TFiltroConsultaCliente newFiltroConsultaCliente = new TFiltroConsultaCliente();
		
		// A fixed id of 1 keeps a single filter record, which getFiltroConsultaCliente reads back
		// with Find(1).
		newFiltroConsultaCliente.setIdFiltroConsultaCliente(1);
		newFiltroConsultaCliente.setBairro("");
		newFiltroConsultaCliente.setCidadeEstado("0 - TODAS AS CIDADES");
		newFiltroConsultaCliente.setRota("000 - TODAS AS ROTAS");
		newFiltroConsultaCliente.setVisitas("0 - TODOS OS CLIENTES");
		
		return newFiltroConsultaCliente;
	}
	
	/**
	 * Limpa os filtros aplicados, excluindo os registros e salvando um filtro vazio.
	 * @throws Exception
	 */
	public void LimparFiltros() throws Exception {
		// Delete before save so only the empty record with id 1 remains. If the save throws, the
		// table is left empty and reads fall back to defaults.
		this.DeleteAll();
		
		this.Save(getNewFiltroConsultaClienteVazio());
	}
	
	public TFiltroConsultaCliente getFiltroConsultaCliente(){
		
		TFiltroConsultaCliente newFiltroConsultaCliente;
		
		try {
			newFiltroConsultaCliente = this.Find(1);
			
			if(newFiltroConsultaCliente == null){
				newFiltroConsultaCliente = getNewFiltroConsultaClienteVazio();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			newFiltroConsultaCliente = getNewFiltroConsultaClienteVazio();
		}
		
		return newFiltroConsultaCliente;
	}
}
