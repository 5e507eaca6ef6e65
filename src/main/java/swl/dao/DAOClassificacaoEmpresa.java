package swl.dao;

import android.database.Cursor;

import swl.models.TClassificacaoEmpresa;

public class DAOClassificacaoEmpresa extends DAOGenericoApp<TClassificacaoEmpresa> {

	/**
	 * Id of the classification with this sigla; -1 when none has it, as for a client without one.
	 */
	public int getIDClassificacaoEmpresaBySigla(String sigla) {
		Cursor cursor = getConn().rawQuery("select IDCLASSIFICACAOEMPRESA from CLASSIFICACAOEMPRESA where SIGLA = ?", new String[]{sigla});
		try {
			cursor.moveToFirst();
			if (cursor.getCount() > 0) {
				return cursor.getInt(cursor.getColumnIndex("IDCLASSIFICACAOEMPRESA"));
			}
			return -1;
		} finally {
			cursor.close();
		}
	}
}
