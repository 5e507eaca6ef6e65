/*
 * Looks up the conversion entry for a given ICMS tax rule and destination ICMS group. It reads the
 * entry's ID and then loads the full model through the inherited Find. Only the first matching row
 * is used, and null is returned when none match.
 */
package swl.dao;

import android.database.Cursor;

import swl.models.TRegraTributariaICMSConversao;

public class DAORegraTributariaICMSConversao extends DAOGenericoApp<TRegraTributariaICMSConversao> {

	public TRegraTributariaICMSConversao FindByIDRegraTributariaAndIDGrupoICMS(int IDRegraTributariaICMS, int IDGrupoICMSDestino) throws Exception{
		String SQL = "select IDREGRATRIBUTARIAICMSCONVERSAO from REGRATRIBUTARIAICMSCONVERSAO "+
				 "where IDREGRATRIBUTARIAICMS = '"+String.valueOf(IDRegraTributariaICMS).trim()+"'"+
				 " and IDGRUPOICMSDESTINO = '"+String.valueOf(IDGrupoICMSDestino).trim()+"'";
		Cursor cRegra = getConn().rawQuery(SQL, null);
		try {
		cRegra.moveToFirst();
		if (cRegra.getCount() > 0){
			int IDRegraTributaria = cRegra.getInt(cRegra.getColumnIndex("IDREGRATRIBUTARIAICMSCONVERSAO"));
			return Find(IDRegraTributaria); 
		}
		return null;
		} finally {
			cRegra.close();
		}
	}	
	
}
