/*
 * Lists every id in FORMAPAGAMENTOINDISPONIVEL in ascending order as Integer values.
 */
package swl.dao;

import android.database.Cursor;

import java.util.ArrayList;

import swl.models.TFormaPagamentoIndisponivel;

public class DAOFormaPagamentoIndisponivel extends DAOGenericoApp<TFormaPagamentoIndisponivel> {
    public ArrayList<Integer> getFormasPagamentoIndisponiveis() {
        String sql = "select IDFORMAPAGAMENTOINDISPONIVEL from FORMAPAGAMENTOINDISPONIVEL order by IDFORMAPAGAMENTOINDISPONIVEL";
        Cursor cursor = this.getConn().rawQuery(sql, null);
        // On an empty table moveToFirst leaves the cursor after last, so the loop never runs and
        // an empty list is returned.
        cursor.moveToFirst();

        ArrayList<Integer> lista = new ArrayList<Integer>();
        while (!cursor.isAfterLast()) {
            lista.add(Integer.valueOf(cursor.getInt(cursor.getColumnIndexOrThrow("IDFORMAPAGAMENTOINDISPONIVEL"))));
            cursor.moveToNext();
        }
        cursor.close();
        return lista;
    }
}
