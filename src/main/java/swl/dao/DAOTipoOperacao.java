/*
 * Returns the operation type flagged as a sale, meaning ISOPERACAOVENDA is 'SIM', loading it by ID
 * through the inherited Find. With several flagged rows only the first is used, and null is
 * returned when none is flagged.
 */
package swl.dao;

import android.database.Cursor;

import swl.models.TTipoOperacao;

public class DAOTipoOperacao extends DAOGenericoApp<TTipoOperacao> {

	public TTipoOperacao getTipoOperacaoVenda() throws Exception{
		String SQL = "select IDTIPOOPERACAO from TIPOOPERACAO where ISOPERACAOVENDA = 'SIM'";
		Cursor cTipoOperacao = getConn().rawQuery(SQL, null);
		try {
		cTipoOperacao.moveToFirst();
		if (cTipoOperacao.getCount() > 0){
			int IDTipooperacao = cTipoOperacao.getInt(cTipoOperacao.getColumnIndex("IDTIPOOPERACAO"));
			return Find(IDTipooperacao); 
		}
		return null;
		} finally {
			cTipoOperacao.close();
		}
	}	
}
