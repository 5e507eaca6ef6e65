package swl.services;

import java.util.ArrayList;

import swl.dao.DAOFormaPagamentoIndisponivel;
import swl.models.TFormaPagamentoIndisponivel;

public class ServiceFormaPagamentoIndisponivel extends ServiceGenericoApp<TFormaPagamentoIndisponivel> {

	/**
	 * Retorna as formas de pagamentos indisponíveis para selecionar.
	 * 
	 * @return ListaFormaPagamento para consultar.
	 */
	public ArrayList<Integer> getFormasPagamentoIndisponiveis() {
		// A new DAO is created on each call, and its list is returned as given.
		return (new DAOFormaPagamentoIndisponivel()).getFormasPagamentoIndisponiveis();
	}
}
