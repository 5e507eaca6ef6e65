package swl.dao;

import android.database.Cursor;

import java.text.SimpleDateFormat;

import swl.models.TVisita;
import swl.utils.DateUtils;

public class DAOVisita extends DAOGenericoApp<TVisita>{

	/**
	 * Only the client's PENDENTE visits change. All of them get the same current timestamp and the
	 * trimmed, upper-cased reason.
	 */
	public void CancelarTodosOsAgendamentos(int PreCodigoCliente, String PreMotivoCancelamento) throws Exception{	
		String DataAgendamento = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(DateUtils.getDataHoraAtualFormatoData());
		// the free-text reason is passed as a bound argument
		String SQL = "update VISITA set" +
				" STATUS = '"+TVisita.VISITA_STATUS_CANCELADO+"'"+
				", DATAHORACANCELAMENTO = '"+DataAgendamento+"'"+
				", OBSERVACAOCANCELAMENTO = ?"+
				" where CODIGOCLIENTE = '"+String.valueOf(PreCodigoCliente)+"'"+
				" and STATUS = '"+TVisita.VISITA_STATUS_PENDENTE+"'";		
		getConn().execSQL(SQL, new Object[]{PreMotivoCancelamento.trim().toUpperCase()});
	}
	
	/**
	 * Only the first pending visit is read. No pending visit or a NULL date gives "NÃO DEFINIDA";
	 * otherwise the date is returned as dd/MM/yyyy.
	 */
	public String getProximaVisitaCliente(int PreCodigoCliente) throws Exception{
		String SQL = "select DATAPROXIMAVISITA from VISITA where CODIGOCLIENTE = '"+PreCodigoCliente+"' and STATUS = '"+TVisita.VISITA_STATUS_PENDENTE+"'";
		Cursor cProxVisita = getConn().rawQuery(SQL, null);
		try {
		cProxVisita.moveToFirst();
		
		if (cProxVisita.getCount() == 0 || cProxVisita.isNull(cProxVisita.getColumnIndex("DATAPROXIMAVISITA"))){
			return "NÃO DEFINIDA";
		}
		else {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
			SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM/yyyy");
			return sdf2.format(sdf.parse(cProxVisita.getString(cProxVisita.getColumnIndex("DATAPROXIMAVISITA"))));
		}
		} finally {
			cProxVisita.close();
		}
	}
	
}
