/*
 * Finds the ICMS tax rule for a destination company classification, an operation type and a
 * destination state. It reads the matching rule ID and loads the full rule through the inherited
 * Find. When several rows match, only the first is used; no match returns null.
 */
package swl.dao;

import android.database.Cursor;

import swl.models.TRegraTributariaICMS;

public class DAORegraTributariaICMS extends DAOGenericoApp<TRegraTributariaICMS> {

	public TRegraTributariaICMS FindRegra(int IDClassificacaoEmpresaDestino, int IDTipooperacao, String UFDestino) throws Exception{
		String SQL = "select IDREGRATRIBUTARIAICMS from REGRATRIBUTARIAICMS "+
				 "where IDCLASSIFICACAOEMPRESADESTINO = '"+String.valueOf(IDClassificacaoEmpresaDestino)+
				 "' and IDTIPOOPERACAO = '"+String.valueOf(IDTipooperacao)+
				 "' and UFDESTINO = '"+UFDestino.trim()+"'";
		Cursor cRegra = getConn().rawQuery(SQL, null);
		try {
			cRegra.moveToFirst();
			if (cRegra.getCount() > 0){
				int IDRegraTributaria = cRegra.getInt(cRegra.getColumnIndex("IDREGRATRIBUTARIAICMS"));
				return Find(IDRegraTributaria); 
			}
			return null;
		} finally {
			cRegra.close();
		}
	}	
	
}
