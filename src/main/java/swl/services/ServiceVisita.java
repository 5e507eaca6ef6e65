/*
 * Schedules and cancels customer visits. Each public scheduling method passes a fixed cancellation
 * reason to the private agendarVisita, which cancels the customer's existing appointments and
 * saves a new pending TVisita inside one transaction from ServiceGenericoApp. The day-count
 * overload first turns the count into a date with DateUtils. Reading the next visit and bulk
 * cancelling go through new DAOVisita instances.
 */
package swl.services;

import java.util.Date;

import swl.dao.DAOVisita;
import swl.models.TVisita;
import swl.utils.DateUtils;
import swl.utils.StrUteis;

public class ServiceVisita extends ServiceGenericoApp<TVisita>
{
	
	public void agendarVisitaCancelandoAnterioresAtravesDeNovaVisita(Date dataProximaVisita, int codigoCliente, String origemAgendamento, float latitude, float longitude) throws Exception
	{
		this.agendarVisita(dataProximaVisita, codigoCliente, origemAgendamento, latitude, longitude, "UM NOVO AGENDAMENTO FOI EFETUADO NA CONSULTA DE CLIENTES.");
	}

	/**
	 * Counts days from the current date, so 7 schedules the visit one week ahead, then follows the
	 * date-based path.
	 */
	public void agendarVisitaCancelandoAnterioresAtravesDeNovaVisita(int dias, int codigoCliente, String origemAgendamento, float latitude, float longitude) throws Exception
	{
		Date dataProximaVisita = DateUtils.getDataAtualAdicionandoDias(dias);
		
		this.agendarVisitaCancelandoAnterioresAtravesDeNovaVisita(dataProximaVisita, codigoCliente, origemAgendamento, latitude, longitude);
	}
	
	public void agendarVisitaCancelandoAnterioresAtravesDeNovoPedido(Date dataProximaVisita, int codigoCliente, String origemAgendamento, float latitude, float longitude) throws Exception
	{
		this.agendarVisita(dataProximaVisita, codigoCliente, origemAgendamento, latitude, longitude, "UM NOVO AGENDAMENTO FOI EFETUADO EM DECORRÊNCIA DE UMA VENDA.");
	}

	public String getProximaVisitaCliente(int codigoCliente) throws Exception
	{
		DAOVisita daoVisita = new DAOVisita();
		String dtProximaVisita = daoVisita.getProximaVisitaCliente(codigoCliente);
		return dtProximaVisita;
	}

	/**
	 * Cancels without scheduling anything new and runs outside the transaction that agendarVisita
	 * opens.
	 */
	public void cancelarTodosOsAgendamentosAtravesDeComandoDoUsuario(int codigoCliente) throws Exception
	{
		String motivoCancelamento = "AGENDAMENTO CANCELADO PELO USUÁRIO.";
		this.cancelarTodosOsAgendamentos(codigoCliente, motivoCancelamento);
	}	
	
	//Métodos privados
	private void cancelarTodosOsAgendamentos(int codigoCliente, String motivoCancelamento) throws Exception
	{
		DAOVisita daoVisita = new DAOVisita();		
		daoVisita.CancelarTodosOsAgendamentos(codigoCliente, motivoCancelamento);
	}
	
	/**
	 * Converts the day count to a date and defers to the date-based overload, keeping the same
	 * transaction and cancellation behaviour.
	 */
	private void agendarVisita(int diasProximaVisita, int codigoCliente, String origemAgendamento, float latitude, float longitude, String motivoCancelamento) throws Exception
	{
		Date dataProximaVisita = DateUtils.getDataAtualAdicionandoDias(diasProximaVisita);
		
		this.agendarVisita(dataProximaVisita, codigoCliente, origemAgendamento, latitude, longitude, motivoCancelamento);
	}
	
	private void agendarVisita(Date dataProximaVisita, int codigoCliente, String origemAgendamento, float latitude, float longitude, String motivoCancelamento) throws Exception
	{
		// Cancelling the old appointments and saving the new one share this transaction, so a
		// failure in either leaves both undone.
		this.beginTransaction();

		try
		{
			// An empty reason skips cancelling and only adds the new visit.
			if (!motivoCancelamento.equals(""))
				this.cancelarTodosOsAgendamentos(codigoCliente, motivoCancelamento);
			
			//Grava a nova visita no banco de dados
			TVisita visita = new TVisita();
			   
			// Each visit gets a fresh 32-character GUID string as its id; the marking date is
			// today and the status starts as pending.
			visita.setIdVisita(StrUteis.getGuidStr32());
			visita.setDataMarcacao(DateUtils.getDataAtualFormatoData());
			visita.setDataProximaVisita(dataProximaVisita);
			visita.setCodigoCliente(codigoCliente);
			visita.setOrigemAgendamento(origemAgendamento);
			visita.setLatitude(latitude);
			visita.setLongitude(longitude);
			visita.setStatus(TVisita.VISITA_STATUS_PENDENTE);
			   
			this.Save(visita);

			this.commitTransaction();	
		}
		catch(Exception ex)
		{
			// Rolls back, then rethrows a plain Exception carrying only the message, so the caller
			// loses the original exception type.
			this.rollbackTransaction();
			throw(new Exception(ex.getMessage()));
		}
	}
	
}
